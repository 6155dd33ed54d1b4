/*
 * Calls each offer mail sender directly and checks the template id and one parameter of the newest
 * message in the list that the message service returns at /messages. The checks rely on a running
 * count kept in sentBefore. @Before sets it from the list size. Each assertSent then demands
 * exactly one new message and moves the count on, so a sender that sends twice or not at all
 * fails. assertNothingSent runs a call and demands that the size stays the same. Gson parses the
 * list into maps, so values are compared as the strings the service holds.
 */
package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.zalvedex.bean.ProfileBean;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.offer.bean.AmazonCodeBean;
import com.zalvedex.offer.bean.EmailConfirmationBean;
import com.zalvedex.offer.bean.GiftRecipientProfileBean;
import com.zalvedex.test.WebAppTestSupport;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The confirmation e-mails and e-cards of the offer pages, each sent as its page would send it, as
 * the message service stand-in receives them.
 */
public class OfferEmailsTest {

    /**
     * The recipient address for every send, also set on both profile builders.
     */
    private static final String TO = "bo@mail.example";

    /**
     * Passed to the senders that take a host. Several checks expect it back unchanged as the host
     * parameter.
     */
    private static final String HOST = "http://localhost/offer";

    private static WebAppTestSupport messages;

    @BeforeClass
    public static void start() throws Exception {
        messages = WebAppTestSupport.messageService();
    }

    @AfterClass
    public static void close() throws Exception {
        messages.stop();
    }

    @Test
    public void eachOfferSendsItsConfirmationWithItsTemplate() throws Exception {
        AccountBean donor = new AccountBean();
        donor.setFullName("Ann Reader");
        // A raw map of parameters. orderNumber is the key that the 1560 check reads back.
        HashMap order = new HashMap();
        order.put("orderNumber", "A100");
        EmailConfirmationBean confirmation = new EmailConfirmationBean();
        confirmation.setParameters(order);
        // The second street line is null on the payer.
        ProfileBean payer = profile("Ann", "Reader", "12 Elm St", null);
        // The recipient has Apt 4 as its second street line, which shows up in the shipping block
        // below.
        GiftRecipientProfileBean gift = recipient("Large print, please");

        EDWRRMothersDayEmail.sendEcard(TO, "Bo", "Ray", "Ann", "Reader", "Happy day", HOST);
        assertSent("1581", "host", HOST);
        EdwrrHoliday07Email.sendEcard(TO, "Bo", "Ray", "Ann", "Reader", "Happy holidays");
        assertSent("1545", "message", "Happy holidays");
        // The caller names the template, 1560, and the bean's parameters are sent as given.
        EmailConfirmation.sendConfirmationEmail(confirmation, "1560", TO);
        assertSent("1560", "orderNumber", "A100");
        Gift2008Email.sendEcard(TO, "Bo", "Ray", "Ann", "Reader", "For you", HOST);
        assertSent("1586", "recFirstName", "Bo");
        Holiday3For1Email.sendEcard("1546", TO, "Bo", "Ray", "Ann", "Reader", "Three for one");
        assertSent("1546", "senderLastName", "Reader");
        HolidayGiftEmail.sendEcard(TO, "Bo", "Ray", "Ann", "Reader", "A gift");
        assertSent("1538", "recLastName", "Ray");
        HolidayTaleEmail.sendConfirmationEmail(donor, TO, HOST + "/tale");
        assertSent("1535", "billFullName", "Ann Reader");
        // A null note arrives as an empty string, as the next check shows.
        LazyDayEmail.sendConfirmationEmail("Ann", "Reader", HOST + "/lazy", TO, null);
        assertSent("1559", "note", "");
        LazyDayEmail.sendUserConfirmationEmail("Ann", "Reader", "12 Elm St", null, "Springfield", "IL", "62701", TO);
        assertSent("1562", "shipPostalCode", "62701");
        // The template id is passed as an int here and arrives as the string 1600.
        NonPersonalizedEmail.sendConfirmationEmail(1600, TO, HOST);
        assertSent("1600", "host", HOST);
        TFH101HandyHints.sendConfirmationEmail(TO, HOST);
        assertSent("1861", "host", HOST);
        TFHGreatGoofsEmail.sendConfirmationEmail(TO, HOST);
        assertSent("1547", "host", HOST);
        TFHHoliday3For1Email.sendEcard(TO, "Bo", "Ray", "Ann", "Reader", "Handy gifts", HOST);
        assertSent("1544", "message", "Handy gifts");
        // the donor of several gifts gets the total and a block per recipient
        String shipping = MultiGiftOfferEmail.formatRecipientEmailInfo(gift, "Large Print", 24.98);
        // 1234.5 is formatted with a thousands separator and two decimals, giving $1,234.50.
        MultiGiftOfferEmail.sendDonorEmail(payer, 1234.5, shipping);
        assertSent("1503", "totalAmount", "$1,234.50");
        // The block has the name, the street lines joined by a comma, then city, state and zip,
        // then title and price separated by two spaces, and it ends with a blank line.
        assertEquals("Bo Ray\n12 Elm St, Apt 4\nSpringfield, IL 62701\nTitle: Large Print  Price: $24.98\n\n",
                parameters().get("shippingData"));
        // The 2007a sender follows the same flow under its own template: 39.9 becomes $39.90.
        MultiGiftOffer2007aEmail.sendDonorEmail(payer, 39.9,
                MultiGiftOffer2007aEmail.formatRecipientEmailInfo(gift, "Large Print", 24.98));
        assertSent("1558", "totalAmount", "$39.90");
    }

