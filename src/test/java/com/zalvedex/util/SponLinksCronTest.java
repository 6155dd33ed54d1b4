package com.zalvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * SponLinksCron refreshes the local copies of the sponsored links from the Text Link Ads stand-in,
 * and SponLinks shows the links of a category from its copy.
 */
public class SponLinksCronTest {

    @Test
    public void cronFetchesLinksThatTheCategoryPagesShow() throws Exception {
        WebAppTestSupport textLinkAds = new WebAppTestSupport("textlinkads");
        try {
            Field base = WebAppTestSupport.class.getDeclaredField("base");
            base.setAccessible(true);
            // The cron appends the inventory key after "=".
            System.setProperty("textlinkads.xml.url", base.get(textLinkAds) + "/xml.php?inventory_key=");
            new File("target/sponlinks").mkdirs();
            // The old copy is removed so the check sees what this run fetched.
            new File("target/sponlinks/jokes.xml").delete();

            // SponLinksCron is in the unnamed package, which cannot be imported from a named one,
            // so it is reached by reflection.
            Method main = Class.forName("SponLinksCron").getMethod("main", String[].class);
            // The cast passes the array as the single argument instead of spreading it as varargs.
            main.invoke(null, (Object) new String[0]);

            String html = SponLinks.tla_ads(null, null, 999999);
            assertTrue(html, html.contains("More laughs: <a href=\"http://127.0.0.1:8080/openJokesHome.do\">Funny jokes every day</a>"));
            assertTrue(html, html.contains("<a href=\"http://127.0.0.1:8080/openCartoonGallery.do\">Cartoons</a> fresh this week"));
            // a category without inventory shows nothing
            assertNull(SponLinks.tla_ads(null, null, 5));
            // the service refuses a request without an inventory key
            assertEquals(400, textLinkAds.get("/xml.php").status);
        } finally {
            // Cleared and stopped in finally, so a failure leaves no setting or running server for
            // later tests.
            System.clearProperty("textlinkads.xml.url");
            textLinkAds.stop();
        }
    }
}
