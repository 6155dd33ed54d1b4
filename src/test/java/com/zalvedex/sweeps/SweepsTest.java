/*
 * Exercises the sweepstakes web application and its handlers. WebAppTestSupport serves the
 * application at the site root, and a second server records the mail the application sends, read
 * back from its /messages URL. Tests mix HTTP requests on .do actions and JSP pages with direct
 * calls on SweepsEntryHandler and CoppSweepsHandler, and check rows with plain JDBC through
 * ConnectionFactory on the default, "rda_content" and "epipe" connections. Every test shares one
 * site, message service and in-memory database, so entries, orders, serial codes handed out and
 * mail received stay visible to later tests. After a handler call fails with a duplicate
 * exception, the test closes the Hibernate session before going on.
 */
package com.zalvedex.sweeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.CoppSweepsHandler;
import com.zalvedex.sweeps.business.SweepsEntryHandler;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.sql.ConnectionFactory;

public class SweepsTest {

    private static WebAppTestSupport site;
    /**
     * Server that records sent mail; received() reads its log.
     */
    private static WebAppTestSupport messageService;
    /**
     * Built once in start from the message service's base URL.
     */
    private static String messagesUrl;

    @BeforeClass
    public static void start() throws Exception {
        // Set before either server is started, so both come up with it already in place.
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        messagesUrl = messageService.base + "/messages";
        // An empty context name serves the application at the root, so paths such as
        // "/sweepsLanding.do" are requested as they stand.
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        messageService.stop();
    }

    /**
     * Every entry gets prize 200 and the same names; the create date lets a test place an entry on
     * yesterday or today.
     */
    private static SweepsEntry entry(int sepId, String email, Date day) {
        SweepsEntry entry = new SweepsEntry();
        entry.setSweepsEntryPointId(sepId);
        entry.setSweepsPrizeId(200);
        entry.setFirstName("Ann");
        entry.setLastName("Reader");
        entry.setEmail(email);
        entry.setCreateDate(day);
        return entry;
    }

    @Test
    public void aRunningSweepstakesOpensItsLandingPageAndAnEndedOneIsClosed() throws Exception {
        WebAppTestSupport.Response r = site.get("/sweepsLanding.do?sep_id=100");
        // A running entry point answers with a 302 redirect to its landing page, not the page
        // itself, so the Location header is checked.
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/sweeps/vacation/landing.jsp"));
        r = site.get("/sweeps/vacation/landing.jsp");
        assertTrue(r.body, r.body.contains("Entry point 100, enter daily"));

        r = site.get("/sweepsLanding.do?sep_id=110");
        assertTrue(r.body, r.body.contains("sweepstakes is closed"));
    }

    @Test
    public void oneEntryADayPerEmailAndTheEntriesAreCountedPerDay() throws Exception {
        // Calendar.add with DATE and -1 gives the same time one day earlier, rolling back across
        // month and year ends.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        SweepsEntryHandler handler = SweepsEntryHandler.getInstance();
        // Ann yesterday, Ann today and Bob today make three entries over two days; only a second
        // Ann entry today is refused.
        handler.createSweepsEntry(entry(101, "ann@example.com", yesterday.getTime()));
        handler.createSweepsEntry(entry(101, "ann@example.com", new Date()));
        handler.createSweepsEntry(entry(101, "bob@example.com", new Date()));
        try {
            handler.createSweepsEntry(entry(101, "ann@example.com", new Date()));
            fail("a second entry on the same day was taken");
        } catch (DuplicateSweepsEntryException expected) {
            // Closes the Hibernate session the failed save ran in before the test continues.
            HibernateUtil.closeSession();
        }

        // Two-digit years "01/01/20" to "12/31/40" span both days entered above.
        WebAppTestSupport.Response r = site.get("/getSweepsById.do?sweepsEntryPointId=101&startDate=01/01/20&endDate=12/31/40");
        assertTrue(r.body, r.body.contains("Total entries: 3"));
        // "(?s)" lets ".*" cross lines; the pattern needs a day row with 1 (yesterday: Ann) before
        // a day row with 2 (today: Ann and Bob).
        assertTrue(r.body, r.body.matches("(?s).*<td>\\d\\d/\\d\\d/\\d\\d</td><td>1</td>.*<td>\\d\\d/\\d\\d/\\d\\d</td><td>2</td>.*"));

        // Empty dates with an unknown entry point give a message rather than a report.
        r = site.get("/getSweepsById.do?sweepsEntryPointId=999&startDate=&endDate=");
        assertTrue(r.body, r.body.contains("No entry point 999"));
        // a range that ends before it starts is refused
        assertEquals(500, site.get("/getSweepsById.do?sweepsEntryPointId=101&startDate=12/31/40&endDate=01/01/20").status);
    }

