package com.zalvedex.content.business;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Wraps a content document so its body copy can be pulled out as one string, altered elsewhere,
 * and written back in the same order.
 */
public class InformContentEnricher {
  
  //XML Tag names used in document content
  private static final String ITEM_TAG_NAME = "item";
  private static final String VALUE_TAG_NAME = "value";
  
  //Divider placed between content bodies when they are concatenated
  private static final String CONTENT_BODY_DIVIDER = "@@--3odyDiv--@@";
  
  private Document document;
  private List<Text> textBodies;

  public InformContentEnricher(Document document) {
    this.document = document;
  }

  public Document getDocument() {
    return document;
  }
  
/***
 * Takes the content body and concatenates into a single string
 * @throws Exception 
 */
  public String getText() throws Exception {
    StringBuffer articleBodies = new StringBuffer();
    // Fills textBodies, which replaceBodyText needs later, so getText must be called before
    // enrichDocument.
    textBodies = geteBodyTexts(document);

    for (Text textBody : textBodies) {
      articleBodies.append(textBody.getWholeText());
      // Each body is followed by the divider, so two bodies "a" and "b" give "a<div>b<div>".
      articleBodies.append(CONTENT_BODY_DIVIDER);
    }
    return articleBodies.toString();
  }
  
/***
 * Reads the content id from the content document
 * @throws Exception 
 */
  public int getContentId() throws Exception {
    Element contentIdElement = getContentRootItem(document, "content_id");
    NodeList values = contentIdElement.getElementsByTagName(VALUE_TAG_NAME);
    // Reads the first child of the first value element, and that child is expected to be a text
    // node holding a number.
    Text contentIdValue = (Text) (values.item(0).getFirstChild());
    return Integer.parseInt(contentIdValue.getWholeText());
  }
  
/***
 * Collects the body copy text nodes of the content page, so that multiple
 * content bodies can be passed in a single call.
 * @param document
 * @throws Exception 
 */
  private List<Text> geteBodyTexts(Document document) throws Exception {
    Element contentPage = getContentRootItem(document,"content_page");
    List<Text> textNodes = new ArrayList<Text>();
    
    if (contentPage.hasChildNodes()) {
      
      NodeList contentPageValues = contentPage.getChildNodes();
      for (int i = 0; i < contentPageValues.getLength(); i++) {
        // Each child of content_page is cast to Element, so whitespace text nodes between children
        // would cause a ClassCastException.
        Element itemValue = (Element) contentPageValues.item(i);
        NodeList bodyNodes = itemValue.getElementsByTagName(ITEM_TAG_NAME);
        
        for (int j = 0; j < bodyNodes.getLength(); j++) {
          Element item = (Element) bodyNodes.item(j);
          if (item.getAttribute("name").equals("body_copy")) {             
            // The first child of a body_copy item must be its value element, and that element's
            // first child must be its text node.
            Element value = (Element)item.getFirstChild();
            Text textValue = (Text) value.getFirstChild();
            textNodes.add(textValue);
          }
        }
  }
      return textNodes;
        } else {
          // Thrown when content_page has no child nodes at all; a page with children but no
          // body_copy items gives an empty list.
          throw new Exception("Document contains no body.");
        }
    
  }
  
/***
 * Enriches the document with the new enriched content body, and appends the qstring parameter
 * @param enrichedText
 */
  public void enrichDocument(String enrichedText, String qstring) {
    // The qstring item is appended to the end of the root element, separate from the body text
    // nodes.
    placeQstring(document, qstring);
    //replace the body text
    replaceBodyText(enrichedText);
  }
  
/***
 * Appends a 'qstring' item holding the given value to the document
 * @param document
 */
  private void placeQstring(Document document, String Qstring) {
      //place qstring in document
      Element valueElement = document.createElement(VALUE_TAG_NAME);
      valueElement.setTextContent(Qstring);
      Element itemElement = document.createElement(ITEM_TAG_NAME);
      itemElement.setAttribute("name", "qstring");
      itemElement.appendChild(valueElement);
      document.getDocumentElement().appendChild(itemElement);
  }
  
/***
 * Splits the enriched body on the divider and writes each part back into
 * the matching body text node.
 * @param enrichedBody
 */
  private void replaceBodyText(String enrichedBody) {

    // String.split drops trailing empty strings, so the divider left after the last body does not
    // add an extra token.
    String[] tokens = enrichedBody.split(CONTENT_BODY_DIVIDER);
    
    for (int i = 0; i < textBodies.size(); i++) {
      // Needs at least as many tokens as bodies; fewer tokens throw
      // ArrayIndexOutOfBoundsException.
      String text = tokens[i];
      //update the content
      textBodies.get(i).replaceWholeText(text);
    }
  }
  
  
  /**
   * Returns the first item anywhere under the root whose name attribute matches, searching nested
   * items in document order.
   */
  private Element getContentRootItem(Document document, String itemName) throws Exception {
    Element root = document.getDocumentElement();
    NodeList nodes = root.getElementsByTagName(ITEM_TAG_NAME);

    for (int i = 0; i < nodes.getLength(); i++) {
      Element item = (Element) nodes.item(i);
      if (item.getAttribute("name").equals(itemName)) {
        return item;
      }
    }
    throw new Exception("Failed to find " + itemName +" in content document!");
  }
  
}
