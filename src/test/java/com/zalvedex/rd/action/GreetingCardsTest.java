/*
 * Drives the greeting-card pages over HTTP against a site server and a message-service server that
 * are started once for the class, both after the database mode is set to in-memory. Each test
 * checks page text, redirects, rows of the greeting table and what the message service recorded.
 * Requests sent through site carry the reader's session from one call to the next, and the
 * preview, save and thank-you checks depend on that. Rows are read or written directly through
 * ConnectionFactory. greetingsTo and receivedDate wait for rows because the application stores
 * them only after the page is returned.
 */
package com.zalvedex.rd.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The e-greeting cards of the rd application: choosing, writing and previewing a card, and opening one received. */
public class GreetingCardsTest {

    /**
     * The application under test, served at the root path; every test's requests go through it.
     */
    private static WebAppTestSupport site;
    /**
     * Records the messages the application sends; its /messages page is read to find the card that
     * was sent and its greeting id.
     */
    private static WebAppTestSupport messageService;

    @BeforeClass
    public static void start() throws Exception {
        // Set before either server starts, so both open in-memory databases.
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The site is stopped before the message service that it sends to.
        site.stop();
        messageService.stop();
    }

    /** The cards stored for the address, once there are as many as expected (the request's transaction commits after the page is sent). */
    private static int greetingsTo(String email, int expected) throws Exception {
        // Delegates to WebAppTestSupport.count on the default database and passes the count to
        // wait for. The address is pasted into the SQL text as it is, so it must not contain a
        // quote. A count of 0 checks that nothing was stored.
        return WebAppTestSupport.count("default", "select count(*) from greeting where recipient_email = '" + email + "'", expected);
    }

