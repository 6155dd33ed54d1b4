/*
 * Exercises several site features over HTTP against one server that is started for the class with
 * in-memory databases: the two-step heart risk quiz, a questionnaire, a state check form, item and
 * tip pages, family travel pages, paged comments and the treasure hunt landing page. Each check
 * looks for fixed markers in the returned HTML or in the headers. Two tests add user_comment rows
 * directly through ConnectionFactory and delete them in a finally block, so that other pages
 * counting comments see the seeded data only.
 */
package com.zalvedex.rd.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The heart disease risk quiz, the ailment survey state check, extraordinary uses, family travel and the treasure hunt entry. */
public class QuizzesAndFeaturesTest {

    /**
     * The one server that every test in the class sends through.
     */
    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Must be set before the server starts for the in-memory databases to be used.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    /**
     * Posts step two of the quiz and returns the page body. Age, cholesterol, HDL, blood pressure
     * and smoking answers are prefixed into option keys such as hdr.age.<range>, while sex and
     * treatedBloodPressure go raw. Values are pasted unencoded, so they must be URL-safe, as the
     * callers' values are.
     */
    private static String hdr(String sex, String age, String chol, String hdl, String sbp, String treated, String smoker)
            throws Exception {
        return site.post("/submitHDRStep2.do", "sex=" + sex + "&age=hdr.age." + age + "&totalCholesterol=hdr.chol." + chol
                + "&HDLLevel=hdr.hdl." + hdl + "&systolicBloodPressure=hdr.sbp." + sbp + "&treatedBloodPressure=" + treated
                + "&smokingStatus=hdr." + smoker).body;
    }

    @Test
    public void heartDiseaseRiskIsScoredFromTheAnswers() throws Exception {
        // Step one: a single risk statement ends at low risk, while two repeated statement fields
        // lead on to step two.
        assertTrue(site.post("/submitHDRStep1.do", "statement=smoker").body.contains("Your risk is low"));
        assertTrue(site.post("/submitHDRStep1.do", "statement=smoker&statement=lowHDL").body.contains("A few more questions"));
        // man 55-59 (8), cholesterol 240-279 in his fifties (4), HDL under 40 (2), 140-159 untreated (1), smoker (3): 18
        assertTrue(hdr("male", "55-59", "240-279", "lt40", "140-159", "untreated", "smoker").contains("more than 20%"));
        // man 50-54 (6), 200-239 (3), HDL 40-49 (1), 130-139 treated (2), non-smoker: 12
        assertTrue(hdr("male", "50-54", "200-239", "40-49", "130-139", "treated", "nonsmoker").contains("10% to 20%"));
        // the same answers score a woman lower (6 + 4 + 1 + 4 = 15 of her 19 points under 10%)
        assertTrue(hdr("female", "50-54", "200-239", "40-49", "130-139", "treated", "nonsmoker").contains("under 10%"));
        // A step-two post with only an age fails validation because sex is missing.
        assertTrue(site.post("/submitHDRStep2.do", "age=hdr.age.40-44").body.contains("Sex is required."));
    }

    @Test
    public void bestYouQuizAnswersAreSavedAndAMissingAnswerIsRefused() throws Exception {
        // With no answer to the required question the submit is refused. submitAndSave.x is the
        // field an HTML image button named submitAndSave sends when it is pressed.
        WebAppTestSupport.Response r = site.post("/bestYouQuestionnaireSubmit.do", "contentId=1011&submitAndSave.x=1");
        assertTrue(r.body, r.body.contains("Please answer every required question."));
        r = site.post("/bestYouQuestionnaireSubmit.do", "contentId=1011&question(1011-0-1)=21&submitAndSave.x=1");
        // Answer value 21 to question 1011-0-1 is shown as Briskly on the saved page.
        assertTrue(r.body, r.status == 200 && r.body.contains("<li>Briskly</li>"));
    }

