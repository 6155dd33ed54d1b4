/*
 * Tests the gift-code manager, the two offer mail senders and the gift card order manager against
 * the database chosen by the db.mode property, with one message service started for the whole
 * class and read back through its /messages endpoint. The code tests share database state.
 * aFreeCodeIsGivenToEachNewAccessCode uses up free codes, so the first test reads the free count
 * at run time instead of fixing it. Each check on sent mail searches the body of the whole message
 * list. The Hibernate session is closed once after all tests, and then the message service is
 * stopped.
 */
package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.customerservice.bean.AccountBean;

import com.zalvedex.offer.bean.AmazonCodeBean;
import com.zalvedex.offer.bean.GiftCardOrder;
import com.zalvedex.offer.dao.GiftCardOrderManager;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Amazon codes (sql/registration.sql) with their e-mails (message service stand-in) and the gift
 * card orders (Hibernate, sql/rda_content.sql) of the offers, which no page of the tree uses yet.
 */
public class GiftCardAndAmazonCodeTest {

    /**
     * Shared by every test, so a check on sent mail searches the /messages body with contains
     * rather than comparing it whole.
     */
    private static WebAppTestSupport messages;

    @BeforeClass
    public static void start() throws Exception {
        // Set before anything touches the database, so that the managers and HibernateUtil open
        // the mem mode.
        System.setProperty("db.mode", "mem");
        messages = WebAppTestSupport.messageService();
    }

    @AfterClass
    public static void close() throws Exception {
        HibernateUtil.closeSession();
        messages.stop();
    }

    @Test
    public void anAccessCodeFindsItsAmazonCodeAndTheFreeCodesAreCounted() throws Exception {
        AmazonCodeManager manager = new AmazonCodeManager();
        // RD2024ACCESS is a seed access code, and its gift code and denomination are the seed
        // values expected here.
        AmazonCodeBean code = manager.getAmazonCode("RD2024ACCESS");
        assertEquals("AMZ-0001-GIFT", code.getGiftCode());
        assertEquals(10.0, code.getDenomination(), 0.001);
        // This is one character short of the seed code. The lookup needs the whole code, so a
        // prefix finds nothing and returns null.
        assertNull(manager.getAmazonCode("RD2024ACCES"));
        // the free codes are counted (aFreeCodeIsGivenToEachNewAccessCode may have given some)
        int free = manager.getAmazonCodeCount();

        // the donor is sent the code of the gift offer, and the notice list the count of free codes
        AccountBean donor = new AccountBean();
        donor.setFullName("Ann Reader");
        ProfileBean gift = new ProfileBean();
        gift.setFirstName("Bo");
        gift.setLastName("Ray");
        // A second profile with empty names, which the mail carries as recipient2 with an empty
        // string value, as the check below expects.
        ProfileBean none = new ProfileBean();
        none.setFirstName("");
        none.setLastName("");
        // The donor's address goes in as its own argument rather than being read from the account
        // bean.
        AngOfferEmail.sendConfirmationEmail(donor, gift, none, code, "ann@mail.example");
        // Sends the count read above, so the count check holds whichever test ran first.
        AngOfferEmail.sendLowAmazonCountEmail(free);
        // Read once after both sends, because the body is the message list and both messages are
        // expected in it.
        String sent = messages.get("/messages").body;
        // The denomination 10.0 comes out as $10.00 and the expire date as month-day-year.
        assertTrue(sent, sent.contains("\"giftCode\": \"AMZ-0001-GIFT\"") && sent.contains("\"denomination\": \"$10.00\"")
                && sent.contains("\"expireDate\": \"12-31-2030\"") && sent.contains("\"recipient2\": \"\""));
        assertTrue(sent, sent.contains("\"templateId\": \"1537\"") && sent.contains("\"count\": \"" + free + "\""));
    }

    @Test
    public void aFreeCodeIsGivenToEachNewAccessCode() throws Exception {
        AmazonCodeManager manager = new AmazonCodeManager();
        // Read first because the count depends on codes that other tests in this class may already
        // have given out.
        int free = manager.getAmazonCodeCount();
        // The surrounding spaces are dropped, since the code is then found as RDNEW1.
        manager.updateAmazonCode(" RDNEW1 ");
        manager.updateAmazonCode("RDNEW2");
        String first = manager.getAmazonCode("RDNEW1").getGiftCode();
        String second = manager.getAmazonCode("RDNEW2").getGiftCode();
        // the two free codes, one each
        assertEquals(new HashSet(Arrays.asList(new String[] {"AMZ-0002-GIFT", "AMZ-0003-GIFT"})),
                new HashSet(Arrays.asList(new String[] {first, second})));
        // Each call takes exactly one free code, so two calls lower the count by two.
        assertEquals(free - 2, manager.getAmazonCodeCount());
    }

