/*
 * Drives the rdau application over HTTP on the in-memory database and checks rendered pages,
 * stored rows and sent e-mails. One site is started for the whole class, together with a message
 * service whose /messages listing holds what has been sent, so the card tests can pull greeting
 * links out of it. Requests within a test build on each other: a refused comment's reason shows on
 * the next view of the article, and the thank-you form is filled from the card just opened. The
 * joke test starts its own rdau instance instead of using the shared one.
 */
package com.zalvedex.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/** The rdau site as a reader uses it: channels, topics and must-reads, jokes, articles and comments, cards. */
public class RdAuSiteTest {

    /**
     * Shared by every test except the joke test; built in start() and stopped in stop().
     */
    private static WebAppTestSupport site;
    private static WebAppTestSupport messageService;
    /**
     * Full address of the message service's listing, read raw by the card tests and searched as
     * JSON text.
     */
    private static String messagesUrl;

    @BeforeClass
    public static void start() throws Exception {
        // Set before either application is built, so both come up on the in-memory database.
        System.setProperty("db.mode", "mem");
        // The message service starts first so its base address is known; the site is built only
        // after that.
        messageService = WebAppTestSupport.messageService();
        messagesUrl = messageService.base + "/messages";
        site = new WebAppTestSupport("rdau");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The site is stopped before the message service it sends to.
        site.stop();
        messageService.stop();
    }

    @Test
    public void channelsSubchannelsTopicsAndMustReadsWithTheirSponsorZones() throws Exception {
        // With no category given, the page lists the site-wide must-reads and shows the values the
        // application and session loaders set.
        Response r = site.get("/openAllMustRead.do");
        assertTrue(r.body, r.body.contains("application: 24") && r.body.contains("leftNav: true"));
        assertTrue(r.body, r.body.contains("<ul id=\"mustRead\"><li>Five Ways to Lower Blood Pressure</li></ul>"));
        r = site.get("/openAllMustRead.do?contentCategoryId=1380");
        assertTrue(r.body, r.body.contains("<span id=\"category\">Heart Health</span> (channel Health)")
                && r.body.contains("<ul id=\"topics\"><li>Blood Pressure</li></ul>"));
        r = site.get("/openChannelTopics.do?contentCategoryId=1368");
        assertTrue(r.body, r.body.contains("<li>Heart Health:\n  Blood Pressure </li>")
                && r.body.contains("<span id=\"sponsor\">rdau_sponsor_health</span>"));
        r = site.get("/openSubChannelTopics.do?contentCategoryId=1380");
        assertTrue(r.body, r.body.contains("<ul id=\"subChannelTopics\"><li>Blood Pressure</li></ul>"));
        r = site.get("/openTopic.do?contentCategoryId=1381");
        assertTrue(r.body, r.body.contains("<ul id=\"latest\"><li>Five Ways to Lower Blood Pressure</li></ul>")
                && r.body.contains("cartoon: Beach Cricket")
                && r.body.contains("<span id=\"sponsor\">rdau_sponsor_blood_pressure</span>"));
        // Categories can also be addressed by URL name; the page may show either of the two seeded
        // jokes, so both are accepted.
        r = site.get("/openContentCategory.do?categoryUrlName=health");
        assertTrue(r.body, r.body.contains("joke: The Kangaroo at the Bar") || r.body.contains("joke: The Wombat and the Ute"));
        assertTrue(r.body, r.body.contains("quote: On Courage | fact: Sheep per Person"));
        // a category that does not exist
        assertEquals(404, site.get("/openChannelTopics.do?contentCategoryId=99999").status);
    }

