package com.zalvedex.util.rss.bean;

/**
 * One item of a widget feed; newFlag is "true" for an item published in the last days.
 */
public class WidgetFeed extends ArticleContentFeed
{
    /**
     * Written as the text of the widget item's newFlag element; null writes no element.
     */
    private String newFlag;

    public String getNewFlag()
    {
        return newFlag;
    }

    public void setNewFlag(String newFlag)
    {
        this.newFlag = newFlag;
    }

}
