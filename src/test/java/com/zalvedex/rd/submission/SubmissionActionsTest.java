package com.zalvedex.rd.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.validator.CaptchaValidator;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Readers' submissions and email to a friend, through the rd application, against H2 and the stand-ins. */
public class SubmissionActionsTest {

    private static WebAppTestSupport site;
    private static WebAppTestSupport recaptcha;
    private static WebAppTestSupport messageService;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        recaptcha = new WebAppTestSupport("recaptcha");
        messageService = new WebAppTestSupport("messageservice");
        System.setProperty("recaptcha.verifyUrl", recaptcha.base + "/verify");
        System.setProperty("messageservice.url", messageService.base + "/messages");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("recaptcha.verifyUrl");
        System.clearProperty("messageservice.url");
        site.stop();
        recaptcha.stop();
        messageService.stop();
    }

    private static int count(String sql, String value) throws Exception {
        Connection c = ConnectionFactory.getInstance("submission").getConnection();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, value);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    /** A challenge of the reCAPTCHA stand-in answered as a reader would: "&recaptcha_..." fields. */
    private static String captcha(boolean right) throws Exception {
        String page = recaptcha.get("/noscript?k=" + CaptchaValidator.getPublicKey()).body;
        Matcher m = Pattern.compile("recaptcha_word\">(\\w+)<.*recaptcha_challenge_field\" value=\"(\\w+)\"").matcher(page);
        assertTrue(page, m.find());
        return "&recaptcha_challenge_field=" + m.group(2) + "&recaptcha_response_field=" + (right ? m.group(1) : "wrong");
    }

    private static String messages() throws Exception {
        InputStream in = new URL(messageService.base + "/messages").openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    @Test
    public void cookbookGiveawayEntryIsSavedAndAMissingFieldIsAskedFor() throws Exception {
        String entry = "submissionTypeId=200&firstName=Ann&lastName=Giveaway&address1=1+Main+St&city=Albany"
                + "&subdivision=US-NY&postalCode=12207";
        WebAppTestSupport.Response r = site.post("/saveCookBookGiveAwaySubmission.do", entry);
        assertTrue(r.body, r.body.contains("Thank you for your entry"));
        assertEquals(1, count("select count(*) from ContentSubmission where last_name = ? and submission_type_id = 200"
                + " and city = 'Albany' and postal_code = '12207'", "Giveaway"));

        r = site.post("/saveCookBookGiveAwaySubmission.do", entry.replace("Giveaway", "Forgetful").replace("&postalCode=12207", ""));
        assertTrue(r.body, r.body.contains("ZIP code is required."));
        assertEquals(0, count("select count(*) from ContentSubmission where last_name = ?", "Forgetful"));
    }

    @Test
    public void aStoryIsSavedAndMailedToItsEditorAndTheReader() throws Exception {
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            String story = "submissionTypeId=8&firstName=Ann&lastName=Storyteller&emailAddress=ann.story@mail.example.com"
                    + "&address1=1+Main+St&city=Albany&subdivision=US-NY&postalCode=12207&country=US&submission=Once+upon+a+time";
            // a first request opens the session: nothing is saved, the form must be opened again
            WebAppTestSupport.Response first = reader.post("/saveSubmitFormCommon.do", story);
            assertTrue(first.status + first.body, first.body.contains("Your session timed out"));
            // the form was not opened (no newsletter choices in the session; the article form's own
            // reset loads them, the common one's does not)
            first = reader.post("/saveSubmitFormCommon.do", story);
            assertTrue(first.status + first.body, first.body.contains("Please use the form again"));

            WebAppTestSupport.Response r = reader.get("/openSubmissionForm.do?save=saveArticleProposal");
            assertTrue(r.body, r.body.contains("/saveArticleProposal.do\"") && r.body.contains("<option value=\"US-NY\">"));
            r = reader.post("/saveArticleProposal.do", story);
            assertTrue(r.body, r.body.contains("Thank you for your entry"));
            assertEquals(1, count("select count(*) from ContentSubmission s join SubmissionBody b on b.submission_id = s.submission_id"
                    + " where s.last_name = ? and s.submission_type_id = 8 and b.body = 'Once upon a time'", "Storyteller"));
            String sent = messages();
            assertTrue(sent, sent.contains("stories.editor@staff.example.com") && sent.contains("\"1080\"")
                    && sent.contains("Thank you for your submission to Story"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void aFunnyPhotoIsUploadedStoredAndRecordedAsTheAttachment() throws Exception {
        HttpURLConnection open = (HttpURLConnection) new URL(site.base + "/openSubmissionForm.do").openConnection();
        StringBuilder cookie = new StringBuilder();
        for (String set : open.getHeaderFields().get("Set-Cookie")) {
            cookie.append(cookie.length() == 0 ? "" : "; ").append(set.split(";")[0]);
        }
        open.getInputStream().close();

        String boundary = "p6boundary";
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"submissionTypeId", "8"}, {"firstName", "Pat"}, {"lastName", "Photographer"},
            {"emailAddress", "pat@mail.example.com"}, {"submission", "My cat on the piano"}};
        for (String[] f : fields) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"C:\\pics\\cat.jpg\"\r\n")
                .append("Content-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--").append(boundary).append("--\r\n");
        HttpURLConnection post = (HttpURLConnection) new URL(site.base + "/saveFunnyPhotosSubmission.do").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", cookie.toString());
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = post.getOutputStream();
        out.write(body.toString().getBytes("ISO-8859-1"));
        out.close();
        String page = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("Thank you for your entry"));

        Connection c = ConnectionFactory.getInstance("submission").getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("select a.attachment_path from SubmissionAttachment a"
                    + " join ContentSubmission s on s.submission_id = a.submission_id where s.last_name = 'Photographer'");
            assertTrue(rs.next());
            String path = rs.getString(1);
            assertTrue(path, path.startsWith("target/submission-funny_photos-") && path.endsWith("_cat.jpg"));
            assertEquals("JPEGDATA", new String(Files.readAllBytes(Paths.get(path)), "ISO-8859-1"));
        } finally {
            c.close();
        }
    }

    @Test
    public void aQuestionForTheColumnistGoesToTheEditorsOfItsType() throws Exception {
        WebAppTestSupport.Response r = site.get("/openAskTheColumnist.do?save=submitAskTheColumnist");
        assertTrue(r.body, r.body.contains("/submitAskTheColumnist.do\""));
        r = site.post("/submitAskTheColumnist.do", "submissionTypeId=3&firstName=Cal&lastName=Asker"
                + "&emailAddress=cal@mail.example.com&submission=Why+do+cats+purr%3F");
        assertTrue(r.body, r.body.contains("Thank you for your entry"));
        assertEquals(1, count("select count(*) from ContentSubmission where email = ?", "cal@mail.example.com"));
        String sent = messages();
        assertTrue(sent, sent.contains("Why do cats purr?") && sent.contains("stories.editor@staff.example.com"));
    }

    @Test
    public void contestFormsAskForWhatIsMissing() throws Exception {
        site.get("/openSubmissionForm.do");
        WebAppTestSupport.Response r = site.post("/saveCookingContest.do", "submissionTypeId=8&lastName=Cook&emailAddress=c@mail.example.com");
        assertTrue(r.body, r.body.contains("Please enter your first name.") && r.body.contains("Please tell us your story.")
                && !r.body.contains("Please enter your last name."));
        // a joke of type 4 (quotable quote) needs a subject
        assertTrue(site.get("/openSubmitAJoke.do?save=saveSubmitAJoke").body.contains("/saveSubmitAJoke.do\""));
        r = site.post("/saveSubmitAJoke.do", "submissionTypeId=4&firstName=Jo&emailAddress=jo@mail.example.com&submission=Ha");
        assertTrue(r.body, r.body.contains("Please give your joke a subject."));
        assertEquals(0, count("select count(*) from ContentSubmission where email = ?", "c@mail.example.com"));
    }

    @Test
    public void holidayGiveawayShowsThePrizeOfTheDayElseTheGrandPrizeElseClosed() throws Exception {
        WebAppTestSupport.Response r = site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2024-12-02");
        assertTrue(r.body, r.body.contains("Today: a set of knives") && r.body.contains("<span id=\"source\">301</span>")
                && r.body.contains("value=\"72\"") && r.body.contains("value=\"77\""));
        // no prize of the day, the grand prize still open: its source
        r = site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2024-12-20");
        assertTrue(r.body, !r.body.contains("id=\"today\"") && r.body.contains("Grand prize: A new kitchen")
                && r.body.contains("<span id=\"source\">302</span>"));
        assertTrue(site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2025-01-05").body
                .contains("The giveaway is closed"));
    }

    @Test
    public void emailToAFriendGoesOutOnceTheCaptchaIsAnswered() throws Exception {
        WebAppTestSupport.Response open = site.get("/openEmailToFriend.do");
        assertTrue(open.body, open.body.contains("/recaptcha/challenge?k=" + CaptchaValidator.getPublicKey()));

        String form = "emailAddress=ann@mail.example.com&recipientEmailAddress=" + URLEncoder.encode("bo@mail.example.com, cy@mail.example.com", "UTF-8")
                + "&submission=Read+this&contentId=1001&url=/content/1001/article.html";
        WebAppTestSupport.Response r = site.post("/sentEmailToFriend.do", form + captcha(true));
        assertTrue(r.body, r.body.contains("Your email about Ten Foods for a Healthy Heart was sent"));
        String sent = messages();
        assertTrue(sent, sent.contains("cy@mail.example.com") && sent.contains("\"1570\"")
                && sent.contains("A Friend Sent You Ten Foods for a Healthy Heart From RD.com"));

        r = site.post("/sentEmailToFriend.do", form.replace("bo@", "dee@") + captcha(false));
        assertTrue(r.body, r.body.contains("did not match"));
        assertFalse(messages().contains("dee@mail.example.com"));
    }

    @Test
    public void emailThisCartoonSendsTheCartoonImageToAtMostThreeFriends() throws Exception {
        assertTrue(site.get("/openEmailThisCartoon.do").body.contains("Email this cartoon"));
        String form = "emailAddress=ann@mail.example.com&submission=Ha&contentId=6101&copySender=true&recipientEmailAddress=";
        WebAppTestSupport.Response r = site.post("/submitEmailThisCartoon.do", form + "eve@mail.example.com" + captcha(true));
        assertTrue(r.body, r.body.contains("The Cat and the Remote was sent"));
        String sent = messages();
        assertTrue(sent, sent.contains("eve@mail.example.com") && sent.contains("\"1571\"")
                && sent.contains("http://www.publisher.example/cartoons/cat-and-remote.gif"));

        r = site.post("/submitEmailThisCartoon.do",
                form + URLEncoder.encode("a@mail.example.com,b@mail.example.com,c@mail.example.com,d@mail.example.com", "UTF-8") + captcha(true));
        assertTrue(r.body, r.body.contains("no more than three email addresses"));
        assertFalse(messages().contains("d@mail.example.com"));
        // the form's rules: a sender address is asked for
        assertTrue(site.post("/submitEmailThisCartoon.do", "recipientEmailAddress=x@mail.example.com").body
                .contains("Your email is required."));
    }
}
