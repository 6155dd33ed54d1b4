package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each offer group of the offer application besides two-for-one's first order (TwoForOneOfferTest):
 * its landing page, an order step with a mistake and without, its upsell and one-click steps and the
 * placed order and its confirmation e-mail (message service stand-in), against the seed packages of
 * sql/offer.sql. Card payments, also those of an upsell that turns a placed order to a card, are
 * declined (the payment gateway is not reached from a test).
 */
public class OfferGroupsTest {

    /**
     * The three services run for the whole class, and the tests share their state and database.
     */
    private static WebAppTestSupport site;
    private static WebAppTestSupport messages;
    private static WebAppTestSupport ace;

    /**
     * These are the order form's fields for one billed order. Tests swap single values, such as
     * the zip or the e-mail, to trigger each error.
     */
    private static final String PAYER = "quantity=1&createOrder.x=1&billFirstName=Ann&billLastName=Reader&billAddress1=1+Main+St"
            + "&billCity=Albany&billState=NY&billPostalCode=12207&billEmailAddress=ann%40mail.example";
    /**
     * GIFT fills recipient slot A. GIFT2 with A= turned into B= fills slot B.
     */
    private static final String GIFT = "&shipFirstNameA=Bo&shipLastNameA=Ray&shipAddress1A=2+Oak+Ave&shipCityA=Troy&shipStateA=NY&shipPostalCodeA=12180";
    private static final String GIFT2 = "&shipFirstNameA=Cy&shipLastNameA=Fox&shipAddress1A=3+Elm+Rd&shipCityA=Delmar&shipStateA=NY&shipPostalCodeA=12054";
    /**
     * Tests change the number or the expiry year to trigger each card error before the decline.
     */
    private static final String CARD = "&paymentType=2&creditCardTypeId=1&creditCardNumber=4111111111111111&nameOnCard=Ann+Reader&expMonth=12&expYear=2030&securityCode=123";
    /**
     * This posts the credit upsell step on the order held in the session.
     */
    private static final String UPSELL = "currentOfferPackageRelationType=billConfCreditUpsell&quantity=1&updateOrder.x=1";

    @BeforeClass
    public static void start() throws Exception {
        // All three properties must be set before the offer application starts, since it reads
        // them.
        System.setProperty("db.mode", "mem");
        messages = WebAppTestSupport.messageService();
        ace = new WebAppTestSupport("aceservice");
        System.setProperty("aceservice.url", ace.base + "/address");
        site = new WebAppTestSupport("offer");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("aceservice.url");
        site.stop();
        messages.stop();
        ace.stop();
    }

    private static String post(String path, String form) throws Exception {
        // Validation errors come back as a 200 page with the message, so every step is required to
        // answer 200.
        WebAppTestSupport.Response r = site.post(path, form);
        assertEquals(r.body, 200, r.status);
        return r.body;
    }

    private static void land(String query, String packageName) throws Exception {
        // Landing selects the package that the following posts act on, so tests land again before
        // starting a new order.
        String body = site.get("/offerLanding.do?" + query).body;
        assertTrue(body, body.contains("<h1 id=\"package\">" + packageName + "</h1>"));
    }

    private static void has(String body, String... parts) {
        for (int i = 0; i < parts.length; i++) {
            assertTrue(parts[i] + " in " + body, body.contains(parts[i]));
        }
    }

    private static String order(String type, String total, String payment) {
        // This is the row markup of one order on a page: relation type, total and payment type.
        return "<td>" + type + "</td>\n<td class=\"total\">" + total + "</td><td class=\"payment\">" + payment + "</td>";
    }

