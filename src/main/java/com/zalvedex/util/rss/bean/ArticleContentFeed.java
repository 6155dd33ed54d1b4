/*
 * Holds one feed item's texts, links and image as plain getters and setters with no checks.
 * ArticleFeed reads them while writing an item, and any null text is left out of the feed, since
 * its element helper writes nothing for null.
 */
package com.zalvedex.util.rss.bean;

import java.util.Date;

/**
 * One item of an RSS feed: an article (or joke, cartoon, video...) as read from the content database.
 */
public class ArticleContentFeed
{
    private String contentId;
    private String titleText;
    private String browserTitleText;
    /**
     * Written as the item's description by the default generateItemDescription.
     */
    private String teaserText;
    private String byLine;
    /**
     * Formatted as pubDate in RFC 822 style with a US locale; a null date leaves pubDate out.
     */
    private Date publishedDate;
    /**
     * urlName, path and urlSuffix are used only when fullContentFriendlyUrl is null. The link is
     * then path plus urlName, followed by "/" and urlSuffix when the suffix is non-empty. For
     * example, path "recipes/", urlName "soup" and suffix "2" give "recipes/soup/2", which is then
     * prefixed with the site root.
     */
    private String urlName;
    private String path;
    private String urlSuffix;
    private String fullContentFriendlyUrl;
    /**
     * Decides whether the default item writes an image element at all; imageTitle and imageLink go
     * inside it, and imageLink is also a widget item's imageLink.
     */
    private String imageUrl;
    private String imageLink;
    private String imageTitle;
    /**
     * otherPath and otherId are written, with the byline and rating, only in the humor feed.
     */
    private String otherPath;
    private String otherId;
    /**
     * An int, so the humor feed always writes a rating, 0 when it was never set.
     */
    private int currentRating;

    public String getContentId()
    {
        return contentId;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getTitleText()
    {
        return titleText;
    }

    public void setTitleText(String titleText)
    {
        this.titleText = titleText;
    }

    public String getBrowserTitleText()
    {
        return browserTitleText;
    }

    public void setBrowserTitleText(String browserTitleText)
    {
        this.browserTitleText = browserTitleText;
    }

    public String getTeaserText()
    {
        return teaserText;
    }

    public void setTeaserText(String teaserText)
    {
        this.teaserText = teaserText;
    }

    public String getByLine()
    {
        return byLine;
    }

    public void setByLine(String byLine)
    {
        this.byLine = byLine;
    }

    public Date getPublishedDate()
    {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate)
    {
        this.publishedDate = publishedDate;
    }

    public String getUrlName()
    {
        return urlName;
    }

    public void setUrlName(String urlName)
    {
        this.urlName = urlName;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getUrlSuffix()
    {
        return urlSuffix;
    }

    public void setUrlSuffix(String urlSuffix)
    {
        this.urlSuffix = urlSuffix;
    }

    public String getFullContentFriendlyUrl()
    {
        return fullContentFriendlyUrl;
    }

    public void setFullContentFriendlyUrl(String fullContentFriendlyUrl)
    {
        this.fullContentFriendlyUrl = fullContentFriendlyUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getImageLink()
    {
        return imageLink;
    }

    public void setImageLink(String imageLink)
    {
        this.imageLink = imageLink;
    }

    public String getImageTitle()
    {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle)
    {
        this.imageTitle = imageTitle;
    }

    public String getOtherPath()
    {
        return otherPath;
    }

    public void setOtherPath(String otherPath)
    {
        this.otherPath = otherPath;
    }

    public String getOtherId()
    {
        return otherId;
    }

    public void setOtherId(String otherId)
    {
        this.otherId = otherId;
    }

    public int getCurrentRating()
    {
        return currentRating;
    }

    public void setCurrentRating(int currentRating)
    {
        this.currentRating = currentRating;
    }

}