    @Test
    public void theTemplateFollowsTheProductTheSiteOrTheCaller() throws Exception {
        // product type -> template: 1 RD, 2 LP, 3 SRD, 4 TFH, 21 EDWRR, anything else RD
        int[] types = {1, 2, 3, 4, 21, 99};
        // Expected templates, matched index for index with types. The last type, 99, gets the same
        // template as type 1.
        String[] multiGift = {"1498", "1499", "1501", "1502", "1500", "1498"};
        String[] multiGift2007a = {"1553", "1554", "1556", "1557", "1555", "1553"};
        // Each pass sends two messages, and each one is checked right after it is sent, so the
        // one-at-a-time count holds.
        for (int i = 0; i < types.length; i++) {
            MultiGiftOfferEmail.sendRecipientEmail(recipient("Copy " + i), types[i]);
            // The recipient's e-mail copy goes out under the parameter name MESSAGE, in capitals.
            assertSent(multiGift[i], "MESSAGE", "Copy " + i);
            MultiGiftOffer2007aEmail.sendRecipientEmail(recipient("Copy " + i), types[i]);
            assertSent(multiGift2007a[i], "MESSAGE", "Copy " + i);
        }

        // the XNB e-card and the last-chance mails go out only under their own templates
        EdwrrXNBEmail.sendEcard("1541", TO, "Bo", "Ray", "Ann", "Reader", "Merry");
        assertSent("1541", "message", "Merry");
        EdwrrXNBEmail.sendEcard("1542", TO, "Bo", "Ray", "Ann", "Reader", "Merry");
        assertSent("1542", "message", "Merry");
        // Under 1543 no message parameter is sent, as the check after next confirms.
        EdwrrXNBEmail.sendEcard("1543", TO, "Bo", "Ray", "Ann", "Reader", "Merry");
        assertSent("1543", "senderFirstName", "Ann");
        assertNull(parameters().get("message"));
        // Template 1544 is refused by this sender, so the list does not grow.
        assertNothingSent(new Runnable() { public void run() {
            EdwrrXNBEmail.sendEcard("1544", TO, "Bo", "Ray", "Ann", "Reader", "Merry"); } });
        // billingInfo carries the address passed as the fourth argument.
        RDLastChanceDonorEmail.sendConfirmationEmail("1550", TO, "Ann Reader", "12 Elm St", "Bo Ray", HOST);
        assertSent("1550", "billingInfo", "12 Elm St");
        // The confirmation refuses 1548, which only the e-card takes, and the e-card in turn
        // refuses 1550.
        assertNothingSent(new Runnable() { public void run() {
            RDLastChanceDonorEmail.sendConfirmationEmail("1548", TO, "Ann Reader", "12 Elm St", "Bo Ray", HOST); } });
        RDLastChanceDonorEmail.sendEcard("1548", TO, "Bo", "Ray", "Ann", "Reader", "Last chance", HOST);
        assertSent("1548", "message", "Last chance");
        RDLastChanceDonorEmail.sendEcard("1549", TO, "Bo", "Ray", "Ann", "Reader", "Last chance", HOST);
        assertSent("1549", "host", HOST);
        assertNothingSent(new Runnable() { public void run() {
            RDLastChanceDonorEmail.sendEcard("1550", TO, "Bo", "Ray", "Ann", "Reader", "Last chance", HOST); } });

        // the e-mail collection page may name its template, else the default one
        TFHEmailCollectionEmail.sendConfirmationEmail(" ", TO, "Bo");
        assertSent("1584", "firstName", "Bo");
        TFHEmailCollectionEmail.sendConfirmationEmail("1585", TO, "Bo");
        assertSent("1585", "email", TO);

        // the legal offer names the free years it gives, none, one or two
        AmazonCodeBean code = new AmazonCodeBean();
        code.setGiftCode("AMZ-LE-1");
        code.setDenomination(25);
        // GregorianCalendar counts months from zero, so month 2 is March and the date prints as
        // 03-15-2030.
        code.setExpireDate(new GregorianCalendar(2030, 2, 15).getTime());
        String gives = "and for giving a FREE Year of Reader's Digest to ";
        // With two profiles, both names follow the fixed lead-in, joined by "and".
        LegalEaseEmail.sendConfirmationEmail(profile("Ann", "Lee", null, null), profile("Bo", "Kim", null, null), code, TO);
        assertSent("1517", "shipInfo", gives + "Ann Lee and Bo Kim");
        assertEquals("$25.00 03-15-2030", parameters().get("denomination") + " " + parameters().get("expireDate"));
        // With one profile, only that name follows the lead-in.
        LegalEaseEmail.sendConfirmationEmail(profile("Ann", "Lee", null, null), null, code, TO);
        assertSent("1517", "shipInfo", gives + "Ann Lee");
        // With no profiles, shipInfo is empty, and the lead-in is dropped as well.
        LegalEaseEmail.sendConfirmationEmail(null, null, code, TO);
        assertSent("1517", "shipInfo", "");
        // The count 3 is sent as the string "3" under template 1519.
        LegalEaseEmail.sendLowAmazonCountEmail(3);
        assertSent("1519", "count", "3");
    }

