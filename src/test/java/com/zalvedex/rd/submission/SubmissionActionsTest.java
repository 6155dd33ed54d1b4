/*
 * Drives the rd web application over HTTP to check readers' submissions, contest uploads,
 * sweepstakes entries and email to a friend. A shared site instance and a local reCAPTCHA app and
 * message service are started once for the class. Results are read three ways: as
 * ContentSubmission rows through the "submission" connection factory, as the messages the message
 * service has received, and as the stored upload files. The helpers build each request the way a
 * browser would. asPosted adds a page's hidden fields, upload opens the form in a fresh session
 * before posting it as multipart, and attachments lists the stored files with their contents.
 * Tests that need an empty session use their own WebAppTestSupport or call newSession.
 */
package com.zalvedex.rd.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.sweeps.bean.SweepsSubPrizeItem;
import com.zalvedex.sweeps.business.SweepStakesHandler;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.validator.CaptchaValidator;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Readers' submissions and email to a friend, through the rd application, against H2 and the stand-ins. */
public class SubmissionActionsTest {

    /**
     * One session shared by the tests that use it; upload and the save loop call newSession before
     * each form.
     */
    private static WebAppTestSupport site;
    private static WebAppTestSupport recaptcha;
    private static WebAppTestSupport messageService;

    @BeforeClass
    public static void start() throws Exception {
        // The reCAPTCHA app starts first so that its base address is known when the verify URL
        // property is set, which happens before the site itself starts.
        System.setProperty("db.mode", "mem");
        recaptcha = new WebAppTestSupport("recaptcha");
        messageService = WebAppTestSupport.messageService();
        System.setProperty("recaptcha.verifyUrl", recaptcha.base + "/verify");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Clears the verify URL so the property does not outlive this class.
        System.clearProperty("recaptcha.verifyUrl");
        site.stop();
        recaptcha.stop();
        messageService.stop();
    }

