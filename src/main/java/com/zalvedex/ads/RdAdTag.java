/*
 * JSP tag that writes the markup for one ad slot. It advances the request's shared
 * OnPageAdvertisement, then writes one of three outputs: a JavaScript string expression for a
 * video ad URL, an iframe that reloads every refreshTime seconds, or an inline script ad with a
 * noscript image link. The script outputs are spliced into page JavaScript and use page variables:
 * adzone (or the one named by adzoneVar), ord, and for the inline script also keyword. The
 * noscript fallbacks use the server-side zone and a fixed ord instead. In every URL, a non-empty
 * size takes precedence over width and height.
 */
package com.zalvedex.ads;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class RdAdTag extends SimpleTagSupport {
	
	private int width;
	private int height;
	private int refreshTime;
	private String module;
	private String format;
	/**
	 * Name of a page JavaScript variable to use instead of adzone in the script outputs.
	 */
	private String adzoneVar;
	private String size;
	/**
	 * Kept as the attribute text and parsed to an Integer in doTag.
	 */
	private String overridePosition;
	
	private static final String VIDEO_URL_STRING_FORMAT = "videoUrlString";
	/**
	 * Used in every URL when no site was mapped for the page's category.
	 */
	private static final String DEFAULT_SITE = "adsite.example";
	
	public RdAdTag() {
		super();
	}
	
	public void doTag() throws JspException {
		JspWriter out = getJspContext().getOut();
		
		try {
			// Set by the init filter; if it is absent, the call below throws NullPointerException,
			// which is not wrapped as JspException.
			OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) getJspContext().getAttribute("onPageAdvert", PageContext.REQUEST_SCOPE);

			Integer position = null;
			// A non-numeric value throws NumberFormatException, which leaves doTag as is, since
			// only IOException is caught.
			if (overridePosition!=null && !overridePosition.equals("")) {
				position = new Integer(overridePosition);
			}
			
			// This must run before any output, so that getTile and getPosition describe this slot.
			// The size key follows the same precedence as the URLs; width 300 and height 250 give
			// "300x250".
			if (this.size!=null && !this.size.equals("")) {
				onPageAdvert.generateNewAd(module, this.size, position);
			}
			else {
				onPageAdvert.generateNewAd(module, ""+width+"x"+height, position);
			}
			
			// The video format wins even when refreshTime is set; a refreshTime of 0 or less
			// selects the plain script ad.
			if (format != null && format.equals(VIDEO_URL_STRING_FORMAT)) {
				getVideoAdURLString(onPageAdvert, out);
			}
			else if (refreshTime > 0) {
				getIFrameAdHTML(onPageAdvert, out);
			}
			else {
				getAdHTML(onPageAdvert, out);
			}
		}
		catch (IOException ioe) {
			throw new JspException(ioe.getMessage());
		}
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setModule(String module) {
		this.module = module;
	}
	
	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setAdzoneVar(String adzoneVar) {
		this.adzoneVar = adzoneVar;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public void setOverridePosition(String overridePosition) {
		this.overridePosition = overridePosition;
	}
	
	private void getAdHTML(OnPageAdvertisement onPageAdvert, JspWriter out) throws IOException {
		out.println("<script language=\"JavaScript\" type=\"text/javascript\">");

		// Only the first tile on the page gets dcopt=ist.
		String dcopt = onPageAdvert.getTile() == 1 ? "dcopt=ist;" : "";
		
		// A null module is left out of the URL, even though generateNewAd counted it under
		// "NoModule".
		String moduleVal = module != null ? "mod="+module+";" : "";
		String position = "pos="+onPageAdvert.getPosition()+";";
		// A content id of 0 means none was set, so the cont parameter is omitted.
		String content = onPageAdvert.getContentId() !=0 ? "cont="+onPageAdvert.getContentId()+";" : "";

		StringBuffer script = new StringBuffer();
		script.append("document.write('<script language=\"JavaScript\" src=\"//ad.doubleclick.net/adj/");
		if (onPageAdvert.getSite() != null) {
			script.append(onPageAdvert.getSite());
		}
		else {
			script.append(DEFAULT_SITE);
		}
		script.append("/");
		// The quote-plus-quote pieces close the document.write string literal, concatenate a page
		// variable at run time, and reopen the literal. With no adzoneVar, the output reads /' +
		// adzone + '; and so on.
		if (adzoneVar != null && !adzoneVar.equals("")) {
			script.append("' + "+adzoneVar+" + '");
		}
		else {
			script.append("' + adzone + '");
		}
		script.append(";")
				.append(dcopt)
				.append("tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			script.append(";sz=")
				.append(size);
		}
		else {
			script.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}
		// keyword is concatenated the same way as adzone. The closing tag is written as <\/script>
		// so the HTML parser does not end the enclosing script element at that point.
		script.append(";")
				.append(moduleVal)
				.append(position)
				.append("' + keyword + '")
				.append(content)
				.append("ord='+ ord +'?")
				.append("\" type=\"text/javascript\"><\\/script>');");

		out.println(script.toString());

		out.println("</script>");
		out.println("<noscript>");

		// Fallback for browsers without script: a link and image that use the zone stored on
		// OnPageAdvertisement instead of page variables, and a fixed ord.
		StringBuffer noscript = new StringBuffer();
		noscript.append("<a href=\"//ad.doubleclick.net/jump/");
		if (onPageAdvert.getSite() != null) {
			noscript.append(onPageAdvert.getSite());
		}
		else {
			noscript.append(DEFAULT_SITE);
		}
		
		noscript.append("/")
				.append(onPageAdvert.getZone())
				.append(";tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			noscript.append(";sz=")
				.append(size);
		}
		else {
			noscript.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}

		noscript.append(";")
				.append(moduleVal)
				.append(position)
				.append(content)
				.append("ord=123456789?\" target=\"_blank\">")
				.append("<img src=\"//ad.doubleclick.net/ad/");

		if (onPageAdvert.getSite() != null) {
			noscript.append(onPageAdvert.getSite());
		}
		else {
			noscript.append(DEFAULT_SITE);
		}
		noscript.append("/")
				.append(onPageAdvert.getZone())
				.append(";tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			noscript.append(";sz=")
				.append(size);
		}
		else {
			noscript.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}
		// The img width and height attributes always come from width and height, even when size
		// supplies the sz value.
		noscript.append(";")
				.append(moduleVal)
				.append(position)
				.append(content)
				.append("ord=123456789?\" ")
				.append("width=\"")
				.append(width)
				.append("\" ")
				.append("height=\"")
				.append(height)
				.append("\" ")
				.append("border=\"0\" alt=\"\"></a>");

		out.println(noscript.toString());

		out.println("</noscript>");
	}
	
	/**
	 * Writes, with no newline, a double-quoted JavaScript string expression for the video ad URL,
	 * splicing adzone (or adzoneVar) in with "+...+" concatenation. It carries only tile, sz and
	 * mod, with no dcopt, pos, cont or ord. Example: tile 3, size 640x480 and module "v" end the
	 * URL with ;tile=3;sz=640x480;mod=v.
	 */
	private void getVideoAdURLString(OnPageAdvertisement onPageAdvert, JspWriter out) throws IOException {
	
		StringBuffer urlStr = new StringBuffer();
		
		urlStr.append("\"http://ad.doubleclick.net/pfadx/");
		if (onPageAdvert.getSite() != null) {
			urlStr.append(onPageAdvert.getSite());
		}
		else {
			urlStr.append(DEFAULT_SITE);
		}
		urlStr.append("/");
		if (adzoneVar != null && !adzoneVar.equals("")) {
			urlStr.append("\"+"+adzoneVar+"+\"");
		}
		else {
			urlStr.append("\"+adzone+\"");
		}
		urlStr.append(";tile=");
		urlStr.append(onPageAdvert.getTile());
		urlStr.append(";sz=");
		if (size != null && !size.equals("")) {
			urlStr.append(size);
		}
		else {
			urlStr.append(width);
			urlStr.append("x");
			urlStr.append(height);
		}
		if (module!= null) {
			urlStr.append(";mod=");
			urlStr.append(module);
		}
		urlStr.append("\"");
	
		out.print(urlStr);
	}

	/**
	 * Writes a script that defines reloadAdvTileN for tile N, opens an iframe with id advTileN,
	 * and schedules the first reload. Reassigning the frame's src to itself reloads the ad, and
	 * the function then reschedules itself. Example: tile 2 and refreshTime 30 give reloadAdvTile2
	 * with setTimeout delays of 1000*30 ms. Putting the tile number in the names keeps several
	 * refreshing ads on one page apart.
	 */
	private void getIFrameAdHTML(OnPageAdvertisement onPageAdvert, JspWriter out) throws IOException {
		out.println("<script language=\"JavaScript\" type=\"text/javascript\">");
		
		String dcopt = onPageAdvert.getTile() == 1 ? "dcopt=ist;" : "";
		
		String moduleVal = module != null ? "mod="+module+";" : "";
		String position = "pos="+onPageAdvert.getPosition()+";";
		String content = onPageAdvert.getContentId() !=0 ? "cont="+onPageAdvert.getContentId()+";" : "";
		
		StringBuffer script = new StringBuffer();

		StringBuffer iframe = new StringBuffer();
		iframe.append("function reloadAdvTile").append(onPageAdvert.getTile())
			.append("(){var refFrame = document.getElementById(\"advTile")
			.append(onPageAdvert.getTile())
			.append("\");refFrame.src = refFrame.src;setTimeout(\"reloadAdvTile")
			.append(onPageAdvert.getTile())
			.append("()\",1000*"+refreshTime+");}");
		
		out.println(iframe);
		
		// The iframe source carries tile and sz, but no mod, pos or cont.
		script.append("document.write('<iframe id=\"advTile")
				.append(onPageAdvert.getTile())
				.append("\" ");
		script.append("src=\"//ad.doubleclick.net/adi/");
		
		if (onPageAdvert.getSite() != null) {
			script.append(onPageAdvert.getSite());
		}
		else {
			script.append(DEFAULT_SITE);
		}
		script.append("/");
		if (adzoneVar != null && !adzoneVar.equals("")) {
			script.append("' + "+adzoneVar+" + '");
		}
		else {
			script.append("' + adzone + '");
		}
		script.append(";")
				.append(dcopt)
				.append("tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			script.append(";sz=")
				.append(size);
		}
		else {
			script.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}
		script.append(";ord='+ ord +'?");
		
		script.append("\" width=\"")
				.append(width)
				.append("\" ");
		script.append("height=\"")
				.append(height);
		script.append("\" marginwidth=\"0\" marginheight=\"0\" frameborder=\"0\" scrolling=\"no\">');");

		out.println(script.toString());

		// When the user agent string lacks "Gecko", a script ad with abr=!ie is written between
		// the opening and closing iframe tags. The "{" at the start of navscript and the "}" line
		// after it form this if's block.
		out.println("if (navigator.userAgent.indexOf(\"Gecko\")==-1)");
		
		StringBuffer navscript = new StringBuffer();
		navscript.append("{document.write('<script language=\"JavaScript\" src=\"//ad.doubleclick.net/adj/");
		if (onPageAdvert.getSite() != null) {
			navscript.append(onPageAdvert.getSite());
		}
		else {
			navscript.append(DEFAULT_SITE);
		}
		navscript.append("/");
		if (adzoneVar != null && !adzoneVar.equals("")) {
			navscript.append("' + "+adzoneVar+" + '");
		}
		else {
			navscript.append("' + adzone + '");
		}
		navscript.append(";tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			navscript.append(";sz=")
					.append(size);
		}
		else {
			navscript.append(";sz=")
					.append(width)
					.append("x")
					.append(height);
		}
		navscript.append(";")
				.append(moduleVal)
				.append("abr=!ie;")
				.append("ord='+ ord +'?")
				.append("\" type=\"text/javascript\"><\\/script>');");

		out.println(navscript.toString());

		out.println("}");
		out.println("document.write('</iframe>');");
		// The first reload is scheduled after refreshTime seconds and then schedules the repeating refresh.
		out.println("setTimeout(\"reloadAdvTile"+onPageAdvert.getTile()+"()\",1000*"+refreshTime+");");
		out.println("</script>");
		
		// Same noscript fallback as the inline script ad; it does not refresh.
		out.println("<noscript>");

		StringBuffer noscript = new StringBuffer();
		noscript.append("<a href=\"//ad.doubleclick.net/jump/");

		if (onPageAdvert.getSite() != null) {
			noscript.append(onPageAdvert.getSite());
		}
		else {
			noscript.append(DEFAULT_SITE);
		}
		noscript.append("/")
				.append(onPageAdvert.getZone())
				.append(";tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			noscript.append(";sz=")
				.append(size);
		}
		else {
			noscript.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}
		noscript.append(";")
				.append(moduleVal)
				.append(position)
				.append(content)
				.append("ord=123456789?\" target=\"_blank\">")
				.append("<img src=\"//ad.doubleclick.net/ad/");

		if (onPageAdvert.getSite() != null) {
			noscript.append(onPageAdvert.getSite());
		}
		else {
			noscript.append(DEFAULT_SITE);
		}
		noscript.append("/")
				.append(onPageAdvert.getZone())
				.append(";tile=")
				.append(onPageAdvert.getTile());
		if (size != null && !size.equals("")) {
			noscript.append(";sz=")
				.append(size);
		}
		else {
			noscript.append(";sz=")
				.append(width)
				.append("x")
				.append(height);
		}
		noscript.append(";")
				.append(moduleVal)
				.append(position)
				.append(content)
				.append("ord=123456789?\" ")
				.append("width=\"")
				.append(width)
				.append("\" ")
				.append("height=\"")
				.append(height)
				.append("\" ")
				.append("border=\"0\" alt=\"\"></a>");

		out.println(noscript.toString());

		out.println("</noscript>");
	}

	
}