    @Test
    public void ailmentSurveyKeepsTheStateChosen() throws Exception {
        WebAppTestSupport.Response r = site.get("/openAilmentSurveyStateCheck.do");
        assertTrue(r.body, r.body.contains("<option value=\"US-NY\">New York</option>"));
        // An empty selection fails validation, and a state code is echoed back exactly as sent.
        assertTrue(site.post("/submitAilmentSurveyStateCheck.do", "stateSelection=").body.contains("State is required."));
        r = site.post("/submitAilmentSurveyStateCheck.do", "stateSelection=US-NY");
        assertTrue(r.body, r.body.contains("<span id=\"state\">US-NY</span>"));
    }

    @Test
    public void extraordinaryUsesListsItemsByLetterAndShowsATip() throws Exception {
        WebAppTestSupport.Response r = site.get("/openItemsPartialList.do");
        // no letter: A, active items only
        assertTrue(r.body, r.body.contains("<li>Aluminum Foil</li>") && !r.body.contains("Ammonia"));
        r = site.get("/openItemsPartialList.do?letter=B");
        // The indexOf comparison asserts alphabetical order within B, and the A items are gone.
        assertTrue(r.body, r.body.indexOf("<li>Baking Soda</li>") < r.body.indexOf("<li>Bananas</li>")
                && !r.body.contains("Aluminum"));
        r = site.get("/openEufotContent.do?contentId=31");
        // An id-based link is answered with a permanent redirect to the item's URL-name path,
        // which the next request opens directly.
        assertTrue(r.status + " " + r.location, r.status == 301 && r.location.endsWith("/content/extraordinaryuses/aluminum-foil/"));
        assertTrue(site.get("/openEufotContent.do?urlName=aluminum-foil").body.contains("<h1 id=\"title\">Aluminum Foil</h1>"));
        r = site.get("/openPageWithTip.do");
        assertTrue(r.body, r.body.contains("<div id=\"tip\">") && !r.body.contains("Ammonia"));
        // tips: a child category of 425 (named by cat, else chosen at random); index goes back to a tip seen
        assertTrue(site.get("/openTips.do?cat=426").body.contains("<h1 id=\"title\">Vinegar Cleans the Kettle</h1>"));
        assertTrue(site.get("/openTips.do?cat=427&index=1").body.contains("<h1 id=\"title\">Salt Sets the Color</h1>"));
        // With no cat, index 0 goes back to the first tip seen earlier in this session, the one
        // from 426, so this line depends on the two requests before it.
        assertTrue(site.get("/openTips.do?index=0").body.contains("<h1 id=\"title\">Vinegar Cleans the Kettle</h1>"));
        r = site.get("/openTips.do");
        // With neither parameter the child category is chosen at random, so only the breadcrumb
        // prefix is checked.
        assertTrue(r.body, r.body.contains("<p id=\"breadcrumb\">Extraordinary Uses Tips / "));
    }