    /**
     * Counts with one bound string parameter and reads the first row of a single aggregate; the
     * connection is closed in finally even when the query fails.
     */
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
        // Fetches the challenge page for the site's public key. The regex takes the word shown
        // (group 1) and the challenge id (group 2), and has no DOTALL, so both must sit on one
        // line of the page.
        String page = recaptcha.get("/noscript?k=" + CaptchaValidator.getPublicKey()).body;
        Matcher m = Pattern.compile("recaptcha_word\">(\\w+)<.*recaptcha_challenge_field\" value=\"(\\w+)\"").matcher(page);
        assertTrue(page, m.find());
        // A right answer echoes the shown word, and a wrong one sends the literal "wrong".
        return "&recaptcha_challenge_field=" + m.group(2) + "&recaptcha_response_field=" + (right ? m.group(1) : "wrong");
    }

    private static String messages() throws Exception {
        InputStream in = new URL(messageService.base + "/messages").openStream();
        // The "\A" delimiter makes the whole body one token; an empty body makes next throw.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    @Test
    public void cookbookGiveawayEntryIsSavedAndAMissingFieldIsAskedFor() throws Exception {
        String entry = "submissionTypeId=200&firstName=Ann&lastName=Giveaway&address1=1+Main+St&city=Albany"
                + "&subdivision=US-NY&postalCode=12207";
        // Posted straight to the save with no form opened first: the first post is saved as
        // exactly one row with the given type, city and ZIP.
        WebAppTestSupport.Response r = site.post("/saveCookBookGiveAwaySubmission.do", entry);
        assertTrue(r.body, r.body.contains("Thank you for your entry"));
        assertEquals(1, count("select count(*) from ContentSubmission where last_name = ? and submission_type_id = 200"
                + " and city = 'Albany' and postal_code = '12207'", "Giveaway"));

        // The same entry under a new last name and without postalCode brings back the ZIP message,
        // and no row is saved under that name.
        r = site.post("/saveCookBookGiveAwaySubmission.do", entry.replace("Giveaway", "Forgetful").replace("&postalCode=12207", ""));
        assertTrue(r.body, r.body.contains("ZIP code is required."));
        assertEquals(0, count("select count(*) from ContentSubmission where last_name = ?", "Forgetful"));
    }

    @Test
    public void aStoryIsSavedAndMailedToItsEditorAndTheReader() throws Exception {
        // A separate WebAppTestSupport gives this reader a session that starts empty.
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            String story = "firstName=Ann&lastName=Storyteller&emailAddress=ann.story@mail.example.com"
                    + "&address1=1+Main+St&city=Albany&subdivision=US-NY&postalCode=12207&country=US&submission=Once+upon+a+time";
            // a first request opens the session: nothing is saved, the form must be opened again
            WebAppTestSupport.Response first = reader.post("/saveSubmitFormCommon.do", story);
            assertTrue(first.status + first.body, first.body.contains("Your session timed out"));
            // the form was not opened (no newsletter choices in the session; the article form's own
            // reset loads them, the common one's does not)
            first = reader.post("/saveSubmitFormCommon.do", story);
            assertTrue(first.status + first.body, first.body.contains("Please use the form again"));

            // Opening the submission form with save=saveArticleProposal renders a form that posts
            // to that save and lists the subdivision options.
            WebAppTestSupport.Response r = reader.get("/openSubmissionForm.do?save=saveArticleProposal");
            assertTrue(r.body, r.body.contains("/saveArticleProposal.do\"") && r.body.contains("<option value=\"US-NY\">"));
            // asPosted adds the page's hidden fields, which is where the submission type 9 checked
            // below comes from.
            r = reader.post("/saveArticleProposal.do", asPosted(r.body, story));
            assertTrue(r.body, r.body.contains("Thank you for your entry"));
            // the page posts its save's type (9, an article proposal), whose editors are mailed
            assertEquals(1, count("select count(*) from ContentSubmission s join SubmissionBody b on b.submission_id = s.submission_id"
                    + " where s.last_name = ? and s.submission_type_id = 9 and b.body = 'Once upon a time'", "Storyteller"));
            String sent = messages();
            // The message must name the editor's address, the id 1080 and the reader's thank-you
            // subject.
            assertTrue(sent, sent.contains("stories.editor@staff.example.com") && sent.contains("\"1080\"")
                    && sent.contains("Thank you for your submission to Article Proposal"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void aMembersFormsAreFilledFromTheProfile() throws Exception {
        // The member helper of ProfileJobsTest creates the member, and the same name and password
        // are used to log in below.
        com.zalvedex.profile.ProfileJobsTest.member("storyfan", "tell4321", "Pet?", "Rex", "storyfan@example.com");
        WebAppTestSupport member = new WebAppTestSupport("");
        try {
            // The login response is not checked; the filled email fields below show that the login
            // worked.
            member.post("/login.do", "username=storyfan&password=tell4321");
            // Each of the three submission forms must put the profile's email into its
            // emailAddress field.
            for (String form : new String[] {"/openSubmissionCookForm.do", "/openAbridgedSubmissionForm.do", "/openSubmissionForm.do"}) {
                String page = member.get(form).body;
                assertTrue(form + page, page.contains("name=\"emailAddress\" value=\"storyfan@example.com\""));
            }
        } finally {
            member.stop();
        }
    }

    /**
     * The entry as a browser posts the page: the page's hidden fields (the save's type, the content told about) and
     * the given fields ("name=value", "@name=file name"), each of which the page must offer.
     */
    private static String asPosted(String page, String fields) {
        // Every given field name, with any "@" file mark removed, must appear on the page as `
        // name="..."`; then every hidden input is appended in page order, with its value not
        // URL-encoded.
        StringBuilder posted = new StringBuilder(fields);
        for (String field : fields.split("&")) {
            // A limit of 2 keeps a value that itself contains "=" from being split further.
            String name = field.split("=", 2)[0].replace("@", "");
            assertTrue(name + " is not offered: " + page, page.contains(" name=\"" + name + "\""));
        }
        // Matches only inputs written with type, name and value in that order; a hidden field
        // written another way is not posted.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            posted.append("&").append(hidden.group(1)).append("=").append(hidden.group(2));
        }
        return posted.toString();
    }

    /**
     * Opens the save's page from the submission form in a new session (the save needs the newsletter choices it
     * keeps), then posts the entry as the browser posts that page, each file holding "IMG " and its name, or the
     * given number of bytes when above 0. Returns the status and the page that came back.
     */
    private static String upload(String save, String fields, int fileSize) throws Exception {
        // A new session for each upload, so the form page opened next stores its own choices and
        // nothing carries over from the last upload.
        site.newSession();
        String page = site.get("/openSubmissionForm.do?save=" + save).body;
        WebAppTestSupport.Response r = site.postMultipart("/" + save + ".do", asPosted(page, fields), fileSize);
        return r.status + " " + r.body;
    }

    /** The files recorded for the entries sent from the address, as path: content. */
    private static String attachments(String email) throws Exception {
        // One line per stored file, ordered by path, as "path: content". ISO-8859-1 maps every
        // byte to one character, so any file reads back unchanged; the paths are resolved against
        // the working directory.
        StringBuilder files = new StringBuilder();
        Connection c = ConnectionFactory.getInstance("submission").getConnection();
        try {
            PreparedStatement ps = c.prepareStatement("select a.attachment_path from SubmissionAttachment a join ContentSubmission s"
                    + " on s.submission_id = a.submission_id where s.email = ? order by a.attachment_path");
            ps.setString(1, email);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                files.append(rs.getString(1)).append(": ").append(new String(Files.readAllBytes(Paths.get(rs.getString(1))), "ISO-8859-1")).append("\n");
            }
        } finally {
            c.close();
        }
        return files.toString();
    }

    /**
     * READER is the least a reader form needs, and ENTRANT adds the postal fields and phone the
     * contests need. The spaces are left raw: the save loop turns them into "+".
     */
    private static final String READER = "firstName=Pat&submission=My story";
    private static final String ENTRANT = READER + "&lastName=Entrant&address1=1 Main St&city=Albany"
            + "&subdivision=US-NY&postalCode=12207&country=US&phoneNumber=555-555-5555";

    @Test
    public void aFunnyPhotoIsUploadedStoredAndRecordedAsTheAttachment() throws Exception {
        // The file is sent under a Windows path. Its stored name keeps only "cat.jpg", while its
        // content, "IMG " plus the name as sent, keeps the whole path.
        String page = upload("saveFunnyPhotosSubmission", ENTRANT + "&emailAddress=pat@mail.example.com&@filePath=C:\\pics\\cat.jpg", 0);
        assertTrue(page, page.contains("Thank you for your entry"));
        String files = attachments("pat@mail.example.com");
        assertTrue(files, files.startsWith("target/submission-funny_photos-") && files.endsWith("_cat.jpg: IMG C:\\pics\\cat.jpg\n"));
    }

    @Test
    public void everyContestStoresTheEntryAndTheFilesSentWithIt() throws Exception {
        // Each row holds a save and its extra fields. "@name=value" is a file field, and "@name="
        // is a file field left empty, as a browser posts it.
        String[][] contests = {
            {"saveAmazingAnimalsSubmission", "@filePath=C:\\pics\\dog.jpg"},
            {"saveBuildNotBoughtContestSubmission", "age=30&@filePath=shed.jpg&@filePath2=plan.jpg&@filePath3="},
            {"saveCanineHeroContestSubmission", "@filePath=rex.jpg"},
            {"saveDoveContestSubmission", "age=30&@filePath=dove.jpg"},
            {"saveGivingBack", "whenWhere=May&whoWasInvolved=Us&whatWasDone=Built a park&howWasDone=By hand&result=Joy&@file1=park.jpg&@file10="},
            {"saveGoRedSweepsSubmission", "age=30&@filePath=red.jpg"},
            {"saveGoodFoodGardenSubmission", "age=30&@filePath=garden.jpg&@filePath2=plan.doc"},
            {"saveGreatGarageSubmission", "@filePath=garage.jpg"},
            {"saveHomeMakeoverSubmission", "@beforeFormFile=before.jpg&@afterFormFile=after.jpg"},
            {"saveNatureContestSubmission", "@filePath=lake.jpg"},
            {"saveNickOfTimeSubmission", "@filePath=clock.jpg"},
            {"saveSmileContestSubmission", "@filePath=smile.jpg"},
            {"saveSubmitTFH", "@filePath=bench.jpg"},
            {"saveThanksgivingRecipe", "recipeTitle=Pie&healthyReason=Fruit&preparationTime=1h&servings=8&ingredients=Apples&recipeSteps=Bake&@file1=pie.jpg&@file10="},
            {"saveTrashToTreasureSubmission", "@formFilePic1=chair.jpg&@formFilePic2=table.jpg&@formFilePic3="},
        };
        for (String[] contest : contests) {
            // A distinct address per contest, so attachments returns only that contest's files.
            String email = contest[0] + ".entry@mail.example.com";
            String page = upload(contest[0], ENTRANT + "&emailAddress=" + email + "&" + contest[1], 0);
            assertTrue(contest[0] + page, page.startsWith("200 ") && page.contains("Thank you for your entry"));
            String files = attachments(email);
            // Takes the value of the first file field, dropping any path up to the last backslash:
            // "@filePath=C:\pics\dog.jpg" gives "dog.jpg", and "age=30&@filePath=shed.jpg&..."
            // gives "shed.jpg".
            String first = contest[1].replaceAll(".*?@\\w+=(?:.*\\\\)?([^&]+).*", "$1");
            // The file count expected is the number of non-empty file fields. For
            // "age=30&@filePath=shed.jpg&@filePath2=plan.jpg&@filePath3=" the split makes three
            // pieces, so two files are expected.
            assertTrue(contest[0] + " " + files, files.contains("_" + first + ": IMG ")
                    && files.split("\n").length == contest[1].split("@\\w+=[^&]").length - 1);
        }
        // files sent only in the later fields are stored too, and two pictures of one name both stay
        String later = ENTRANT + "&emailAddress=later.fields@mail.example.com&age=30&@filePath=&@filePath2=shed.jpg&@filePath3=plan.jpg";
        assertTrue(upload("saveBuildNotBoughtContestSubmission", later, 0).startsWith("200 "));
        String files = attachments("later.fields@mail.example.com");
        assertTrue(files, files.contains("_shed.jpg: IMG shed.jpg\n") && files.contains("_plan.jpg: IMG plan.jpg\n"));
        // Two pictures with one name must give two lines that differ, so the second must not
        // overwrite the first.
        String twins = ENTRANT + "&emailAddress=same.names@mail.example.com&@formFilePic1=chair.jpg&@formFilePic2=chair.jpg&@formFilePic3=";
        assertTrue(upload("saveTrashToTreasureSubmission", twins, 0).startsWith("200 "));
        String[] pictures = attachments("same.names@mail.example.com").split("\n");
        assertTrue(pictures[0], pictures.length == 2 && !pictures[0].equals(pictures[1]));
        // a name with spaces is stored under the name its address gives (no spaces), and an entry's two files of one name both stay
        String spaced = ENTRANT + "&emailAddress=spaced.name@mail.example.com&age=30&@filePath=my garden.jpg&@filePath2=my garden.jpg";
        assertTrue(upload("saveGoodFoodGardenSubmission", spaced, 0).startsWith("200 "));
        pictures = attachments("spaced.name@mail.example.com").split("\n");
        assertTrue(pictures[0], pictures[0].endsWith("_mygarden.jpg: IMG my garden.jpg") && !pictures[0].equals(pictures[1]));
        // the home makeover's before and after pictures of one name both stay, and so do a built-not-bought entry's
        for (String[] pair : new String[][] {{"saveHomeMakeoverSubmission", "@beforeFormFile=room.jpg&@afterFormFile=room.jpg"},
                {"saveBuildNotBoughtContestSubmission", "age=30&@filePath=shed.jpg&@filePath2=shed.jpg&@filePath3="}}) {
            String email = "same.pair." + pair[0] + "@mail.example.com";
            assertTrue(upload(pair[0], ENTRANT + "&emailAddress=" + email + "&" + pair[1], 0).startsWith("200 "));
            pictures = attachments(email).split("\n");
            assertTrue(pictures[0], pictures.length == 2 && !pictures[0].equals(pictures[1]));
        }
    }

    @Test
    public void aQuestionForTheColumnistGoesToTheEditorsOfItsType() throws Exception {
        // The columnist form, opened with this save, must post to it.
        WebAppTestSupport.Response r = site.get("/openAskTheColumnist.do?save=submitAskTheColumnist");
        assertTrue(r.body, r.body.contains("/submitAskTheColumnist.do\""));
        r = site.post("/submitAskTheColumnist.do", asPosted(r.body, "firstName=Cal&lastName=Asker"
                + "&emailAddress=cal@mail.example.com&submission=Why+do+cats+purr%3F"));
        // The question mark sent as %3F must reach the editor's message decoded.
        assertTrue(r.body, r.body.contains("Thank you for your entry"));
        assertEquals(1, count("select count(*) from ContentSubmission where email = ?", "cal@mail.example.com"));
        String sent = messages();
        assertTrue(sent, sent.contains("Why do cats purr?") && sent.contains("stories.editor@staff.example.com"));
    }

    @Test
    public void contestFormsAskForWhatIsMissing() throws Exception {
        // A form is opened on the shared session before the cooking contest save is posted.
        site.get("/openSubmissionForm.do");
        // First name and story are asked for, and the last name is not, since it was given.
        WebAppTestSupport.Response r = site.post("/saveCookingContest.do", "lastName=Cook&emailAddress=c@mail.example.com");
        assertTrue(r.body, r.body.contains("Please enter your first name.") && r.body.contains("Please tell us your story.")
                && !r.body.contains("Please enter your last name."));
        // a joke of type 4 (quotable quote) needs a subject
        assertTrue(site.get("/openSubmitAJoke.do?save=saveSubmitAJoke").body.contains("/saveSubmitAJoke.do\""));
        // Type 4 is posted straight to the joke save without the subject it requires.
        r = site.post("/saveSubmitAJoke.do", "submissionTypeId=4&firstName=Jo&emailAddress=jo@mail.example.com&submission=Ha");
        assertTrue(r.body, r.body.contains("Please give your joke a subject."));
        // Nothing is saved for the failed cooking contest entry.
        assertEquals(0, count("select count(*) from ContentSubmission where email = ?", "c@mail.example.com"));
        // the reader's name and a real e-mail address are asked for (validation.xml)
        r = site.post("/saveArticleProposal.do", "firstName=&emailAddress=not-an-email&submission=An+idea");
        // An empty first name and a malformed address each bring their own message, and no row is
        // saved.
        assertTrue(r.body, r.body.contains("Please enter your first name.") && r.body.contains("Please enter a valid email address."));
        assertEquals(0, count("select count(*) from ContentSubmission where email = ?", "not-an-email"));

        // the contests' own rules: pictures over 1 MB together, a missing photo or story, a story over 500 words
        String entry = ENTRANT + "&emailAddress=rules@mail.example.com&";
        // 1,100,000 bytes are sent in one picture, more than a megabyte whichever way it is
        // counted.
        assertTrue(upload("saveAmazingAnimalsSubmission", entry + "@filePath=big.jpg", 1100000).contains("Your pictures together are too large."));
        // Only the before picture is sent, so the photos message appears; the next line repeats
        // this with the after field posted empty.
        assertTrue(upload("saveHomeMakeoverSubmission", entry + "@beforeFormFile=before.jpg", 0).contains("Please attach your photos."));
        // a photo field left empty, as a browser posts it
        assertTrue(upload("saveHomeMakeoverSubmission", entry + "@beforeFormFile=before.jpg&@afterFormFile=", 0).contains("Please attach your photos."));
        // Removing "My story" empties the submission field, leaving the entry with a picture but
        // no story.
        assertTrue(upload("saveTrashToTreasureSubmission", entry.replace("My story", "") + "@formFilePic1=a.jpg", 0)
                .contains("Please tell us your story."));
        // The 501 NUL characters each become "word ", making a story of 501 words, one over the
        // limit.
        String longStory = new String(new char[501]).replace("\0", "word ");
        assertTrue(upload("saveGoodFoodGardenSubmission", entry.replace("My story", longStory) + "@filePath=g.jpg&@filePath2=d.doc", 0)
                .contains("Please keep your story under 500 words."));
        // None of the refused contest entries left a row.
        assertEquals(0, count("select count(*) from ContentSubmission where email = ?", "rules@mail.example.com"));
    }

    @Test
    public void everyStoryQuestionAndEmailToAFriendIsSaved() throws Exception {
        // The friend fields end in a bare recipient prefix, and each email-to-a-friend row appends
        // its own suffix so every recipient differs.
        String friend = READER + "&recipientName=Bo&recipientEmailAddress=bo";
        // Each row holds the URL that opens the form with its save, the fields to post, and a text
        // the opened page must contain.
        String[][] saves = {
            {"/openAbridgedSubmissionForm.do?save=saveAskTheExpert", READER, "Send us your submission"},
            {"/openSubmissionForm.do?save=saveAskTheCeleb", ENTRANT + "&submissionSubject=Hello", "Send us your submission"},
            {"/openAskTheColumnist.do?save=saveAskTheFirstBoomer", READER + "&lastName=Entrant", "Ask the Columnist / </p>"},
            {"/openAskTheColumnist.do?save=saveAskTheMarriageExpert", READER + "&lastName=Entrant", "Send us your submission"},
            {"/openSubmissionForm.do?save=saveCostCuttingTactics", ENTRANT, "Send us your submission"},
            {"/openSubmissionForm.do?save=saveEmailTheEditor", ENTRANT, "Send us your submission"},
            {"/openSubmissionForm.do?save=saveFordContestSubmission", ENTRANT + "&rdOffer=true", "Send us your submission"},
            {"/openSubmissionForm.do?save=saveFunniestFamilyStoriesSubmission", ENTRANT, "Send us your submission"},
            {"/openSubmitAJoke.do?save=saveSubmitMakeItMatterPoll", ENTRANT, "Games &amp; Humor / </p>"},
            {"/openSubmitAJoke.do?save=saveSubmitMakeItMatterPollVote", ENTRANT, "Send us your submission"},
            {"/openSubmissionForm.do?save=saveSubmitaHero", ENTRANT, "Send us your submission"},
            {"/openSubmissionForm.do?save=saveSubmitFormCommon", ENTRANT, "action=\"/saveSubmitFormCommon.do\""},
            {"/openTellAFriendForm.do?contentId=1001&save=saveTellAFriend", friend + "@mail.example.com",
                "<p id=\"about\">About Ten Foods for a Healthy Heart</p>"},
            {"/openAbridgedSubmissionForm.do?save=submitElectionCandidate", READER, "Send us your submission"},
            {"/openTellAFriendForm.do?contentId=1001&save=submitEmailThisArticle", friend + ".article@mail.example.com", "Send us your submission"},
            {"/openTellAFriendForm.do?contentId=9001&save=submitEmailThisJoke", friend + ".joke@mail.example.com", "Send us your submission"},
            {"/openSubmissionCookForm.do?save=submitSweeps", ENTRANT + "&charity=Red Cross&noOfPeopleToInvite=5&sweepsEntryPointId=100&sweepsPrizeId=200",
                "<option value=\"US-NY\">"},
        };
        for (String[] save : saves) {
            // The save path is the text after "save=" plus ".do":
            // "...?save=saveSubmitMakeItMatterPoll" gives "/saveSubmitMakeItMatterPoll.do", and
            // the address becomes "saveSubmitMakeItMatterPoll.entry@" followed by the mail domain.
            String path = "/" + save[0].replaceAll(".*save=", "") + ".do";
            String email = path.substring(1, path.length() - 3) + ".entry@mail.example.com";
            // Each row opens its form in a fresh session before posting it.
            site.newSession();
            String opened = site.get(save[0]).body;
            assertTrue(save[0] + opened, opened.contains(save[2]));
            // asPosted checks the raw field names first; the spaces are turned into "+"
            // afterwards, so values with spaces are posted form-encoded.
            WebAppTestSupport.Response r = site.post(path, asPosted(opened, save[1] + "&emailAddress=" + email).replace(" ", "+"));
            assertTrue(path + r.body, r.body.contains("Thank you for your entry"));
            // Exactly one row per save under that save's own address.
            assertEquals(path, 1, count("select count(*) from ContentSubmission where email = ?", email));
        }
        String sent = messages();
        // Checked once all rows are sent: the ids and subject below must appear in what the
        // message service received.
        assertTrue(sent, sent.contains("\"1082\"") && sent.contains("bo.joke@mail.example.com") && sent.contains("\"1299\"")
                && sent.contains("saveSubmitFormCommon.entry@mail.example.com") && sent.contains("My story - Question for the Candidates"));
    }

    @Test
    public void holidayGiveawayShowsThePrizeOfTheDayElseTheGrandPrizeElseClosed() throws Exception {
        // The preview date picks the day shown. A day with a prize of the day shows that prize,
        // source 301 and the values 72 and 77.
        WebAppTestSupport.Response r = site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2024-12-02");
        assertTrue(r.body, r.body.contains("Today: a set of knives") && r.body.contains("<span id=\"source\">301</span>")
                && r.body.contains("value=\"72\"") && r.body.contains("value=\"77\""));
        // no prize of the day, the grand prize still open: its source
        r = site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2024-12-20");
        // With no prize of the day, the page shows no today block and shows the grand prize with
        // source 302.
        assertTrue(r.body, !r.body.contains("id=\"today\"") && r.body.contains("Grand prize: A new kitchen")
                && r.body.contains("<span id=\"source\">302</span>"));
        // After the grand prize closes, the page says the giveaway is closed.
        assertTrue(site.get("/openSubmissionGiveAwayForm.do?holiday_preview_date=2025-01-05").body
                .contains("The giveaway is closed"));
        // nine prizes open at once: every entry point is kept
        List nine = new ArrayList();
        for (int id = 1; id <= 9; id++) {
            SweepsSubPrizeItem sweep = new SweepsSubPrizeItem();
            sweep.setAlive(true);
            sweep.setSweepEntryPointId(id);
            nine.add(sweep);
        }
        // Index 8 exists only if all nine alive entry points are returned; a shorter array would
        // throw.
        assertEquals(Integer.valueOf(9), new SweepStakesHandler().getAliveSweepEntryPointIds(nine)[8]);
    }

    @Test
    public void holidayGiveawayEntryOffersTheSponsorsOptInAndEntersTheGrandPrize() throws Exception {
        // A separate reader, so the same-day check applies only to this session's entries.
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            // no prize of the day: the grand prize (77) is entered; the sponsored prize open now (78) gives the
            // form its source and the sponsor's opt-in (registration's optIns_Preferences)
            WebAppTestSupport.Response r = reader.get("/openSubmissionGiveAwaySubmitForm.do");
            // The form must carry source 303, entry point 77, and preference 40 with the sponsor's
            // opt-in text, as the comment above describes.
            assertTrue(r.status + r.body, r.body.contains("<span id=\"source\">303</span>") && r.body.contains("name=\"sweepsEntryPointId\" value=\"77\"")
                    && r.body.contains("value=\"40\">\n    Cookware news: Send me recipes and offers from the cookware maker"));
            String entry = "firstName=Gail&lastName=Giver&emailAddress=gail@mail.example.com&address1=1+Main+St&city=Albany"
                    + "&subdivision=US-NY&postalCode=12207&country=US&sweepsEntryPointId=77&sweepsPrizeId=50&preferences=40";
            r = reader.post("/submitSweeps.do", entry);
            assertTrue(r.body, r.body.contains("Thank you for your entry"));
            // entered again the same day: refused
            reader.get("/openSubmissionGiveAwaySubmitForm.do");
            r = reader.post("/submitSweeps.do", entry);
            assertTrue(r.body, r.body.contains("You have entered already"));
            // Exactly one entry row exists for entry point 77 and prize 50, with the state NY
            // taken from subdivision US-NY.
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from SWEEPSENTRY where email = 'gail@mail.example.com'"
                    + " and sep_id = 77 and sp_id = 50 and state = 'NY'", 1));
            // The checked preference 40 is stored as opt status 2 for the entrant's address.
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from email_address_opt_status"
                    + " where email_address = 'gail@mail.example.com' and user_preference_id = 40 and opt_status_id = 2", 1));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void emailToAFriendGoesOutOnceTheCaptchaIsAnswered() throws Exception {
        WebAppTestSupport.Response open = site.get("/openEmailToFriend.do");
        // The opened page must load the challenge with the site's public key.
        assertTrue(open.body, open.body.contains("/recaptcha/challenge?k=" + CaptchaValidator.getPublicKey()));

        // Two recipients go in one comma-separated field, URL-encoded because of the comma and
        // space.
        String form = "emailAddress=ann@mail.example.com&recipientEmailAddress=" + URLEncoder.encode("bo@mail.example.com, cy@mail.example.com", "UTF-8")
                + "&submission=Read+this&contentId=1001&url=/content/1001/article.html";
        WebAppTestSupport.Response r = site.post("/sentEmailToFriend.do", form + captcha(true));
        assertTrue(r.body, r.body.contains("Your email about Ten Foods for a Healthy Heart was sent"));
        String sent = messages();
        assertTrue(sent, sent.contains("cy@mail.example.com") && sent.contains("\"1570\"")
                && sent.contains("A Friend Sent You Ten Foods for a Healthy Heart From RD.com"));

        // A wrong captcha answer is refused with "did not match", and no message reaches the
        // changed recipient.
        r = site.post("/sentEmailToFriend.do", form.replace("bo@", "dee@") + captcha(false));
        assertTrue(r.body, r.body.contains("did not match"));
        assertFalse(messages().contains("dee@mail.example.com"));

        // the Built Not Bought contest told to a friend: its own template, no challenge; a sender address and at most three friends
        r = site.post("/sendEmailForBuiltNotBought.do", "emailAddress=ann@mail.example.com&recipientEmailAddress=gus@mail.example.com&submission=Enter");
        assertTrue(r.body, r.body.contains("The Family Handyman Built Not Bought Contest was sent"));
        assertTrue(messages().contains("\"1859\""));
        // A malformed sender address is refused before any message is sent.
        r = site.post("/sendEmailForBuiltNotBought.do", "emailAddress=ann&recipientEmailAddress=hal@mail.example.com");
        assertTrue(r.body, r.body.contains("Your email is an invalid e-mail address."));
        assertFalse(messages().contains("hal@mail.example.com"));
        // Four recipients exceed the limit of three, and the fourth address is never mailed.
        r = site.post("/sendEmailForBuiltNotBought.do", "emailAddress=ann@mail.example.com&recipientEmailAddress="
                + URLEncoder.encode("ida@mail.example.com,jo@mail.example.com,kim@mail.example.com,lou@mail.example.com", "UTF-8"));
        assertTrue(r.body, r.body.contains("no more than three email addresses") && !messages().contains("lou@mail.example.com"));
    }

    @Test
    public void emailThisCartoonSendsTheCartoonImageToAtMostThreeFriends() throws Exception {
        // Content 6101 opens the cartoon form, whose page supplies the hidden fields for the post.
        String page = site.get("/openEmailThisCartoon.do?contentId=6101").body;
        assertTrue(page, page.contains("Email this cartoon"));
        // The recipient is appended after asPosted, so the page is not required to offer that
        // field under the name check.
        String form = asPosted(page, "emailAddress=ann@mail.example.com&submission=Ha&copySender=true") + "&recipientEmailAddress=";
        WebAppTestSupport.Response r = site.post("/submitEmailThisCartoon.do", form + "eve@mail.example.com" + captcha(true));
        assertTrue(r.body, r.body.contains("The Cat and the Remote was sent"));
        String sent = messages();
        // The message must carry id 1571 and the cartoon's image address.
        assertTrue(sent, sent.contains("eve@mail.example.com") && sent.contains("\"1571\"")
                && sent.contains("http://www.publisher.example/cartoons/cat-and-remote.gif"));

        // Four recipients with a right captcha are still refused, so the limit is checked apart
        // from the challenge.
        r = site.post("/submitEmailThisCartoon.do",
                form + URLEncoder.encode("a@mail.example.com,b@mail.example.com,c@mail.example.com,d@mail.example.com", "UTF-8") + captcha(true));
        assertTrue(r.body, r.body.contains("no more than three email addresses"));
        assertFalse(messages().contains("d@mail.example.com"));
        // the form's rules: a sender address is asked for
        assertTrue(site.post("/submitEmailThisCartoon.do", "recipientEmailAddress=x@mail.example.com").body
                .contains("Your email is required."));
    }
}
