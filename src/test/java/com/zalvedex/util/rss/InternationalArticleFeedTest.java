/*
 * Builds the feed for the rdau site from two article items and reads the written file back as
 * UTF-8. The checks cover the site title, item links, teaser links made absolute, the fallback
 * description and the article count.
 */
package com.zalvedex.util.rss;

import static org.junit.Assert.assertTrue;

import com.zalvedex.util.rss.bean.ArticleContentFeed;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/** An international feed file: links on the site's root, teaser links made absolute, a stand-in text for a missing teaser. */
public class InternationalArticleFeedTest {

    @Test
    public void writesTheSiteFeedFile() throws Exception {
        ArrayList items = new ArrayList();
        // One url name has no leading slash and the other has one; both are expected to end up as
        // a single-slash link under /rdau.
        items.add(item("11", "Beach tips", "See <a href=\"/travel\">travel</a>", "travel/beach-tips"));
        // A null teaser, so this item is expected to get the "Read the full article" description.
        items.add(item("12", "Bush walks", null, "/content/bush-walks"));
        File file = new File("target/feeds/rdau/rdau_articleFeed.xml");
        // Removing the old file means the checks read only this run's output.
        file.delete();

        new InternationalArticleFeed(items, "rdau").createArticleFeed();

        String feed = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(feed, feed.contains("<title>Reader's Digest Australia</title>"));
        assertTrue(feed, feed.contains("<link>http://127.0.0.1:8080/rdau/travel/beach-tips</link>"));
        assertTrue(feed, feed.contains("href=\"http://127.0.0.1:8080/rdau/travel\""));
        assertTrue(feed, feed.contains("<link>http://127.0.0.1:8080/rdau/content/bush-walks</link>"));
        assertTrue(feed, feed.contains("<description>Read the full article on Reader's Digest Australia</description>"));
        assertTrue(feed, feed.contains("Article Count : 2"));
    }

    private static ArticleContentFeed item(String id, String title, String teaser, String urlName) {
        ArticleContentFeed item = new ArticleContentFeed();
        item.setContentId(id);
        item.setTitleText(title);
        item.setTeaserText(teaser);
        item.setUrlName(urlName);
        return item;
    }
}
