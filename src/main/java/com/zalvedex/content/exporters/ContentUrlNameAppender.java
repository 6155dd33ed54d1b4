/*
 * Batch tool that walks every non-.dtd file under the configured folder's dcr directory, parses
 * each one as XML and gives each document that lacks a url_name item one built from its title,
 * then rewrites the file in place. main drives the loop. placeUrlName reads the content id, title
 * and url name into the instance fields through getContentRootItem, and main then reads them back
 * through the getters, so the getters only reflect the document most recently passed to
 * placeUrlName. A generated name already recorded in this run is not saved but logged to a
 * duplicates CSV. Saved names go to a url-names CSV, and any file whose processing throws is
 * listed in an error-files CSV.
 */
package com.zalvedex.content.exporters;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * <p>Title: Appender for Friendly URLs</p>
 *
 * <p>Description: Appends a url_name item to files on the file system
 * and writes lists to disk.</p>
 *
 */

public class ContentUrlNameAppender {

    /**
     * Values from the last document handled by placeUrlName; one appender instance is reused for
     * every file, so each call overwrites them.
     */
    private String contentId;
    private String title;
    private String urlName;

    private static final String ITEM_TAGS_NAME = "item";
    private static final String NAME_CONTENT_ID = "content_id";
    private static final String NAME_TITLE = "title_text";
    private static final String NAME_URL_NAME = "url_name";
    private static final String NAME_BROWSER_TITLE = "browser_title_text";

