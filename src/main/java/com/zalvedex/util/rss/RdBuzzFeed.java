package com.zalvedex.util.rss;

import java.util.ArrayList;

/**
 * The Yahoo Buzz feed of a group of RD categories (ENTERTAINMENT, HEALTH, ...).
 */
public class RdBuzzFeed extends ArticleFeed
{
    public RdBuzzFeed(ArrayList articleContentFeedList, String categoryName, String categoryDescription)
    {
        this.articleContentFeedList = articleContentFeedList;
        this.environment = RssUtil.getenvironment();
        // Same title rule as a category feed of RdArticleFeed: site title, ": ", then the category
        // name.
        this.channelTitle = getBundle().getString("channel.title") + ": " + categoryName;
        this.channelDescription = categoryDescription;
    }
}