    @Test
    public void jokesCycleWithoutRepeatingAndAnUnknownTypeFallsBackToTheJokes() throws Exception {
        // A separate rdau instance, stopped in the finally block, so these joke requests are not
        // preceded by the shared site's requests.
        WebAppTestSupport reader = new WebAppTestSupport("rdau");
        try {
            String first = reader.get("/openAuJoke.do").body;
            String second = reader.get("/openAuJoke.do?type=abc").body;
            // The two responses must differ in whether they name the kangaroo joke: the second
            // request, with the unrecognised type abc, still gets a joke, but not the one just
            // shown.
            assertTrue(first + second, first.contains("Kangaroo") != second.contains("Kangaroo"));
            assertTrue(second, second.contains("Kangaroo") || second.contains("Wombat"));
            assertTrue(reader.get("/openHandymanJoke.do").body.contains("<h1 id=\"title\">The Leaky Tap</h1>"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void aReaderCommentsOnAnArticleAndAnInappropriateCommentIsTurnedBack() throws Exception {
        Response r = site.get("/openContent.do?urlName=lower-blood-pressure");
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Five Ways to Lower Blood Pressure</h1>")
                && r.body.contains("<span id=\"subject\">Lower Your Blood Pressure</span>"));
        // newSubmission=true opens an empty form whose hidden fields carry content 5101 and site
        // 5, the same values the posts below send.
        r = site.get("/openSubmitCommentForm.do?contentId=5101&newSubmission=true");
        assertTrue(r.body, r.body.contains("name=\"contentId\" value=\"5101\"") && r.body.contains("name=\"siteId\" value=\"5\""));
        String comment = "contentId=5101&siteId=5&authorName=Bruce&email=bruce@mail.example.com&subject=Salt";
        // A comment with a word the site refuses is answered with a 302 and is not stored; the
        // reason appears on the next view of the article.
        r = site.post("/submitComment.do", comment + "&commentBody=darn+salt");
        assertEquals(302, r.status);
        r = site.get("/openContent.do?urlName=lower-blood-pressure&newSubmission=false");
        assertTrue(r.body, r.body.contains("Your comment contains language we cannot publish."));
        // An acceptable comment redirects to the article's friendly address with the #comments
        // anchor.
        r = site.post("/submitComment.do", comment + "&commentBody=Less+salt+worked");
        assertTrue(r.location, r.location.endsWith("/rdau/content/lower-blood-pressure/#comments"));
        assertEquals(1, WebAppTestSupport.count("default", "select count(*) from user_comment where content_id = 5101 and site_id = 5"
                + " and comment_body = 'Less salt worked'", 1));
        // The refused text never reached the table.
        assertEquals(0, WebAppTestSupport.count("default", "select count(*) from user_comment where comment_body = 'darn salt'", 0));
        // the article's friendly address lists its approved comments; the new one waits for the moderator
        r = site.get("/content/lower-blood-pressure/");
        assertTrue(r.body, r.body.contains("<li>Shane: Cutting salt worked for me.</li>") && !r.body.contains("Less salt worked"));
    }

    @Test
    public void aDonorCardIsCheckedSentOpenedAndAnsweredWithAThankYou() throws Exception {
        Response r = site.get("/displayCards.do");
        assertTrue(r.body, r.body.contains("greetingContentId=6001\">Balloons for Your Birthday"));
        r = site.get("/openDonorGreetingForm.do?greetingContentId=6003");
        assertTrue(r.body, r.body.contains("<span id=\"card\">Your Gift Matters</span>"));
        String card = "greetingContentId=6003&senderFirstName=Ann&senderLastName=Lee&senderEmail=ann@mail.example.com"
                + "&recipientFirstName=Bo&message=Thank+you+for+giving";
        // An address without an @ is turned back with the form's message instead of sending the
        // card.
        r = site.post("/saveGreeting.do", card + "&recipientEmail=bo-at-mail");
        assertTrue(r.body, r.body.contains("Your friend's email is an invalid e-mail address."));
        r = site.post("/saveGreeting.do", card + "&recipientEmail=bo@mail.example.com");
        assertTrue(r.body, r.body.contains("Your card has been sent."));
        // Reads the whole listing as one token: the \A delimiter matches only at the start of
        // input, so next() returns everything.
        String messages = new java.util.Scanner(new java.net.URL(messagesUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        // the card's address in the e-mail (JSON: "=" as \u003d)
        String link = "/rdau/openGreeting.do?greetingId\\u003d";
        int at = messages.indexOf(link);
        assertTrue(messages, at > 0 && messages.contains("bo@mail.example.com") && messages.contains("\"2103\""));
        // The greeting id runs from just after the link up to the first character that is not a
        // letter, digit or hyphen, which ends it inside the JSON string.
        String greetingId = messages.substring(at + link.length()).split("[^A-Za-z0-9-]")[0];

        // Opening the card by that id shows the chosen design and the sender's message.
        r = site.get("/openGreeting.do?greetingId=" + greetingId);
        assertTrue(r.body, r.body.contains("<span id=\"card\">Your Gift Matters</span>")
                && r.body.contains("<span id=\"message\">Thank you for giving</span>"));
        // After the card is opened, the thank-you form comes filled with the roles reversed: Bo as
        // sender and Ann's address as recipient.
        r = site.get("/openThankYouForm.do?greetingContentId=6002");
        assertTrue(r.body, r.body.contains("Thanks a Bunch") && r.body.contains("name=\"senderFirstName\" value=\"Bo\"")
                && r.body.contains("name=\"recipientEmail\" value=\"ann@mail.example.com\"")
                && r.body.contains("name=\"greetingContentId\" value=\"6002\""));
    }

    @Test
    public void aCardGoesToEachFriendNamedAndAnEmptyEmailIsSkipped() throws Exception {
        // Counts sent cards of design 6001 on site 5; counted before and after, so rows from
        // earlier tests do not matter.
        String sent = "select count(*) from greeting where site_id = 5 and content_id = 6001";
        int before = WebAppTestSupport.count("default", sent, 0);
        site.get("/openDonorGreetingForm.do?greetingContentId=6001");
        // Three friends are named through indexed fields, and the third has an empty email.
        Response r = site.post("/manyRecipientSaveGreeting.do", "greetingContentId=6001&senderFirstName=Ann&senderLastName=Lee"
                + "&senderEmail=ann@mail.example.com&message=Hi&recipientFirstNames(1)=Bo&recipientEmails(1)=bo@mail.example.com"
                + "&recipientFirstNames(2)=Cy&recipientEmails(2)=cy@mail.example.com&recipientFirstNames(3)=Di&recipientEmails(3)=");
        assertTrue(r.body, r.body.contains("Your card has been sent."));
        // Three names with one empty address give two new rows, hence before + 2.
        assertEquals(before + 2, WebAppTestSupport.count("default", sent, before + 2));
        // the card's address in the e-mail is on the site's own host, whatever host the request named
        String messages = new java.util.Scanner(new java.net.URL(messagesUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Matches one flat JSON object (no braces inside) whose recip_firsname is Cy, so the link
        // check looks only at Cy's message.
        java.util.regex.Matcher toCy = java.util.regex.Pattern.compile("\\{[^{}]*\"recip_firsname\": \"Cy\"[^{}]*}").matcher(messages);
        assertTrue(messages, toCy.find() && toCy.group().contains("\"http://localhost:8080/rdau/openGreeting.do?greetingId"));
    }
}
