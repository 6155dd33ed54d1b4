/*
 * Drives more rd application pages: discussions, article lists, photos, slideshows, map points,
 * media kits, new titles preferences, an issue's contents, the search and bundles. Two servers run
 * for the whole class, the application and a message service. After each action that sends mail,
 * the service's messages address is read to see what arrived. The service is started first and
 * stopped last, around the application. Tests share both servers and the in-memory data, so mail
 * received in one test is still listed when another reads the messages.
 */
package com.zalvedex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Discussions, lists, photos, slideshows, the TFH search and the pledge e-mail on the rd application. */
public class SectionsTest {

    private static WebAppTestSupport site;

    /**
     * Receives the mail the application sends; its received messages are read back over HTTP.
     */
    private static WebAppTestSupport messageService;

    /**
     * Full address of the received message list, kept so that each test can read it.
     */
    private static String messages;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        messages = messageService.base + "/messages";
        // The application is started last, once the message service is up and its address is
        // known.
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The application is stopped before the service it sends to.
        site.stop();
        messageService.stop();
    }

    @Test
    public void aDiscussionListsItsApprovedPostsInTheAskedOrder() throws Exception {
        String newest = site.get("/openDiscussionPage.do?contentId=1001").body;
        assertTrue(newest, newest.contains("<span id=\"count\">2</span>"));
        // The default order is newest first, so Dan comes before Carol, and Eve's post is not
        // shown.
        assertTrue(newest, newest.indexOf("Dan") < newest.indexOf("Carol") && !newest.contains("Eve"));
        String oldest = site.get("/openDiscussionPage.do?contentId=1001&sort=DateAscending").body;
        assertTrue(oldest, oldest.indexOf("Carol") < oldest.indexOf("Dan"));
        // An unknown sort value falls back to newest first, on the print page as well.
        String unknownSort = site.get("/printOpenDiscussionPage.do?contentId=1001&sort=Nonsense").body;
        assertTrue(unknownSort, unknownSort.indexOf("Dan") < unknownSort.indexOf("Carol"));
        // Content 1003 is not available, so its discussion page says so instead of listing posts.
        assertTrue(site.get("/openDiscussionPage.do?contentId=1003").body.contains("no longer available"));
    }

    @Test
    public void listAllShowsTheActiveArticlesNewestFirstWithTheirTopics() throws Exception {
        String list = site.get("/openContentListAll.do").body;
        assertTrue(list, list.contains("Walking Every Day") && list.indexOf("Walking Every Day") < list.indexOf("Ten Foods"));
        // The withdrawn article is left out of the list.
        assertFalse(list, list.contains("Old Withdrawn"));
        assertTrue(list, list.contains("<li>Healthy Eating</li>"));
    }

    @Test
    public void aGalleryPhotoIsStoredTheFirstTimeItIsShown() throws Exception {
        // The same query is sent twice. The photo content id on the first page must come back the
        // second time, so the photo is stored only once.
        String query = "/photoContent.do?photoId=p-1&galleryContentId=1005&photoTitle=Snowy+path&date=01/5/2026+10:00:00+AM";
        String first = site.get(query).body;
        assertTrue(first, first.contains("<h1 id=\"photoTitle\">Snowy path</h1>"));
        // The replace keeps only the digits of the photo content id span.
        String id = first.replaceAll("(?s).*<span id=\"photoContentId\">(\\d+)</span>.*", "$1");
        assertTrue(site.get(query).body.contains("<span id=\"photoContentId\">" + id + "</span>"));
    }

    @Test
    public void aFeatureGroupShowsItsSlideshows() throws Exception {
        String page = site.get("/loadSlideshowsForFeatureGroup.do?featureGroupId=20").body;
        assertTrue(page, page.contains("<ul id=\"nowPlaying\"><li>Ten Winter Walks</li>"));
        // a slideshow article opens as a slideshow, with its photos
        String slideshow = site.get("/content/ten-winter-walks/").body;
        assertTrue(slideshow, slideshow.contains("<title>Slideshow</title>") && slideshow.contains("<li>Second walk</li>"));
    }

    @Test
    public void theSlideshowLandingAndCatalogPagesShowTheNewestAndTheGallerysSlideshows() throws Exception {
        String landing = site.get("/openSlideshowLandingPage.do?contentCategoryId=1896").body;
        assertTrue(landing, landing.contains("<ul id=\"recent\"><li>Ten Winter Walks</li></ul>")
                && landing.contains("<ul id=\"fromOurGallery\"><li>Ten Winter Walks</li></ul>") && landing.contains("/images/walk1.jpg"));
        // a page number below 1 is the first page
        String catalog = site.get("/openSlideshowCatalogPage.do?contentCategoryId=1896&page=0").body;
        assertTrue(catalog, catalog.contains("<ul id=\"recent\"><li>Ten Winter Walks</li></ul>") && catalog.contains("<p id=\"pages\">page 1 of"));
    }

    @Test
    public void theSlideshowsOfTheMappedSourceAreListed() throws Exception {
        String list = site.get("/openSlideshowBySource.do").body;
        assertTrue(list, list.contains("<ol id=\"items\"><li>Ten Winter Walks</li></ol>"));
    }

    @Test
    public void aMapsPointsAreListedByTypeAndAReadersPointIsSentToTheEditors() throws Exception {
        String area = site.get("/openMapAreaWithMapPoints.do?mapId=1&urlName=burlington").body;
        // Points are grouped by type with a count per type; here there is one restaurant, Lake
        // Cafe.
        assertTrue(area, area.matches("(?s).*Restaurants \\(1\\):\\s*<span class=\"point\">Lake Cafe</span>.*"));
        String restaurants = site.get("/openMapPointTypeView.do?mapId=1&typeId=restaurants&limit=5").body;
        assertTrue(restaurants, restaurants.contains("<span id=\"rowCount\">1</span>") && restaurants.contains("<li>Lake Cafe in Burlington</li>"));
        // Asking for the museums type ends with status 500.
        assertEquals(500, site.get("/openMapPointTypeView.do?mapId=1&typeId=museums&limit=5").status);
        assertTrue(site.get("/openMapPointSubmissionForm.do?contentId=2002").body.contains("<input type=\"text\" name=\"emailAddress\"/>"));
        // The reader's submission is mailed on, so the message service afterwards holds the
        // reader's address.
        WebAppTestSupport.Response saved = site.post("/saveMapPointSubmission.do", "firstName=Ann&lastName=Lee&emailAddress=ann%40localhost"
                + "&locationName=Old+Mill&locationDescription=Cider&locationCity=Stowe&locationCountry=US&rules=true");
        assertTrue(saved.body, saved.body.contains("Thank you"));
        // Reads every message the service has received so far; the check only needs the address to
        // be among them.
        String received = new String(readAll(new java.net.URL(messages).openStream()), "UTF-8");
        assertTrue(received, received.contains("ann@localhost"));
    }

    @Test
    public void mediaKitRequestsGoToTheirSalesTeamsAndNewTitlesPreferencesAreSaved() throws Exception {
        // Each processor sends to its own sales address: the generic one to adsales and the tOH
        // one to adsales-west. Both are checked in a single read after the two posts.
        assertTrue(site.post("/genericMediaKitProcessor.do", "email=cy%40localhost&region=Midwest").body.contains("your request was sent"));
        assertTrue(site.post("/tOHMediaKitProcessor.do", "email=di%40localhost&region=West").body.contains("your request was sent"));
        String received = new String(readAll(new java.net.URL(messages).openStream()), "UTF-8");
        assertTrue(received, received.contains("adsales@localhost") && received.contains("adsales-west@localhost"));
        assertTrue(site.post("/newtitles/savePreferences.do", "emailAddress=nt%40localhost&sid=5").body.contains("preferences are saved"));
        // An empty e-mail address is refused, while a request with no sid still saves.
        assertTrue(site.post("/newtitles/savePreferences.do", "emailAddress=&sid=5").body.contains("could not be saved"));
        assertTrue(site.post("/newtitles/savePreferences.do", "emailAddress=nu%40localhost").body.contains("preferences are saved"));
    }

    @Test
    public void theTableOfContentsOfAnIssueOpensOnItsFirstPage() throws Exception {
        String toc = site.get("/openTableOfContent.do?sourceIssue=1004").body;
        // The table of contents opens at page id 0.
        assertTrue(toc, toc.contains("<h1 id=\"title\">Ten Winter Walks</h1>") && toc.contains("<li>tocPageId: 0</li>"));
    }

    @Test
    public void theFamilyHandymanSearchFindsItsSourceByCategoryAndIssue() throws Exception {
        assertTrue(site.get("/openTFHSearch.do").body.contains("Healthy Eating"));
        // The parent and child categories narrow the results to Ten Foods.
        String byCategory = site.post("/searchByCategory.do", "categoryParent=100&categoryChild=101").body;
        assertTrue(byCategory, byCategory.contains("Ten Foods") && !byCategory.contains("Walking"));
        assertTrue(site.post("/searchByIssue.do", "issueYear=2026&issueMonth=1").body.contains("Ten Foods"));
        // The issue search matches year and month: January 2026 finds Ten Foods and January 2025
        // does not.
        assertFalse(site.post("/searchByIssue.do", "issueYear=2025&issueMonth=1").body.contains("Ten Foods"));
    }

    @Test
    public void aBundleListsItsContentsAndItsPromoPageShowsOne() throws Exception {
        String bundle = site.get("/viewBundleContent.do?bundleId=10").body;
        // Bundle 10 lists only Walking Every Day.
        assertTrue(bundle, bundle.contains("<li>Walking Every Day</li>") && !bundle.contains("Ten Foods"));
        String promo = site.get("/openPromoPage.do?contentId=1002&bundleId=10").body;
        assertTrue(promo, promo.contains("members' collection"));
    }

    @Test
    public void aPledgeIsSentThroughTheMessageService() throws Exception {
        WebAppTestSupport.Response r = site.post("/pledgeAFriend.do",
                "email=ann%40localhost&froms=Ann&recipients=bo%40localhost");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body.contains("your request was sent"));
        String received = new String(readAll(new java.net.URL(messages).openStream()), "UTF-8");
        // The received mail must hold 510 together with the recipient's address.
        assertTrue(received, received.contains("510") && received.contains("bo@localhost"));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns no bytes, then closes it and
     * returns all the bytes read.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
