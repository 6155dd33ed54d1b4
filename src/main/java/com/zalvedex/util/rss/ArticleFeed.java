package com.zalvedex.util.rss;

import com.zalvedex.util.rss.bean.ArticleContentFeed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * An RSS 2.0 feed of articles. The channel's title, link and description and each item's
 * description and image come from methods a feed may override; an item's link is its friendly URL,
 * else the site root (environment) followed by its path, url name and url suffix. The feed is
 * written to a file (createArticleFeed) or returned (createDynamic...).
 */
public abstract class ArticleFeed
{
    protected static final String BUNDLE = "com.zalvedex.util.rss.RssFeedGenerator";

    /**
     * Kinds of feed for write. Only WIDGET is visible to subclasses, which is how
     * WidgetArticleFeed asks for it.
     */
    private static final int ARTICLES = 0;
    private static final int BUZZ = 1;
    private static final int MISC_HUMOR = 2;
    protected static final int WIDGET = 3;

    /** The items, ArticleContentFeed each. */
    protected ArrayList articleContentFeedList;

    /** File name of the feed that createArticleFeed writes. */
    protected String articleFeedFileName;

    /** Root URL of the feed's site, ending with "/". */
    protected String environment;

    protected String channelTitle = "";
    protected String channelDescription = "";
    /** Channel link below the site root, or "" for the root itself. */
    protected String channelPath = "";

    protected ResourceBundle getBundle()
    {
        return ResourceBundle.getBundle(BUNDLE);
    }

    public ArrayList getArticleContentFeedList()
    {
        return articleContentFeedList;
    }

    /** Writes the feed to its file (getFeed of articleFeedFileName). */
    public void createArticleFeed() throws Exception
    {
        Writer out = getFeed(articleFeedFileName);
        try {
            write(out, ARTICLES);
        } finally {
            out.close();
        }
    }

    public StringBuffer createDynamicArticleFeed() throws Exception
    {
        return toBuffer(ARTICLES);
    }

    /** The feed for Yahoo Buzz: each item carries the channel title as its category. */
    public StringBuffer createYahooBuzzArticleFeed() throws Exception
    {
        return toBuffer(BUZZ);
    }

    /** The humor feed: each item carries its byline, rating and media path and id. */
    public StringBuffer createDynamicMiscHumorFeed() throws Exception
    {
        return toBuffer(MISC_HUMOR);
    }

    /**
     * The whole feed is built in memory before it is returned.
     */
    protected StringBuffer toBuffer(int kind) throws Exception
    {
        StringWriter out = new StringWriter();
        write(out, kind);
        return out.getBuffer();
    }

    /** The writer of the feed file in the folder set by articleFeed.file.directory. */
    public OutputStreamWriter getFeed(String articleFeedFileName) throws IOException
    {
        String directory = getBundle().getString("articleFeed.file.directory");
        RssUtil.makeDirectories(directory);
        // The file name is appended to the folder as is, so articleFeed.file.directory must end
        // with a path separator. The file is written as UTF-8, matching the encoding declared by
        // write.
        return new OutputStreamWriter(new FileOutputStream(directory + articleFeedFileName), "UTF-8");
    }

    public void generateChannelTitle(TransformerHandler hd, AttributesImpl atts) throws SAXException
    {
        element(hd, atts, "title", channelTitle);
    }

    public void generateChannelLink(TransformerHandler hd, AttributesImpl atts) throws SAXException
    {
        // channelPath has no leading "/", since environment already ends with one.
        element(hd, atts, "link", environment + channelPath);
    }

    public void generateChannelDescription(TransformerHandler hd, AttributesImpl atts) throws SAXException
    {
        element(hd, atts, "description", channelDescription);
    }

    public void generateItemDescription(TransformerHandler hd, ArticleContentFeed articleContentFeed, AttributesImpl atts)
            throws SAXException
    {
        element(hd, atts, "description", articleContentFeed.getTeaserText());
    }

    /** The item's image (title, url and link), when it has one. */
    public void generateItemImage(TransformerHandler hd, ArticleContentFeed articleContentFeed, AttributesImpl atts)
            throws SAXException
    {
        // Without an image URL no image element is written, even when a title or link is set.
        if (articleContentFeed.getImageUrl() == null) return;
        hd.startElement("", "", "image", atts);
        element(hd, atts, "title", articleContentFeed.getImageTitle());
        element(hd, atts, "url", articleContentFeed.getImageUrl());
        element(hd, atts, "link", articleContentFeed.getImageLink());
        hd.endElement("", "", "image");
    }

