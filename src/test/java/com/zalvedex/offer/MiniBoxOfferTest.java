package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.offerrpersonalization.bean.OfferTest;
import com.zalvedex.test.WebAppTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rd.com minibox of the offer application: the personalised offer package of the minibox slot,
 * its targeted ad and its one-step bill-me order, and the personalised offer 10 that OfferTest prints, against the
 * seed rows of sql/offer.sql and sql/rda_content.sql.
 */
public class MiniBoxOfferTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("offer");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void theMiniboxShowsItsTargetedPackageAndTakesABillMeOrder() throws Exception {
        WebAppTestSupport.Response page = site.get("/offer/minibox.jsp");
        assertEquals(page.body, 200, page.status);
        assertTrue(page.body, page.body.contains("<h1 id=\"package\">RD two for one</h1>"));
        assertTrue(page.body, page.body.contains("<img src=\"/images/two-for-one.gif\" border=\"0\">"));
        // the ad slot's targeter picks the subscribe ad, whose link carries the slot's tracking id
        assertTrue(page.body, page.body.contains("<p id=\"ad\"><a href=\"/offer/offerLanding.do?opid=1&trkid=ad200\">Subscribe</a></p>"));

        String address = "bill_first_name=Ann&bill_last_name=Reader&bill_street_1=1+Main+St&bill_city=Albany"
                + "&bill_state=NY&bill_email=ann%40mail.example&success_url=%2Foffer%2Fdone.jsp&trkid=minibox";
        // a missing zip code sends the user back to the form
        WebAppTestSupport.Response noZip = site.post("/miniBox.do", address);
        assertTrue(noZip.body, noZip.body.contains("Postal code is required."));

        WebAppTestSupport.Response done = site.post("/miniBox.do", address + "&bill_zip=12207");
        assertTrue(done.body, done.body.contains("<span id=\"cost\">24.96</span>"));
        String orderId = done.body.replaceAll("(?s).*<span id=\"orderId\">(\\d+)</span>.*", "$1");
        assertTrue(done.body, Integer.parseInt(orderId) > 0);
        assertTrue(done.body, done.body.contains("/offer/done.jsp?orderId=" + orderId + "&amp;promotionKey=RDTWO4ONE&amp;trkid=minibox"));
        // without a success URL the form places no order
        assertTrue(site.post("/miniBox.do", address.replace("success_url=%2Foffer%2Fdone.jsp&trkid=minibox", "trkid=nourl") + "&bill_zip=12207").body.contains("Sorry"));
        assertEquals(0, WebAppTestSupport.count("offer", "SELECT COUNT(*) FROM offer_order WHERE tracking_id = 'nourl'", 0));
    }

    @Test
    public void offerTestPrintsOfferTenWithItsLinkParameters() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            OfferTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Offer id : 10") && printed.toString().contains("P:opid\nV:7"));
    }
}
