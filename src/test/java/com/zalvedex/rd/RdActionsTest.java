/*
 * Drives the rd web application over HTTP with WebAppTestSupport and checks fragments of the
 * rendered HTML. A second application, searchappliance, is started first so that the search
 * actions can be pointed at it. The order of setup matters: the appliance's base URL goes into
 * three system properties before the site starts, and those properties are cleared after both
 * applications stop. Most tests share one site client. The login test and the sweepstakes test
 * each use their own client and stop it in a finally block. Database rows are checked through
 * WebAppTestSupport.count.
 */
package com.zalvedex.rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

/** The rd site's smaller pages, votes, sweepstakes and searches, each as a reader asks for it. */
public class RdActionsTest {

    /**
     * Client for the rd site, shared by the tests that keep no login or sweepstakes session.
     */
    private static WebAppTestSupport site;
    private static WebAppTestSupport appliance;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        // Started before the site so that its base URL exists to hand over.
        appliance = new WebAppTestSupport("searchappliance");
        // Each search action reads its own property, so all three are pointed at the appliance.
        System.setProperty("googlesearch.domain", appliance.base);
        System.setProperty("com.zalvedex.rd.action.SimpleSearchAction.domain", appliance.base);
        System.setProperty("com.zalvedex.rd.action.SearchAction.rdstoreDomain", appliance.base);
        // The empty context name serves the site at the root, as paths such as /adExit.do show.
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        appliance.stop();
        // Cleared so that later test classes in the same JVM do not search the stopped appliance.
        System.clearProperty("googlesearch.domain");
        System.clearProperty("com.zalvedex.rd.action.SimpleSearchAction.domain");
        System.clearProperty("com.zalvedex.rd.action.SearchAction.rdstoreDomain");
    }

    /**
     * Pages list their values as li items, and an item has to match whole between the tags.
     */
    private static boolean has(String page, String item) {
        return page.contains("<li>" + item + "</li>");
    }

    private static String title(String title) {
        return "<h1 id=\"title\">" + title + "</h1>";
    }

    @Test
    public void anAdLeadsToItsLinkWithTheVisitorsTrackingId() throws Exception {
        // Ad 950 in slot 7. The visitor's trkid nl5 ends up in the link URL, with the ampersand
        // escaped as &amp; in the HTML.
        String page = site.get("/adExit.do?adId=950&slotId=7&trkid=nl5").body;
        assertTrue(page, has(page, "linkUrl: http://localhost:8080/offer/offerLanding.do?opid=1&amp;trkid=nl5"));
    }

    @Test
    public void theTipPagesShowATipOfTheirType() throws Exception {
        assertTrue(site.get("/openAccuChekTip.do").body.contains(title("Check Before Meals")));
        assertTrue(site.get("/openLoveTip.do").body.contains(title("Say Thank You")));
    }

    @Test
    public void theArticleGalleryAndSlideshowCountTheirPagesAndABadPageNumberStartsAgain() throws Exception {
        // The page shows the requested index plus one: 2 shows 3 here, and in the slideshow 1
        // shows 2.
        String page = site.get("/openArticleGallery.do?urlName=ten-foods-healthy-heart&pageIndex=2").body;
        assertTrue(page, page.contains(title("Ten Foods for a Healthy Heart")) && has(page, "pageIndex: 3"));
        // A pageIndex that is not a number, such as "two", shows page 1.
        assertTrue(has(site.get("/openArticleGallery.do?urlName=ten-foods-healthy-heart&pageIndex=two").body, "pageIndex: 1"));
        page = site.get("/openSlideshow.do?urlName=ten-winter-walks&pageIndex=1").body;
        assertTrue(page, page.contains(title("Ten Winter Walks")) && has(page, "pageIndex: 2"));
    }

    @Test
    public void aModeratorOpensACommentToEditAndNoCommentIdIsRefused() throws Exception {
        String page = site.get("/openEditCommentForm.do?commentId=1").body;
        assertTrue(page, page.contains("name=\"authorName\" value=\"Carol\"") && page.contains("name=\"commentId\" value=\"1\""));
        // Without a commentId, the generic error page is shown.
        assertTrue(site.get("/openEditCommentForm.do").body.contains("Sorry, this page cannot be shown."));
    }

    @Test
    public void theDownloadGameNewsletterAndPrintPagesShowTheirContent() throws Exception {
        String page = site.get("/openFileDownload.do?urlName=heart-health-guide").body;
        // The download page links to its file by content id.
        assertTrue(page, page.contains("/content/downloadFile.do?contentId=7020</li>"));
        assertTrue(site.get("/openGame.do?urlName=ten-foods-healthy-heart").body.contains(title("Ten Foods for a Healthy Heart")));
        assertTrue(site.get("/openNewsletter.do?urlName=ten-foods-healthy-heart").body.contains(title("Ten Foods for a Healthy Heart")));
        // the print page is not sent to the friendly address
        WebAppTestSupport.Response r = site.get("/printContent.do?contentId=1001");
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains(title("Ten Foods for a Healthy Heart")) && r.body.contains("Carol: "));
        // The confirm page of send-to-a-friend answers 200 for the same article.
        assertEquals(200, site.get("/sendToAFriendConfirm.do?contentId=1001").status);
    }

    @Test
    public void theLandingSimpleCategoryAndArchivePagesShowTheirCategory() throws Exception {
        // The health landing page lists its feature group's articles in brackets, and one
        // newsletter preference.
        String page = site.get("/openLandingPage.do?categoryUrlName=health").body;
        assertTrue(page, has(page, "featureGroupColumn1: Health picks (Ten Foods for a Healthy Heart, Walking Every Day)")
                && has(page, "newsLetterPreferences: 1 items"));
        // A previewDate on the landing page gets the error page.
        assertTrue(site.get("/openLandingPage.do?categoryUrlName=health&previewDate=2003-01-01").body.contains("Sorry, this page cannot be shown."));
        assertTrue(has(site.get("/openSimpleContentCategory.do?categoryUrlName=food").body, "featureGroupmain: Food today (Ten-Minute Pasta)"));
        page = site.get("/openSpecificCategoryArchive.do?categoryUrlName=healthy-eating").body;
        // The healthy-eating archive shows a row count of 3.
        assertTrue(page, has(page, "rowCount: 3") && page.contains("articleArchive: Healthy Eating: "));
        page = site.get("/openNewsletterCategoryArchive.do?categoryUrlName=rd-insider").body;
        assertTrue(page, has(page, "newsletterArchive: RD Insider: 1 items (RD Insider: January)"));
        // A category with no newsletters still renders, with 0 items.
        assertTrue(has(site.get("/openNewsletterCategoryArchive.do?categoryUrlName=health").body, "newsletterArchive: Health: 0 items"));
        page = site.get("/openSweepChannel.do?categoryUrlName=food").body;
        assertTrue(page, page.contains("<h2 id=\"category\">Food</h2>") && has(page, "featureGroupmain: Food today (Ten-Minute Pasta)"));
    }

    @Test
    public void aReaderOpensTheSendToAFriendFormForAnArticle() throws Exception {
        String page = site.get("/openSendToAFriendForm.do?contentId=1001").body;
        assertTrue(page, page.contains(title("Ten Foods for a Healthy Heart")) && page.contains("name=\"contentId\" value=\"1001\""));
    }

    @Test
    public void theLoginPageKeepsALocalDestinationForAfterTheLoginOnly() throws Exception {
        // Creates the member through ProfileJobsTest so that the login below succeeds.
        com.zalvedex.profile.ProfileJobsTest.member("backagain", "pass4321", "Pet?", "Rex", "backagain@example.com");
        // A separate client, so the login session stays out of the shared site client.
        WebAppTestSupport member = new WebAppTestSupport("");
        try {
            // An outside destination is asked for first. The redirect after login uses the later,
            // local one.
            member.get("/openLogin.do?destinationPage=http://elsewhere.example/x");
            member.get("/openLogin.do?destinationPage=/openJokesHome.do");
            // A good login answers 302 to the kept destination.
            WebAppTestSupport.Response r = member.post("/login.do", "username=backagain&password=pass4321");
            assertTrue(r.status + " " + r.location, r.status == 302 && r.location.endsWith("/openJokesHome.do"));
        } finally {
            member.stop();
        }
    }

    @Test
    public void theVotePagesOpenTheirContestAndCountTheNominee() throws Exception {
        assertTrue(site.get("/openNationwidePoll.do").body.contains(title("The Nationwide Poll")));
        assertTrue(site.get("/openDoveFinalistVote.do").body.contains(title("Vote for a Dove Finalist")));
        assertTrue(site.get("/openGoodFoodGardenFinalistVote.do").body.contains(title("Vote for a Good Food Garden")));
        // Nominee 42 is shown by its label. submitAndSave.x is the coordinate that an image submit
        // button sends.
        String page = site.post("/saveDoveFinalistVote.do", "contentId=1012&nominate=42&submitAndSave.x=1").body;
        assertTrue(page, page.contains("<li>The environment</li>"));
        page = site.post("/saveGoodFoodGardenFinalistFinalistVote.do", "contentId=1012&nominate=41&submitAndSave.x=1").body;
        assertTrue(page, page.contains("<li>Hunger</li>"));
    }

    @Test
    public void theSearchesAskTheApplianceAndAnEmptyQueryAsksNothing() throws Exception {
        // The method parameter picks searchHealthArticles, and the appliance answers with 4
        // results.
        WebAppTestSupport.Response r = site.post("/dispatchSearch.do", "method=searchHealthArticles&query=heart");
        assertTrue(r.body, r.status == 200 && r.body.contains("totalResultsNumber: 4"));
        String page = site.get("/simpleSearch.do?query=heart&restrict=articles").body;
        assertTrue(page, page.contains("searchResult: 4 results"));
        // Without restrict=articles, no search result is shown for the same query.
        assertFalse(site.get("/simpleSearch.do?query=heart").body.contains("searchResult"));
        assertTrue(has(site.get("/searchJokes.do?query=meeting").body, "results: 1 results"));
        // With no query, no results line appears.
        assertFalse(site.get("/searchJokes.do").body.contains("results:"));
    }

    /**
     * Form fields of an entrant, appended to an entry that already names its content, answer and
     * e-mail.
     */
    private static final String ENTRANT = "&firstname=Sam&lastName=Lee&address1=1+Main&city=Austin&subdivision=US-TX&country=US"
            + "&postalCode=73301&preferences=22&enterSweeps=on&submitAndSave.x=1";

    @Test
    public void aReaderAnswersThePollAndEntersTheSweepstakesOnce() throws Exception {
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            // Answer fields are named after the content id, as in question(1011-0-1).
            String page = reader.get("/openQuestionnaireAndSweeps.do?contentId=1011").body;
            assertTrue(page, page.contains(title("How fast do you walk?")) && page.contains("action=\"/saveQuestionnaireSweeps.do")
                    && page.contains("name=\"question(1011-0-1)\" value=\"21\"/> Briskly") && page.contains("name=\"enterSweeps\""));
            String entry = "contentId=1011&question(1011-0-1)=21&emailAddress=sam@example.com" + ENTRANT;
            WebAppTestSupport.Response r = reader.post("/saveQuestionnaireSweeps.do", entry);
            assertTrue(r.body, r.status == 200 && r.body.contains("Sam Lee") && r.body.contains("<li>Briskly</li>"));
            // One SWEEPSENTRY row for the address in sweepstakes 100.
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from SWEEPSENTRY where email = 'sam@example.com' and sep_id = 100", 1));
            // a second entry is refused
            assertTrue(reader.post("/saveQuestionnaireSweeps.do", entry).body.contains("Sorry, this page cannot be shown."));

            assertTrue(reader.get("/openCaringConnectorSweeps.do").body.contains(title("Caring Connector Sweepstakes")));
            r = reader.post("/saveCaringConnectorSweeps.do", "contentId=1012&question(1012-0-1)=41&emailAddress=sue@example.com" + ENTRANT);
            // Answer 41 shows Hunger, the same label that the Good Food Garden vote shows for
            // nominee 41.
            assertTrue(r.body, r.body.contains("<li>Hunger</li>"));
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from SWEEPSENTRY where email = 'sue@example.com' and sep_id = 100", 1));
        } finally {
            reader.stop();
        }
    }
}
