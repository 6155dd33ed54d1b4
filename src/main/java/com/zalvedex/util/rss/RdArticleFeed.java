package com.zalvedex.util.rss;

import java.util.ArrayList;

/**
 * A feed of the RD site: all articles, or those of one category (and content type). The channel
 * title is the site's (channel.title) followed by the category name.
 */
public class RdArticleFeed extends ArticleFeed
{
    /** The feed of all articles. */
    public RdArticleFeed(ArrayList articleContentFeedList, String channelDescription)
    {
        this.articleContentFeedList = articleContentFeedList;
        // The RD root comes from the bundle's plain "environment" key.
        this.environment = RssUtil.getenvironment();
        this.channelTitle = getBundle().getString("channel.title");
        this.channelDescription = channelDescription;
    }

    /** The feed of one category; the channel links to the category's page. */
    public RdArticleFeed(ArrayList articleContentFeedList, String categoryName, String categoryId, String categoryDescription)
    {
        this(articleContentFeedList, categoryDescription);
        // With channel.title "X" and category "Health", the title becomes "X: Health".
        this.channelTitle = channelTitle + ": " + categoryName;
        // The category id is appended directly to category.link, e.g. category.link + "42".
        this.channelPath = getBundle().getString("category.link") + categoryId;
    }

    /** The feed of one category and content type; the channel links to the content type's page. */
    public RdArticleFeed(ArrayList articleContentFeedList, String categoryName, String categoryId, String categoryDescription,
            String contentTypeLink)
    {
        this(articleContentFeedList, categoryName, categoryId, categoryDescription);
        // A null content type link keeps the category page as the channel link.
        if (contentTypeLink != null) {
            // The leading "/" is dropped because environment already ends with one.
            this.channelPath = contentTypeLink.startsWith("/") ? contentTypeLink.substring(1) : contentTypeLink;
        }
    }
}
