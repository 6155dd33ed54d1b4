/*
 * Drives the sweepstakes and landing pages of the root application through one shared
 * WebAppTestSupport against in-memory databases, so one session and its cookies run through all
 * tests. Tests post entry, order and registration forms, check the page text and count stored rows
 * with WebAppTestSupport.count or direct JDBC queries. Name-ascending order runs the names with an
 * uppercase second letter first, then anInstantWin and anOrderForm, and withAUserName last. Both
 * tests that sign a reader in end with a logout.
 */
package com.zalvedex.sweeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

/** The reader who registers (and so is signed in by cookie) comes last, after the visitors' entries. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SweepsEntryFormsTest {

    private static WebAppTestSupport site;

    /**
     * Shared person fields ending with an empty emailAddress, so each post appends the address
     * whose rows it counts.
     */
    private static final String PERSON = "firstName=Ida&lastName=Pad&address1=1+Elm+St&address2=&city=Dayton"
            + "&subdivision=US-OH&postalCode=45402&country=US&phoneNumber=555-0102&emailAddress=";

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    /**
     * Counts SWEEPSENTRY rows for one sweepstakes and address; expected is passed on to
     * WebAppTestSupport.count, and callers compare its result with the same number.
     */
    private static int entries(int sepId, String email, int expected) throws Exception {
        return WebAppTestSupport.count("rda_content", "SELECT COUNT(*) FROM SWEEPSENTRY WHERE sep_id = " + sepId
                + " AND email = '" + email + "'", expected);
    }

    private static String hidden(String body) {
        // Replaces the whole page with a form prefix such as "sweepSEPId=103&sweepsPrizeId=200&".
        // If either hidden field is missing the regex does not match and replaceAll returns the
        // page unchanged, which fails the equality check at the iPad landing.
        return body.replaceAll("(?s).*name=\"sweepSEPId\" value=\"(\\d+)\".*name=\"sweepsPrizeId\" value=\"(\\d+)\".*",
                "sweepSEPId=$1&sweepsPrizeId=$2&");
    }

    @Test
    public void aLandingPageShowsOneRotatingOfferWhoseLinkCarriesItsTrackingId() throws Exception {
        String body = site.get("/rdlp/landing.jsp").body;
        // Reduces the page to "percent image price trkid", e.g. "60 2 15.98 rdlp502"; any other
        // mix of values fails the match below.
        String offer = body.replaceAll("(?s).*Save (\\d+)%.*offer(\\d)\\.jpg.*Only \\$([\\d.]+).*trkid=(\\w+).*", "$1 $2 $3 $4");
        assertTrue(body, offer.matches("50 1 19.98 rdlp501|60 2 15.98 rdlp502|70 3 11.98 rdlp503"));
    }

    @Test
    public void anOrderFormFillsInTheKeysRecordAndTakesAPostOnlyWithItsRequiredFields() throws Exception {
        // key=20-01 fills the form from that key's record: the first name comes back, with
        // Connecticut selected.
        String body = site.get("/sweeps/orderForm.jsp?trkid=rdlp502&key=20-01").body;
        assertTrue(body, body.contains("name=\"firstName\" value=\"Olga\"") && body.contains("value=\"CT\" selected>Connecticut"));
        // city= is left empty, so the first post lacks a required field.
        String form = "trkid=rdlp502&key=EP2001&firstName=Olga&lastName=Order&address1=5+Oak+Lane&state=CT&zipCode=06901&city=";
        body = site.post("/sweeps/orderForm.jsp", form).body;
        assertTrue(body, body.contains("Please fill in your first and last name, address, city and ZIP code.")
                && !body.contains("Thank you"));
        // All fields are present, but the tracking id is unknown.
        body = site.post("/sweeps/orderForm.jsp", form.replace("rdlp502", "nosuch") + "Stamford").body;
        assertTrue(body, body.contains("The tracking id given is invalid.") && !body.contains("Thank you"));
        // With the city filled in, the order is taken and the page names the offer, promo key and
        // flow that belong to rdlp502.
        body = site.post("/sweeps/orderForm.jsp", form + "Stamford").body;
        assertTrue(body, body.contains("Thank you, Olga Order: we have your order of offer OR502 (promo key PK502, offer flow sweeps)"));
    }

    @Test
    public void iPadAndSummerEntriesAreTakenOnceADayFromTheirLandingPages() throws Exception {
        String page = site.get("/ipadSweepsLanding.do").body;
        assertTrue(page, page.contains("<option value=\"US-OH\">Ohio</option>"));
        String ipad = hidden(page);
        // The iPad landing page carries sweepstakes 103 and prize 200.
        assertEquals("sweepSEPId=103&sweepsPrizeId=200&", ipad);
        assertTrue(site.post("/ipadSweepsSubmit.do", ipad + PERSON + "ida@mail.example").body.contains("Thank you for entering"));
        // The landing page is opened again before the repeat, unlike the summer case below, so the
        // refusal is the once-a-day message.
        site.get("/ipadSweepsLanding.do");
        WebAppTestSupport.Response r = site.post("/ipadSweepsSubmit.do", ipad + PERSON + "ida@mail.example");
        assertTrue(r.body, r.body.contains("You have entered this sweepstakes already."));
        // There is still one stored row for the address after the refused entry.
        assertEquals(1, entries(103, "ida@mail.example", 1));

        // a summer entry sent again after it was taken (the browser's Back) shows the form and saves nothing
        String summer = hidden(site.get("/summerSweepsLanding.do").body);
        assertTrue(site.post("/summerSweepsSubmit.do", summer + PERSON + "sam@mail.example").body.contains("Thank you for entering"));
        r = site.post("/summerSweepsSubmit.do", summer + PERSON + "sam@mail.example");
        assertTrue(r.body, r.body.contains("<h1>Summer sweepstakes</h1>") && r.body.contains("value=\"sam@mail.example\""));
        // The summer sweepstakes is 104; the resent form stored nothing new.
        assertEquals(1, entries(104, "sam@mail.example", 1));
    }

    @Test
    public void aSweepsOnlyPageEntersEachRunningPrizeOfItsLandingPage() throws Exception {
        // no sweepstakes opened in this visit yet
        assertTrue(site.post("/insertSweeps.do", "billFirstName=In").body.contains("Sorry, something went wrong"));
        // Opening landing page 101 starts that sweepstakes in this session.
        site.get("/sweepsLanding.do?sep_id=101");
        WebAppTestSupport.Response r = site.post("/insertSweeps.do", "billFirstName=In&billLastName=Sert&billAddress1=1+Elm+St"
                + "&billCity=Dayton&billState=OH&billPostalCode=45402&billEmailAddress=insert@mail.example");
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        // One row is stored per running prize of sweepstakes 101: two here.
        assertEquals(2, entries(101, "insert@mail.example", 2));
        r = site.post("/insertSweeps.do", "billFirstName=In&billLastName=Sert&billAddress1=1+Elm+St"
                + "&billCity=Dayton&billState=OH&billPostalCode=45402&billEmailAddress=insert@mail.example");
        // The same post again on the same day is refused.
        assertTrue(r.body, r.body.contains("You have already entered today"));
    }

    @Test
    public void anInstantWinEntryTakesTheDaysOpenPrizeOnce() throws Exception {
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            // Seeds an unawarded daily winner for sweepstakes 105, due a minute ago, so an instant
            // prize is open today.
            c.createStatement().executeUpdate("INSERT INTO SweepsDailyWinners (sep_id, create_date, win_time, sp_item_id, awarded)"
                    + " VALUES (105, CURRENT_DATE, DATEADD(MINUTE, -1, CURRENT_TIMESTAMP), 7, 'N')");
        } finally {
            c.close();
        }
        String entry = "sepId=105&spId=200&subdivisionCode=US-OH&" + PERSON;
        // The landing URL pre-fills the visitor from short parameters such as fn and em; the
        // process page then shows the entry form for sweepstakes 105.
        assertTrue(site.get("/instantWinSweepLanding.do?fn=Ina&ln=Win&a1=2+Elm+St&a2=&ci=Dayton&st=OH&zi=45402&ph=&em=ina%40mail.example")
                .body.contains("Welcome, Ina"));
        WebAppTestSupport.Response r = site.get("/instantWinSweepProcess.do");
        assertTrue(r.body, r.body.contains("value=\"Win\"") && r.body.contains("name=\"sepId\" value=\"105\""));
        r = site.post("/instantWinSweepsSubmit.do", entry + "win@mail.example");
        // The first entry takes the open prize; the next address finds none, and the same address
        // posted again is a duplicate.
        assertTrue(r.body, r.body.contains("You won"));
        site.get("/instantWinSweepProcess.do");
        r = site.post("/instantWinSweepsSubmit.do", entry + "next@mail.example");
        assertTrue(r.body, r.body.contains("Sorry, no instant prize this time"));
        site.get("/instantWinSweepProcess.do");
        r = site.post("/instantWinSweepsSubmit.do", entry + "next@mail.example");
        assertTrue(r.body, r.body.contains("duplicate entry"));
    }

    @Test
    public void diyEntriesGoToEachPickedPrize() throws Exception {
        WebAppTestSupport.Response r = site.get("/openDIYSweepsLanding.do");
        assertTrue(r.body, r.body.contains("Today's prize: A cordless drill"));
        r = site.get("/openDIYSweepsForm.do");
        // Both the main prize 108 and the daily prize 108-1 are offered as choices.
        assertTrue(r.body, r.body.contains("value=\"108\"> A workshop makeover") && r.body.contains("value=\"108-1\"> A cordless drill"));
        // sweepsEntries is repeated, one value per picked prize, so one post makes two rows for
        // sweepstakes 108.
        String entry = "sweepsPrizeId=60&sweepsEntries=108&sweepsEntries=108-1&" + PERSON + "diy@mail.example";
        r = site.post("/multiSweepsRegister.do", entry);
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        assertEquals(r.body, 2, entries(108, "diy@mail.example", 2));
        r = site.post("/multiSweepsRegister.do", entry);
        // A repeat on the same day is refused, and the count stays at two.
        assertTrue(r.body, r.body.contains("You have already entered this sweepstakes today."));
        assertEquals(2, entries(108, "diy@mail.example", 2));
    }

    private static int prefers(String email, int expected) throws Exception {
        // Counts opt-status rows with status id 2 for one address.
        return WebAppTestSupport.count("rda_content", "SELECT COUNT(*) FROM email_address_opt_status WHERE opt_status_id = 2"
                + " AND email_address = '" + email + "'", expected);
    }

    @Test
    public void aGiftEntryAndAChannelSubscriberRecordTheCheckedOffersWithChangeOneForReadersDigestOffers() throws Exception {
        WebAppTestSupport.Response r = site.get("/vacationSweepsGiftLanding.do?trkid=GIFT1");
        assertTrue(r.body, r.body.contains("name=\"preferences\" value=\"20\"") && r.body.contains("value=\"GIFT1\""));
        // A gift entry with one offer checked is recorded as one row.
        r = site.post("/vacationSweepsGiftSubmit.do", "sourceId=307&trkid=GIFT1&preferences=2&" + PERSON + "gift@mail.example");
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        assertEquals(1, prefers("gift@mail.example", 1));

        // A channel subscriber with rdSubscriber=true and one offer checked ends with two rows.
        r = site.post("/submitChannelSweepsRegistration.do", "sourceId=307&rdSubscriber=true&preferences=20&username=&"
                + PERSON + "channel@mail.example");
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        assertEquals(2, prefers("channel@mail.example", 2));
    }

    @Test
    public void aPrepopulatedVisitorFindsTheGiftFormFilledIn() throws Exception {
        // The landing URL carries the visitor's details, which the session keeps for the process
        // page.
        WebAppTestSupport.Response r = site.get("/sweepLanding.do?fn=Fay&ln=Gift&a1=1+Elm+St&a2=&ci=Dayton&st=OH&zi=45402&ph=&em=fay%40mail.example");
        assertTrue(r.body, r.body.contains("Welcome, Fay"));
        r = site.get("/sweepProcess.do");
        // The process page fills in the last name, state and e-mail from those parameters.
        assertTrue(r.body, r.body.contains("value=\"Gift\"") && r.body.contains("value=\"US-OH\"") && r.body.contains("value=\"fay@mail.example\""));
    }

    @Test
    public void vacationSignInAndSweepsRegistrationAnswerTheReadersInput() throws Exception {
        WebAppTestSupport.Response r = site.get("/vacationSweepsLanding.do");
        // The vacation landing page's form posts to the sweeps registration.
        assertTrue(r.body, r.body.contains("action=\"/submitSweepsRegistration.do"));
        r = site.post("/vacationSweepsSignInSubmit.do", "username=nobody&password=wrong");
        assertTrue(r.body, r.body.contains("The user name or password you entered is not correct."));

        site.get("/registrationSweepsLanding.do");
        String reg = "sid=306&bill_first_name=Reg&bill_last_name=Ister&bill_street_1=1+A+St&bill_city=Dayton&bill_state=US-OH"
                + "&bill_zip=45402&bill_email=reg@mail.example&password=secret1&hintQuestion=1&hintAnswer=blue&username=";
        // stories.editor is an existing member name, so it is refused; new.reader is accepted
        // below.
        r = site.post("/requestSubmitSweepsRegistration.do", reg + "stories.editor");
        assertTrue(r.body, r.body.contains("This user name is taken; please choose another."));
        r = site.post("/requestSubmitSweepsRegistration.do", reg + "new.reader");
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            // The accepted name is stored as exactly one member.
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM member WHERE member_name = 'new.reader'");
            rs.next();
            assertEquals(1, rs.getInt(1));
        } finally {
            c.close();
        }
        // Logs out so the registered reader is not signed in for the next test.
        site.get("/logout.do");
    }

    @Test
    public void withAUserNameTheVacationEntryRegistersAMember() throws Exception {
        // Reads the Struts transaction token from the landing page so the entry post below sends
        // it back; if the field is missing, the whole page is returned instead.
        String token = site.get("/vacationSweepsLanding.do").body.replaceAll("(?s).*name=\"org.apache.struts.taglib.html.TOKEN\" value=\"(\\w+)\".*", "$1");
        // the reader's box is left unticked; a taken user name is refused first
        String entry = "org.apache.struts.taglib.html.TOKEN=" + token + "&sepId=101&spId=200&password=secret1&confirmPassword=secret1"
                + "&hintQuestion=1&hintAnswer=blue&terms=on&subdivisionCode=US-OH&" + PERSON + "vac@mail.example&username=";
        // The taken name fails with the login-name wording this form uses.
        WebAppTestSupport.Response r = site.post("/submitSweepsRegistration.do", entry + "stories.editor");
        assertTrue(r.body, r.body.contains("This login name is taken; please choose another."));
        r = site.post("/submitSweepsRegistration.do", entry + "vac.reader");
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        // One marketing attribute row with the value 'false' must belong to the new member.
        assertEquals(1, WebAppTestSupport.count("rda_content", "SELECT COUNT(*) FROM member m JOIN member_marketing_attribute a"
                + " ON a.member_id = m.member_id WHERE m.member_name = 'vac.reader' AND a.attribute_value = 'false'", 1));
        // Signs out before the e-mail link visit, so the greeting comes from the epid rather than
        // a sign-in.
        site.get("/logout.do");

        // the registration sweepstakes greets a reader who comes by an e-mail link with the member's epid
        Connection c = ConnectionFactory.getInstance().getConnection();
        String epid;
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT e.epid FROM email e JOIN member m ON m.member_id = e.member_id"
                    + " WHERE m.member_name = 'vac.reader'");
            rs.next();
            // The epid stored with the member's e-mail row.
            epid = rs.getString(1);
        } finally {
            c.close();
        }
        r = site.get("/requestSweepsRegistrationLanding.do?epid=" + epid);
        assertTrue(r.body, r.body.contains("Welcome back, Ida Pad (vac@mail.example)"));

        // the entry page's image buttons: sign in, then enter
        r = site.post("/vacationSweepsEntryDispatch.do", "loginUser.x=4&loginUser.y=2&username=vac.reader&password=wrong");
        assertTrue(r.body, r.body.contains("The user name or password you entered is not correct.") && !r.body.contains("Signed in"));
        r = site.post("/vacationSweepsEntryDispatch.do", "loginUser.x=4&loginUser.y=2&username=vac.reader&password=secret1");
        assertTrue(r.body, r.body.contains("Signed in"));
        // Once signed in, a click on submitEntry enters the sweepstakes without the form fields
        // being posted again.
        assertTrue(site.post("/vacationSweepsEntryDispatch.do", "submitEntry.x=4&submitEntry.y=2").body.contains("Thank you for entering"));
        // Logout ends the last test in name order and leaves the session signed out.
        site.get("/logout.do");
    }
}