    public static void main(String[] args) {
        try {
            System.out.println("Start");

            ContentUrlNameAppender appender = new ContentUrlNameAppender();

            List files = new ArrayList();
            // The folder comes from a resource bundle named after this class, under the key
            // folder; a missing bundle or key lands in the outer catch before any CSV is opened.
            String folder = ResourceBundle.getBundle(ContentUrlNameAppender.class.getName()).getString("folder");
            appender.getAllFiles(new File(folder + "/dcr"), files);

            BufferedWriter contentUrlNames = new BufferedWriter(new FileWriter(folder + "/articles-UrlNames.csv"));
            BufferedWriter duplicateUrlNames = new BufferedWriter(new FileWriter(folder + "/articles-DuplicateUrlNames.csv"));
            BufferedWriter errorFiles = new BufferedWriter(new FileWriter(folder + "/articles-ErrorFiles.csv"));

            // Url names seen so far in the run, used as a set; both existing names and newly saved
            // ones are recorded, so a generated name is reported as a duplicate when it matches
            // any name recorded earlier in the loop.
            Map urlNames = new HashMap();

            File contentDCRFile = null;
            for (int i = 0; i < files.size(); i++) {
                try {
                    // Assigned before any call that can throw, so the catch below can log this
                    // file's path.
                    contentDCRFile = (File) files.get(i);
                    System.out.println("Processing " + contentDCRFile.getAbsolutePath());

                    Document contentDoc = appender.loadContent(contentDCRFile);

                    // Skip files that already have a url_name element.
                    if (appender.placeUrlName(contentDoc)) {
                        // Don't save if we have a duplicate url_name.
                        if (urlNames.containsKey(appender.getUrlName())) {
                            duplicateUrlNames.write(appender.getContentId() + "," + appender.getUrlName() + "," + contentDCRFile.getCanonicalPath());
                            duplicateUrlNames.newLine();
                        } else {
                            urlNames.put(appender.getUrlName(), appender.getUrlName());
                            appender.saveDocument(contentDoc, contentDCRFile, "dcr4.5.dtd");
                            contentUrlNames.write(appender.getContentId() + "," + appender.getTitle() + "," + appender.getUrlName() + "," + contentDCRFile.getCanonicalPath());
                            contentUrlNames.newLine();
                        }
                    } else {
                        // The file already had a url_name item (an empty one is recorded as an
                        // empty string), so it is not rewritten; its name is only registered for
                        // later duplicate checks.
                        urlNames.put(appender.getUrlName(), appender.getUrlName());
                    }
                } catch (Exception e) {
                    errorFiles.write(contentDCRFile.getCanonicalPath());
                    errorFiles.newLine();
                    System.out.println("------------ Processing Failed ------------");
                    System.out.println(e.getMessage());
                    System.out.println("-------------------------------------------");
                    e.printStackTrace();
                }
            }

            contentUrlNames.flush();
            contentUrlNames.close();

            duplicateUrlNames.flush();
            duplicateUrlNames.close();

            errorFiles.flush();
            errorFiles.close();

            System.out.println("Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses with dcr4.5.dtd as the system id, which serves as the base for resolving relative
     * references such as the DTD named in the file's doctype.
     */
    private Document loadContent(File contentDCRFile) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

        FileInputStream fis = new FileInputStream(contentDCRFile);
        return docBuilder.parse(fis, "dcr4.5.dtd");
    }

    /**
     * Serializes the document back over the given file and writes systemId as the doctype's system
     * identifier, so the rewritten file still names its DTD; failures are logged and rethrown so
     * main records the file as an error, and the stream is closed either way.
     */
    private void saveDocument(Document document, File file, String systemId) throws Exception {
        DOMSource source = new DOMSource(document);
        StreamResult result = null;
        BufferedOutputStream output = null;

        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            result = new StreamResult(output);

            // Transform to xml stream, overwriting existing file.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
            transformer.transform(source, result);
        } catch (Exception e) {
            System.out.println("Failed to save: " + file.getAbsolutePath());
            e.printStackTrace();
            throw e;
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * Returns true only when it added a url_name item to the document, meaning the caller should
     * save it; false means the item was already present. A missing content_id item throws out of
     * this method before title and urlName are updated.
     */
    private boolean placeUrlName(Document contentDoc) throws Exception {
        contentId = getContentRootItem(contentDoc, NAME_CONTENT_ID);

        try {
            // The browser title is preferred; if it is absent or contains an img src, the plain
            // title_text item is used instead, and a missing title_text then propagates to the
            // caller.
            title = getContentRootItem(contentDoc, NAME_BROWSER_TITLE);
            if (title.indexOf("img src") > -1) {
                title = getContentRootItem(contentDoc, NAME_TITLE);
            }
        } catch (Exception e) {
            title = getContentRootItem(contentDoc, NAME_TITLE);
        }

        try {
            // Should throw an exception if it doesn't find a url name element.
            urlName = getContentRootItem(contentDoc, NAME_URL_NAME);
            return false;
        } catch (NullPointerException npe) {
            // The url_name item exists but has no text value.
            urlName = "";
            return false;
        } catch (Exception e) {
            // Append url name value from transmogrified title.
            urlName = transmogrifyTitle(title);

            // Any other exception, including the not-found one from getContentRootItem, lands
            // here; the new item follows the existing layout, an item named url_name wrapping a
            // value element, appended as the last child of the root.
            Element valueElement = contentDoc.createElement("value");
            valueElement.setTextContent(urlName);

            Element itemElement = contentDoc.createElement(ITEM_TAGS_NAME);
            itemElement.setAttribute("name", NAME_URL_NAME);
            itemElement.appendChild(valueElement);

            contentDoc.getDocumentElement().appendChild(itemElement);
            return true;
        }
    }

    /**
     * Builds a url-safe slug: trims, lowercases, turns each whitespace character into a dash, then
     * drops everything but a-z, 0-9 and dash. For example "  Hello World! 2 " becomes "hello
     * world! 2", then "hello-world!-2", then "hello-world-2"; two adjacent spaces give two dashes.
     */
    private String transmogrifyTitle(String title) {
        return title.trim()
                .toLowerCase()
                .replaceAll("[\\s]", "-")  // Replace white spaces with dashes
                .replaceAll("[^a-z0-9\\-]", ""); // Remove non-alphanumeric except dash
    }

    /**
     * Get the text value of the named item in the content document.
     */
    private String getContentRootItem(Document contentDoc, String itemName) throws Exception {
        // getElementsByTagName matches item elements at any depth in document order, and the first
        // whose name attribute matches wins.
        Element root = contentDoc.getDocumentElement();
        NodeList nodes = root.getElementsByTagName(ITEM_TAGS_NAME);

        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);

            if (item.getAttribute("name").equals(itemName)) {
                try {
                    // In the usual layout the value element is the item's first child. If it holds
                    // no child node, textValue is null and getWholeText throws
                    // NullPointerException, which placeUrlName treats as an empty url_name.
                    Element value = (Element) item.getFirstChild();
                    Text textValue = (Text) value.getFirstChild();
                    return textValue.getWholeText();
                } catch (ClassCastException cce) {
                    // In some cases there are 3 nodes.
                    Node value = item.getChildNodes().item(1);
                    Text textValue = (Text) value.getFirstChild();
                    return textValue.getWholeText();
                }
            }
        }

        // Callers rely on this exception to detect a missing item.
        throw new Exception("Failed to find " + itemName + " in content document!");
    }

    /**
     * Collect all non-.dtd files under the given directory.
     */
    private void getAllFiles(File dir, List files) throws IOException {
        // Recurses depth first through directories; each plain file whose name does not end in
        // .dtd is added in the order File.list returns the names.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                getAllFiles(new File(dir, children[i]), files);
            }
        } else if (!dir.getName().endsWith(".dtd")) {
            files.add(dir);
        }
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlName() {
        return urlName;
    }
}
