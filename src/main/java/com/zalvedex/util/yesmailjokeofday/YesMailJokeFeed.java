/*
 * Builds a weekly joke feed as indented UTF-8 XML. Callers first set the request id, often from
 * generateRequestId, and a Hashtable of YesMailJokeOfTheDay beans keyed by Integer positions from
 * 0. createYesMailJokeFeed then sends SAX events through an identity transformer into a string
 * writer. The output is a content root holding request_id, then for each entry an upper-cased
 * day_HTML element with the content id and a day_TEXT element with the body.
 */
package com.zalvedex.util.yesmailjokeofday;

import com.zalvedex.util.yesmailjokeofday.bean.YesMailJokeOfTheDay;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

public class YesMailJokeFeed {

	private int request_id;
	private Hashtable jokesMonToFri;
	/**
	 * Maps each entry position to a day name, so position 0 gives the MONDAY_HTML and MONDAY_TEXT
	 * tags; the loop indexes this array by position, so the jokes table must hold no more than
	 * five entries.
	 */
	private String businessDays[] = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday" };

	public int getRequest_Id() {
		return request_id;
	}

	public void setRequest_Id(int request_id) {
		this.request_id = request_id;
	}

	public Hashtable getJokes() {
		return jokesMonToFri;
	}

	public void setJokes(Hashtable jokes) {
		this.jokesMonToFri = jokes;
	}

	protected String environment = null;

	/**
	 * Builds a request id from the current time and date (hhmmMMddyy).
	 */
	public static int generateRequestId() {
		int id = 0;
		Date date = new java.util.Date();
		// hh is the 12-hour field, so the ten digits never exceed 1259123199, which still fits in
		// an int; parseInt drops a leading zero, which leaves a nine-digit id.
		SimpleDateFormat formatter = new SimpleDateFormat("hhmmMMddyy");
		id = Integer.parseInt(formatter.format(date));

		return id;
	}

	/**
	 * Serializes the request id and the scheduled jokes, one pair of
	 * HTML/text elements per business day, into an XML document.
	 */
	public StringBuffer createYesMailJokeFeed() throws Exception {
		String environment = this.environment;
		Hashtable ymJokes = this.jokesMonToFri;
		StringBuffer dynamicFeedBuffer = null;
		StringWriter out = new StringWriter();
		StreamResult streamResult = new StreamResult(out);
		SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();

		TransformerHandler hd = tf.newTransformerHandler();
		Transformer serializer = hd.getTransformer();
		try
		{
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			hd.setResult(streamResult);
			hd.startDocument();

			AttributesImpl atts = new AttributesImpl();
			hd.startElement("", "", "content", atts);
			hd.startElement("", "", "request_id", atts);
			hd.characters(String.valueOf(getRequest_Id()).toCharArray(), 0,String.valueOf(getRequest_Id()).toCharArray().length);
			hd.endElement("", "", "request_id");

			int i = 0;
			int count = 0;
			// Uses the table's size as the entry count, so keys must run from 0 to size minus one
			// without gaps for each get below to find a bean.
			for (i = 0; i < ymJokes.size(); i++) {
				String tag_html = (businessDays[i] + "_html").toUpperCase();
				String tag_text = (businessDays[i] + "_text").toUpperCase();

				// The handler stores Integer keys, and the autoboxed int i equals them, so this
				// lookup matches; a Long or String key would not.
				YesMailJokeOfTheDay ymBean = (YesMailJokeOfTheDay) ymJokes.get(i);

				hd.startElement("", "", tag_html, atts);
				hd.characters(String.valueOf(ymBean.getContent_Id()).toCharArray(), 0,String.valueOf(ymBean.getContent_Id()).toCharArray().length);
				hd.endElement("", "", tag_html);

				hd.startElement("", "", tag_text, atts);
				hd.characters(ymBean.getContentBody().toCharArray(), 0,ymBean.getContentBody().toCharArray().length);
				hd.endElement("", "", tag_text);

			}
			String stringCount = "Article Count : " + String.valueOf(count);
			hd.comment(stringCount.toCharArray(), 0, stringCount.length());
			hd.endElement("", "", "content");
		}
		finally  {
			// Runs even when writing fails, so the document is still ended and the writer closed
			// before the exception propagates; on success the writer's buffer becomes the returned
			// result.
			hd.endDocument();
			dynamicFeedBuffer = out.getBuffer();
			out.close();
		}
		return dynamicFeedBuffer;
	}
}
