/*
 * Runs the rd site with server.environment set to Staging and checks the caching headers and
 * bodies the pages come back with. Each test adds a visit parameter taken from System.nanoTime, so
 * each one asks for a URL that is not cached yet. After a sweepstakes entry, one channel page is
 * sent uncached with the entry's transaction id, and the next visit is cached again. The last test
 * logs in with rememberMe, then removes the session and username cookies through reflection to
 * check that the site logs the reader in again from the cookies left.
 */
package com.zalvedex.rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.profile.ProfileJobsTest;
import com.zalvedex.test.WebAppTestSupport;

/** The rd pages kept whole by the page caching filters, as on a staging server, and the auto login. */
public class RdPageCachingTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        // Set before the site starts, so the caching filters run with it.
        System.setProperty("server.environment", "Staging");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        // Cleared so that other test classes run without it.
        System.clearProperty("server.environment");
    }

    /**
     * Joins a header's values as a list string, such as [no-cache], or returns null when the
     * header is absent.
     */
    private static String header(WebAppTestSupport.Response r, String name) {
        List<String> values = r.headers.get(name);
        return values == null ? null : values.toString();
    }

    @Test
    public void aPageIsSentFromTheCacheTheSecondTimeAndAChannelPageOnlyToVisitorsNotLoggedIn() throws Exception {
        String visit = "?visit=" + System.nanoTime(); // the cache persists on disk between runs
        WebAppTestSupport.Response first = site.get("/openJokeOfTheDay.do" + visit);
        WebAppTestSupport.Response second = site.get("/openJokeOfTheDay.do" + visit);
        assertTrue(first.body, first.body.contains("Outstanding in his field"));
        assertNotNull(header(first, "Last-Modified"));
        // The same Last-Modified and the same body show that the second answer came from the
        // cache.
        assertEquals(header(first, "Last-Modified"), header(second, "Last-Modified"));
        assertEquals(first.body, second.body);
        WebAppTestSupport.Response channel = site.get("/openContentCategory.do?categoryUrlName=health&visit=" + System.nanoTime());
        // A channel page carries s-maxage=600 for a visitor who is not logged in.
        assertTrue(header(channel, "Cache-Control"), header(channel, "Cache-Control").contains("s-maxage=600"));
    }

    @Test
    public void theChannelPageAfterASweepstakesEntryIsSentOnceUncachedWithTheEntrysTransaction() throws Exception {
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            reader.get("/openQuestionnaireAndSweeps.do?contentId=1011");
            reader.post("/saveQuestionnaireSweeps.do", "contentId=1011&question(1011-0-1)=21&emailAddress=cachesweeps@example.com"
                    + "&firstname=Sam&lastName=Lee&address1=1+Main&city=Austin&subdivision=US-TX&country=US&postalCode=73301"
                    + "&preferences=22&enterSweeps=on&submitAndSave.x=1");
            String channel = "/openContentCategory.do?categoryUrlName=health&visit=" + System.nanoTime();
            WebAppTestSupport.Response r = reader.get(channel);
            // The first channel page after the entry shows the entry's transaction id and is not
            // marked for shared caching.
            assertTrue(r.status + " " + r.headers + r.body, r.body.matches("(?s).*<li>optStatTransId: \\d+</li>.*"));
            assertFalse(String.valueOf(header(r, "Cache-Control")).contains("s-maxage"));
            // taken out of the session: the next visit is cached again
            r = reader.get(channel);
            assertTrue(header(r, "Cache-Control"), header(r, "Cache-Control").contains("s-maxage=600") && !r.body.contains("optStatTransId"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void aReaderWhoAsksToBeRememberedIsLoggedInAgainInANewSessionAndHisPagesAreNotCached() throws Exception {
        ProfileJobsTest.member("cachefan", "kept4321", "Pet?", "Rex", "cachefan@example.com");
        // Uses the shared client, whose cookies the reflection below edits.
        WebAppTestSupport reader = site;
        reader.post("/login.do", "username=cachefan&password=kept4321&rememberMe=true");
        WebAppTestSupport.Response channel = reader.get("/openContentCategory.do?categoryUrlName=health&visit=" + System.nanoTime());
        // A remembered member's channel page gets no Last-Modified header and no s-maxage.
        assertNull(header(channel, "Last-Modified"));
        assertFalse(String.valueOf(header(channel, "Cache-Control")).contains("s-maxage"));
        // AkamaiExclusionsFilter: a member's article is kept out of the edge cache
        assertEquals("[no-cache]", header(reader.get("/openContent.do?urlName=ten-foods-healthy-heart"), "Cache-Control"));
        // a new session (the browser was closed) keeps only the cookies
        Field field = WebAppTestSupport.class.getDeclaredField("cookies");
        field.setAccessible(true);
        List<String> cookies = (List<String>) field.get(reader);
        // Removes the session id and the username cookie, leaving the other cookies the login set.
        cookies.removeIf(c -> c.startsWith("JSESSIONID=") || c.startsWith("wcrdusername="));
        WebAppTestSupport.Response again = reader.get("/openContent.do?urlName=ten-foods-healthy-heart");
        // The site sets wcrdusername=cachefan again from the cookies left, which shows the reader
        // was logged in again.
        assertTrue(header(again, "Set-Cookie"), header(again, "Set-Cookie").contains("wcrdusername=cachefan"));
    }
}
