package com.zalvedex.content.video;

import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A video page of the rd application, its metadata read from the Brightcove API stand-in. */
public class VideoPageTest {

    private static WebAppTestSupport standIns;

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        standIns = new WebAppTestSupport("contentstandins");
        Field base = WebAppTestSupport.class.getDeclaredField("base");
        base.setAccessible(true);
        // The property must be set before the site is constructed. The query string
        // media_delivery=default is part of the base URL the site gets.
        System.setProperty("read.brightcove.rest.baseURL", base.get(standIns) + "/brightcove/services/library?media_delivery=default");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("read.brightcove.rest.baseURL");
        site.stop();
        standIns.stop();
    }

    @Test
    public void aVideoPageShowsTheLibrarysDescription() throws Exception {
        WebAppTestSupport.Response r = site.get("/openVideoContent.do?videoId=102");
        // Status, redirect location and body go into the failure message, so a redirect or error
        // page shows why the text was not found.
        assertTrue(r.status + " " + r.location + " " + r.body, r.body.contains("Ten foods for the heart."));
    }

    @Test
    public void aChannelsCatalogAndPagesListTheLibrarysVideosTaggedWithIt() throws Exception {
        String catalog = site.get("/openVideoCatalogPage.do?contentCategoryId=1881&page=0").body;
        // Channel 1881 is the tag that BrightcoveVideoApiTest finds on two library videos. The
        // catalog must list both names and a pager text.
        assertTrue(catalog, catalog.contains("<li>Winter walks</li>") && catalog.contains("<li>Lake trips</li>") && catalog.contains("page 1 of"));
        String channel = site.get("/openVideoChannelPage.do?contentCategoryId=1881").body;
        assertTrue(channel, channel.contains("<ul id=\"mostRecent\">") && channel.contains("<li>Lake trips</li>"));
        assertTrue(site.get("/openVideoGalleryLandingPage.do?contentCategoryId=1881").body.contains("<ul id=\"mostViewed\">"));
    }

    @Test
    public void aFeatureGroupListsItsVideosWithTheirNamesInTheLibrary() throws Exception {
        String page = site.get("/loadVideosForFeatureGroup.do?featureGroupId=2313").body;
        assertTrue(page, page.contains("<ul id=\"fromOurVideoGalleries\"><li>Winter Walks (Winter walks)</li><li>Lake Trips (Lake trips)</li></ul>"));
    }

    @Test
    public void groupsWhoseFeaturesAllHaveAnImageAreStillShown() throws Exception {
        try {
            // A previewDate far in the future shows the page as of that date. clearPreviewDate
            // runs in finally so later tests see the current page even if the assertion fails.
            String page = site.get("/openVideoGalleryLandingPage.do?contentCategoryId=1881&previewDate=2030-06-01").body;
            assertTrue(page, page.contains("<ul id=\"fromOurVideoGalleries\"><li>Winter Walks") && page.contains("<ul id=\"editorPicks\"><li>Lake Trips"));
        } finally {
            site.get("/clearPreviewDate.do");
        }
    }

    @Test
    public void aVideoOfAGalleryIsRedirectedToTheGallerysAddress() throws Exception {
        // Expects a permanent 301 whose Location ends with the gallery path, carrying video id
        // 102.
        WebAppTestSupport.Response r = site.get("/videoRedirect.do?bclid=bc-100&bctid=102");
        assertTrue(r.status + " " + r.location, r.status == 301 && r.location.endsWith("/content/reader-photos/?videoId=102"));
    }
}