    /**
     * Polls the greeting row up to 50 times, 100 ms apart (about five seconds) and returns the
     * first non-null received_date, or null if it never gets one. Each pass opens its own
     * connection and closes it in finally, even when the query throws.
     */
    private static Object receivedDate(String greetingId) throws Exception {
        for (int i = 0; i < 50; i++) {
            Connection c = ConnectionFactory.getInstance().getConnection();
            try {
                ResultSet rs = c.createStatement().executeQuery("select received_date from greeting where greeting_id = '"
                        + greetingId + "'");
                // A missing row and a row whose date is still null both fall through to the sleep
                // and another try.
                if (rs.next() && rs.getTimestamp(1) != null) {
                    return rs.getTimestamp(1);
                }
            } finally {
                c.close();
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Walks the flow in order: category list, cards of category 601, card selection check,
     * redirect to the form, then a preview that is refused without a recipient address and
     * accepted with one.
     */
    @Test
    public void aReaderChoosesWritesAndPreviewsACard() throws Exception {
        WebAppTestSupport.Response r = site.get("/displayCardsCategories.do");
        assertTrue(r.body, r.body.contains("displayCards.do?contentCategoryId=601\">Birthday"));
        r = site.get("/displayCards.do?contentCategoryId=601");
        assertTrue(r.body, r.body.contains("value=\"6001\"> Balloons for Your Birthday"));
        // Only the asked category's cards are listed, so the thank-you card used in a later test
        // is absent here.
        assertFalse(r.body, r.body.contains("Thanks a Bunch"));

        // no card ticked: asked for one
        assertTrue(site.post("/validateCardSelection.do", "").body.contains("A card is required."));
        // A ticked card is answered with a 302 to the form for that card instead of with a page.
        r = site.post("/validateCardSelection.do", "greetingContentId=6001");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/openGreetingForm.do?greetingContentId=6001"));

        r = site.get("/openGreetingForm.do?greetingContentId=6001");
        assertTrue(r.body, r.body.contains("<span id=\"card\">Balloons for Your Birthday</span>"));
        String card = "greetingContentId=6001&senderFirstName=Ann&senderLastName=Lee&senderEmail=ann@mail.example.com"
                + "&recipientFirstName=Bo&message=Happy+birthday%21";
        // The posted card lacks recipientEmail, so the preview shows the validation message
        // instead of the card.
        r = site.post("/previewGreeting.do", card);
        assertTrue(r.body, r.body.contains("Your friend's email is required."));
        r = site.post("/previewGreeting.do", card + "&recipientEmail=bo@mail.example.com");
        // The preview escapes the address's angle brackets, and the URL-encoded %21 in the message
        // comes back as an exclamation mark.
        assertTrue(r.body, r.body.contains("Bo\n  &lt;bo@mail.example.com&gt;") && r.body.contains("Happy birthday!"));
        // the card being written stays with the reader: opening the form again keeps what was written
        assertTrue(site.get("/openGreetingForm.do").body.contains("value=\"bo@mail.example.com\""));
    }

    /**
     * The row is written with MERGE keyed on greeting_id, so running again against the same
     * database replaces it. received_date starts NULL, so the open can be seen setting it.
     */
    @Test
    public void aReceivedCardIsMarkedOpenedAndAnsweredWithAThankYou() throws Exception {
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            c.createStatement().executeUpdate("MERGE INTO greeting (greeting_id, content_id, content_category_id, site_id, sender_first_name, sender_last_name,"
                    + " sender_email, recipient_first_name, recipient_last_name, recipient_email, message, sent_date, received_date,"
                    + " reply_to_greeting_id) KEY (greeting_id) VALUES ('g-test-1', 6001, 601, 2,"
                    + " 'Ann', 'Lee', 'ann@mail.example.com', 'Bo', 'Ray', 'bo@mail.example.com', 'Many happy returns',"
                    + " '2026-02-01 10:00:00', NULL, NULL)");
        } finally {
            c.close();
        }
        // Opening by id shows the title of content 6001 and the stored message.
        WebAppTestSupport.Response r = site.get("/openGreeting.do?greetingId=g-test-1");
        assertTrue(r.body, r.body.contains("<h1 id=\"card\">Balloons for Your Birthday</h1>")
                && r.body.contains("Many happy returns"));
        // the open date is stored when the request's transaction commits, just after the page is sent
        assertNotNull(receivedDate("g-test-1"));
        // the thank-you card goes back: the recipient becomes the sender
        r = site.get("/openThankYouForm.do?greetingContentId=6002");
        // The request names only the thank-you content 6002, so the sender and recipient values
        // can come only from the greeting opened before it.
        assertTrue(r.body, r.body.contains("Thanks a Bunch") && r.body.contains("name=\"senderFirstName\" value=\"Bo\"")
                && r.body.contains("name=\"recipientEmail\" value=\"ann@mail.example.com\""));
    }

    @Test
    public void aDonorCardIsSentThroughTheMessageServiceAndTheFriendOpensIt() throws Exception {
        // Starts the donor flow with content 6003. The preview reply is not checked; the preview
        // is there to leave the card in the session for saveGreeting.
        WebAppTestSupport.Response r = site.get("/openDonorGreetingForm.do?greetingContentId=6003");
        assertTrue(r.body, r.body.contains("<span id=\"card\">Your Gift Matters</span>"));
        site.post("/previewGreeting.do", "greetingContentId=6003&senderFirstName=Ann&senderLastName=Lee"
                + "&senderEmail=ann@mail.example.com&recipientFirstName=Flo&recipientEmail=flo@mail.example.com&message=Thank+you");
        // the card previewed (kept in the session) is sent: the donor category's template and subject
        r = site.post("/saveGreeting.do", "");
        assertTrue(r.body, r.body.contains("Your card was sent."));
        // Holds everything the service has recorded since it started, so the pattern picks out
        // this send by its template, subject and recipient.
        String sent = messageService.get("/messages").body;
        Matcher m = Pattern.compile("\"templateId\": \"2103\",\\s*\"subject\": \"A card from Ann\",\\s*\"recipients\": \\[\\s*"
                + "\"flo@mail.example.com\".*?greetingId\\\\u003d([A-F0-9-]+)", Pattern.DOTALL).matcher(sent);
        assertTrue(sent, m.find());
        // Opening with the id taken from the message shows that the saved row and the link point
        // to the same greeting.
        r = site.get("/openGreeting.do?greetingId=" + m.group(1));
        assertTrue(r.body, r.body.contains("<h1 id=\"card\">Your Gift Matters</h1>") && r.body.contains("Thank you"));
        // sent once: the card is no longer in the session, so sending again asks for it
        assertTrue(site.post("/saveGreeting.do", "").body.contains("Your friend's email is required."));
        // Waits for one row and asserts exactly one, so the refused second save stored nothing.
        assertEquals(1, greetingsTo("flo@mail.example.com", 1));
    }

    /**
     * Posts to the many-recipient save with map-style indexed fields: recipient0 has a name and an
     * address, recipient1 only an address, and recipient2 an empty address.
     */
    @Test
    public void aCardGoesToEachFriendNamedAndASenderAddressIsAskedFor() throws Exception {
        site.get("/displayCards.do?contentCategoryId=601");
        site.get("/openGreetingForm.do?greetingContentId=6001");
        // senderEmail is left out of the base card, so the first post lacks it.
        String card = "greetingContentId=6001&senderFirstName=Ann&message=Hi+all&recipientFirstNames(recipient0)=Cy"
                + "&recipientEmails(recipient0)=cy@mail.example.com&recipientEmails(recipient1)=di@mail.example.com&recipientEmails(recipient2)=";
        WebAppTestSupport.Response r = site.post("/manyRecipientSaveGreeting.do", card);
        // The refused save returns the form with the addresses already typed, and the wait for 0
        // rows confirms that nothing was written.
        assertTrue(r.body, r.body.contains("Your email is required.") && r.body.contains("value=\"cy@mail.example.com\""));
        assertEquals(0, greetingsTo("cy@mail.example.com", 0));

        // With the sender address added the save goes through, and each named address gets its own
        // row.
        r = site.post("/manyRecipientSaveGreeting.do", card + "&senderEmail=ann@mail.example.com");
        assertTrue(r.body, r.body.contains("Your card was sent."));
        assertEquals(1, greetingsTo("cy@mail.example.com", 1));
        assertEquals(1, greetingsTo("di@mail.example.com", 1));
        String sent = messageService.get("/messages").body;
        // The message carries a subject built from the sender's first name and the category, the
        // recipient merge fields and the card's image path.
        assertTrue(sent, sent.contains("\"Ann sent you a birthday card\"") && sent.contains("\"recip_firsname\": \"Cy\"")
                && sent.contains("\"greeting_image\": \"/images/ecards/balloons.jpg\""));
    }
}
