/*
 * Writes one site's article RSS feed, taking the channel title, channel description, fallback item
 * text, file name and output directory from the RssFeedGenerator resource bundle under keys
 * prefixed with the site name. The constructor fills the inherited feed list, file name and
 * environment root. The generate methods emit SAX elements into a TransformerHandler from those
 * values. getFeed creates the output directory and opens a UTF-8 writer on the named file inside
 * it.
 */
package com.zalvedex.util.rss;

import com.zalvedex.util.rss.bean.ArticleContentFeed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class InternationalArticleFeed extends ArticleFeed {

	/**
	 * Any key missing from this bundle makes the getString calls below throw
	 * MissingResourceException.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.util.rss.RssFeedGenerator");

	private String site = null;

	public InternationalArticleFeed(ArrayList articleContentFeedList, String site) {
		this.articleContentFeedList = articleContentFeedList;
		this.site = site;
		// For site "uk", this reads key "uk.articleFeed.fileName".
		articleFeedFileName = bundle.getString(this.site + ".articleFeed.fileName");
		environment = RssUtil.getSiteEnvironment(this.site);
	}

	public void generateChannelDescription(TransformerHandler hd, AttributesImpl atts) throws SAXException {
		hd.startElement("", "", "description", atts);
		String channelDescription = bundle.getString(this.site + ".channel.description");
		hd.characters(channelDescription.toCharArray(), 0, channelDescription.length());
		hd.endElement("", "", "description");
	}
	
	public void generateChannelLink(TransformerHandler hd, AttributesImpl atts) throws SAXException {
      hd.startElement("", "", "link", atts);
      hd.characters(environment.toCharArray(), 0, environment.length());
      hd.endElement("", "", "link");
	}
	
	public void generateChannelTitle(TransformerHandler hd, AttributesImpl atts) throws SAXException {
		hd.startElement("", "", "title", atts);
		String channelTitle = bundle.getString(this.site + ".channel.title");
		hd.characters(channelTitle.toCharArray(), 0, channelTitle.length());
		hd.endElement("", "", "title");
	}

	public void generateItemDescription(TransformerHandler hd, ArticleContentFeed articleContentFeed, AttributesImpl atts)
			throws SAXException {
		hd.startElement("", "", "description", atts);
		if (articleContentFeed.getTeaserText() != null) {
			String teaserText = articleContentFeed.getTeaserText();
			//if there's a non-external link in description, prepend the site environment root
			teaserText = teaserText.replaceAll("href=\"/","href=\"" + environment);
			hd.characters(teaserText.toCharArray(), 0, teaserText.length());
		} else {
			String alternateItemDescription = bundle.getString(this.site + ".alternate.item.description");
			hd.characters(alternateItemDescription.toCharArray(), 0, alternateItemDescription.length());
		}
		hd.endElement("", "", "description");
	}

	/**
	 * Emits nothing, so items carry no image element.
	 */
	public void generateItemImage(TransformerHandler hd, ArticleContentFeed articleContentFeed, AttributesImpl atts)
			throws SAXException {
	}

	public OutputStreamWriter getFeed(String articleFeedFileName) throws IOException {
		// The directory is joined directly to the file name, so the configured value needs its own
		// trailing separator.
		RssUtil.makeDirectories(bundle.getString(this.site + ".articleFeed.file.directory"));
		return new OutputStreamWriter(new FileOutputStream(bundle.getString(this.site + ".articleFeed.file.directory")
				+ articleFeedFileName), "UTF-8");
	}
}
