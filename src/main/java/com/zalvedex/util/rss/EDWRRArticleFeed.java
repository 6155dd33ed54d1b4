package com.zalvedex.util.rss;

import java.util.ArrayList;

/**
 * The article feed of the EDWRR site; its channel texts and root are the EDWRR.* keys.
 */
public class EDWRRArticleFeed extends ArticleFeed
{
    public EDWRRArticleFeed(ArrayList articleContentFeedList, String articleFeedFileName)
    {
        this.articleContentFeedList = articleContentFeedList;
        this.articleFeedFileName = articleFeedFileName;
        // Requires the EDWRR.environment, EDWRR.channel.title and EDWRR.channel.description keys;
        // a missing key throws MissingResourceException.
        this.environment = RssUtil.getSiteEnvironment("EDWRR");
        this.channelTitle = getBundle().getString("EDWRR.channel.title");
        this.channelDescription = getBundle().getString("EDWRR.channel.description");
    }
}