    @Test
    public void aFreeCodeOfTheOfferIsGivenToEachAccountWhateverItsLeadingZeros() throws Exception {
        AmazonCodeManager manager = new AmazonCodeManager();
        // The seed data holds three free codes for offer AMAZON10 before this test.
        assertEquals(3, manager.getAmazonCodeCountForOffer("AMAZON10"));
        // The account number 000123456 with a trailing space is stored as 123456. The next lookup
        // with 0123456 still finds it, and getAccessCode returns 123456.
        manager.updateAmazonCodeWithAcctNum("000123456 ", "AMAZON10");
        manager.updateAmazonCodeWithAcctNum("789", "AMAZON10");
        AmazonCodeBean first = manager.getAmazonCodeByAcctNum("0123456", "AMAZON10");
        assertEquals("123456", first.getAccessCode());
        // Two accounts on the same offer get different gift codes.
        assertTrue(first.getGiftCode(), !first.getGiftCode().equals(manager.getAmazonCodeByAcctNum("789", "AMAZON10").getGiftCode()));
        // Codes are kept per offer, so the same account under AMAZON25 has none.
        assertNull(manager.getAmazonCodeByAcctNum("123456", "AMAZON25"));
        // 3 free codes minus the 2 given above leaves 1.
        assertEquals(1, manager.getAmazonCodeCountForOffer("AMAZON10"));
    }

    @Test
    public void aGiftCardsOrdersAreFoundUntilARecipientRedeemsThem() throws Exception {
        GiftCardOrderManager manager = new GiftCardOrderManager();
        // Two orders of gift card GC1: donor orders 501 and 502, with product types 1 and 2.
        manager.createGiftCardOrders(Arrays.asList(new Object[] {card("GC1", 501, 1), card("GC1", 502, 2)}));
        // A lookup by card id returns both unredeemed orders.
        assertEquals(2, manager.getGiftCardOrder("GC1").size());
        // Filtering also by product type 2 leaves only order 502.
        assertEquals(1, manager.getGiftCardOrder("GC1", 2).size());
        // A lookup by donor order id returns a list, and order 501 has its one order in it.
        GiftCardOrder redeemed = (GiftCardOrder) manager.getGiftCardOrder(501).get(0);
        // Setting a recipient order id marks the order redeemed, and the update below writes it
        // back.
        redeemed.setRecipientOrderId(900);
        manager.updateGiftCardOrder(redeemed);
        // The redeemed order drops out of both lookups: the card lookup goes from 2 to 1 and the
        // donor lookup from 1 to 0.
        assertEquals(1, manager.getGiftCardOrder("GC1").size());
        assertEquals(0, manager.getGiftCardOrder(501).size());
        // A lookup by the composite key still finds the redeemed order, now with recipient order
        // 900.
        assertEquals(900, manager.getGiftCardOrder(key("GC1", 501)).getRecipientOrderId());
    }

    @Test
    public void aGiftRecipientsECardGoesOutWithTheCallersTemplateAndWithoutOneNothingIsSent() throws Exception {
        // The caller gives template 1601 here.
        RecipientECard.sendEcard("1601", "bo@mail.example", "Bo", "Ray", "Ann", "Reader", "Happy holidays");
        String sent = messages.get("/messages").body;
        assertTrue(sent, sent.contains("\"templateId\": \"1601\"") && sent.contains("\"bo@mail.example\"")
                && sent.contains("\"recFirstName\": \"Bo\"") && sent.contains("\"senderLastName\": \"Reader\"")
                && sent.contains("\"message\": \"Happy holidays\""));
        // no default template: the message service refuses the e-card, which is only logged
        RecipientECard.sendEcard(null, "cy@mail.example", "Cy", "Ray", "Ann", "Reader", "Hello");
        // No message in the list carries the second address.
        assertTrue(!messages.get("/messages").body.contains("cy@mail.example"));
    }

    /**
     * Builds an order with only its key and product type set. The recipient order id is left
     * unset, so the order starts unredeemed.
     */
    private static GiftCardOrder card(String giftCardId, int donorOrderId, int productTypeId) {
        GiftCardOrder order = new GiftCardOrder();
        order.setKey(key(giftCardId, donorOrderId));
        order.setProductTypeId(productTypeId);
        return order;
    }

    /**
     * Composite key of card id and donor order id, used both to build orders and to read one back.
     */
    private static GiftCardOrder.Key key(String giftCardId, int donorOrderId) {
        GiftCardOrder.Key key = new GiftCardOrder.Key();
        key.setGiftCardId(giftCardId);
        key.setDonorOrderId(donorOrderId);
        return key;
    }
}
