/*
 * Sends requests to the root web application through one WebAppTestSupport shared by the class, so
 * session state set by one request is seen by the next. Each test checks a status, a redirect
 * target or page text produced by the filters, session listeners and cache servlets. The cache
 * tests also look directly at the Ehcache CacheManager and at the disk cache under catalina.home.
 */
package com.zalvedex.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.io.File;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The filters, session listeners and cache servlet of rd's web.xml, acting on requests to the rd application. */
public class SharedFiltersTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void newSessionGetsLocaleUserIdAndTrackingId() throws Exception {
        WebAppTestSupport.Response r = site.get("/randomForward.do?trkid=T42");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("Locale: en_US"));
        // Any lowercase hex id of 8 then 4 digits joined by hyphens passes, as in "User id:
        // 3f2a9c1e-7b04-...".
        assertTrue(r.body, r.body.matches("(?s).*User id: [0-9a-f]{8}-[0-9a-f]{4}-.*"));
        assertTrue(r.body, r.body.contains("Tracking id: T42"));
        // the tracking id stays in the session for later pages
        assertTrue(site.get("/randomForward.do").body.contains("Tracking id: T42"));
    }

    @Test
    public void angleBracketsInAParameterAreSentToThe404Page() throws Exception {
        // The parameter decodes to <script>alert(1)</script>; no page is rendered, and a 302 to
        // the 404 page comes back instead.
        WebAppTestSupport.Response r = site.get("/randomForward.do?q=%3Cscript%3Ealert(1)%3C/script%3E");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/servlet/404.jsp"));
    }

    @Test
    public void deniedBrowserIsTurnedAwayOnItsFirstRequest() throws Exception {
        // It gets its own support object, so the denied browser starts without a session and the
        // shared one is left alone; finally stops it even when an assertion fails.
        WebAppTestSupport mac = new WebAppTestSupport("");
        try {
            mac.userAgent = "Mozilla/4.0 (compatible; MSIE 5.23; Mac_PowerPC)";
            WebAppTestSupport.Response r = mac.get("/randomForward.do");
            assertEquals(302, r.status);
            assertTrue(r.location, r.location.endsWith("/servlet/browserDenied.jsp"));
        } finally {
            mac.stop();
        }
    }

    @Test
    public void membersPageWithoutProfileRedirectsToLoginAndRemembersThePage() throws Exception {
        WebAppTestSupport.Response r = site.get("/profile/account.jsp?tab=orders");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/servlet/loginRequired.jsp"));
        // In the same session, the login page prints the remembered path together with its query
        // string.
        assertTrue(site.get("/servlet/loginRequired.jsp").body.contains("/profile/account.jsp?tab=orders"));
    }

    @Test
    public void cacheManagerShowsTheHitsOfHibernatesCacheAndFlushesIt() throws Exception {
        // the second article page finds its categories in the second-level cache that the first one filled
        site.get("/content/ten-foods-healthy-heart/");
        site.get("/content/walking-every-day/");
        String hits = site.get("/ehCacheManager?action=hitCount").body;
        String categories = hits.substring(hits.indexOf("<b>Cache name:</b> com.zalvedex.content.bean.ContentCategory"));
        // [^-]* keeps the match from running past a hyphen, so the count read is the first one
        // after this cache's name, and it must be 1 or more.
        assertTrue(hits, categories.matches("(?s)[^-]*found in the cache:</b> [1-9].*"));
        WebAppTestSupport.Response r = site.get("/ehCacheManager?action=flush");
        assertTrue(r.body, r.body.contains("Site ID: 2") && r.body.contains("Cache named: com.zalvedex.content.bean.ContentCategory has been flushed."));
        // CacheManager.create() hands back Ehcache's singleton, so this reads the region that the
        // flush emptied.
        assertEquals(0, CacheManager.create().getCache("com.zalvedex.content.bean.ContentCategory").getSize());
    }

    @Test
    public void multiCacheFlushesEhcacheAndRaisesTheMemcachedClearIndexOutsideProduction() throws Exception {
        CacheManager manager = CacheManager.create();
        // A cache with default settings that only this test fills; the flush must empty it too.
        manager.addCache("multiFlushTest");
        Cache cache = manager.getCache("multiFlushTest");
        cache.put(new Element("k", "v"));
        WebAppTestSupport.Response r = site.get("/multiCache?action=flush");
        assertTrue(r.body, r.body.contains("Memcached incremented clear index")
                && r.body.contains("Cache named: multiFlushTest has been flushed."));
        assertEquals(0, cache.getSize());
        assertTrue(site.get("/multiCache?action=hitCount").body.contains("<b>Cache name:</b> multiFlushTest"));
    }

    @Test
    public void cachedFragmentIsKeptOnDiskUnderTheServerRoot() throws Exception {
        File root = new File(System.getProperty("catalina.home"));
        String first = site.get("/oscache/cached.jsp").body;
        assertTrue(first, first.contains("Rendered at "));
        assertEquals(first, site.get("/oscache/cached.jsp").body);
        // The repeat equals the first body, rendered time included, so it was served from the
        // cache kept in files under catalina.home/cache/application.
        assertTrue(new File(root, "cache/application").list().length > 0);
    }
}