    /** What the page's form that posts to the action sends without the user typing: its hidden fields. */
    private static String hiddenFields(String page, String action) throws Exception {
        // The form runs from its action to the next </form>. A page without that form throws here.
        String form = page.substring(page.indexOf("action=\"/offer" + action + "\""));
        Matcher field = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.substring(0, form.indexOf("</form>")));
        StringBuilder sent = new StringBuilder();
        while (field.find()) {
            // Values are URL-encoded in ISO-8859-1 and joined with &, as the browser would post
            // them.
            sent.append(sent.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "ISO-8859-1"));
        }
        return sent.toString();
    }

    @Test
    public void billOnlyOrdersTheOwnSubscriptionAndTheThirdPartyUpsell() throws Exception {
        land("opid=3&fname=Ann", "RD bill only");
        // A four-digit zip is refused and the typed first name is kept in the form.
        has(post("/billonly/billOnly.do", "currentOfferPackageRelationType=root&paymentType=1&" + PAYER.replace("12207", "1220")),
                "1220 is not a valid billing zip code.", "value=\"Ann\"");
        has(post("/billonly/billOnly.do", "currentOfferPackageRelationType=root&paymentType=1&" + PAYER),
                order("root", "24.96", "1"), "action=\"/offer/ownthirdpartyupsell/thirdPartyUpsell.do\"");
        String upsell = "currentOfferPackageRelationType=thirdPartyUpsell&addOrder.x=1&quantity=";
        // A quantity of 0 creates no order.
        has(post("/ownthirdpartyupsell/thirdPartyUpsell.do", upsell + "0"), "Your order could not be created.");
        has(post("/ownthirdpartyupsell/thirdPartyUpsell.do", upsell + "1"), "Thank you", order("thirdPartyUpsell", "14.98", "1"));
    }

    @Test
    public void theBillOnlySurveyBillPaidAndPaidOnlyOffersPlaceTheOrderAtOnce() throws Exception {
        land("opid=4", "RD bill only survey");
        String root = "currentOfferPackageRelationType=root&";
        has(post("/billonlysurveylanding/billOnlySurveyLandingCreate.do", root + "paymentType=1&" + PAYER.replace("ann%40mail.example", "")),
                "e-mail address is required.");
        has(post("/billonlysurveylanding/billOnlySurveyLandingCreate.do", root + "paymentType=1&" + PAYER), "Thank you", order("root", "24.96", "1"));
        land("opid=5", "RD bill or pay");
        // Without a paymentType the order is refused until one is chosen.
        has(post("/billpaid/billPaidCreateOffer.do", root + PAYER), "Please choose how you would like to pay.");
        has(post("/billpaid/billPaidCreateOffer.do", root + PAYER + CARD.replace("&expYear=2030", "")), "card's expiration date is required.");
        has(post("/billpaid/billPaidCreateOffer.do", root + PAYER + CARD), "Your credit card was declined.");
        has(post("/billpaid/billPaidCreateOffer.do", root + "paymentType=1&" + PAYER), "Thank you", order("root", "24.96", "1"));
        // the order is held and confirmed by e-mail in the template for an address whose postal rate is above the threshold
        has(messages.get("/messages").body, "\"templateId\": \"2052\"", "\"ann@mail.example\"", "\"firstName\": \"Ann\"");
        // bill_address1 tells apart the two orders of package 5. The rate above the threshold
        // leaves the order with status 6100.
        assertEquals(1, WebAppTestSupport.count("offer", "SELECT COUNT(*) FROM offer_order WHERE offer_package_id = 5"
                + " AND bill_address1 = '1 Main St' AND order_status = 6100", 1));
        // an address whose rate is below it passes
        has(post("/billpaid/billPaidCreateOffer.do", root + "paymentType=1&" + PAYER.replace("1+Main+St", "5+Pine+St")), "Thank you");
        has(messages.get("/messages").body, "\"templateId\": \"2051\"");
        assertEquals(1, WebAppTestSupport.count("offer", "SELECT COUNT(*) FROM offer_order WHERE offer_package_id = 5"
                + " AND bill_address1 = '5 Pine St' AND order_status = 3200", 1));
        land("opid=6", "RD paid only");
        has(post("/paidonly/paidOnlyCreateOffer.do", root + PAYER + CARD.replace("4111111111111111", "4111")), "4111 is not a valid credit card number.");
        has(post("/paidonly/paidOnlyCreateOffer.do", root + PAYER + CARD), "Your credit card was declined.");
    }

    @Test
    public void aGiftOrderTakesAOneClickOrderAnUpsellOrABillMeInsert() throws Exception {
        land("opid=7", "RD gift");
        String gift = "currentOfferPackageRelationType=root&paymentType=1&" + PAYER;
        has(post("/gift/createGiftOrder.do", gift), "Please enter gift recipient 1's first name.");
        has(post("/gift/createGiftOrder.do", gift + GIFT), order("root", "24.96", "1"), "<span class=\"recipient\">Bo Ray</span>");
        // A passed expiry year is refused before any payment attempt.
        String upsell = post("/gift/giftUpsell.do", UPSELL + GIFT2 + CARD.replace("2030", "2001"));
        has(upsell, "The card's expiration date has passed.");
        // the one-click order is the payer's own, whom its form carries
        has(post("/gift/giftOneClick.do", hiddenFields(upsell, "/gift/giftOneClick.do") + "&oneClick.x=1"),
                order("oneClick", "14.98", "1") + "\n<td><span class=\"recipient\">Ann Reader</span>");
        String placed = post("/commitOrder.do", "");
        // The placed order's id must be positive.
        assertTrue(placed, placed.matches("(?s).*<span id=\"orderId\">[1-9]\\d*</span>.*"));

        land("opid=7", "RD gift");
        post("/gift/createGiftOrder.do", gift + GIFT);
        has(post("/gift/giftBillMeInsertOrder.do", "currentOfferPackageRelationType=billMeInsert&quantity=1"), "Thank you", order("billMeInsert", "41.96", "1"));
        // the placed order carries the insert
        assertEquals(1, WebAppTestSupport.count("offer", "SELECT COUNT(*) FROM offer_order WHERE relation_type = 'billMeInsert' AND order_total = 41.96", 1));
    }

    @Test
    public void giftPlusOwnSweepsEntersTheSweepsAndOrdersTheGiftAndTheOwnCopy() throws Exception {
        // Without sep_id the sweepstakes cannot be found.
        has(site.get("/offerLanding.do?opid=8").body, "The sweepstakes could not be found.");
        land("opid=8&sep_id=100", "RD gift plus own sweeps");
        String order = "currentOfferPackageRelationType=root&paymentType=1&" + PAYER;
        has(post("/giftplusownsweeps/giftPlusOwn.do", order), "Please enter gift recipient 1's first name.");
        // The sweeps entry shows as its own row: 0.01 with payment 6.
        has(post("/giftplusownsweeps/giftPlusOwn.do", order + GIFT), order("root", "24.96", "1"), order("root", "0.01", "6"));
        has(post("/giftplusownsweeps/upsell.do", UPSELL + GIFT2 + CARD), "Your credit card was declined.");
        has(post("/giftplusownsweeps/createOneRecipient.do", "currentOfferPackageRelationType=singleGiftAlternate&paymentType=1&" + PAYER + GIFT),
                order("singleGiftAlternate", "24.96", "1"));
    }

    @Test
    public void grandPrizeRenewalSweepsRenewsGivesAndAddsAnotherMagazine() throws Exception {
        land("opid=9&sep_id=100", "RD grand prize renewal sweeps");
        // The root order here is two copies: 2 * 24.96 = 49.92.
        has(post("/grandprizerenewalsweeps/renewalPlusGift.do", "currentOfferPackageRelationType=root&paymentType=1&" + PAYER + GIFT),
                order("root", "49.92", "1"), "<span class=\"recipient\">Ann Reader</span> <span class=\"recipient\">Bo Ray</span>");
        String multiPub = "currentOfferPackageRelationType=multiPubUpsell&quantity=1&createOrder.x=1&paymentType=1" + GIFT2;
        has(post("/grandprizerenewalsweeps/multiPubUpsell.do", multiPub), "Please choose an offer.");
        // The other magazine needs an offerId, and its order shows payment 2.
        has(post("/grandprizerenewalsweeps/multiPubUpsell.do", multiPub + "&offerId=103"), order("multiPubUpsell", "14.98", "2"));
        has(post("/grandprizerenewalsweeps/oneClick.do", "currentOfferPackageRelationType=oneClick&quantity=1&oneClick.x=1"), order("oneClick", "14.98", "1"));
        land("opid=9&sep_id=100", "RD grand prize renewal sweeps");
        has(post("/grandprizerenewalsweeps/renewal.do", "currentOfferPackageRelationType=renewalOnlyAlternate&paymentType=1&" + PAYER),
                order("renewalOnlyAlternate", "24.96", "1"));
        // the upsell turns the placed order to the card, which is charged as a new card order is
        has(post("/grandprizerenewalsweeps/upsell.do", UPSELL + GIFT2 + CARD), "Your credit card was declined.");
        // The declined card leaves no order of that total.
        assertEquals(0, WebAppTestSupport.count("offer", "SELECT COUNT(*) FROM offer_order WHERE order_total = 83.92", 0));
    }

    @Test
    public void renewalPlusGiftRefusesAGiftToThePayerAndTakesTheOtherSteps() throws Exception {
        land("opid=2", "RD renewal plus gift");
        String order = "currentOfferPackageRelationType=root&paymentType=1&" + PAYER;
        has(post("/renewalplusgift/renewalPlusGift.do", order + GIFT), order("root", "49.92", "1"));
        String toPayer = "&shipFirstNameA=Ann&shipLastNameA=Reader&shipAddress1A=1+Main+St&shipCityA=Albany&shipStateA=NY&shipPostalCodeA=12207";
        // A gift to the payer's own address is refused.
        has(post("/renewalplusgift/upsell.do", UPSELL + toPayer + CARD), "The gift recipient's address is the same as yours.");
        has(post("/renewalplusgift/oneClick.do", "currentOfferPackageRelationType=oneClick&quantity=1&oneClick.x=1"), order("oneClick", "14.98", "1"));
        has(post("/renewalplusgift/renewal.do", "currentOfferPackageRelationType=renewalOnlyAlternate&paymentType=1&" + PAYER),
                order("renewalOnlyAlternate", "24.96", "1"));
        // The committed order shows the one-click row.
        has(post("/commitOrder.do", ""), "Thank you", order("oneClick", "14.98", "1"));
    }

    @Test
    public void renewalPlusGiftSweepsAndTwoForOneSweepsTakeTheirOrders() throws Exception {
        land("opid=10&sep_id=100", "RD renewal plus gift sweeps");
        has(post("/renewalplusgiftsweeps/renewalPlusGift.do", "currentOfferPackageRelationType=root&paymentType=1&" + PAYER + GIFT), order("root", "49.92", "1"));
        has(post("/renewalplusgiftsweeps/oneClick.do", "currentOfferPackageRelationType=oneClick&quantity=1&oneClick.x=1"), order("oneClick", "14.98", "1"));
        has(post("/renewalplusgiftsweeps/renewal.do", "currentOfferPackageRelationType=renewalOnlyAlternate&paymentType=1&" + PAYER),
                order("renewalOnlyAlternate", "24.96", "1"));
        has(post("/renewalplusgiftsweeps/upsell.do", UPSELL + GIFT2 + CARD), "Your credit card was declined.");

        land("opid=11&sep_id=100", "RD two for one sweeps");
        String two = "currentOfferPackageRelationType=root&paymentType=1&" + PAYER + GIFT;
        has(post("/twoforonesweeps/createTwoRecipient.do", two), "Please enter gift recipient 2's first name.");
        // The second recipient must be given in the B fields.
        has(post("/twoforonesweeps/createTwoRecipient.do", two + GIFT2.replace("A=", "B=")), order("root", "49.92", "1"));
        has(post("/twoforonesweeps/oneClick.do", "currentOfferPackageRelationType=oneClick&quantity=1&oneClick.x=1"), order("oneClick", "14.98", "1"));
        land("opid=11&sep_id=100", "RD two for one sweeps");
        has(post("/twoforonesweeps/createOneRecipient.do", "currentOfferPackageRelationType=singleGiftAlternate&paymentType=1&" + PAYER + GIFT),
                order("singleGiftAlternate", "24.96", "1"));
        has(post("/twoforonesweeps/upsell.do", UPSELL + GIFT2 + CARD), "Your credit card was declined.");
    }

    @Test
    public void twoForOneTakesOneGiftAnotherMagazineAndAOneClickOrder() throws Exception {
        land("opid=1", "RD two for one");
        has(post("/twoforone/createOneRecipient.do", "currentOfferPackageRelationType=singleGiftAlternate&paymentType=1&" + PAYER + GIFT),
                order("singleGiftAlternate", "24.96", "1"), "action=\"/offer/twoforone/multiPubUpsell.do\"");
        String multiPub = "currentOfferPackageRelationType=multiPubUpsell&quantity=1&createOrder.x=1&paymentType=1" + GIFT2;
        has(post("/twoforone/multiPubUpsell.do", multiPub), "Please choose an offer.");
        has(post("/twoforone/multiPubUpsell.do", multiPub + "&offerId=103"), order("multiPubUpsell", "14.98", "2"));
        has(post("/twoforone/oneClick.do", "currentOfferPackageRelationType=oneClick&quantity=1&oneClick.x=1"), order("oneClick", "14.98", "1"));
        has(post("/twoforone/upsell.do", UPSELL + GIFT2 + CARD), "Your credit card was declined.");
        // with the two-gift order and the one-gift order both in the session, a failed card upsell keeps both
        land("opid=1", "RD two for one");
        has(post("/twoforone/createTwoRecipient.do", "currentOfferPackageRelationType=root&paymentType=1&" + PAYER + GIFT
                + GIFT2.replace("A=", "B=")), order("root", "49.92", "1"));
        has(post("/twoforone/createOneRecipient.do", "currentOfferPackageRelationType=singleGiftAlternate&paymentType=1&" + PAYER + GIFT),
                order("singleGiftAlternate", "24.96", "1"));
        String third = "&shipFirstNameA=Di&shipLastNameA=Lee&shipAddress1A=4+Ash+Ct&shipCityA=Cohoes&shipStateA=NY&shipPostalCodeA=12047";
        // After the declined upsell both earlier orders are still on the page.
        has(post("/twoforone/upsell.do", UPSELL + third + CARD), "Your credit card was declined.", order("root", "49.92", "1"),
                order("singleGiftAlternate", "24.96", "1"));
    }

    @Test
    public void theMiniboxOfferIsBilledAndMayBePaidByCard() throws Exception {
        land("opid=12", "RD minibox offers");
        String order = "currentOfferPackageRelationType=root&createOrder.x=1&paymentType=1&" + PAYER;
        // An empty zip is refused before any order is made.
        has(post("/rddotcomMiniboxOffers/miniBoxDispatch.do", order.replace("12207", "")), "Please enter your zip code.");
        has(post("/rddotcomMiniboxOffers/miniBoxDispatch.do", order), order("root", "24.96", "1"), "name=\"updateOrder\"");
        String pay = "updateOrder.x=1&" + PAYER.replace("createOrder.x=1&", "") + CARD;
        has(post("/rddotcomMiniboxOffers/miniBoxDispatch.do", pay.replace("2030", "2001")), "The card's expiration date has passed.");
        // The card update shows the order at 41.96 with payment 2, even though the charge is
        // declined.
        has(post("/rddotcomMiniboxOffers/miniBoxDispatch.do", pay), "Your credit card was declined.", order("root", "41.96", "2"));
    }

    @Test
    public void thePdlSignUpOptsTheAddressIn() throws Exception {
        has(post("/savePdlEmail.do", "emailAddress=cy%40mail.example"), "Your e-mail address has been saved.");
        // the request's transaction is committed by the Hibernate filter once the page is sent
        Connection c = ConnectionFactory.getInstance("rda_content").getConnection();
        try {
            for (int i = 0; i < 50; i++) {
                ResultSet rs = c.createStatement().executeQuery("SELECT opt_status_id FROM email_address_opt_status"
                        + " WHERE email_address = 'cy@mail.example' AND user_preference_id = 30");
                if (rs.next()) {
                    assertEquals(2, rs.getInt(1));
                    return;
                }
                Thread.sleep(100);
            }
            throw new AssertionError("no opt-in stored");
        } finally {
            // The connection is closed whether the row was found or not.
            c.close();
        }
    }
}
