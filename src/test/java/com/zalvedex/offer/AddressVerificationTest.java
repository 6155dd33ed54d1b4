package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.test.WebAppTestSupport;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Address verification of the offers' orders: the billing address is corrected by the ACE service
 * (its stand-in) and orders of a promotion key with a threshold switch to the confirmation key when
 * the zip+4's postal rate is above it (OfferGroupsTest), or unknown.
 */
public class AddressVerificationTest {

    /**
     * The address service runs for the whole class. The code under test finds it through the
     * aceservice.url system property.
     */
    private static WebAppTestSupport ace;

    @BeforeClass
    public static void start() throws Exception {
        // This must be set before anything opens a database, so that the in-memory one is used.
        System.setProperty("db.mode", "mem");
        ace = new WebAppTestSupport("aceservice");
        // The base address is known only once the service has started. The property is cleared in
        // stop() so later classes don't call a stopped service.
        System.setProperty("aceservice.url", ace.base + "/address");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("aceservice.url");
        ace.stop();
    }

    @Test
    public void anUnknownZipOrAnUncorrectedAddressNeedsConfirmation() throws Exception {
        AddressVerificationManager manager = new AddressVerificationManager();
        // Only the shape is checked: the five-digit zip is kept and any four-digit extension is
        // accepted.
        String zipPlus4 = manager.getValidZipPlus4(template("7 Lake Rd", "12207", "RDTWO4ONE"));
        assertTrue(zipPlus4, zipPlus4.matches("12207-\\d{4}"));

        // no rate is known for this zip+4 (the seed rates, below and above the threshold, are OfferGroupsTest's)
        OfferTemplate unknown = template("7 Lake Rd", "12207", "RDTWO4ONE");
        assertTrue(manager.checkNeedConfirmation(unknown));
        // Needing confirmation appends C to the accepted offer's promotion key, so RDTWO4ONE
        // becomes RDTWO4ONEC.
        assertEquals("RDTWO4ONEC", offer(unknown).getPromotionKey());

        // a promotion key without a threshold is never confirmed
        assertFalse(manager.checkNeedConfirmation(template("1 Main St", "12207", "RDUPSELL2")));
        // an address the service cannot correct needs confirmation
        assertTrue(manager.checkNeedConfirmation(template("1 Main St", "", "RDTWO4ONE")));
    }

    /**
     * City and state are always Albany, NY, so only the street, zip and promotion key vary between
     * templates.
     */
    private static OfferTemplate template(String street, String zip, String promotionKey) {
        BaseOfferForm form = new BaseOfferForm();
        form.setBillAddress1(street);
        form.setBillCity("Albany");
        form.setBillState("NY");
        form.setBillPostalCode(zip);
        OfferBean offer = new OfferBean();
        offer.setPromotionKey(promotionKey);
        ArrayList offers = new ArrayList();
        offers.add(offer);
        OfferTemplate template = new OfferTemplate();
        template.setOfferForm(form);
        template.setAcceptedOffers(offers);
        return template;
    }

    private static OfferBean offer(OfferTemplate template) {
        // This reads the first accepted offer, which is the only one template() adds.
        return (OfferBean) template.getAcceptedOffers().iterator().next();
    }
}
