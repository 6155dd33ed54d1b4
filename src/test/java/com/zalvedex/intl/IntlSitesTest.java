package com.zalvedex.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * Each international site as its own application: a mapped action answers, the application value
 * loader has set the site's values and the session value loader the left-nav preferences.
 */
public class IntlSitesTest {

    private static Response get(String site, String path) throws Exception {
        System.setProperty("db.mode", "mem");
        WebAppTestSupport app = new WebAppTestSupport(site);
        try {
            return app.get(path);
        } finally {
            app.stop();
        }
    }

    @Test
    public void rdnzLoadersSetTheirValues() throws Exception {
        Response r = get("rdnz", "/openHome.do");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("application: 24"));
        assertTrue(r.body, r.body.contains("leftNav: true"));
    }
}
