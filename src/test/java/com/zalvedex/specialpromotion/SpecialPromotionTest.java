/*
 * Exercises the special promotions web application end to end: the WebAppTestSupport site runs the
 * "specialpromotion" application once for the whole class against an in-memory database and is
 * stopped after the last test. The tests send GET and POST requests to each promotion's opener,
 * enter and submit actions and check text in the returned pages. They then read stored totals
 * straight from the SpecialPromotionEntryHandler singleton. One test calls the handler directly to
 * reach the duplicate-address and entry-limit exceptions. All tests share one site and database,
 * so each works with its own source ids or addresses.
 */
package com.zalvedex.specialpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The special promotions application: entry pages, UPC checks and the entry rules. */
public class SpecialPromotionTest {

    /**
     * Shared by every test in the class; built in start and stopped in stop.
     */
    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the site is constructed, so the property is already in place for anything the
        // application reads while it starts.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("specialpromotion");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void aProductsUpcCodeOpensTheEntryFormAndAnyOtherIsRefused() throws Exception {
        // "%20" decodes to a space, so the code arrives as "0123 45678905" and must still be
        // accepted, giving the form for source id 202 with US-NY offered for country US.
        WebAppTestSupport.Response r = site.get("/backToSchoolEnter.do?upcCode=0123%2045678905&country=US");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<span id=\"sourceId\">202</span>"));
        assertTrue(r.body, r.body.contains("value=\"US-NY\""));
        // a mistyped code is not one of the promotion's products
        assertTrue(site.get("/backToSchoolEnter.do?upcCode=012345678906").body.contains("Invalid UPC code"));
        // The opener page lists the accepted codes, one list item each.
        assertTrue(site.get("/winterBestOpener.do").body.contains("<li class=\"upc\">037000127116</li>"));
    }

    @Test
    public void anEntryIsSavedOnceForAnAddress() throws Exception {
        // "%40" decodes to "@" and "+" to a space in this form-encoded body.
        String entry = "sourceId=202&firstName=Ann&lastName=Lee&address1=1+Main+St&city=Albany&subdivision=US-NY"
                + "&postalCode=12207&emailAddress=ann.lee%40mail.example";
        assertTrue(site.post("/backToSchoolSubmit.do", entry).body.contains("you are entered"));
        // Read from the handler rather than the page, so it proves exactly one stored row for
        // source id 202.
        assertEquals(1, SpecialPromotionEntryHandler.getInstance().countTotalSpecialPromotionEntries(202));
        // The identical body is refused on the second post because the address is already stored.
        assertTrue(site.post("/backToSchoolSubmit.do", entry).body.contains("already entered"));
        // a form without its promotion's source id saves nothing
        assertTrue(site.post("/backToSchoolSubmit.do", "emailAddress=bo%40mail.example").body.contains("Supply gone"));
        // Still 1: neither the repeat nor the post without a source id stored a row.
        assertEquals(1, SpecialPromotionEntryHandler.getInstance().countTotalSpecialPromotionEntries(202));
    }

    @Test
    public void theOtherPromotionsOpenTheirFormsAndTakeOneEntryAnAddress() throws Exception {
        // One address body is reused for promotions 201, 203, 204 and 205; the once-per-address
        // rule applies within a promotion, so only a repeat to the same promotion is turned away.
        String entry = "firstName=Bo&lastName=Ray&address1=2+Oak+Ave&city=Troy&subdivision=US-NY&postalCode=12180&emailAddress=bo.ray%40mail.example";
        assertTrue(site.get("/specialPromotion.do").body.contains("<span id=\"sourceId\">201</span>"));
        assertTrue(site.post("/specialPromotionSubmit.do", "sourceId=201&" + entry).body.contains("you are entered"));
        // Heart Health thanks a second entry of the address without taking it
        assertTrue(site.post("/specialPromotionSubmit.do", "sourceId=201&" + entry).body.contains("Thank you for your interest"));
        assertEquals(1, SpecialPromotionEntryHandler.getInstance().countTotalSpecialPromotionEntries(201));

        // Codes are per promotion: 012345678905 opens back-to-school (as "0123 45678905") but is
        // refused here, while "0412 20576463" opens form 203.
        assertTrue(site.get("/familyTimeEnter.do?upcCode=012345678905").body.contains("Invalid UPC code"));
        assertTrue(site.get("/familyTimeEnter.do?upcCode=0412%2020576463").body.contains("<span id=\"sourceId\">203</span>"));
        assertTrue(site.post("/familyTimeSubmit.do", "sourceId=203&" + entry).body.contains("you are entered"));

        assertTrue(site.get("/staycationOpener.do").body.contains("<li class=\"upc\">074312213316</li>"));
        assertTrue(site.get("/staycationEnter.do?upcCode=074312213316").body.contains("<span id=\"sourceId\">204</span>"));
        assertTrue(site.post("/staycationSubmit.do", "sourceId=204&" + entry).body.contains("you are entered"));
        assertTrue(site.post("/staycationSubmit.do", "sourceId=204&" + entry).body.contains("already entered"));

        assertTrue(site.get("/winterBestEnter.do?upcCode=037000127116").body.contains("<span id=\"sourceId\">205</span>"));
        assertTrue(site.post("/winterBestSubmit.do", "sourceId=205&" + entry).body.contains("you are entered"));
    }

    @Test
    public void anAddressEntersOnceAndAFullPromotionTakesNoMore() throws Exception {
        SpecialPromotionEntryHandler handler = SpecialPromotionEntryHandler.getInstance();
        // The second argument is the entry limit for this call; with 2, the third distinct address
        // is refused.
        handler.createSpecialPromotionEntry(entry(901, "a@mail.example"), 2);
        try {
            // Lower-casing makes the address identical to the first, so the refusal shown is for
            // an exact repeat.
            handler.createSpecialPromotionEntry(entry(901, "A@mail.example".toLowerCase()), 2);
            // Reached only when no exception was thrown.
            throw new AssertionError("entered twice");
        } catch (DuplicateSpecialPromotionEntryException expected) {
        }
        handler.createSpecialPromotionEntry(entry(901, "b@mail.example"), 2);
        try {
            handler.createSpecialPromotionEntry(entry(901, "c@mail.example"), 2);
            throw new AssertionError("entered beyond the limit");
        } catch (MaxLimitExceedsEntryException expected) {
        }
        assertEquals(2, handler.countTotalSpecialPromotionEntries(901));
        // A source id that never took an entry counts zero.
        assertEquals(0, handler.countTotalSpecialPromotionEntries(902));
        // the staycation form takes no entry once its promotion holds 300
        for (int i = 0; i < 300; i++) {
            // The one-argument overload, with no limit passed, stores 300 distinct addresses "0@…"
            // to "299@…".
            handler.createSpecialPromotionEntry(entry(903, i + "@mail.example"));
        }
        assertTrue(site.post("/staycationSubmit.do", "sourceId=903&subdivision=US-NY&emailAddress=late%40mail.example").body.contains("Supply gone"));
        // The refused form post left the total at 300.
        assertEquals(300, handler.countTotalSpecialPromotionEntries(903));
    }

    /**
     * Builds a minimal entry with only source id, email and first name set.
     */
    private static SpecialPromotionsEntry entry(int sourceId, String email) {
        SpecialPromotionsEntry entry = new SpecialPromotionsEntry();
        entry.setSourceId(sourceId);
        entry.setEmail(email);
        entry.setFirstName("Ann");
        return entry;
    }
}
