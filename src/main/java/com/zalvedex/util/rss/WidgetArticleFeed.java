package com.zalvedex.util.rss;

import com.zalvedex.util.rss.bean.ArticleContentFeed;
import com.zalvedex.util.rss.bean.WidgetFeed;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A feed for a page widget: each item also carries its image link and whether it is new.
 */
public abstract class WidgetArticleFeed extends ArticleFeed
{
    public StringBuffer createDynamicWidgetFeed() throws Exception
    {
        return toBuffer(WIDGET);
    }

    protected void generateWidgetItem(TransformerHandler hd, ArticleContentFeed item, AttributesImpl atts) throws SAXException
    {
        // Written for any item, with or without a newFlag. newFlag is only read from a WidgetFeed;
        // other items get no newFlag element.
        element(hd, atts, "imageLink", item.getImageLink());
        if (item instanceof WidgetFeed) {
            element(hd, atts, "newFlag", ((WidgetFeed) item).getNewFlag());
        }
    }
}
