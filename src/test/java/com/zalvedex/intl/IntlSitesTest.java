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

    /**
     * Each call starts a fresh application and stops it afterwards, so two calls in one test share
     * no session. db.mode is set before every start.
     */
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

    @Test
    public void rdmxLoadersSetTheirValues() throws Exception {
        Response mx = get("rdmx", "/openHome.do");
        assertTrue(mx.body, mx.body.contains("application: 23") && mx.body.contains("leftNav: true"));
    }

    @Test
    public void rdiLoadersAndSubmissionWithoutForm() throws Exception {
        Response r = get("rdi", "/openHome.do");
        assertTrue(r.body, r.body.contains("application: 27") && r.body.contains("leftNav: true"));
        // A submission with no form data gets the error page.
        Response missing = get("rdi", "/submission.do");
        assertTrue(missing.body, missing.body.contains("error"));
    }

    @Test
    public void seleccionesCategoryForwardsToItsFirstFeature() throws Exception {
        // The first feature of category 100 is the one titled "Walking Every Day".
        Response r = get("selecciones", "/openContentCategoryForward.do?contentCategoryId=100");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("application: 14") && r.body.contains("<h1 id=\"title\">Walking Every Day</h1>"));
        // a category whose first feature group features nothing today goes to the failure page
        Response none = get("selecciones", "/openContentCategoryForward.do?contentCategoryId=1900");
        // The failure page is still sent with status 200, so only the body tells it apart.
        assertTrue(none.status + none.body, none.status == 200 && none.body.contains("<p>error</p>"));
    }
}