    @Test
    public void familyTravelShowsTheMapAndEchoesTheTravellersAddress() throws Exception {
        // originContentId sets the back link; the next request leaves it out, and the back link
        // still goes to 2001.
        WebAppTestSupport.Response r = site.get("/openFTExpandMap.do?contentId=2002&originContentId=2001");
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Burlington</h1>") && r.body.contains("contentId=2001\" id=\"back\""));
        assertTrue(site.get("/openFTExpandMap.do?contentId=2001").body.contains("contentId=2001\" id=\"back\""));
        r = site.get("/openStateContent.do?urlName=vermont");
        // The state page renders with an empty road-trip list.
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Vermont</h1>") && r.body.contains("relatedRoadTrips: 0 items"));
        // row B: the category's poll and its discussions that readers commented on (the comment is taken
        // away again, as the site's comment lists count every comment)
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            c.createStatement().executeUpdate("INSERT INTO user_comment (content_id, site_id, author_name, comment_body, create_date,"
                    + " edited) VALUES (7052, 2, 'Eve', 'We count license plates.', '2026-01-06 10:00:00', 'Y')");
            r = site.get("/openFTLandingPage.do");
        } finally {
            // Runs even if the page request throws and before the connection closes, so the added
            // comment never outlives this test.
            c.createStatement().executeUpdate("DELETE FROM user_comment WHERE content_id = 7052");
            c.close();
        }
        // Asserted after cleanup on the body already fetched; the inserted comment shows as the
        // discussion's single and latest post.
        assertTrue(r.body, r.body.contains("Travel / Family Travel / Road Trips") && r.body.contains("quotableQuote: com.zalvedex.content.bean.Content")
                && r.body.contains("relatedPolls: 1 items (Best Road Trip Snack?)") && r.body.contains("discussions: 1 items")
                && r.body.contains(": 1 posts, the last 2026-01-06</li>"));
        // With this preview date the landing page answers with its error text instead of the page.
        assertTrue(site.get("/openFTLandingPage.do?previewDate=2001-01-01").body.contains("Sorry, this page cannot be shown."));
        // The address fields come back joined with commas, and the name appears in its own span.
        r = site.post("/openTravelInfo.do", "name=Ann+Lee&address=1+Main+St&city=Burlington&state=VT&zipcode=05401&country=US");
        assertTrue(r.body, r.body.contains("<span id=\"name\">Ann Lee</span>")
                && r.body.contains("1 Main St, Burlington, VT 05401, US"));
    }

    /** The authors of the comments a page shows, in order. */
    private static String commenters(String path) throws Exception {
        // Cuts the body down to the inside of the comments list, then turns each <li>Name:
        // text</li> into the name followed by a space. If the list is missing, the first replace
        // leaves the whole body, which then fails the equality checks.
        return site.get(path).body.replaceAll("(?s).*<ul id=\"comments\">(.*?)</ul>.*", "$1").replaceAll("(?s)\\s*<li>(\\w+):[^<]*</li>", "$1 ");
    }

    @Test
    public void commentsArePagedTenToAPageNewestOrMostRecommendedFirst() throws Exception {
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            // Adds eleven comments, R1 to R11, one day apart with R11 the newest. Only R3 has
            // votes, 9.
            for (int i = 1; i <= 11; i++) {
                c.createStatement().executeUpdate("INSERT INTO user_comment (content_id, site_id, author_name, comment_body, create_date, edited, votes)"
                        + " VALUES (1002, 2, 'R" + i + "', 'Walked " + i + "', '2026-02-" + (10 + i) + " 10:00:00', 'Y', " + (i == 3 ? 9 : 0) + ")");
            }
            String page = "/openContent.do?urlName=walking-every-day";
            // The first page holds the ten newest, newest first, which leaves R1 for page index 1.
            assertTrue(commenters(page), commenters(page).equals("R11 R10 R9 R8 R7 R6 R5 R4 R3 R2 "));
            assertTrue(commenters(page + "&commentPageIndex=1").equals("R1 "));
            // a page past the last shows the last
            assertTrue(commenters(page + "&commentPageIndex=7").equals("R1 "));
            // Ordering by recommendation puts R3 first for its votes, and the remaining comments
            // follow newest first.
            assertTrue(commenters(page + "&orderCommentsBy=1").startsWith("R3 R11 R10 "));
        } finally {
            // Deletes only the rows this test added, matched by their body prefix.
            c.createStatement().executeUpdate("DELETE FROM user_comment WHERE content_id = 1002 AND comment_body LIKE 'Walked %'");
            c.close();
        }
    }

    @Test
    public void treasureHuntEntryMarksTheTreasureFoundOnce() throws Exception {
        WebAppTestSupport.Response r = site.get("/sweepsEntryLanding.do?treasureNumber=3");
        // Set-Cookie can repeat, so the headers are read as a list, and a null list fails the
        // check.
        List<String> cookies = r.headers.get("Set-Cookie");
        assertTrue(String.valueOf(cookies), cookies != null && cookies.toString().contains("thtreasure3=found"));
        assertTrue(r.body, r.body.contains("<span id=\"treasure\">3</span>") && r.body.contains(">New York</option>"));
        // found already (the cookie came back): no new cookie
        r = site.get("/sweepsEntryLanding.do?treasureNumber=3");
        assertFalse(String.valueOf(r.headers.get("Set-Cookie")).contains("thtreasure3"));
        // A treasure number that is not numeric gets the not-available page.
        assertTrue(site.get("/sweepsEntryLanding.do?treasureNumber=three").body.contains("not available"));
    }
}
