package com.zalvedex.util;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sponsored links of the Text Link Ads service. The bundle com.zalvedex.util.SponLinks names, for
 * each content category id that shows links, "inventory key, local xml file"; SponLinksCron
 * refreshes each file from the service, and this class shows the links of the local copy.
 */
public class SponLinks
{
  /**
   * Loaded once when the class initialises; a missing bundle makes that initialisation fail.
   */
  private static final ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.util.SponLinks");

  private SponLinks() {}

  /**
   * The sponsored links of a content category as an HTML list, or null when the category has no
   * inventory, its file is missing or unreadable, or it holds no link.
   */
  public static String tla_ads(HttpServletRequest request, HttpServletResponse response, int contentCategoryId)
  {
    String entry;
    try {
      entry = resource.getString(String.valueOf(contentCategoryId));
    } catch (MissingResourceException e) {
      return null;
    }
    // The entry needs a comma: without one, value[1] throws ArrayIndexOutOfBoundsException.
    String[] value = entry.split(",");
    // basePath must be in the bundle, and the file name is appended directly, so basePath needs
    // its trailing separator.
    File localXmlFile = new File(resource.getString("basePath") + value[1].trim());
    if (!localXmlFile.exists()) {
      return null;
    }

    NodeList links;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External entities and external DTDs are turned off so the parser reads only this file and
      // fetches nothing the file names.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document doc = dbf.newDocumentBuilder().parse(localXmlFile);
      // Every Link element at any depth, in document order.
      links = doc.getElementsByTagName("Link");
    } catch (Exception e) {
      System.out.println("SponLinks: cannot read " + localXmlFile + ": " + e);
      return null;
    }
    if (links.getLength() == 0) {
      return null;
    }

    StringBuffer html = new StringBuffer("<ul class=\"sponLinks\">");
    for (int i = 0; i < links.getLength(); i++) {
      Element link = (Element) links.item(i);
      html.append("<li>");
      String before = text(link, "BeforeText");
      // The optional text gets one separating blank only when present, so a link without it has no
      // stray space.
      if (before.length() > 0) html.append(escape(before)).append(' ');
      html.append("<a href=\"").append(escape(text(link, "URL"))).append("\">")
          .append(escape(text(link, "Text"))).append("</a>");
      String after = text(link, "AfterText");
      if (after.length() > 0) html.append(' ').append(escape(after));
      html.append("</li>");
    }
    html.append("</ul>");
    return html.toString();
  }

  private static String text(Element parent, String name)
  {
    NodeList nodes = parent.getElementsByTagName(name);
    // Text of the first matching descendant, trimmed. A missing element gives "".
    return (nodes.getLength() == 0) ? "" : nodes.item(0).getTextContent().trim();
  }

  private static String escape(String text)
  {
    // "&" is replaced first so the entities added after it are not escaped again. Escaping quotes
    // keeps a URL from closing the href attribute.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