    /**
     * Static because assertSent and assertNothingSent are static. countSent resets it before each
     * test.
     */
    private static int sentBefore;

    @Before
    public void countSent() throws Exception {
        // Messages from earlier tests stay in the list, so each test counts from what is already
        // there.
        sentBefore = sent().size();
    }

    /** The last message is the one expected and the only one since the previous check. */
    private static void assertSent(String templateId, String parameter, String value) throws Exception {
        List sent = sent();
        // Exactly one new message since the base was last set.
        assertEquals(sentBefore + 1, sent.size());
        // Moves the base on so that each later check needs a message of its own.
        sentBefore = sent.size();
        // The newest message is the last element of the list.
        Map last = (Map) sent.get(sent.size() - 1);
        assertEquals(templateId, last.get("templateId"));
        assertEquals(value, ((Map) last.get("parameters")).get(parameter));
    }

    private static void assertNothingSent(Runnable call) throws Exception {
        call.run();
        // Compares with the base left by the last check, so the call must not have sent anything.
        assertEquals(sentBefore, sent().size());
    }

    /**
     * Reads the newest message's parameters without touching the running count.
     */
    private static Map parameters() throws Exception {
        List sent = sent();
        return (Map) ((Map) sent.get(sent.size() - 1)).get("parameters");
    }

    private static List sent() throws Exception {
        // Gson turns the JSON array into a List of Maps.
        return new Gson().fromJson(messages.get("/messages").body, List.class);
    }

    /**
     * City, state, zip and e-mail are fixed. Only the names and street lines vary between calls.
     */
    private static ProfileBean profile(String first, String last, String address1, String address2) {
        ProfileBean profile = new ProfileBean();
        profile.setFirstName(first);
        profile.setLastName(last);
        profile.setAddress1(address1);
        profile.setAddress2(address2);
        profile.setCity("Springfield");
        profile.setState("IL");
        profile.setPostalCode("62701");
        profile.setEmail(TO);
        return profile;
    }

    /**
     * emailCopy changes per call so that each recipient message can be told apart from the earlier
     * ones.
     */
    private static GiftRecipientProfileBean recipient(String emailCopy) {
        GiftRecipientProfileBean recipient = new GiftRecipientProfileBean();
        recipient.setFirstName("Bo");
        recipient.setLastName("Ray");
        recipient.setAddress1("12 Elm St");
        recipient.setAddress2("Apt 4");
        recipient.setCity("Springfield");
        recipient.setState("IL");
        recipient.setPostalCode("62701");
        recipient.setEmail(TO);
        recipient.setEmailCopy(emailCopy);
        return recipient;
    }
}
