/*
 * Starts the rd application in embedded Jetty once for the class and posts the admin search forms
 * as a browser would, then checks the rendered result table. A tracking-id search for the partial
 * id SW05 lists SW0501 with its file path. A link-id search applies name and description together:
 * banner with sweeps finds one row, and banner with newsletter finds none.
 */
package com.zalvedex.trackingadmin;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class TrackingAdminSearchTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the server starts, so the site is created with this property already in
        // place.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void aTrackingIdIsFoundWithItsTeamsiteFiles() throws Exception {
        WebAppTestSupport.Response r = site.post("/searchTrkid.do", "id=SW05&name=&description=");
        assertTrue(r.body, r.body.contains("<td>SW0501</td><td>Sweeps May</td>"));
        assertTrue(r.body, r.body.contains("rd/main:/sweeps/vacation/landing.html"));
        assertTrue(r.body, r.body.contains("1 found"));
    }

    @Test
    public void linkIdsAreSearchedByNameAndDescriptionTogether() throws Exception {
        WebAppTestSupport.Response r = site.post("/searchLid.do", "id=&name=banner&description=sweeps");
        assertTrue(r.body, r.body.contains("<td>1001</td><td>Home banner</td>"));
        assertTrue(r.body, r.body.contains("rd/main:/index.html"));
        assertTrue(r.body, r.body.contains("1 found"));
        r = site.post("/searchLid.do", "id=&name=banner&description=newsletter");
        assertTrue(r.body, r.body.contains("0 found"));
    }
}
