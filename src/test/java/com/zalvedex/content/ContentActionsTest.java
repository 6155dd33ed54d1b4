/*
 * Runs the rd web application at the root context over an in-memory database and checks fragments
 * of the HTML its content pages return. One server is started before all tests and stopped after
 * them, so every test shares it and its data. The poll preview test clears its preview date in a
 * finally block so the later requests are not affected by it. The link test relies on a second
 * request finding the row the first one made.
 */
package com.zalvedex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The content actions of the rd application, against the seed rows of sql/rda_content.sql. */
public class ContentActionsTest {

    /**
     * Shared by all tests in the class; built once in start and stopped once in stop.
     */
    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the support object is built, so the application comes up on the in-memory
        // database.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void contentDataShowsTheArticleWithItsViewsAndGrades() throws Exception {
        // Content 1001 is a seed row; its title, view count, date, teaser and grades are all read
        // from this one page.
        WebAppTestSupport.Response r = site.get("/contentData.do?contentId=1001");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("Ten Foods for a Healthy Heart"));
        assertTrue(r.body, r.body.contains("<span id=\"views\">42</span>"));
        // the tags of the page: the date in the asked format, the teaser cut at a word
        assertTrue(r.body, r.body.contains("Published 2026-01-05"));
        assertTrue(r.body, r.body.contains("<p id=\"teaser\">Eat these to keep...</p>"));
        // the grade of a characteristic is the average of its votes on the site
        assertTrue(r.body, r.body.contains("characteristic 10: 3.0 (2 votes)"));
        // A characteristic with no votes still appears, with a grade of 0.0 rather than an error.
        assertTrue(r.body, r.body.contains("characteristic 11: 0.0 (0 votes)"));
        // An unknown content id renders a page with a message instead of an error status.
        assertTrue(site.get("/contentData.do?contentId=999999").body.contains("No such content."));
    }

    @Test
    public void ratingPagesShowTheGroupAndTheVotes() throws Exception {
        // The vote count depends on both the content and the characteristic: on characteristic 10,
        // content 1001 has two votes and content 1002 has none.
        assertTrue(site.get("/getContentRating.do?ratedContentId=1001&characteristic=10").body
                .contains("<span id=\"votes\">2</span>"));
        assertTrue(site.get("/getContentRating.do?ratedContentId=1002&characteristic=10").body
                .contains("<span id=\"votes\">0</span>"));
        // no ratingGroupId in the request: the mapping's parameter names the group
        WebAppTestSupport.Response rate = site.get("/rateContent.do?contentId=1002");
        assertTrue(rate.body, rate.body.contains("Reader rating") && rate.body.contains("Usefulness"));
        assertTrue(rate.body, rate.body.contains("0 votes so far"));
        // With no rated content id at all, the page shows a message rather than failing.
        assertTrue(site.get("/getContentRating.do").body.contains("No rating asked for."));
    }

    @Test
    public void aPollShowsItsQuestionAndTheVotesOfThisSite() throws Exception {
        WebAppTestSupport.Response r = site.get("/contentData.do?contentId=1010");
        assertTrue(r.body, r.body.contains("Which season do you like best?"));
        assertTrue(r.body, r.body.contains("<li>Summer: 2</li>") && r.body.contains("<li>Winter: 1</li>"));
        assertTrue(r.body, r.body.contains("Thanks for voting."));
    }

    @Test
    public void aPollPreviewedAfterItsEndShowsItsVotesAndItsEndedMessage() throws Exception {
        // The preview date lies after the poll's end, so the next content request sees the poll as
        // ended. It is cleared in finally because the other tests share this server.
        site.get("/openMainChannel.do?categoryUrlName=food&previewDate=2031-01-01");
        try {
            String page = site.get("/contentData.do?contentId=1010").body;
            assertTrue(page, page.contains("<li>Summer: 2</li>") && page.contains("<p id=\"pollMessage\">This poll has ended."));
        } finally {
            site.get("/clearPreviewDate.do");
        }
    }

    @Test
    public void aLinkIsStoredOnceAsInternalNavigationContent() throws Exception {
        WebAppTestSupport.Response first = site.get("/linkContent.do?link=/health/walks.html&title=Walks");
        assertTrue(first.body, first.body.contains("<span id=\"linkTitle\">Walks</span>"));
        // Pulls the numeric link id out of the first page. The second, identical request must show
        // the same id, so the same link and title are not stored twice.
        String id = first.body.replaceAll("(?s).*<span id=\"linkId\">(\\d+)</span>.*", "$1");
        WebAppTestSupport.Response again = site.get("/linkContent.do?link=/health/walks.html&title=Walks");
        assertTrue(again.body, again.body.contains("<span id=\"linkId\">" + id + "</span>"));
    }

    @Test
    public void mapAreaListsItsActiveSubAreasAndAnInactiveAreaIsTurnedAway() throws Exception {
        WebAppTestSupport.Response r = site.get("/openMapArea.do?urlName=vermont");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<li>Burlington</li>"));
        // Montpelier is a sub-area the page leaves out because it is not active.
        assertFalse(r.body, r.body.contains("Montpelier"));
        assertTrue(r.body, r.body.contains("<p id=\"adKeywords\">con2001"));
        // Asked for by content id, the inactive area 2003 gives a page saying it is no longer
        // available.
        assertTrue(site.get("/openMapArea.do?contentId=2003").body.contains("no longer available"));
    }

    @Test
    public void mapAreasByTypeNeedTheMapAndATypes() throws Exception {
        WebAppTestSupport.Response r = site.get("/openMapAreasByType.do?mapId=1&mapAreaTypeId=2");
        assertTrue(r.body, r.body.contains("<li>Burlington</li>") && !r.body.contains("Vermont"));
        // Without a map area type id, the page asks the reader to choose a map.
        assertTrue(site.get("/openMapAreasByType.do?mapId=1").body.contains("Choose a map"));
    }

    @Test
    public void commentValidationIsNotAvailable() throws Exception {
        // The comment validation action answers with status 500.
        assertEquals(500, site.get("/validateComment.do").status);
    }
}
