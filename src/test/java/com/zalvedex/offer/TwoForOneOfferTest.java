package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The two-for-one offer group of the offer application: land on the seeded package, order two
 * gift subscriptions and place the order, against the seed rows of sql/offer.sql.
 */
public class TwoForOneOfferTest {

    /**
     * One site serves every test in the class, so its session carries over; each test lands on the
     * package again so its result does not depend on test order.
     */
    private static WebAppTestSupport site;

    /**
     * Every field but the payer's zip code and the payment type; each test appends those, so the
     * same two recipients (the A and B shipping blocks) are ordered every time.
     */
    private static final String ORDER = "currentOfferPackageRelationType=root&quantity=1&createOrder.x=1&createOrder.y=1"
            + "&billFirstName=Ann&billLastName=Reader&billAddress1=1+Main+St&billCity=Albany&billState=NY"
            + "&billEmailAddress=ann%40mail.example"
            + "&shipFirstNameA=Bo&shipLastNameA=Ray&shipAddress1A=2+Oak+Ave&shipCityA=Troy&shipStateA=NY&shipPostalCodeA=12180"
            + "&shipFirstNameB=Cy&shipLastNameB=Fox&shipAddress1B=3+Elm+Rd&shipCityB=Delmar&shipStateB=NY&shipPostalCodeB=12054";

    @BeforeClass
    public static void start() throws Exception {
        // Set before the site is created, so the application it starts finds the in-memory mode.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("offer");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Null when the constructor threw, and a second failure here would hide the first.
        if (site != null) {
            site.stop();
        }
    }

    @Test
    public void twoGiftsAreOrderedBilledAndPlaced() throws Exception {
        // The landing puts the package in the session that the order posts rely on.
        WebAppTestSupport.Response landing = site.get("/offerLanding.do?opid=1&trkid=aww_bar");
        assertEquals(landing.body, 200, landing.status);
        assertTrue(landing.body, landing.body.contains("<h1 id=\"package\">RD two for one</h1>"));

        // the payer's zip code is missing
        WebAppTestSupport.Response noZip = site.post("/twoforone/createTwoRecipient.do", ORDER + "&paymentType=1");
        assertTrue(noZip.body, noZip.body.contains("Please enter your zip code."));

        WebAppTestSupport.Response created = site.post("/twoforone/createTwoRecipient.do", ORDER + "&billPostalCode=12207&paymentType=1");
        assertTrue(created.body, created.body.contains("<span class=\"recipient\">Bo Ray</span> <span class=\"recipient\">Cy Fox</span>"));
        // The total for the two gifts from the seed rows; the order page and the placed order must
        // agree on it.
        assertTrue(created.body, created.body.contains("<td class=\"total\">49.92</td>"));

        // The empty body commits the order held in the session from the previous post.
        WebAppTestSupport.Response placed = site.post("/commitOrder.do", "");
        assertTrue(placed.body, placed.body.contains("<span id=\"cost\">49.92</span>"));
        // (?s) lets . span the page's line breaks, and [1-9]\d* accepts only a positive id without
        // leading zeros.
        assertTrue(placed.body, placed.body.matches("(?s).*<span id=\"orderId\">[1-9]\\d*</span>.*"));
    }

    @Test
    public void aCardOrderIsDeclinedWhenTheCardIsNotCharged() throws Exception {
        site.get("/offerLanding.do?opid=1");
        WebAppTestSupport.Response created = site.post("/twoforone/createTwoRecipient.do", ORDER + "&billPostalCode=12207&paymentType=2"
                + "&creditCardTypeId=1&creditCardNumber=4111111111111111&nameOnCard=Ann+Reader&expMonth=12&expYear=2030&securityCode=123");
        // the order is submitted with its card, which the payment side does not charge
        assertTrue(created.body, created.body.contains("Your credit card was declined."));
    }

    @Test
    public void theOfferPagesButtonsCreateAndUpdateTheOrderThroughTheDispatch() throws Exception {
        site.get("/offerLanding.do?opid=1");
        // the shared offer page of the landed package: its headline and the personalised offer of the landing's slot
        WebAppTestSupport.Response offer = site.get("/offerDispatch.do?loadOffer.x=1");
        assertTrue(offer.body, offer.body.contains("<p id=\"headline\"><img src=\"/images/two-for-one.gif\"/></p>")
                && offer.body.contains("<p id=\"personalOffer\"><a href=\"http://localhost:8080/offer/offerLanding.do?opid=7&amp;trkid=landing\">RD gift</a></p>"));
        // the createOrder button goes to /createOrder, whose form finds the payer's zip code missing
        WebAppTestSupport.Response noZip = site.post("/offerDispatch.do", ORDER + "&paymentType=1");
        assertTrue(noZip.body, noZip.body.contains("Please enter your zip code.") && noZip.body.contains("action=\"/offer/offerDispatch.do\""));
        WebAppTestSupport.Response created = site.post("/offerDispatch.do", ORDER + "&billPostalCode=12207&paymentType=1");
        assertTrue(created.body, created.body.contains("<td class=\"total\">49.92</td><td class=\"payment\">1</td>")
                && created.body.contains("name=\"updateOrder\""));
        // the updateOrder button adds a gift paid by card to that order
        WebAppTestSupport.Response updated = site.post("/offerDispatch.do", "currentOfferPackageRelationType=billConfCreditUpsell"
                + "&quantity=1&updateOrder.x=1&shipFirstNameA=Di&shipLastNameA=Lee&shipAddress1A=4+Pine+St&shipCityA=Troy"
                + "&shipStateA=NY&shipPostalCodeA=12180&paymentType=2&creditCardTypeId=1&creditCardNumber=4111111111111111"
                + "&nameOnCard=Ann+Reader&expMonth=12&expYear=2030&securityCode=123");
        // The card gift raises the total from 49.92 to 125.88, an increase of 75.96, and switches
        // the payment type from 1 to 2.
        assertTrue(updated.body, updated.body.contains("<td>billConfCreditUpsell</td>\n<td class=\"total\">125.88</td><td class=\"payment\">2</td>")
                && updated.body.contains("<span class=\"recipient\">Cy Fox</span> <span class=\"recipient\">Di Lee</span>"));
    }
}
