/*
 * Runs the sweepstakes helpers against the in-memory data and a local message service started once
 * for the class, then checks what they did by querying tables or by reading back the messages that
 * service recorded. The class setup must run first: it sets db.mode, and messageService() points
 * messageservice.url at the local service for the e-mail helpers. Tests share that state. The
 * number test expects exactly four free numbers for entry point 120 and uses up all of them, and
 * sent() picks messages by template id so each e-mail test reads only its own.
 */
package com.zalvedex.sweeps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;
import com.zalvedex.bean.ProfileBean;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.bean.SweepsPlan;
import com.zalvedex.sweeps.bean.UpSellOffer;
import com.zalvedex.sweeps.business.CASweepsEntryHandler;
import com.zalvedex.sweeps.business.SweepsnumHandler;
import com.zalvedex.sweeps.dao.SweepsPlanManager;
import com.zalvedex.sweeps.email.ReceiptEmail;
import com.zalvedex.sweeps.email.TellAFriendEmail;
import com.zalvedex.sweeps.email.ValidationEmail;
import com.zalvedex.sweeps.email.ZippidyEmail;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.sql.ConnectionFactory;

/**
 * The sweepstakes helpers that no page of the tree calls yet: the FAQ, the sweeps numbers (sql/sweeps.sql,
 * sql/rda_content.sql) and entries holding them, the upsell offer filled from an order or an entry, and the
 * e-mails (message service stand-in).
 */
public class SweepsHelpersTest {

    /**
     * Shared by every test: started in start(), stopped in stop() and read by sent() to list the
     * recorded messages.
     */
    private static WebAppTestSupport messages;

    @BeforeClass
    public static void start() throws Exception {
        // Set before anything else in the class runs, so every connection or server started later
        // is created with this property already in place.
        System.setProperty("db.mode", "mem");
        // Also sets messageservice.url to this service's /messages path until stop() clears it,
        // which is the same path sent() reads back.
        messages = WebAppTestSupport.messageService();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closes any Hibernate session a test left open, such as the one used by the upsell test,
        // before the service is stopped.
        HibernateUtil.closeSession();
        messages.stop();
    }

    /**
     * Fixed last name and address, so the receipt test can check address1 and the postal code in
     * the message parameters.
     */
    private static ProfileBean person(String first, String email) {
        ProfileBean p = new ProfileBean();
        p.setFirstName(first);
        p.setLastName("Reader");
        p.setEmail(email);
        p.setAddress1("1 Elm St");
        p.setCity("Dayton");
        p.setState("OH");
        p.setPostalCode("45402");
        return p;
    }

    /** The parameters of the messages sent with the template, by recipient. */
    private static Map<String, Map> sent(String templateId) throws Exception {
        Map<String, Map> byRecipient = new HashMap<String, Map>();
        // Each message is keyed by its first recipient only, so a later message with the same
        // template to the same address replaces an earlier one in the map.
        for (Map m : new Gson().fromJson(messages.get("/messages").body, Map[].class)) {
            if (templateId.equals(m.get("templateId"))) {
                byRecipient.put(String.valueOf(((List) m.get("recipients")).get(0)), (Map) m.get("parameters"));
            }
        }
        return byRecipient;
    }

    @Test
    public void theFaqAnswersTheQuestionItPicks() {
        // The same bundle the picked question is matched against, so its Qn key can be found and
        // the matching An compared.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.util.SweepstakesFaqs");
        Set<Object> questions = new HashSet<Object>();
        // Each of the forty picks uses a fresh SweepstakesFaqs; collecting the questions lets the
        // last check require more than one distinct question, so the pick is not fixed.
        for (int i = 0; i < 40; i++) {
            HashMap faq = new SweepstakesFaqs().getRandomFaqQuestion();
            int n = 1;
            // Scans Q1, Q2 and so on until the text matches; if nothing matches, getString throws
            // MissingResourceException once n passes the last key, and the test fails.
            while (!bundle.getString("Q" + n).equals(faq.get("question"))) {
                n++;
            }
            assertEquals(bundle.getString("A" + n), faq.get("answer"));
            questions.add(faq.get("question"));
        }
        assertTrue(questions.toString(), questions.size() > 1);
    }

