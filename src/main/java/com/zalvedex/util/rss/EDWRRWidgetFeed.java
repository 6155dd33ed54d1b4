package com.zalvedex.util.rss;

import java.util.ArrayList;

/**
 * The widget feed of the EDWRR site (7 Day 7 Dinner); its channel texts and root are the EDWRR.* keys.
 */
public class EDWRRWidgetFeed extends WidgetArticleFeed
{
    public EDWRRWidgetFeed(ArrayList widgetFeedList, String articleFeedFileName)
    {
        this.articleContentFeedList = widgetFeedList;
        this.articleFeedFileName = articleFeedFileName;
        // Shares the article feed's root and description; only the title key differs.
        this.environment = RssUtil.getSiteEnvironment("EDWRR");
        this.channelTitle = getBundle().getString("EDWRR.widget.title");
        this.channelDescription = getBundle().getString("EDWRR.channel.description");
    }
}