    @Test
    public void anEnterOnceEntryPointRefusesASecondEntryOnAnotherDay() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        SweepsEntryHandler handler = SweepsEntryHandler.getInstance();
        // At entry point 102 the entry made yesterday already blocks today's, and with its own
        // exception type rather than the daily duplicate one.
        handler.createSweepsEntry(entry(102, "once@example.com", yesterday.getTime()));
        try {
            handler.createSweepsEntry(entry(102, "once@example.com", new Date()));
            fail("a second entry at an enter-once entry point was taken");
        } catch (DuplicateSweepsEntryOnceException expected) {
            HibernateUtil.closeSession();
        }
        // Another address is still accepted at the same entry point.
        handler.createSweepsEntry(entry(102, "other@example.com", new Date()));
        assertTrue(site.get("/sweepsLanding.do?sep_id=102").location.endsWith("/sweeps/vacation/landing.jsp"));
        assertTrue(site.get("/sweeps/vacation/landing.jsp").body.contains("Entry point 102, enter once"));
    }

    @Test
    public void theStoredProcedureRefusesASecondEntryOfTheDayAndOfAnEnterOnceEntryPoint() throws Exception {
        CoppSweepsHandler handler = new CoppSweepsHandler();
        // Takes every field as a string and returns true when stored, false when refused; each
        // refusal reason is kept in getErrors.
        assertTrue(handler.insertSweepsEntry("103", "200", "Cy", "Reader", "1 A St", "", "Dayton", "OH", "45402", "US", null,
                "cy@example.com", "N"));
        // Same entry point, address and day as the call above, so it is refused.
        assertFalse(handler.insertSweepsEntry("103", "200", "Cy", "Reader", "1 A St", "", "Dayton", "OH", "45402", "US", null,
                "cy@example.com", "N"));
        // Accepted: this address has not entered entry point 102 before.
        assertTrue(handler.insertSweepsEntry("102", "200", "Cy", "Reader", "1 A St", "", "Dayton", "OH", "45402", "US", null,
                "cy@example.com", "N"));
        // each call gives its connection back: it leaves no database session open
        String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
        // The session baseline is read on this test's own connection, which is closed before the
        // handler call.
        Connection c = ConnectionFactory.getInstance("rda_content").getConnection();
        ResultSet rs = c.createStatement().executeQuery(sessions);
        rs.next();
        int open = rs.getInt(1);
        c.close();
        // Refused even with a different prize id, because 102 takes one entry per address.
        assertFalse(handler.insertSweepsEntry("102", "201", "Cy", "Reader", "1 A St", "", "Dayton", "OH", "45402", "US", null,
                "cy@example.com", "N"));
        assertEquals(open, WebAppTestSupport.count("rda_content", sessions, open));
        // The errors list holds both refusals in call order: the same-day one, then the enter-once
        // one.
        assertEquals("[Sweepstakes Regulations prohibit recipients from entering more than once per day from this sweepstakes entry"
                + " opportunity, Sweepstakes Regulations prohibit recipients from entering more than once from this sweepstakes"
                + " entry opportunity]", handler.getErrors().toString());
    }

    @Test
    public void aReaderEntersTheJennyCraigSweepstakesOnceADay() throws Exception {
        WebAppTestSupport.Response r = site.get("/openJennyCraigSweep.do?sweepId=106");
        // The form carries the source id 301 and sweep id 106 and lists US states as "US-XX"
        // options.
        assertTrue(r.body, r.body.contains("name=\"sourceId\" value=\"301\"") && r.body.contains("name=\"sweepId\" value=\"106\"")
                && r.body.contains("<option value=\"US-OH\">Ohio</option>"));
        String entry = "sourceId=301&sweepId=106&firstName=Jenny&lastName=Reader&emailAddress=jenny@mail.example"
                + "&address1=1+Main+St&city=Dayton&subdivision=US-OH&postalCode=45402&country=US&phoneNumber=555-0101"
                + "&age=42&enterSweeps=true&promotable=true";
        r = site.post("/saveJennyCraigSweep.do", entry);
        assertTrue(r.body, r.body.contains("Thank you for entering"));
        // Same body on the same day is refused.
        r = site.post("/saveJennyCraigSweep.do", entry);
        assertTrue(r.body, r.body.contains("already entered today"));
        // A total of 1 shows the refused post stored nothing.
        r = site.get("/getSweepsById.do?sweepsEntryPointId=106&startDate=&endDate=");
        assertTrue(r.body, r.body.contains("Total entries: 1"));
        // a reader from a country without subdivisions has no state to choose
        r = site.get("/openJennyCraigSweep.do?sweepId=106&country=GB");
        assertTrue(r.body, r.body.contains("name=\"subdivision\"></select>"));
        // A new address keeps the duplicate check from firing, and the subdivision field is
        // removed for a GB reader.
        r = site.post("/saveJennyCraigSweep.do", entry.replace("jenny@", "jenny.gb@").replace("&subdivision=US-OH", "")
                .replace("country=US", "country=GB"));
        assertTrue(r.body, r.body.contains("Thank you for entering"));
    }

    @Test
    public void teenDrivingStatesAreSortedAndOneIsShown() throws Exception {
        WebAppTestSupport.Response r = site.get("/openTeenDriving.do?sort=totalRank&state=OH");
        // Collapsing runs of whitespace makes the order and heading checks independent of the
        // page's line breaks.
        String body = r.body.replaceAll("\\s+", " ");
        // Order by position: New York before Ohio before Texas under sort=totalRank.
        assertTrue(body, body.indexOf("New York") < body.indexOf("Ohio") && body.indexOf("Ohio") < body.indexOf("Texas"));
        assertTrue(body, body.contains("<h2>Ohio: rank 10</h2>"));
    }

    @Test
    public void entryPointsAreFoundByName() throws Exception {
        WebAppTestSupport.Response r = site.get("/getSweepsByName.do?description=newsletter");
        // A search on "newsletter" lists entry point 101 but not 100.
        assertTrue(r.body, r.body.contains("<td>101</td><td>10</td><td>Vacation sweepstakes: newsletter</td>"));
        assertTrue(r.body, !r.body.contains("<td>100</td>"));
    }

    @Test
    public void recentWinnersAreTheEntriesThatWonAPrize() throws Exception {
        WebAppTestSupport.Response r = site.get("/recentWinner.do");
        assertTrue(r.body, r.body.contains("Lee of Fresno, CA  -     Mary of Dayton, OH"));
        assertTrue(r.body, !r.body.contains("Tom"));
    }

    @Test
    public void humorInUniformStoriesAndVotesAreStoredAndAStoryIsMailed() throws Exception {
        // Counted first so the check holds whatever earlier runs stored for survey 8.
        int before = count("SELECT COUNT(*) FROM SurveyResponse WHERE survey_id = 8");
        WebAppTestSupport.Response r = site.post("/makeHiu.do", "firstName=Joe&lastName=Private&streetAddress1=1+Fort+Rd"
                + "&streetAddress2=&city=Norfolk&state=VA&zipCode=23501&phoneNumber=555-0199&emailAddress=joe@mail.example"
                + "&militaryBranch=Navy&rank=Ensign&status=Active&joke=The+drill+sergeant...&RDOptOut=true");
        assertTrue(r.body, r.body.contains("Humor in Uniform: thank you"));
        assertEquals(before + 1, count("SELECT COUNT(*) FROM SurveyResponse WHERE survey_id = 8"));
        // The capture row also stores the opt-out flag as the text 'true'.
        assertEquals(1, count("SELECT COUNT(*) FROM EUMDCapture WHERE last_name = 'Private' AND rd_opt_out = 'true'"));
        assertTrue(received(), received().contains("Humor in Uniform Contest - Navy"));

        // Field name as the vote form sends it; the vote is stored as response '2' to question 0
        // of survey 9.
        r = site.post("/hiuVote.do", "votedForWichStory=2");
        assertTrue(r.body, r.body.contains("Humor in Uniform: thank you"));
        assertEquals(1, count("SELECT COUNT(*) FROM SurveyQuestionResponse q JOIN SurveyResponse s ON s.response_id = q.response_id"
                + " WHERE s.survey_id = 9 AND q.question_id = 0 AND q.response = '2'"));
    }

    /**
     * Reads the first column of the first row on the default connection, closing the connection
     * even when the query fails.
     */
    private static int count(String sql) throws Exception {
        java.sql.Connection c = com.zalvedex.util.sql.ConnectionFactory.getInstance().getConnection();
        try {
            java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    /**
     * The "\\A" delimiter makes the scanner return the whole stream as one token.
     */
    private static String received() throws Exception {
        InputStream in = new URL(messagesUrl).openStream();
        String received = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return received;
    }

    @Test
    public void tellAFriendMailsEachFriendWithAnAddress() throws Exception {
        // "+" decodes to a space, so Cy has only a blank address and must get no mail.
        site.post("/tellAFriendEmail.do", "senderName=Ann&friendsName1=Bob&friendsEmail1=bob@mail.example"
                + "&friendsName2=Cy&friendsEmail2=+&friendsName3=Di&friendsEmail3=di@mail.example");
        String received = received();
        assertTrue(received, received.contains("bob@mail.example") && received.contains("di@mail.example"));
        // The mail log must name both friends with addresses and contain "\"1904\"", with no trace
        // of Cy.
        assertTrue(received, received.contains("\"1904\"") && !received.contains("Cy"));
    }

    @Test
    public void theBasicEntryFormAndTheSweepsSignInAskForWhatIsMissing() throws Exception {
        WebAppTestSupport.Response entry = site.get("/sweepsEntryBasicLanding.do");
        assertTrue(entry.body, entry.body.contains("name=\"bill_first_name\"") && entry.body.contains("name=\"bill_zip\""));
        WebAppTestSupport.Response signIn = site.post("/requestSignIn.do", "username=&password=");
        // Both empty fields are reported at once.
        assertTrue(signIn.body, signIn.body.contains("Please enter your user name.") && signIn.body.contains("Please enter your password."));
    }

    @Test
    public void aWordPowerConfirmationOfAnUnknownOrderSaysSo() throws Exception {
        // Order 999 does not exist, so the page says so.
        WebAppTestSupport.Response r = site.get("/wordPowerConfirmation.do?orderId=999&optStatTransId=1&emailAdd=ann%40mail.example");
        assertTrue(r.body, r.body.contains("<p id=\"message\">We could not find your order.</p>"));
    }

    @Test
    public void aMusicDownloadWinnerDownloadsOnceAndOtherAddressesAreRefused() throws Exception {
        WebAppTestSupport.Response r = site.post("/musicDownloadEmailValidation.do", "emailId=ray.tune%40example.com");
        // The first check of a winner's address gives the download; the second shows it is given
        // only once.
        assertTrue(r.body, r.body.contains("Your download is ready."));
        r = site.post("/musicDownloadEmailValidation.do", "emailId=ray.tune%40example.com");
        assertTrue(r.body, r.body.contains("This e-mail address has no music download.") && !r.body.contains("ready"));
        // a winner of the same prize item at another entry point has no download here
        r = site.post("/musicDownloadEmailValidation.do", "emailId=mary.jones%40example.com");
        assertTrue(r.body, r.body.contains("This e-mail address has no music download."));
    }

    /**
     * Inserts a fresh order with transaction id 501 on the "epipe" connection and returns its
     * generated key, so each call yields a new order id.
     */
    private static int wordPowerOrder() throws Exception {
        java.sql.Connection c = com.zalvedex.util.sql.ConnectionFactory.getInstance("epipe").getConnection();
        try {
            java.sql.Statement st = c.createStatement();
            st.executeUpdate("INSERT INTO orders (order_status, order_amount, opt_status_transaction_id) VALUES (1, 19.99, 501)",
                    java.sql.Statement.RETURN_GENERATED_KEYS);
            java.sql.ResultSet keys = st.getGeneratedKeys();
            keys.next();
            return keys.getInt(1);
        } finally {
            c.close();
        }
    }

    @Test
    public void eachWordPowerOrderGetsItsOwnSerialCodeByMailUntilNoneIsLeft() throws Exception {
        assertTrue(site.get("/wordPowerLanding.do").body.contains("Serial codes available"));
        // Kept so the same order can be confirmed twice.
        String first = "/wordPowerConfirmation.do?optStatTransId=501&emailAdd=wp%40mail.example&orderId=" + wordPowerOrder();
        WebAppTestSupport.Response r = site.get(first);
        assertTrue(r.body, r.body.contains("<span id=\"serialCode\">WP3H-8N6B-4CLD</span>"));
        assertTrue(received(), received().contains("Your Word Power serial code: WP3H-8N6B-4CLD"));
        // Confirming the same order again shows the code it already has.
        assertTrue(site.get(first).body.contains("WP3H-8N6B-4CLD"));
        // Splitting on text that occurs once gives 2 pieces; a second mail of the code would give
        // 3.
        assertEquals("mailed once", 2, received().split("serial code: WP3H-8N6B-4CLD").length);
        // A new order gets the next code, not the first one again.
        r = site.get("/wordPowerConfirmation.do?optStatTransId=501&emailAdd=wp%40mail.example&orderId=" + wordPowerOrder());
        assertTrue(r.body, r.body.contains("<span id=\"serialCode\">WP7Q-2K4M-9XTR</span>"));

        // After two codes are given out none is left, so the landing page and the next order both
        // report it.
        assertTrue(site.get("/wordPowerLanding.do").body.contains("Sold out: no serial code left"));
        r = site.get("/wordPowerConfirmation.do?optStatTransId=501&emailAdd=wp%40mail.example&orderId=" + wordPowerOrder());
        assertTrue(r.body, r.body.contains("Sorry, all serial codes have been given out."));
    }
}
