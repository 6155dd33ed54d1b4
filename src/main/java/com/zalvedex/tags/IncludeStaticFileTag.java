/*
 * Writes a content file into the page, either whole, cut to a number of visible characters, or cut
 * to a number of words. doStartTag loads the content-root bundle named by the contentRoot context
 * parameter. doEndTag resolves the file under the siteId root, falling back to the "default" root,
 * and streams it as UTF-8. nbCharacters takes priority over nbWords, and with neither above zero
 * the file is copied line by line. A missing file is logged, subject to the ignore.missing.content
 * option, instead of failing the page.
 */
package com.zalvedex.tags;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Includes a file in the page; normally the file resides in a static content.
 * If nbCharacters attribute is used, only a certain number of visible characters will be shown
 */

public class IncludeStaticFileTag extends TagSupport 
{
    private static final long serialVersionUID = 1L;
    private String fileName;
	private String siteId;
	private int nbCharacters;
	private int nbWords;
	/**
	 * Set in doStartTag and read in doEndTag, so doStartTag must run first.
	 */
	private ResourceBundle contentRoots;
	
	private static final String BUNDLE_NAME = "com.zalvedex.tags.IncludeStaticFileTag";
	/**
	 * Key in this tag's own bundle; when its value parses as true, missing-content warnings are
	 * not logged.
	 */
	private static final String IGNORE_MISSING_CONTENT_PROPERTY = "ignore.missing.content";
	
	public String getFile()	{ return fileName; }
	public void setFile(String file){ fileName = file; }

	public String getSiteId()	{ return siteId; }
	public void setSiteId(String siteId) { this.siteId = siteId; }
	
	public int getNbCharacters() { return nbCharacters; }
	public void setNbCharacters(int nbCharacters) { this.nbCharacters = nbCharacters; }

	public int getNbWords() { return nbWords; }
	public void setNbWords(int nbWords) { this.nbWords = nbWords; }

	public int doStartTag() 
		throws JspException
	{
		ServletContext context = pageContext.getServletContext();
		contentRoots = ResourceBundle.getBundle(context.getInitParameter("contentRoot"));		
		return SKIP_BODY;
	}
	
	public int doEndTag() 
		throws JspException
	{
		JspWriter out = pageContext.getOut();
		BufferedReader reader = null;
		try
		{
			// The siteId root is tried first, and the default root is used only when that path
			// does not exist. The fallback is opened unchecked, so a file absent from both raises
			// FileNotFoundException. An unknown siteId key makes getString throw, which becomes a
			// JspException.
			File contentBodyFile = new File(contentRoots.getString(siteId) + fileName);
			if (!contentBodyFile.exists())
			{
				contentBodyFile = new File(contentRoots.getString("default") + fileName);
			}

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(contentBodyFile), "UTF-8"));

		    if (nbCharacters > 0) {
		    	StringBuffer line = new StringBuffer();
		    	boolean htmlCode = false;
		    	// skip the characters
		    	int cCount = 0;
		    	
		    	int charInt;
		    	// Characters from '<' through '>' are dropped and not counted, because '<' turns
		    	// markup on and '>' turns it off. Example: "<b>Hello</b> big world" with
		    	// nbCharacters 8 collects "Hello bi". Reading stops at end of stream or at a zero
		    	// char.
		    	while (((charInt = reader.read()) > 0) && (cCount < nbCharacters)) 
		    	{
		    		char character = (char)charInt;
		    		if (character == '<' || character == '>') {
		    			htmlCode = !htmlCode;
		    		}
		    		if (!htmlCode && character != '>') {
		    			line.append(character);
		    			cCount++;
		    		}
		    	}
		    	// at the end we'll be in the middle of a word, so complete it
		    	while (line.length() > 0 && line.charAt(line.length()-1) != ' ') {
		    		line.deleteCharAt(line.length()-1);
		    	}
		    	out.println(line.toString().trim());
		    }
		    
		    else if (nbWords > 0) {
		    	StringBuffer line = new StringBuffer();
		    	boolean htmlCode = false;
		    	// skip the characters
		    	int wCount = 0;
	    		boolean prevSpace = false;
	    		Boolean moreWords = false;
		    	int charInt = -1;
		    	// A word is counted when a visible space character follows a non-space one.
		    	// Example: "one two three" with nbWords 2 collects "one two " and prints "one
		    	// two". The read in the condition consumes one character before the limit is
		    	// checked.
		    	while (((charInt = reader.read()) > 0) && (wCount < nbWords)) 
		    	{
		    		char character = (char)charInt;
		    		boolean currSpace = Character.isSpaceChar(character);
		    		if (character == '<' || character == '>') {
		    			htmlCode = !htmlCode;
		    		}
		    		if (!htmlCode && character != '>') {
		    			line.append(character);
		    			if (!prevSpace && currSpace)
		    				wCount++;
		    		}
		    		prevSpace = currSpace;
		    	}

		        // set moreWords to true if we have not reached the end of file
		        try {
		    		// One further read decides moreWords; in the example above text remains, so
		    		// moreWords is true in page scope.
		    		if(((charInt = reader.read()) >0))
		    			moreWords = true;
		        } catch(IOException ioe) {}

		    	pageContext.setAttribute("moreWords", moreWords);					
		    	out.println(line.toString().trim());
		    }
		    else {
		    	String  line; 

		    	while(((line = reader.readLine()) != null))
		    	{
		    		out.println(line);
		    	}
		    }
		} 
		catch (FileNotFoundException e) 
		{
			try
			{
				ResourceBundle options = null;
				try
				{
					options = ResourceBundle.getBundle(BUNDLE_NAME);
				}
				catch (Exception oex)
				{
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", (oex.getMessage()));
				}

				if (options != null)
				{
					boolean ignoreMissing = Boolean.parseBoolean(options.getString(IGNORE_MISSING_CONTENT_PROPERTY));

					// The logged URL is the request URL plus '?' and the query string, or a bare
					// trailing '?' when there is no query.
					if (!ignoreMissing)
					{
						HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
						String url = req.getRequestURL().append("?").append(req.getQueryString() == null ? "" : req.getQueryString()).toString();

						LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", "MISSING_CONTENT: URL=" + url + ":ERROR=" + e.getMessage());
					}
				}
				else
				{
					// We couldn't get the Resource Bundle; we don't have the option of stopping the log
					// about missing content; so we'll log the error as is.
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", (e.getMessage()));
				}

			}
			catch (Exception ex)
			{
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", ex);
			}
		}
		catch(Exception e)
		{
			throw new JspException(e.getMessage(), e);
		} 
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception exin)
			{
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", exin);
			}
		}
		return EVAL_PAGE;		
	}

	/**
	 * (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	@Override
	public void release() {
		// Only fileName is cleared; siteId and both limits keep their values when the tag instance
		// is reused.
		fileName = null;  
	}
}
