/*
 * Drives the rd web application over HTTP, with db.mode set to mem, acting as readers, members,
 * moderators and editors and checking the status codes, redirect targets, headers and page markers
 * that come back. One shared site client and one message service are started once for the class
 * and stopped after it, so what one test writes (comments, votes, sign-ups) stays in the data the
 * next test sees. Several tests make and stop their own client for a login, a preview date or a
 * multi-step form. Helpers pull hidden fields, moderation links and titles out of returned HTML,
 * and fetch reads what the message service recorded so sent mail can be checked.
 */
package com.zalvedex.rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

/** The rd site's own pages, comments, polls, login and filters, as a reader uses them. */
public class RdSiteTest {

    /**
     * The client most tests share; its session carries across tests, for example the comment
     * recommendation and the quote rotation.
     */
    private static WebAppTestSupport site;
    /**
     * Receives the mail the site sends; tests read it back through messagesUrl.
     */
    private static WebAppTestSupport messageService;
    /**
     * The message service's list of received messages, fetched after a send to look for the
     * recipient.
     */
    private static String messagesUrl;

    @BeforeClass
    public static void start() throws Exception {
        // The property is set before any service or site client is built, so all of them start in
        // the same mem mode.
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        messagesUrl = messageService.base + "/messages";
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The site client stops before the message service it sends mail to.
        site.stop();
        messageService.stop();
    }

    /**
     * First value of a response header, or null when the header is absent, so a test can assert
     * that a header was not sent.
     */
    private static String header(WebAppTestSupport.Response r, String name) {
        List<String> values = r.headers.get(name);
        return values == null ? null : values.get(0);
    }

    @Test
    public void anArticleOpensAtItsFriendlyAddressWithItsBreadcrumbAdZoneAndComments() throws Exception {
        // A numeric content id gets a permanent redirect to the article's friendly address rather
        // than the page itself.
        WebAppTestSupport.Response r = site.get("/openContent.do?contentId=1001");
        assertEquals(301, r.status);
        assertTrue(r.location, r.location.endsWith("/content/ten-foods-healthy-heart/"));

        r = site.get("/openContent.do?urlName=ten-foods-healthy-heart");
        assertEquals(r.body, 200, r.status);
        // a new visitor's session gets the left navigation's feature group, and the forum cookies of a
        // visitor who is not logged in are cleared
        assertTrue(r.body, r.body.contains("<p id=\"leftNav\">Health picks | Health picks</p>"));
        // and, from RdSessionValueLoader and GenricRequestValuesFilter, the newsletters it offers
        assertTrue(r.body, r.body.contains("<p id=\"leftNavPreferences\">newsletters 2 groups</p>"));
        // ApplicationValueLoader loaded the rd site's values when the site started
        assertTrue(r.body, r.body.contains("<p id=\"application\">application 13</p>"));
        // The forum user name cookie is cleared by sending it empty with Max-Age=0 and an expiry
        // at the epoch.
        assertTrue(r.headers.toString(), r.headers.get("Set-Cookie").toString().contains("wcrdusername=; Path=/; Domain=localhost; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0"));
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Ten Foods for a Healthy Heart</h1>"));
        assertTrue(r.body, r.body.contains("<p id=\"breadcrumb\">Health / Healthy Eating / </p>"));
        assertTrue(r.body, r.body.contains("<p id=\"adZone\">health.eating</p>"));
        assertTrue(r.body, r.body.contains("Carol: "));
        // an article is kept by the edge cache; a poll (content type 17) changes per visitor
        assertNull(header(r, "Edge-Control"));
        // The poll page is the one answered with no-store for the edge cache and no-cache for
        // browsers, unlike the article above.
        r = site.get("/openContent.do?urlName=favorite-season");
        assertEquals("no-store", header(r, "Edge-Control"));
        assertEquals("no-cache", header(r, "Cache-Control"));
    }