    @Test
    public void reservedNumbersAreGivenToTheEntryAndNotReservedAgain() throws Exception {
        SweepsnumHandler numbers = new SweepsnumHandler();
        // The first two free numbers of entry point 120 come back in order.
        String[] reserved = numbers.reserveSweepsnums(120, 2);
        assertArrayEquals(new String[] { "CA-0001", "CA-0002" }, reserved);

        SweepsEntry entry = new SweepsEntry();
        entry.setSweepsEntryPointId(120);
        entry.setSweepsPrizeId(200);
        entry.setFirstName("Ann");
        entry.setLastName("Reader");
        entry.setEmail("numbers@example.com");
        entry.setCreateDate(new Date());
        // The entry is written in an explicit transaction, and the session is closed before
        // counting, so the rows are committed and visible to the separate JDBC connection that
        // count() opens.
        HibernateUtil.beginTransaction();
        int seId = new CASweepsEntryHandler().createCASweepsEntry("EP1001", entry, new ArrayList(Arrays.asList(reserved)));
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
        // Both reserved numbers must now carry the new entry id, epid EP1001 and status 'r';
        // count() retries until it sees 2 or five seconds pass.
        assertEquals(2, WebAppTestSupport.count("rda_content", "SELECT COUNT(*) FROM Sweepsnum WHERE se_id = " + seId
                + " AND epid = 'EP1001' AND status = 'r' AND sweepsnum IN ('CA-0001', 'CA-0002')", 2));
        // the same reader cannot enter again today
        try {
            // Reuses the same entry object, so the e-mail and create date match the first entry,
            // and passes no numbers.
            new CASweepsEntryHandler().createCASweepsEntry("EP1001", entry, new ArrayList());
            fail("a second entry of the day was taken");
        } catch (DuplicateSweepsEntryException expected) {
            // Closes the session that the refused call used, so later Hibernate work starts with a
            // new one.
            HibernateUtil.closeSession();
        }

        // The next two numbers follow in order, which shows that CA-0001 and CA-0002 are not
        // handed out again; this leaves entry point 120 with none free.
        assertArrayEquals(new String[] { "CA-0003", "CA-0004" }, numbers.reserveSweepsnums(120, 2));
        try {
            // With none free, even a single number is refused with an SQLException whose message
            // names the shortage.
            numbers.reserveSweepsnums(120, 1);
            fail("a number was reserved when none was free");
        } catch (SQLException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("not enough free sweepsnums"));
        }
    }

    @Test
    public void aPredrawnNumberIsFoundOnlyForItsEpidAndAPredrawnPlan() throws Exception {
        SweepsnumHandler numbers = new SweepsnumHandler();
        // An epid with no predrawn number for entry point 121 gives null rather than an exception.
        assertEquals("PD-0002", numbers.reservePredrawnSweepsnum(121, "EP1002"));
        assertNull(numbers.reservePredrawnSweepsnum(121, "EP9999"));
        // entry point 120's plan is not predrawn
        assertNull(numbers.reservePredrawnSweepsnum(120, "EP1002"));
        // Plan 71 is read directly to check that its predrawn indicator is 'Y'.
        SweepsPlan.Key key = new SweepsPlan.Key();
        key.setSweepsPlanId(71);
        assertEquals("Y", new SweepsPlanManager().getSweepsPlan(key).getPredrawnIndicator());
        HibernateUtil.closeSession();
    }

    @Test
    public void theUpsellOfferIsFilledFromTheOrdersBillingProfile() throws Exception {
        // Only the payment's billing profile holds the buyer's details, so the offer can only get
        // its name, e-mail and postal code from there.
        Profile billing = new Profile();
        billing.setFirstName("Bea");
        billing.setLastName("Buyer");
        billing.setEmail("bea@example.com");
        billing.setPostalCode("10001");
        PaymentInfo payment = new PaymentInfo();
        payment.setPaymentTypeId(2);
        payment.setBillingProfile(billing);
        Order order = new Order();
        order.setPaymentInfo(payment);
        // insertOrder is expected to assign the order id that is read back just below.
        assertTrue(new OrderHandler().insertOrder(order));
        UpSellOffer offer = new UpSellOffer();
        new UpSellOfferManager().populateUpsellOfferbyOrderId(offer, order.getOrderId().intValue());
        assertEquals("Bea Buyer bea@example.com 10001",
                offer.getFirstName() + " " + offer.getLastName() + " " + offer.getEmail() + " " + offer.getPostalCode());
        UpSellOffer none = new UpSellOffer();
        // An order id that matches nothing leaves the offer empty and throws nothing.
        new UpSellOfferManager().populateUpsellOfferbyOrderId(none, -1);
        assertNull(none.getFirstName());
    }

    @Test
    public void eachFriendGetsATellAFriendMessageAndAReceipt() throws Exception {
        ProfileBean sender = person("Sue", "sue@example.com");
        ArrayList friends = new ArrayList(Arrays.asList(person("Tim", "tim@example.com"), person("Una", "una@example.com")));
        // Both e-mails go to the same two friends under template ids 2101 and 2102, which sent()
        // later uses to tell the two kinds apart.
        TellAFriendEmail.sendTellAFriendEmail(2101, sender, friends, "http://localhost/sweepsLanding.do?sep_id=100");
        ReceiptEmail.sendReceiptMail(2102, sender, friends, "http://localhost/receipt", "5501");

        Map<String, Map> tell = sent("2101");
        // Each friend gets a message of their own; recipientName is that friend's first name, and
        // senderEmail is the sender's address.
        assertEquals(new HashSet<String>(Arrays.asList("tim@example.com", "una@example.com")), tell.keySet());
        assertEquals("Una", tell.get("una@example.com").get("recipientName"));
        assertEquals("sue@example.com", tell.get("tim@example.com").get("senderEmail"));
        Map receipt = sent("2102").get("tim@example.com");
        assertEquals("Tim 5501 1 Elm St 45402", receipt.get("recipientName") + " " + receipt.get("orderId") + " "
                + receipt.get("addr1") + " " + receipt.get("zip"));
        // The pattern MMMM d, yyyy gives the full month name and a day with no leading zero.
        assertEquals(new SimpleDateFormat("MMMM d, yyyy").format(new Date()), receipt.get("createDate"));
    }

    @Test
    public void aValidationMessageIsSentAndTheConfirmedAddressIsNoLongerPending() throws Exception {
        // The validation e-mail takes a whole profile, while the Zippidy one takes the name and
        // address separately; each uses its own template id.
        ValidationEmail.sendValidationEmail(person("Val", "val@example.com"), "http://localhost/confirm?id=7701", 2103);
        ZippidyEmail.sendValidationEmail("Zed", "http://localhost/zippidy", "zed@example.com", 2104);
        // Each sent() call reads the service's message list again.
        assertEquals("Val http://localhost/confirm?id=7701", sent("2103").get("val@example.com").get("firstName") + " "
                + sent("2103").get("val@example.com").get("confirmUrl"));
        assertEquals("http://localhost/zippidy", sent("2104").get("zed@example.com").get("url"));

        // Two pending addresses are inserted directly, so updatePostalAddress can be seen to
        // change only the matching profile.
        Connection c = ConnectionFactory.getInstance("registration").getConnection();
        try {
            PreparedStatement ps = c.prepareStatement("INSERT INTO postal_address (non_member_profile_id, address1, is_pending)"
                    + " VALUES (?, '1 Elm St', 'Y')");
            ps.setInt(1, 7701);
            ps.executeUpdate();
            // The same statement is reused, with only the profile id bound again.
            ps.setInt(1, 7702);
            ps.executeUpdate();
        } finally {
            c.close();
        }
        // The confirmed profile's is_pending is expected to become a single space, while 7702
        // keeps 'Y'.
        ValidationEmail.updatePostalAddress(7701);
        assertEquals(1, WebAppTestSupport.count("registration",
                "SELECT COUNT(*) FROM postal_address WHERE non_member_profile_id = 7701 AND is_pending = ' '", 1));
        assertEquals(1, WebAppTestSupport.count("registration",
                "SELECT COUNT(*) FROM postal_address WHERE non_member_profile_id = 7702 AND is_pending = 'Y'", 1));
    }
}
