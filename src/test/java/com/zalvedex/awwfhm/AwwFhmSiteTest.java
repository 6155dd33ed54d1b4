package com.zalvedex.awwfhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The AWW/FHM application against the seed rows of sql/awwfhm.sql. */
public class AwwFhmSiteTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("awwfhm");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void aCategoryPageShowsTheCurrentIssuesFeaturesAndTheNavigation() throws Exception {
        WebAppTestSupport.Response r = site.get("/main.do?siteId=1&categoryId=100");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<h2 id=\"category\">Home</h2>"));
        // the current issue is the latest that has started
        assertTrue(r.body, r.body.contains("Summer Issue (June 2020)"));
        assertTrue(r.body, r.body.contains("Spring Vegetable Soup</a>: Fresh peas and mint"));
        assertTrue(r.body, r.body.contains(">Archive</a>") && r.body.contains("offerLanding.do?"));
        // the new session was given one of the subscription offers, whose copy links to the offer action
        assertTrue(r.body, r.body.contains("<a href=\"offer.do?offerId=1\">Save half on The Family Handyman</a>")
                || r.body.contains("<a href=\"offer.do?offerId=1\">Give a friend American Woman&#39;s Weekly, get yours free</a>"));
        assertTrue(r.body, r.body.contains("<p class=\"indexAd\"><a href=\"http://localhost:8080/offer/offerLanding.do?trkid=aww_bar&amp;opid=1\">"
                + "Reader&#39;s Digest</a> A gift they open all year (Reader&#39;s Digest)</p>"));
        // a link without its category is refused
        assertEquals(500, site.get("/main.do?siteId=1").status);
    }

    @Test
    public void anArticleShowsItsPagesAndTheArchiveItsCategoriesAndIssues() throws Exception {
        WebAppTestSupport.Response article = site.get("/article.do?siteId=1&categoryId=201&contentId=5001");
        assertTrue(article.body, article.body.contains("<h1 id=\"title\">Spring Vegetable Soup</h1>"));
        assertTrue(article.body, article.body.contains("<li class=\"page\">/bodies/5001-2.html</li>"));
        assertTrue(site.get("/article.do?siteId=1&categoryId=201&contentId=5001&pageNo=2").body.contains("Page 2"));
        WebAppTestSupport.Response archive = site.get("/archive.do?siteId=1&categoryId=200");
        assertTrue(archive.body, archive.body.contains("<li class=\"archived\">Spring Vegetable Soup</li>"));
        assertTrue(archive.body, archive.body.indexOf("Summer Issue, June 2020") < archive.body.indexOf("Spring Issue, March 2020"));
    }

    @Test
    public void thePopupShowsTheCategoryOfferWithItsLink() throws Exception {
        WebAppTestSupport.Response r = site.get("/popup.do?siteId=1&categoryId=300");
        assertTrue(r.body, r.body.contains("<p id=\"offerBlurb\">Half price for new readers</p>"));
        assertTrue(r.body, r.body.contains("opid=1"));
    }

    @Test
    public void theNewsletterSignUpOptsTheAddressInAndRefusesAMalformedOne() throws Exception {
        site.get("/main.do?siteId=1&categoryId=100");
        // another reader's page of an older issue in between does not change where this one returns
        new URL(site.base + "/main.do?siteId=1&categoryId=100&issueId=10").openStream().close();
        String signUp = "method=isValidEmail&sourceId=1&newsletter=AWWNewsletter&email=";
        WebAppTestSupport.Response r = site.post("/fieldValidation.do", signUp + "bo%40mail.example");
        assertTrue(r.body, r.body.contains("<span id=\"signedUp\">true</span>") && r.body.contains("<h2 id=\"category\">Home</h2>"));
        assertTrue(r.body, r.body.contains("Summer Issue (June 2020)"));
        Connection c = ConnectionFactory.getInstance("rda_content").getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT opt_status_id FROM email_address_opt_status"
                    + " WHERE email_address = 'bo@mail.example' AND user_preference_id = 31");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        } finally {
            c.close();
        }
        // an address that is not one is refused outright (the action throws)
        assertEquals(500, site.post("/fieldValidation.do", signUp + "bo").status);
        // a sign-up from a session that has shown no page yet
        site.newSession();
        r = site.post("/fieldValidation.do", signUp + "al%40mail.example");
        assertTrue(r.body, r.body.contains("<span id=\"signedUp\">true</span>"));
    }

    @Test
    public void theDefaultPageSendsTheReaderOnWithinTheSite() throws Exception {
        // the address is the one the session holds, after this site's own host and context
        WebAppTestSupport.Response r = site.get("/default.do");
        assertEquals(r.body, 302, r.status);
        assertTrue(r.location, r.location.startsWith(site.base));
    }

    @Test
    public void anOfferLinkSendsTheReaderToTheOfferWithItsTrackingId() throws Exception {
        WebAppTestSupport.Response r = site.get("/offer.do?offerId=1");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.contains("/offer/offerLanding.do") && r.location.contains("trkid=aww_bar&opid=1"));
    }
}