    @Test
    public void thePrintPageOfAPollGetsItsBreadcrumbAndIsKeptOutOfTheEdgeCacheByTheFilters() throws Exception {
        // the action sets neither: SimpleBreadcrumbFilter and AkamaiExclusionsFilter do
        WebAppTestSupport.Response r = site.get("/printContent.do?urlName=favorite-season");
        // Both the title and the breadcrumb must appear in the same printed page.
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Your favorite season?</h1>") && r.body.contains("<p id=\"breadcrumb\">Health / Healthy Eating / </p>"));
        // The same two cache headers as on the poll's normal page, here added by the filters
        // instead of the action.
        assertEquals("no-store", header(r, "Edge-Control"));
        assertEquals("no-cache", header(r, "Cache-Control"));
    }

    @Test
    public void aCommentWithABadWordComesBackWithTheErrorAndACleanOneWaitsForTheModerator() throws Exception {
        // the new comment's form carries the content's and the site's ids
        String ids = hidden(site.get("/openSubmitCommentForm.do?contentId=1001&newSubmission=true").body);
        // hidden joins the form's hidden fields in page order, giving the content id and site id
        // that the post below sends back.
        assertEquals("contentId=1001&siteId=2", ids);
        // The body is left open and filled in per post; a plus in the posted value is a
        // form-encoded space, as the echoed textarea on 88 shows.
        String comment = ids + "&authorName=Zed&email=zed@example.com&subject=Hi&commentBody=";
        WebAppTestSupport.Response r = site.post("/submitComment.do", comment + "darn+it");
        assertEquals(200, r.status);
        // A refused comment answers 200 with the form again, holding the error and the reader's
        // text, rather than redirecting.
        assertTrue(r.body, r.body.contains("Your comment contains words that are not allowed here."));
        assertTrue(r.body, r.body.contains("<textarea name=\"commentBody\">darn it</textarea>"));

        r = site.post("/submitComment.do", comment + "Nice+story");
        // An accepted comment redirects to the article's friendly address with the comments
        // anchor.
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/content/ten-foods-healthy-heart/#comments"));
        // The new comment sits in the unapproved list, and the public article page does not show
        // it yet.
        assertTrue(site.get("/listComments.do?showCommentType=unapproved").body.contains("Zed: Nice story"));
        assertFalse(site.get("/openContent.do?urlName=ten-foods-healthy-heart").body.contains("Zed:"));
    }

    @Test
    public void aModeratorApprovesEditsAndDeletesCommentsAndAReaderRecommendsACommentOnce() throws Exception {
        // seeded on 1001: Carol (1, approved), Dan (2, approved), Eve (3, waiting); the list links each one's jobs
        String waiting = site.get("/listComments.do").body;
        // Each job follows the link the list itself offers for that comment id, so a change to how
        // the links are built is caught here.
        site.get(link(waiting, "approve", 3));
        String all = site.get("/listComments.do?showCommentType=all").body;
        // The delete and edit links both come from the list fetched after the approval; they still
        // work after the delete because each link names its comment by id.
        site.get(link(all, "delete", 2));
        String form = site.get(link(all, "edit", 1)).body;
        assertTrue(form, form.contains("name=\"commentId\" value=\"1\"") && form.contains("name=\"showCommentType\" value=\"all\""));
        // saveAndApprove saves Carol's new subject and body and approves the comment in one post.
        site.post("/submitEditCommentForm.do", "commentId=1&showCommentType=all&authorName=Carol&email=carol@localhost&subject=Great"
                + "&commentBody=Oats+daily&saveAndApprove=1");
        String approved = site.get("/listComments.do?showCommentType=approved").body;
        // The approved list now holds the comment approved on 101 and Carol's edited text, while
        // Dan's deleted comment is gone.
        assertTrue(approved, approved.contains("#3 Eve: Waiting for the moderator.") && approved.contains("#1 Carol: Oats daily"));
        assertFalse(approved, approved.contains("Dan:"));

        // The first recommendation redirects; the second, from the same session, is refused with a
        // message.
        WebAppTestSupport.Response r = site.get("/recomendComment.do?commentId=1&contentId=1001");
        assertEquals(302, r.status);
        r = site.get("/recomendComment.do?commentId=1&contentId=1001");
        assertTrue(r.body, r.body.contains("You have already recommended this comment."));
    }

    @Test
    public void logInWithoutNameOrPasswordIsAnsweredByTheFormsErrors() throws Exception {
        WebAppTestSupport.Response r = site.post("/login.do", "username=&password=");
        assertEquals(200, r.status);
        // With both fields empty both errors are shown, one after the other with nothing between
        // them.
        assertTrue(r.body, r.body.contains("User name is required.Password is required."));
        r = site.post("/login.do", "username=stories.editor&password=wrong-one");
        // A known user name with a wrong password gets one combined message that does not say
        // which field was wrong.
        assertTrue(r.body, r.body.contains("The user name or password you entered is not correct."));
    }

    @Test
    public void aForgottenPasswordIsChangedAfterTheEmailAddressAndTheSecretAnswerAndEachMistakeIsNamed() throws Exception {
        // Adds a member with a password, a hint question with its answer, and an email address,
        // used by the steps below.
        com.zalvedex.profile.ProfileJobsTest.member("forgetful", "lost4321", "Pet?", "Rex", "forgetful@example.com");
        // The steps are posted in order, 1 then 2 then 3, on one client of their own, so the site
        // can carry what each step learned into the next.
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            // An address with nothing after the at sign is refused before any lookup; a known
            // address answers with that member's hint question.
            assertTrue(reader.post("/forgotUsernamePassword.do", "currentStep=1&email=forgetful@").body.contains("Please enter a valid email address."));
            assertTrue(reader.post("/forgotUsernamePassword.do", "currentStep=1&email=forgetful@example.com").body.contains("<p id=\"hintQuestion\">Pet?</p>"));
            // A wrong answer names the mistake; the right one reveals the member's user name.
            assertTrue(reader.post("/forgotUsernamePassword.do", "currentStep=2&hintAnswer=Tom").body.contains("That is not the answer to your secret question."));
            assertTrue(reader.post("/forgotUsernamePassword.do", "currentStep=2&hintAnswer=Rex").body.contains("<p id=\"username\">User name forgetful</p>"));
            // The two new passwords differ in their last character only, which is enough to refuse
            // them.
            String page = reader.post("/submitUpdatePassword.do", "currentStep=3&password=new4321&confirmPassword=new4322").body;
            assertTrue(page, page.contains("The two new passwords are not the same."));
            page = reader.post("/submitUpdatePassword.do", "currentStep=3&password=new4321&confirmPassword=new4321").body;
            assertTrue(page, page.contains("Your password was changed"));
            // Logging in with the new password sets the forum user name cookie, proving the change
            // was saved.
            assertTrue(reader.post("/login.do", "username=forgetful&password=new4321").headers.toString().contains("wcrdusername=forgetful"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void aPollVoteIsCountedAndAMissingAnswerIsRefused() throws Exception {
        // A vote posts the chosen answer under the question key, plus submitAndSave.x as an image
        // submit button sends it.
        WebAppTestSupport.Response r = site.post("/saveNationwidePoll.do",
                "contentId=1011&question(1011-0-1)=21&submitAndSave.x=1");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<li>Briskly</li>"));
        // The same poll posted with no answer at all is refused.
        r = site.post("/questionnaireSubmit.do", "contentId=1011&submitAndSave.x=1");
        assertTrue(r.body, r.body.contains("Please answer every required question."));
        // A 1001-character text answer, long enough for the site to refuse it as too long.
        char[] essay = new char[1001];
        java.util.Arrays.fill(essay, 'a');
        r = site.post("/questionnaireSubmit.do", "contentId=1011&textQuestion(1011-0-1)=" + new String(essay) + "&submitAndSave.x=1");
        assertTrue(r.body, r.body.contains("Your answer is too long."));
    }

    @Test
    public void aStorySentToAFriendGoesOutThroughTheMessageServiceAndABadAddressIsRefused() throws Exception {
        WebAppTestSupport.Response r = site.post("/sendToAFriend.do",
                "contentId=1002&recipientEmailAddress=bo&senderName=Al&senderEmailAddress=al@example.com");
        // A recipient with no at sign is refused with a message naming the friend's address.
        assertTrue(r.body, r.body.contains("Your friend's email address is an invalid e-mail address."));

        r = site.post("/sendToAFriend.do",
                "contentId=1002&recipientEmailAddress=bo@example.com&senderName=Al&senderEmailAddress=al@example.com&note=Ha");
        // Either a 200 page or a redirect counts as a sent story; the test checks the mail itself
        // instead.
        assertTrue(r.status + " " + r.body, r.status == 200 || r.status == 302);
        String sent = fetch(messagesUrl);
        // the article's body goes with it
        assertTrue(sent, sent.contains("bo@example.com") && sent.contains("Thirty minutes of brisk walking a day"));
    }

    /** The hidden fields of a page, as its form posts them. */
    private static String hidden(String page) {
        StringBuilder form = new StringBuilder();
        // Matches only hidden inputs written with type, name and value in that order and the value
        // in double quotes; other inputs are skipped.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (m.find()) {
            // Fields are joined with ampersands and no leading one, without URL encoding; for the
            // comment form this gives contentId=1001&siteId=2, and a page with no hidden field
            // gives an empty string.
            form.append(form.length() == 0 ? "" : "&").append(m.group(1)).append('=').append(m.group(2));
        }
        return form.toString();
    }

    /** The address of the comments list's link to a job on one comment. */
    private static String link(String list, String job, int commentId) {
        // The ampersand after the id keeps commentId=1 from matching commentId=10 and so on, and
        // the link text must be exactly the job name.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*commentId=" + commentId + "&[^\"]*)\">" + job + "<").matcher(list);
        // A missing link fails the test here, with the whole list as the message.
        assertTrue(list, m.find());
        // Links in the HTML escape their ampersands, so they are unescaped before being requested.
        return m.group(1).replace("&amp;", "&");
    }

    private static String fetch(String url) throws Exception {
        java.io.InputStream in = new java.net.URL(url).openStream();
        try {
            // With the start-of-input delimiter the scanner returns the whole stream as one token;
            // the stream is closed whether or not that succeeds.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void aCategoryArchiveCountsOnlyItsActiveArticles() throws Exception {
        // The archive's numeric category id redirects to its friendly archive address, as articles
        // do.
        WebAppTestSupport.Response r = site.get("/openCategoryArchive.do?archiveCategoryId=101");
        assertEquals(301, r.status);
        assertTrue(r.location, r.location.endsWith("/channel/archive/healthy-eating/"));
        r = site.get("/openCategoryArchive.do?categoryUrlName=healthy-eating");
        assertEquals(r.body, 200, r.status);
        // 1001 and 1002; the withdrawn 1003, the slideshow and the poll are not counted
        assertTrue(r.body, r.body.contains("<li>rowCount: 2</li>"));
    }

    @Test
    public void anEmptySearchFindsNothingAndTheJokeOfTheDayIsShown() throws Exception {
        // An empty query gives the site's error page.
        assertTrue(site.post("/search.do", "query=").body.contains("Sorry, this page cannot be shown."));
        // narrowed to the articles (three speak of the heart), through the search appliance
        WebAppTestSupport appliance = new WebAppTestSupport("searchappliance");
        System.setProperty("googlesearch.domain", appliance.base);
        try {
            String found = site.get("/search.do?query=heart&narrow=articles").body;
            // Three results in all, with one narrowing item listed.
            assertTrue(found, found.contains("<li>totalResultsNumber: 3</li>") && found.contains("<li>narrowSearchItems: 1 items</li>"));
            // the jokes of the joke types that speak of a meeting
            assertTrue(site.get("/searchJokesByCategory.do?query=meeting").body.contains("<li>results: 1 items</li>"));
        } finally {
            // The property is cleared and the appliance stopped even when an assert fails, so
            // later tests do not search through it.
            System.clearProperty("googlesearch.domain");
            appliance.stop();
        }
        assertTrue(site.get("/openJokeOfTheDay.do").body.contains("Outstanding in his field"));
    }

    private static boolean has(String page, String item) {
        // Action values appear on the test pages as list items, so an item is found only when its
        // whole text matches.
        return page.contains("<li>" + item + "</li>");
    }

    @Test
    public void aMultiCategoryArchiveListsTheArticlesOfEachCategoryOfTheNamedList() throws Exception {
        // The archive list is named in the request, together with a category and a maximum of 5.
        String page = site.get("/openMultiCategoryArchive.do?archiveList=popularTopisByChannelMap1015&categoryUrlName=food&max=5").body;
        assertTrue(page, has(page, "archives: 1 items") && has(page, "archiveCategoryId: 1015"));
    }

    private static String title(String page) {
        return page.replaceAll("(?s).*<h1 id=\"title\">(.*?)</h1>.*", "$1");
    }

    @Test
    public void theFoodChannelItsRecipesSubchannelAndQuickDinnersTopicShowTheirFeaturesTopicsAndMustReads() throws Exception {
        // The channel's numeric id redirects to the friendly channel address.
        WebAppTestSupport.Response r = site.get("/openMainChannel.do?contentCategoryId=1015");
        assertEquals(301, r.status);
        assertTrue(r.location, r.location.endsWith("/channel/food/"));
        String page = site.get("/openMainChannel.do?categoryUrlName=food").body;
        // BreadcrumbFilter: the newsletters offered on the channel's pages
        assertTrue(page, has(page, "channelLeftNavPrefrences: 1 items") && has(page, "featureGroupmain: Food today (Ten-Minute Pasta)")
                && has(page, "featureGroupmore: More food (Sheet-Pan Chicken)")
                && has(page, "featureGrouphighlights: Food highlights (Ten-Minute Pasta)"));
        page = site.get("/openSubchannel.do?categoryUrlName=recipes").body;
        // The subchannel's breadcrumb runs from Home through its parent channel.
        assertTrue(page, page.contains("<p id=\"breadcrumb\">Home / Food / Recipes / </p>"));
        // the must reads are the most voted of the last 30 days, best graded first
        assertTrue(page, has(page, "mustReadContent: 2 items (Sheet-Pan Chicken, Ten-Minute Pasta)")
                && has(page, "topics: 1 items") && has(page, "featureGroupImageFeatures: Recipe pictures (Sheet-Pan Chicken)"));
        // The all-must-reads page of the same subchannel, opened by id, lists the same two
        // articles in the same order.
        page = site.get("/openAllMustRead.do?contentCategoryId=1020").body;
        assertTrue(page, has(page, "mustReadContent: 2 items (Sheet-Pan Chicken, Ten-Minute Pasta)") && has(page, "relatedSubchannels: 1 items"));
        page = site.get("/openTopic.do?categoryUrlName=quick-dinners").body;
        assertTrue(page, has(page, "latestContent: 2 items (Sheet-Pan Chicken, Ten-Minute Pasta)"));
        page = site.get("/openTopicThirteenThings.do?categoryUrlName=quick-dinners").body;
        assertTrue(page, has(page, "allContent: 2 items (Sheet-Pan Chicken, Ten-Minute Pasta)") && has(page, "lastPageIndex: 1"));
        assertTrue(has(site.get("/openSubChannelTopics.do?categoryUrlName=recipes").body, "subChannelTopicsListAll: 1 items"));
        // An unknown category name answers 404 instead of an error page.
        assertEquals(404, site.get("/openSubChannelTopics.do?categoryUrlName=no-such-place").status);
        assertTrue(site.get("/openSleepLanding.do").body.contains("<h2 id=\"category\">Sleep</h2>"));
    }

    @Test
    public void theMagazineIssuesShowThePreviousMonthOrTheCurrentOne() throws Exception {
        String page = site.get("/openInThisIssue.do").body;
        // Without current the issue page shows the earlier of the two issues; with current=1 it
        // shows the later one.
        assertTrue(page, page.contains("<h2 id=\"category\">Issue 2026-01</h2>") && has(page, "monthsList: 2 items")
                && has(page, "featureGroupIssue: January features (Ten Foods for a Healthy Heart)"));
        assertTrue(site.get("/openInThisIssue.do?current=1").body.contains("<h2 id=\"category\">Issue 2026-02</h2>"));
        // a day before any schedule of the group starts: today's schedule, and the end of the loop
        page = site.get("/fetchFeatureGroup.do?groupId=7106&shift=-400").body;
        assertTrue(page, has(page, "featureGroupIssue: February features (Ten-Minute Pasta)") && has(page, "reachedLoopEnd: reachedLoopEnd"));
    }

    @Test
    public void jokesCartoonsQuotesAndTipsAreDrawnFromTheirTypesAndCategories() throws Exception {
        String page = site.get("/openLaughsChannel.do").body;
        // The three newest jokes, across the joke types.
        assertTrue(page, has(page, "mostRecentJokes: 3 items (The Long Meeting, The Office Plant, The Dentist and the Parrot)"));
        page = site.get("/openJokeCategory.do?ct=105").body;
        assertTrue(page, has(page, "jokes: 2 items (The Long Meeting, The Office Plant)") && has(page, "nbPages: 1"));
        // The category page with no ct parameter fails with a server error.
        assertEquals(500, site.get("/openJokeCategory.do").status);
        // ct picks the cartoon category; it holds a single cartoon.
        assertTrue(has(site.get("/openCartoonCategory.do?ct=33").body, "cartoons: 1 items (Dog on the Couch)"));
        assertTrue(site.get("/openCartoon.do").body.contains("<h1 id=\"title\">Dog on the Couch</h1>"));
        // once every cartoon or quote was shown, they are shown again
        assertTrue(site.get("/openCartoon.do?index=1").body.contains("<h1 id=\"title\">Dog on the Couch</h1>"));
        assertTrue(site.get("/openDailyTip.do").body.contains("<h1 id=\"title\">Drink Water First</h1>"));
        assertTrue(site.get("/openTip.do").body.contains("<h1 id=\"title\">Pay Yourself First</h1>"));
        String quote = site.get("/openQuote.do").body;
        // Each quote page must show one of the two quotes; the loop asks twice more, three
        // requests in all, to take the rotation past both.
        assertTrue(quote, quote.contains("<h1 id=\"title\">On Kindness</h1>") || quote.contains("cheer somebody else up.</h1>"));
        for (int shown = 1; shown <= 2; shown++) {
            quote = site.get("/openQuote.do").body;
            assertTrue(quote, quote.contains("<h1 id=\"title\">On Kindness</h1>") || quote.contains("cheer somebody else up.</h1>"));
        }
        // The random quote is put on the page as a Content object.
        assertTrue(site.get("/openRandomQuote.do").body.contains("quotableQuote: com.zalvedex.content.bean.Content"));
        // the joke pages of one visitor do not show the same joke twice while others are left
        String first = site.get("/openJoke.do").body;
        String second = site.get("/openJokeMatic.do").body;
        // The two joke pages are compared by their titles only; title returns the page unchanged
        // when there is no title, so two untitled pages would be compared whole.
        assertFalse(first + second, title(first).equals(title(second)));
        String joke = site.get("/openRandomJoke.do?type=105").body;
        // drawn from the jokes of every site, each with the breadcrumb of its own category
        assertTrue(joke, joke.matches("(?s).*<p id=\"breadcrumb\">(Jokes / Work Jokes|Home / Fun) / </p>.*"));
    }

    @Test
    public void readersGradeCandidatesAndContentAndAnOutsideReturnAddressIsRefused() throws Exception {
        site.get("/rateCandidates.do?contentId=34065");
        // This reader's card grades two characteristics 5 and 4, so the reader's own average is (5
        // + 4) / 2 = 4.5.
        site.post("/submitReportCard.do", "contentId=34065&grade(1)=5&grade(2)=4");
        String page = site.get("/viewCandidateResults.do?contentId=34065").body;
        // Leadership (3, 5) and Honesty (4): 4.0 on average; this reader's own card 4.5
        assertTrue(page, has(page, "totalAvg: 4.0") && has(page, "userAvg: 4.5"));
        // ranked by their grade point average, this reader's card included
        page = site.get("/viewReportCardResults.do").body;
        assertTrue(page, has(page, "candidates: 4 items (Candidate Adams, Candidate Baker, Candidate Drew, Candidate Clark)"));
        // The AJAX vote answers JSON whose votes and grade values are strings.
        WebAppTestSupport.Response r = site.get("/voteOnContentAjax.do?contentId=7002&characteristic=12&grade=2");
        assertTrue(r.body, r.body.contains("\"votes\":\"3\"") && r.body.contains("\"grade\":\"4\""));
        // A return address on this site is followed with a redirect, while one on another host is
        // refused with a server error.
        r = site.post("/submitContentRating.do", "contentId=1001&grade(10)=3&returnUrl=/openContent.do?urlName=ten-foods-healthy-heart");
        assertEquals(302, r.status);
        assertEquals(500, site.post("/submitContentRating.do", "contentId=1001&grade(10)=3&returnUrl=http://elsewhere.example/").status);
    }

    @Test
    public void aGuideDownloadsAsPdfAndAnExpertOpensHisColumn() throws Exception {
        WebAppTestSupport.Response r = site.get("/downloadFile.do?contentId=7020");
        // The guide is served as a PDF, its body starting with the PDF signature, and offered
        // under the guide's title as its file name.
        assertEquals("application/pdf", header(r, "Content-Type"));
        assertTrue(r.body.startsWith("%PDF-"));
        assertTrue(header(r, "Content-Disposition").contains("Heart Health Guide.pdf"));
        assertTrue(has(site.get("/openDownloads.do").body, "pdfContent: 1 items (Sleep Well Guide)"));
        assertTrue(site.get("/openExpert.do?categoryUrlName=healthy-eating").body.contains("<h1 id=\"title\">Ten Foods for a Healthy Heart</h1>"));
        assertTrue(has(site.get("/openSubject.do?subject=heart").body, "rankings: 1 items"));
        assertTrue(has(site.get("/openContentTypeTopics.do?contentType=Articles").body, "topics: 2 items"));
        // tipCount=0 still yields one tip, put on the page as a Content object.
        assertTrue(has(site.get("/articleTips.do?tipCount=0&rankingCharacteristicId=10").body, "tipContent: com.zalvedex.content.bean.Content"));
    }

    @Test
    public void aNewsletterSignUpMailsTheReaderAndABadAddressIsRefused() throws Exception {
        WebAppTestSupport.Response r = site.post("/signUpNewsLetter.do", "emailAddress=ann@&userPreference=26");
        // A signing-up address with nothing after the at sign is refused before any mail is sent.
        assertTrue(r.body, r.body.contains("Please enter a valid email address."));
        r = site.post("/signUpNewsLetter.do", "emailAddress=ann@example.com&userPreference=26");
        assertTrue(r.body, r.body.contains("You are signed up for the RD Insider newsletter."));
        // The sign-up mails the reader, so the address shows up at the message service.
        assertTrue(fetch(messagesUrl).contains("ann@example.com"));
        // the privacy options page keeps the tracking ids it was opened with
        assertTrue(site.get("/privacyOption.do?trkid=nl1&lid=7").body.contains("<p id=\"trkid\">trkid nl1</p>"));
    }

    @Test
    public void anEditorPreviewsTheChannelAndTheLeftNavigationAsOfAnotherDay() throws Exception {
        // A client of its own, so the preview date it sets stays out of the shared session.
        WebAppTestSupport editor = new WebAppTestSupport("");
        try {
            String page = editor.get("/openMainChannel.do?categoryUrlName=food").body;
            assertTrue(page, page.contains("<p id=\"column1\">Health picks (Ten Foods for a Healthy Heart, Walking Every Day)</p>"));
            // before any schedule starts: the channel's groups and the left navigation have no features
            page = editor.get("/openMainChannel.do?categoryUrlName=food&previewDate=2025-12-20").body;
            // A preview date before every schedule leaves the main group and the left column
            // without features, shown by their names alone.
            assertTrue(page, has(page, "featureGroupmain: Food today") && page.contains("<p id=\"column1\">Health picks</p>"));
            // a second preview date replaces the first, and the left navigation follows it
            page = editor.get("/openMainChannel.do?categoryUrlName=food&previewDate=2026-06-01").body;
            assertTrue(page, page.contains("<p id=\"column1\">Health picks (Ten Foods for a Healthy Heart, Walking Every Day)</p>"));
            // The preview date stays in the session: the next request without previewDate still
            // shows the early preview, until clearPreviewDate removes it.
            editor.get("/openMainChannel.do?categoryUrlName=food&previewDate=2025-12-20");
            assertTrue(has(editor.get("/openMainChannel.do?categoryUrlName=food").body, "featureGroupmain: Food today"));
            editor.get("/clearPreviewDate.do");
            assertTrue(has(editor.get("/openMainChannel.do?categoryUrlName=food").body, "featureGroupmain: Food today (Ten-Minute Pasta)"));
            // A preview date that far back answers the error page.
            assertTrue(editor.get("/openMainChannel.do?categoryUrlName=food&previewDate=2003-01-01").body.contains("Sorry, this page cannot be shown."));
        } finally {
            editor.stop();
        }
    }

    @Test
    public void aMemberAsksForTheAddressConfirmationMail() throws Exception {
        com.zalvedex.profile.ProfileJobsTest.member("confirmfan", "mail4321", "Pet?", "Rex", "confirmfan@example.com");
        WebAppTestSupport member = new WebAppTestSupport("");
        try {
            // The member logs in first, so the confirmation mail goes to that member's own
            // address.
            member.post("/login.do", "username=confirmfan&password=mail4321");
            assertEquals(200, member.get("/sendAddressConfirmationEmail.do").status);
            assertTrue(fetch(messagesUrl).contains("confirmfan@example.com"));
        } finally {
            member.stop();
        }
    }

    @Test
    public void theJokesHomeGalleriesArchivesAndSmallerPagesShowWhatTheirActionsLoad() throws Exception {
        assertTrue(has(site.get("/openJokesHome.do").body, "mostPopularJokes: 2 items (The Long Meeting, The Office Plant)"));
        String page = site.get("/openCartoonGallery.do").body;
        assertTrue(page, page.contains("<h1 id=\"title\">Dog on the Couch</h1>") && has(page, "totalPages: 1"));
        assertTrue(has(site.get("/openBrandCategory.do").body, "featureGroupColumn1: Health picks (Ten Foods for a Healthy Heart, Walking Every Day)"));
        assertTrue(has(site.get("/openCategoryArchiveAndParent.do?categoryUrlName=healthy-eating").body, "rowCount: 2"));
        assertTrue(has(site.get("/openWeekOfDailyFive.do?featureGroupId=10").body, "weekGroups: 1 items"));
        // a category by its friendly name is shown by the category's own action
        assertTrue(has(site.get("/openContentCategoryWithFriendlyUrl.do?friendlyUrl=food").body, "featureGroupmain: Food today (Ten-Minute Pasta)"));
        WebAppTestSupport.Response r = site.get("/openPollArchive.do?contentId=1010");
        // The poll archive's numeric id redirects to the poll's friendly archive address.
        assertTrue(r.location, r.status == 301 && r.location.endsWith("/poll/archive/favorite-season/"));
        assertTrue(site.get("/linkToThis.do?contentId=1001").body.contains("<h1 id=\"title\">Ten Foods for a Healthy Heart</h1>"));
        assertTrue(has(site.get("/openAlertModeratorForm.do?commentId=1").body, "userComment: com.zalvedex.content.bean.UserComment"));
        // An unknown member id in the confirmation link gives the error page.
        assertTrue(site.get("/confirmEmailAddress.do?epid=no-such-member").body.contains("Sorry, this page cannot be shown."));
    }

    @Test
    public void theFriendlyAddressesOpenTheArticleAndTheCategoriesThatTheActionsRedirectTo() throws Exception {
        // The friendly address serves the article itself and keeps the tracking id passed with it.
        String page = site.get("/content/ten-foods-healthy-heart/?trkid=nl9").body;
        assertTrue(page, page.contains("<h1 id=\"title\">Ten Foods for a Healthy Heart</h1>") && page.contains("<p id=\"trkid\">trkid nl9</p>")
                && page.contains("<p id=\"breadcrumb\">Health / Healthy Eating / </p>"));
        // A numeric id in place of the friendly name is redirected to the name.
        WebAppTestSupport.Response r = site.get("/content/1001/");
        assertEquals(301, r.status);
        assertTrue(r.location, r.location.endsWith("/content/ten-foods-healthy-heart/"));
        assertTrue(site.get("/content/no-such-article/").body.contains("Sorry, this page cannot be shown."));
        // a category by its friendly name, shown by its own action
        page = site.get("/channel/food/").body;
        assertTrue(page, has(page, "featureGroupmain: Food today (Ten-Minute Pasta)"));
        // The topic's breadcrumb runs through its channel and subchannel.
        assertTrue(site.get("/channel/quick-dinners/").body.contains("<p id=\"breadcrumb\">Home / Food / Recipes / Quick Dinners / </p>"));
        assertTrue(site.get("/channel/archive/healthy-eating/").body.contains("<li>rowCount: 2</li>"));
    }

    @Test
    public void aReaderWhoVotedForACauseGetsTheStoryFormOfThatCauseWithTheStates() throws Exception {
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            // Voting in this poll with this answer is what gives the story form the submission
            // type 154.
            reader.post("/questionnaireSubmit.do", "contentId=1012&question(1012-0-1)=41&submitAndSave.x=1");
            String page = reader.get("/getStates.do").body;
            // The state list holds the two US states and no Canadian province.
            assertTrue(page, page.contains("<option value=\"US-CA\">California</option>") && page.contains(">Texas</option>")
                    && !page.contains("Ontario") && page.contains("name=\"submissionTypeId\" value=\"154\""));
            // an answer that is no cause gives no submission type
            reader.post("/questionnaireSubmit.do", "contentId=1011&question(1011-0-1)=22&submitAndSave.x=1");
            assertTrue(reader.get("/getStates.do").body.contains("name=\"submissionTypeId\" value=\"\""));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void thePopUnderOfAPageOpensItsOfferWindowWithTheSizeItAsksFor() throws Exception {
        WebAppTestSupport reader = new WebAppTestSupport("");
        try {
            String offer = "/openPopOffer.do?popNumber=1&popUnderFlag=true&centerScreenFlag=true&slotId=7";
            // opened by hand, without a page that served the pop-under, it answers nothing
            assertEquals("", reader.get(offer + "&width=400").body.trim());
            reader.get("/ads/ads.jsp");
            String page = reader.get(offer + "&width=400").body;
            // The width asked for is kept, and the height comes back as 275 although the request
            // gave none.
            assertTrue(page, has(page, "popUnderFlag: true") && has(page, "width: 400") && has(page, "height: 275")
                    && has(page, "centerScreenFlag: true"));
        } finally {
            reader.stop();
        }
    }

    @Test
    public void theUploadPageShowsTheGalleryOfItsIdOrKey() throws Exception {
        String page = site.get("/openUploadPage.do?plckGalleryID=bc-100").body;
        assertTrue(page, page.contains("<h1 id=\"title\">Reader photos</h1>") && page.contains("<p id=\"breadcrumb\">Health / Healthy Eating / </p>"));
        // An empty gallery id falls back to the key parameter; an unknown key shows no title at
        // all.
        assertTrue(site.get("/openUploadPage.do?plckGalleryID=&key=bc-100").body.contains("<h1 id=\"title\">Reader photos</h1>"));
        assertFalse(site.get("/openUploadPage.do?key=no-such-gallery").body.contains("<h1 id=\"title\">"));
        // the pickle page is its mapping's category, in the breadcrumb
        assertTrue(site.get("/openPicklePage.do").body.contains("<p id=\"breadcrumb\">Health / </p>"));
    }

    @Test
    public void theEditorsPicksArchiveListsTheLastWeeksPicksNewestOrByTitle() throws Exception {
        String page = site.get("/openEditorsPicksArchive.do").body;
        // By default the picks come newest first; sort=title turns the same two picks into
        // alphabetical order.
        assertTrue(page, has(page, "contents: 2 items (Walking Every Day, Ten Foods for a Healthy Heart)") && has(page, "nbPages: 1"));
        page = site.get("/openEditorsPicksArchive.do?sort=title").body;
        assertTrue(page, has(page, "contents: 2 items (Ten Foods for a Healthy Heart, Walking Every Day)"));
    }

    @Test
    public void anArticleListsTheNewestOtherArticlesOfItsMainCategory() throws Exception {
        String page = site.get("/openContent.do?urlName=ten-foods-healthy-heart").body;
        // The article's own category list leaves out the article being shown, so only the other
        // article is listed.
        assertTrue(page, has(page, "mainCategoryContentList: 1 items (Walking Every Day)"));
        // asked for alone, without an article, it adds nothing
        assertFalse(site.get("/addMainCategoryContent.do").body.contains("mainCategoryContentList"));
    }

    @Test
    public void theModeratorDeletesAnAlertedCommentThroughTheAlertsLinkOnly() throws Exception {
        // The alert id is read straight from the database, since the alerts link needs it and no
        // page shown here gives it.
        java.sql.Connection c = com.zalvedex.util.sql.ConnectionFactory.getInstance("default").getConnection();
        java.sql.ResultSet rs = c.createStatement().executeQuery("select alert_id from user_comment_alert where reader_email = 'gus@localhost'");
        rs.next();
        int alertId = rs.getInt(1);
        c.close();
        // The link is built up to its key; each request below adds a different key.
        String link = "/deleteCommentFromAlert.do?showCommentType=approved&alertId=" + alertId + "&dcvkey=";
        assertTrue(site.get(link + "bad").body.contains("This link is not valid."));
        // A key made by Encryptor from the alert id and further text is accepted and deletes the
        // alerted comment, leaving Carol's comment on the page.
        String page = site.get(link + com.zalvedex.encryption.Encryptor.encryptString(alertId + "2026-01-21 10:30:00.0gus@localhost")).body;
        assertTrue(page, page.contains("Carol: ") && !page.contains("Max: "));
        // After the delete the same link reports the comment as already removed even with the bad
        // key, so the removed check is made before the key check.
        assertTrue(site.get(link + "bad").body.contains("This comment has already been removed."));
    }
}