    /** The absolute link of an item. */
    protected String getItemLink(ArticleContentFeed item)
    {
        // A friendly URL wins; otherwise path, url name and suffix are joined. Example: path
        // "recipes/", url name "soup", suffix "print" give "recipes/soup/print".
        String link = item.getFullContentFriendlyUrl();
        if (link == null) {
            link = nvl(item.getPath()) + nvl(item.getUrlName());
            if (nvl(item.getUrlSuffix()).length() > 0) {
                link = link + "/" + item.getUrlSuffix();
            }
        }
        // An absolute link is kept as is; a relative one loses its leading "/" so the join with
        // environment (which ends with "/") does not double the slash.
        if (link.startsWith("http://") || link.startsWith("https://")) return link;
        return environment + (link.startsWith("/") ? link.substring(1) : link);
    }

    /** Extra elements of a widget item. */
    protected void generateWidgetItem(TransformerHandler hd, ArticleContentFeed item, AttributesImpl atts) throws SAXException
    {
    }

    protected void write(Writer out, int kind) throws Exception
    {
        SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        TransformerHandler hd = tf.newTransformerHandler();
        Transformer serializer = hd.getTransformer();
        serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        serializer.setOutputProperty(OutputKeys.INDENT, "yes");
        hd.setResult(new StreamResult(out));
        // Locale.US keeps day and month names in English, as RSS dates require, whatever the
        // server's locale.
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

        hd.startDocument();
        // One empty attribute list is shared by every element; an attribute added to it would
        // appear on all of them.
        AttributesImpl atts = new AttributesImpl();
        AttributesImpl version = new AttributesImpl();
        version.addAttribute("", "", "version", "CDATA", "2.0");
        hd.startElement("", "", "rss", version);
        hd.startElement("", "", "channel", atts);
        generateChannelTitle(hd, atts);
        generateChannelLink(hd, atts);
        generateChannelDescription(hd, atts);

        int count = 0;
        for (Iterator it = articleContentFeedList.iterator(); it.hasNext();) {
            ArticleContentFeed item = (ArticleContentFeed) it.next();
            hd.startElement("", "", "item", atts);
            element(hd, atts, "title", item.getTitleText());
            String link = getItemLink(item);
            element(hd, atts, "link", link);
            // The Buzz feed gives no guid; every other kind uses the item link as a permalink
            // guid.
            if (kind != BUZZ) {
                AttributesImpl permaLink = new AttributesImpl();
                permaLink.addAttribute("", "", "isPermaLink", "CDATA", "true");
                hd.startElement("", "", "guid", permaLink);
                characters(hd, link);
                hd.endElement("", "", "guid");
            }
            // An item with no published date gets no pubDate element.
            if (item.getPublishedDate() != null) {
                element(hd, atts, "pubDate", rfc822.format(item.getPublishedDate()));
            }
            generateItemDescription(hd, item, atts);
            if (kind == BUZZ) {
                element(hd, atts, "category", channelTitle);
            } else if (kind == MISC_HUMOR) {
                element(hd, atts, "author", item.getByLine());
                element(hd, atts, "rating", String.valueOf(item.getCurrentRating()));
                element(hd, atts, "otherPath", item.getOtherPath());
                element(hd, atts, "otherId", item.getOtherId());
            } else if (kind == WIDGET) {
                generateWidgetItem(hd, item, atts);
            } else {
                generateItemImage(hd, item, atts);
            }
            hd.endElement("", "", "item");
            count++;
        }
        // The item count goes into the output as an XML comment after the last item.
        String stringCount = "Article Count : " + count;
        hd.comment(stringCount.toCharArray(), 0, stringCount.length());
        hd.endElement("", "", "channel");
        hd.endElement("", "", "rss");
        hd.endDocument();
    }

    /** An element with text; a null text writes nothing. */
    protected static void element(TransformerHandler hd, AttributesImpl atts, String name, String text) throws SAXException
    {
        // Only null skips the element; an empty string still writes an empty element.
        if (text == null) return;
        hd.startElement("", "", name, atts);
        characters(hd, text);
        hd.endElement("", "", name);
    }

    private static void characters(TransformerHandler hd, String text) throws SAXException
    {
        hd.characters(text.toCharArray(), 0, text.length());
    }

    private static String nvl(String text)
    {
        return (text == null) ? "" : text;
    }
}
