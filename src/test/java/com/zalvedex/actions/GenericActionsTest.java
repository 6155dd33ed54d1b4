package com.zalvedex.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The generic actions as rd's struts-config maps them, through its RDSecureRequestProcessor. */
public class GenericActionsTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // One site serves every test of the class and is stopped in stop().
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void randomForwardShowsOneVersionAndIsNeverCached() throws Exception {
        WebAppTestSupport.Response r = site.get("/randomForward.do");
        assertEquals(200, r.status);
        // The forward is picked at random, so either version passes.
        assertTrue(r.body, r.body.contains("<h1>Version 1</h1>") || r.body.contains("<h1>Version 2</h1>"));
        // Only the first value of each header is compared.
        assertEquals("no-cache", r.headers.get("Cache-Control").get(0));
        assertEquals("No-cache", r.headers.get("Pragma").get(0));
    }

    @Test
    public void redirectKeepsTheQueryString() throws Exception {
        WebAppTestSupport.Response r = site.get("/redirect.do?issue=5&page=2");
        assertEquals(301, r.status);
        assertEquals("http://127.0.0.1/actions/redirected.jsp?issue=5&page=2", r.location);
        // A redirect must carry no Cache-Control header at all.
        assertEquals(null, r.headers.get("Cache-Control"));
    }

    @Test
    public void dateDispatchFollowsThePreviewDateKeptInTheSession() throws Exception {
        // These requests share one session and run in this order. Each preview date is kept in the
        // session, and the request without a parameter relies on the one before it.
        assertTrue(site.get("/dateDispatch.do?previewDate=2029-12-31").body.contains("<h1>Before the date</h1>"));
        String after = site.get("/dateDispatch.do?previewDate=2030-01-02&redirectsurveysubmit=true").body;
        assertTrue(after, after.contains("<h1>After the date</h1>") && after.contains("Survey submit redirect: true"));
        assertTrue(site.get("/dateDispatch.do").body.contains("<h1>After the date</h1>"));
        // a preview date that is no date is ignored: today is before 2030
        assertTrue(site.get("/dateDispatch.do?previewDate=2030-13-45").body.contains("<h1>Before the date</h1>"));
    }

    @Test
    public void unmappedActionIsNotFound() throws Exception {
        // Unmapped actions are answered 404.
        assertEquals(404, site.get("/noSuchAction.do").status);
    }
}
