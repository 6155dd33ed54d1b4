/*
 * Checks, against one rendered copy of the tags page, that each tag writes the expected text into
 * its own element. The copy is fetched once for the class and shared by every test. Other tests
 * make their own requests on the same running site, including the exit page, and one first adds
 * rows to the epipe database. The helper shows cuts the element with a given id out of the shared
 * copy and asserts that it contains a fragment.
 */
package com.zalvedex.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The page tags of com.zalvedex.tags on the rd application's tag page (content/tags.jsp) and its views. */
public class TagsPageTest {

    /**
     * Started once before all tests and stopped once after them, so every request in the class
     * goes to the same running site.
     */
    private static WebAppTestSupport site;

    /**
     * Body of the single /content/tags.jsp response that every shows call searches.
     */
    private static String page;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the site is created, so anything read while it is built already sees the
        // in-memory mode.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
        // Made before the tags page is loaded, because writeTrackingValues is expected to print
        // ?trkid=TAGS1.
        site.get("/openContentListAll.do?trkid=TAGS1");
        WebAppTestSupport.Response r = site.get("/content/tags.jsp");
        // Passing the body as the message prints the page if the status is not 200.
        assertEquals(r.body, 200, r.status);
        page = r.body;
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    private static void shows(String id, String text) {
        // Lazily skips to the first p or div with this id and keeps it up to the first closing tag
        // of the same name, using the backreference \2. For example, an id of storeId gives <p
        // id="storeId">fr</p>. If no element matches, replaceAll returns the whole page, so the
        // check then searches everything.
        String element = page.replaceAll("(?s).*?(<(p|div) id=\"" + id + "\">.*?</\\2>).*", "$1");
        // On failure the message shows the extracted element, or the whole page if none was found.
        assertTrue(element, element.contains(text));
    }

    @Test
    public void valuesAreComparedFormattedAndPicked() {
        shows("compare", ">same title</p>");
        shows("categoryVoteCheck", ">true false</p>"); // 1004, listed before 1002, is rated on type 12 only
        shows("isMostRecentDate", ">later is newer</p>");
        shows("dateOperation", ">10</p>");
        // The year is read when the test runs, so the expected value follows the clock.
        shows("currentDate", ">" + Calendar.getInstance().get(Calendar.YEAR) + "</p>");
        shows("moneyFormat", ">12.50</p>");
        // The picked value may be either colour, so both exact elements are accepted.
        assertTrue(page, page.contains("<p id=\"randomValue\">red</p>") || page.contains("<p id=\"randomValue\">blue</p>"));
        shows("messageWithDefault", ">default text</p>");
        shows("uRLHostReplace", ">http://127.0.0.1/health/</p>");
        shows("welcome", ">Welcome");
        shows("writeTrackingValues", ">?trkid=TAGS1</p>");
        shows("fetchLookupLabelKey", ">March</p>");
        shows("storeId", ">fr</p>");
        // Only a comma is required, because the ticker's content is not fixed.
        shows("jokeSubmissionTicker", ",");
    }

    @Test
    public void anArticlesAddressesTemplateMediaAndFilesAreFound() {
        shows("getContentTypeName", ">Article</p>");
        shows("getContentURL", ">/content/ten-foods-healthy-heart/</p>");
        shows("getCategoryURL", ">/health/</p>");
        shows("getFriendlyBrowserTitle", ">Health at Zalvedex</p>");
        shows("findDisplayTemplate", ">/content/article.jsp</p>");
        shows("findImage", ">/images/walk1-f.jpg</p>");
        shows("findSlotMedia", ">/cartoons/cat-and-remote.gif</p>");
        shows("rdContentModuleSwitch", ">comments on</p>");
        shows("getContentBodyMedia", "First walk");
        shows("getContentBodyMedia", "Second walk");
        // only the photo (media type 2) is written, into its place on the page
        shows("displayContentBodyMedia", "document.getElementById(\"photo2\").innerHTML=");
        // Quotes and backslashes are escaped here because the tag writes the markup inside a
        // JavaScript string.
        shows("displayContentBodyMedia", "<img src=\\\"/images/walk2.jpg\\\" border=\\\"0\\\" width=\\\"300\\\" alt=\\\"A frozen lake\\\">");
        // The other photo, walk1-f.jpg, does not contain this text, so it does not trip the check.
        assertTrue(page, !page.contains("walk1.jpg"));
        shows("getWeekFeatureIndex", ">0</p>");
        // The included file's newline is kept before the closing tag.
        shows("includeStaticFile", ">Why did the\n</p>");
        shows("getOptInOutList", ">[]</p>");
    }

    @Test
    public void adsAndAnalyticsCodeCarryThePagesKeywordsAndVariables() throws Exception {
        shows("getRdAdd", "src=\"/ads/adj/rd/health;dcopt=ist;kw=heart,food;tile=1;sz=728x90;ord=1?\"");
        shows("getRdAdd", "var omnitureAdheader = \"health.header728x90\"");
        shows("omnitureVariables", ">{formSubmissionType=registration, laughsSection=jokes, pageType=registration}</p>");
        shows("omnitureCode", "s.prop4=\"1001\";s.prop19=\"By Ann Writer\"");
        shows("omnitureCode", "window.location.href.indexOf('/video/')");
        assertTrue(site.get("/content/tags.jsp?omniture=laughs").body.contains("s_code_laughs.js"));
        String sweeps = site.get("/content/tags.jsp?omniture=sweeps&promotion_key=RDA24").body;
        assertTrue(sweeps, sweeps.contains("s_code_sweeps_ca.js") && sweeps.contains("s.products=\";RDA24;1;44.98\""));
        // the promotion and the order's payment type are read from epipe on the rd site's own connection
        java.sql.Connection epipe = com.zalvedex.util.sql.ConnectionFactory.getInstance("epipe").getConnection();
        // Payment 9001 has type 7, and order 9001 points to that payment, which is the order
        // requested below.
        epipe.createStatement().execute("INSERT INTO payment_info (payment_id, payment_type_id) VALUES (9001, 7);"
                + " INSERT INTO orders (order_id, payment_id) VALUES (9001, 9001)");
        epipe.close();
        String order = site.get("/content/tags.jsp?pid=RDA24&orderId=9001").body;
        assertTrue(order, order.contains("s.eVar21=\"Reader's Digest 24 issues\";s.eVar22=\"Direct Debit\";"));
        // With both from and exitUrl, the exit page redirects to exitUrl. Dropping either one
        // gives a plain 200 page instead.
        WebAppTestSupport.Response exit = site.get("/content/exit.jsp?from=tags&exitUrl=http://127.0.0.1/bye.html");
        assertEquals(302, exit.status);
        assertEquals("http://127.0.0.1/bye.html", exit.location);
        assertEquals(200, site.get("/content/exit.jsp?from=tags").status);
        assertEquals(200, site.get("/content/exit.jsp?exitUrl=http://www.example.com/").status);
    }

    @Test
    public void aPollWithItsQuestionsShowsEachOne() throws Exception {
        String poll = site.get("/contentData.do?contentId=1010").body;
        assertTrue(poll, poll.contains("<ol id=\"questions\"><li>Which season do you like best?</li></ol>"));
    }
}
