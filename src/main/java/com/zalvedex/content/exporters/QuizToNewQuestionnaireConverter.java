/*
 * Converts each XML data file in a configured folder from an item-based quiz or poll layout into a
 * new questionnaire document whose root is article, and writes the result under a sibling output
 * folder. main handles one file per pass. It parses the source, reads root-level values through
 * getContentRootItem, and appends children to the new root in a fixed order, so the order of calls
 * in main is the element order in the output. Repeated groups such as categories, pages,
 * questions, responses, media, results and related content are walked by sibling loops that pull
 * named values through getItemValue, and media details are looked up in a database by media id.
 * Content type ids 1 and 2 take a single-page poll path, and every other type takes the multi-page
 * path.
 */
package com.zalvedex.content.exporters;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.zalvedex.util.sql.ConnectionFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Holds no instance state: main creates one instance only to reach the helper methods, and every
 * helper receives the documents it works on as arguments.
 */
public class QuizToNewQuestionnaireConverter {

    /**
     * Tag name used by every lookup: the source stores each value in an item element whose name
     * attribute identifies it, and all searches match this tag first and then that attribute.
     */
    private static final String ITEM_TAGS_NAME = "item";

    /**
     * Read once at class load from a resource bundle named after this class's fully qualified
     * name. If the bundle or its folder key is missing, class initialization fails and nothing
     * runs. Both the data input directory and the data-converted output directory are built under
     * this path.
     */
    private static final String FOLDER = ResourceBundle.getBundle(QuizToNewQuestionnaireConverter.class.getName()).getString("folder");

    /**
     * Runs the batch from start to finish; anything thrown outside the per-file handler, such as a
     * missing data directory, is printed by the outer catch and ends the run.
     */
    public static void main(String[] args) {
        try {
            System.out.println("Start");
            QuizToNewQuestionnaireConverter converter = new QuizToNewQuestionnaireConverter();
            // The files to convert
            File sourceDir = new File(FOLDER + "/data");
            // listFiles returns null when the data directory does not exist, so the loop below
            // throws and control jumps to the outer catch with no file converted.
            File[] filesToConvert = sourceDir.listFiles();
            // loop through the files
            for (File originalFile : filesToConvert) {
                try {
                    // Directories, including the quiz_body_copy folder that addContentBody reads,
                    // and the DTD file are skipped, so only data files are converted.
                    if (!originalFile.isDirectory()
                            && !originalFile.getName().equals("dcr4.5.dtd")) {
                        // get the document builder
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // A fresh builder is made for each file and the factory keeps its
                        // defaults, so parsing is neither validating nor namespace-aware.
                        DocumentBuilder docBuilder = factory.newDocumentBuilder();
                        System.out.println("Processing " + originalFile.getName());
                        // setup the source doc
                        Document originalDocument = docBuilder.parse(originalFile);
                        // create the new doc
                        DOMImplementation domImpl = docBuilder.getDOMImplementation();
                        // The new document has no namespace and no doctype, and its article root
                        // becomes the parent of every element appended below.
                        Document newDocument = domImpl.createDocument(null, "article", null);

                        // Both ids are parsed first because several branches below depend on them.
                        // A missing item gives null, Integer.parseInt then throws
                        // NumberFormatException, and the per-file catch skips this file before any
                        // output is written.
                        int siteId = Integer.parseInt(converter.getContentRootItem(originalDocument, "site_id"));
                        int contentTypeId = Integer.parseInt(converter.getContentRootItem(originalDocument, "content_type_id"));

                        // Save the root element so we can attach elements to it
                        Element newDocumentRootElement = newDocument.getDocumentElement();

                        // simple copy, just change the name of the element in some cases
                        converter.addRootElement(newDocument, originalDocument, "content_id", "content_id");
                        converter.addRootElement(newDocument, originalDocument, "site_id", "site_id");
                        converter.addRootElement(newDocument, originalDocument, "title_text", "title_text");
                        // The same title_text value is copied twice, once under its own name and
                        // once as browser_title_text.
                        converter.addRootElement(newDocument, originalDocument, "title_text", "browser_title_text");
                        converter.addRootElement(newDocument, originalDocument, "url_name", "url_name");
                        // Placed between url_name and main_content_category_id so content_type_id
                        // keeps this position in the output.
                        converter.addContentTypeElement(newDocument, originalDocument);
                        converter.addRootElement(newDocument, originalDocument, "main_content_category_id", "main_content_category_id");
                        converter.addCategories(newDocument, originalDocument);
                        converter.addMetaTags(newDocument, originalDocument);
                        try {
                            // If copying ad_keyword throws a NullPointerException, the catch below
                            // appends an empty ad_keyword element instead, so the element is still
                            // present at this position.
                            converter.addRootElement(newDocument, originalDocument, "ad_keyword", "ad_keyword");
                        }
                        catch (NullPointerException npe) {
                            // There's no value field for this item
                            Element adKeywordElement = newDocument.createElement("ad_keyword");
                            adKeywordElement.setTextContent("");
                            newDocumentRootElement.appendChild(adKeywordElement);
                        }
                        converter.addRootElement(newDocument, originalDocument, "subhead_text", "subhead_text");
                        converter.addRootElement(newDocument, originalDocument, "by_line", "by_line");
                        converter.addRootElement(newDocument, originalDocument, "teaser_text", "teaser_text");
                        converter.addRootElement(newDocument, originalDocument, "footer_text", "footer_text");
                        Element displayTemplateElement = newDocument.createElement("default_display_template_id");
                        // For site 2 the display template id is fixed by content type instead of
                        // copied: types 1 and 2 get 103 and every other type gets 119. For
                        // example, siteId 2 with contentTypeId 4 yields 119. Other sites copy the
                        // source value through addRootElement.
                        if (siteId == 2) {
                            if (contentTypeId == 2 || contentTypeId == 1) {
                                displayTemplateElement.setTextContent("103");
                            }
                            else {
                                displayTemplateElement.setTextContent("119");
                            }
                            newDocumentRootElement.appendChild(displayTemplateElement);
                        }
                        else {
                            converter.addRootElement(newDocument, originalDocument, "default_display_template_id", "default_display_template_id");
                        }
                        // The source file name is passed so that a blank body_copy can be
                        // recovered from a companion file in another folder.
                        converter.addContentBody(newDocument, originalDocument, originalFile.getName());
                        // The source item questionnaire_effective_end_date is written under the
                        // new name effective_end_date.
                        converter.addRootElement(newDocument, originalDocument, "questionnaire_effective_end_date", "effective_end_date");

                        Element answerOnceElement = newDocument.createElement("answer_once");
                        // The three flags below depend only on contentTypeId. answer_once is Y
                        // only for type 2, save_responses is N only for type 4, and
                        // display_final_score is N only for type 3. For example, type 3 gives
                        // answer_once N, save_responses Y and display_final_score N.
                        if (contentTypeId == 2) {
                            answerOnceElement.setTextContent("Y");
                        }
                        else {
                            answerOnceElement.setTextContent("N");
                        }
                        newDocumentRootElement.appendChild(answerOnceElement);
                        Element saveResponsesElement = newDocument.createElement("save_responses");
                        if (contentTypeId == 4) {
                            saveResponsesElement.setTextContent("N");
                        }
                        else {
                            saveResponsesElement.setTextContent("Y");
                        }
                        newDocumentRootElement.appendChild(saveResponsesElement);

                        Element displayScoreElement = newDocument.createElement("display_final_score");
                        if (contentTypeId == 3) {
                            displayScoreElement.setTextContent("N");
                        }
                        else {
                            displayScoreElement.setTextContent("Y");
                        }
                        newDocumentRootElement.appendChild(displayScoreElement);

                        // For types 1 and 2 the whole source document is one question, so a single
                        // page and two fixed results are built from root items. Every other type
                        // walks nested page and result groups instead.
                        if (contentTypeId == 2 || contentTypeId == 1) {
                            converter.addPollPage(newDocument, originalDocument);
                            converter.addPollResults(newDocument, originalDocument);
                        }
                        else {
                            converter.addPages(newDocument, originalDocument);
                            converter.addResults(newDocument, originalDocument);
                        }

                        // Related content follows the pages and results in the output for both
                        // paths.
                        converter.addRelatedContent(newDocument, originalDocument);

                        // Content modules are added only for site 2 and come after related
                        // content.
                        if (siteId == 2) {
                            converter.addContentModules(newDocument);
                        }

                        // original_content, rights_id and published_date get the same constant
                        // values for every converted file, whatever the source holds.
                        Element originalContentElement = newDocument.createElement("original_content");
                        originalContentElement.setTextContent("Y");
                        newDocumentRootElement.appendChild(originalContentElement);
                        Element rightsIdElement = newDocument.createElement("rights_id");
                        rightsIdElement.setTextContent("1");
                        newDocumentRootElement.appendChild(rightsIdElement);
                        Element publishedDateElement = newDocument.createElement("published_date");
                        publishedDateElement.setTextContent("09/01/2008");
                        newDocumentRootElement.appendChild(publishedDateElement);
                        // active is copied only when the source value is non-blank; a missing or
                        // whitespace-only value defaults to Y. On the copy path the item is looked
                        // up twice, here and again inside addRootElement.
                        String activeString = converter.getContentRootItem(originalDocument, "active");
                        if (activeString != null && activeString.trim().length() > 0) {
                            // there's an active item
                            converter.addRootElement(newDocument, originalDocument, "active", "active");
                        }
                        else {
                            // no active item, set it to Y
                            Element activeElement = newDocument.createElement("active");
                            activeElement.setTextContent("Y");
                            newDocumentRootElement.appendChild(activeElement);
                        }

                        // validatedcr and generateall are appended as empty elements and are the
                        // last children of the root.
                        Element validatedcrElement = newDocument.createElement("validatedcr");
                        newDocumentRootElement.appendChild(validatedcrElement);
                        Element generateallElement = newDocument.createElement("generateall");
                        newDocumentRootElement.appendChild(generateallElement);

                        // Print the teamsite attribute command
                        converter.teamsiteComit("/iwmnt/default/main/US/edwrr/dev/WORKAREA/editorial_workspace/templatedata/examplesite/rdacontent_questionnaire/data/polls/weekly_polls/" + originalFile.getName());

                        // write combined file
                        File newFile = new File(FOLDER + "/data-converted/" + originalFile.getName());
                        // The output keeps the source file name under data-converted. That
                        // directory must already exist, otherwise FileOutputStream throws and the
                        // per-file catch reports this file.
                        DOMSource source = new DOMSource(newDocument);
                        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(newFile));
                        StreamResult result = new StreamResult(output);

                        // A Transformer made without a stylesheet copies the DOM to the stream
                        // unchanged; no output properties such as indentation are set.
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        transformer.transform(source, result);
                        output.close();
                    }
                } catch (Exception e) {
                    // A failure in one file is reported here and the loop moves on to the next
                    // file, so one bad input does not stop the batch.
                    System.out.println("Error on: " + originalFile.getName());
                    e.printStackTrace();
                }
            }
            System.out.println("Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one root-level item value into a new child of article, optionally under a new name.
     * The lookup takes the first matching item in document order anywhere under the source root.
     */
    private void addRootElement(Document newDocument, Document originalDocument, String originalElementName, String newElementName) throws Exception, DOMException {
        String value = getContentRootItem(originalDocument, originalElementName);
        Element newElement = newDocument.createElement(newElementName);
        newElement.setTextContent(value);
        newDocument.getDocumentElement().appendChild(newElement);
    }

    /**
     * Appends body_copy, falling back to a separate directory when the source value is null or
     * blank. The fallback uses the first file, in listFiles order, whose name starts with the part
     * of the original name before the first underscore, followed by an underscore or a dot. For
     * example, "quiz12_a.xml" matches "quiz12_body.xml", but not "quiz123.xml".
     */
    private void addContentBody(Document newDocument, Document originalDocument, String originalFileName) throws ParserConfigurationException, SAXException, IOException {
        // A value that is null or made only of whitespace counts as missing and triggers the
        // fallback search.
        String value = getContentRootItem(originalDocument, "body_copy");
        Element newElement = newDocument.createElement("body_copy");
        // The body copy is sometimes missing so get it from another data dir
        if (value == null || value.trim().length() < 1) {
            File bodySourceDir = new File(FOLDER + "/data/quiz_body_copy");
            // When the file name has no underscore, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException, which main's per-file catch reports.
            String nameRoot = originalFileName.substring(0, originalFileName.indexOf("_"));
            // listFiles returns null if the quiz_body_copy folder is absent, and the loop below
            // then throws.
            File[] bodyFiles = bodySourceDir.listFiles();
            for (File bodyFile : bodyFiles) {
                if (bodyFile.getName().startsWith(nameRoot + "_") || bodyFile.getName().startsWith(nameRoot + ".")) {
                    // Setup the body doc and then get the value
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = factory.newDocumentBuilder();
                    Document bodyDocument = docBuilder.parse(bodyFile);
                    value = getContentRootItem(bodyDocument, "body_copy");
                    // Only the first matching file is read. If it also lacks body_copy the value
                    // becomes null, and if no file matches, the original blank value is kept.
                    break;
                }
            }
        }
        newElement.setTextContent(value);
        newDocument.getDocumentElement().appendChild(newElement);
    }

    /**
     * main has already parsed this value as an int, so it is non-null here. Type 2 is written as
     * 1, so both poll types share one id in the output, while main keeps using the unchanged id
     * for its own branches.
     */
    private void addContentTypeElement(Document newDocument, Document originalDocument) throws Exception, DOMException {
        String value = getContentRootItem(originalDocument, "content_type_id");
        Element newElement = newDocument.createElement("content_type_id");
        // Change type 2 to 1
        if (value.equals("2")) {
            value = "1";
        }
        newElement.setTextContent(value);
        newDocument.getDocumentElement().appendChild(newElement);
    }

    /**
     * Scans every item descendant of the root in document order, including items nested inside
     * groups, and returns the value of the first whose name attribute matches. Returns null when
     * no item matches. An earlier nested item with the same name therefore wins over a later
     * root-level one.
     */
    private String getContentRootItem(Document contentDoc, String itemName) {
        Element root = contentDoc.getDocumentElement();
        NodeList nodes = root.getElementsByTagName(ITEM_TAGS_NAME);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            if (item.getAttribute("name").equals(itemName)) {
                return getItemValue(item);
            }
        }
        return null;
    }

    /**
     * Emits module_1 through module_14, since the loop stops before 15. Each module has its index
     * as type; the value is Y for modules 3, 4 and 5 and N for the rest. For example, module_7
     * gets type 7 and value N.
     */
    private void addContentModules(Document newDocument) {
        Element contentModulesElement = newDocument.createElement("content_modules");
        for (int i = 1; i < 15; i++) {
            Element moduleElement = newDocument.createElement("module_" + i);
            Element typeElement = newDocument.createElement("type");
            typeElement.setTextContent(String.valueOf(i));
            Element valueElement = newDocument.createElement("value");
            if (i == 3 || i == 4 || i == 5) {
                valueElement.setTextContent("Y");
            }
            else {
                valueElement.setTextContent("N");
            }
            moduleElement.appendChild(typeElement);
            moduleElement.appendChild(valueElement);
            contentModulesElement.appendChild(moduleElement);
        }
        newDocument.getDocumentElement().appendChild(contentModulesElement);
    }

    private void addPollContentModules(Document newDocument) {
        Element contentModulesElement = newDocument.createElement("content_modules");
        // module 3
        Element moduleElement = newDocument.createElement("module_3");
        Element typeElement = newDocument.createElement("type");
        typeElement.setTextContent(String.valueOf(3));
        Element valueElement = newDocument.createElement("value");
        valueElement.setTextContent("Y");
        moduleElement.appendChild(typeElement);
        moduleElement.appendChild(valueElement);
        contentModulesElement.appendChild(moduleElement);
        // module 9
        moduleElement = newDocument.createElement("module_9");
        typeElement = newDocument.createElement("type");
        typeElement.setTextContent(String.valueOf(9));
        valueElement = newDocument.createElement("value");
        valueElement.setTextContent("Y");
        moduleElement.appendChild(typeElement);
        moduleElement.appendChild(valueElement);
        contentModulesElement.appendChild(moduleElement);
        newDocument.getDocumentElement().appendChild(contentModulesElement);
    }

    private void addCategories(Document newDocument, Document originalDocument) {
        // find the category items
        List<Element> categories = getDocumentItemElements(originalDocument, "category");
        // Each category item holds one child element per category entry. The do-while visits every
        // child of the item, skips text nodes, and turns each element child into a category. An
        // item with no children leaves value null, so the body runs once and does nothing.
        for (Element categoryNode : categories) {
            Node value = categoryNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element categoryElement = newDocument.createElement("category");
                    Element channelIdElement = newDocument.createElement("channel_id");
                    Element contentCategoryIdElement = newDocument.createElement("content_category_id");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    // getElementsByTagName also finds deeper items, and when several share a name,
                    // the later one in document order overwrites the earlier text.
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("channel_id")) {
                            channelIdElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("content_category_id")) {
                            contentCategoryIdElement.setTextContent(getItemValue(item));
                        }
                    }
                    value = value.getNextSibling();
                    categoryElement.appendChild(channelIdElement);
                    categoryElement.appendChild(contentCategoryIdElement);
                    newDocument.getDocumentElement().appendChild(categoryElement);
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    /**
     * Returns the text of an item's value element, coping with two layouts. For compact markup the
     * first child is the value element and its first child is the text. When whitespace precedes
     * the value element, the first child is a Text node, the cast throws ClassCastException, and
     * the fallback reads the second child instead. An item with no children, or a value element
     * with no children, raises NullPointerException, which is caught and reported as null.
     */
    private String getItemValue(Element item) {
        String valueText = null;
        try {
            Element value = (Element)item.getFirstChild();
            Text textValue = (Text)value.getFirstChild();
            // getWholeText joins logically adjacent text nodes, so a value split across several
            // text nodes comes back whole.
            valueText = textValue.getWholeText();
        }
        catch (ClassCastException cce) {
            // The text for this element is at a different index, try to get it based on knowing that
            Node value = item.getChildNodes().item(1);
            // Index 1 is the value element when a whitespace text node precedes it; for example,
            // an item holding a newline and then a value element containing abc reaches here and
            // returns abc. An item with fewer than two children, or a value element without text,
            // yields null.
            if (value == null || value.getFirstChild() == null) {
                return null;
            }
            // A ClassCastException here is not caught by this method and propagates to main's
            // per-file handler.
            Text textValue = (Text)value.getFirstChild();
            valueText = textValue.getWholeText();
        }
        catch (NullPointerException npe) {
            // Can't find item from data, return null
            return null;
        }
        return valueText;
    }

    /**
     * Returns every matching item anywhere under the document root, in document order, or an empty
     * list when none match.
     */
    private List<Element> getDocumentItemElements(Document originalDocument, String itemName) {
        NodeList nodes = originalDocument.getDocumentElement().getElementsByTagName(ITEM_TAGS_NAME);
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            if (item.getAttribute("name").equals(itemName)) {
                elements.add(item);
            }
        }
        return elements;
    }

    /**
     * Same search limited to the descendants of the given element, so the questions of one page or
     * the responses of one question are collected without the rest of the document, although
     * deeper groups under that element are still included.
     */
    private List<Element> getElementItemElements(Element element, String itemName) {
        NodeList nodes = element.getElementsByTagName(ITEM_TAGS_NAME);
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            if (item.getAttribute("name").equals(itemName)) {
                elements.add(item);
            }
        }
        return elements;
    }

    private void addMetaTags(Document newDocument, Document originalDocument) {
        // meta description
        Element metaTagElement = newDocument.createElement("meta_tag");
        // Two meta_tag elements are always appended: id 5 takes the first meta_description item
        // and id 6 the first keyword_list item. When an item is absent, its meta_tag_value stays
        // empty but the meta_tag is still written.
        Element metaTagIdElement = newDocument.createElement("meta_tag_id");
        metaTagIdElement.setTextContent("5");
        Element metaTagValueElement = newDocument.createElement("meta_tag_value");
        List<Element> elements = getDocumentItemElements(originalDocument, "meta_description");
        if (elements.size() > 0) {
            metaTagValueElement.setTextContent(getItemValue(elements.get(0)));
        }
        metaTagElement.appendChild(metaTagIdElement);
        metaTagElement.appendChild(metaTagValueElement);
        newDocument.getDocumentElement().appendChild(metaTagElement);

        // keyword list
        metaTagElement = newDocument.createElement("meta_tag");
        metaTagIdElement = newDocument.createElement("meta_tag_id");
        metaTagIdElement.setTextContent("6");
        metaTagValueElement = newDocument.createElement("meta_tag_value");
        elements = getDocumentItemElements(originalDocument, "keyword_list");
        if (elements.size() > 0) {
            metaTagValueElement.setTextContent(getItemValue(elements.get(0)));
        }

        metaTagElement.appendChild(metaTagIdElement);
        metaTagElement.appendChild(metaTagValueElement);
        newDocument.getDocumentElement().appendChild(metaTagElement);
    }

    private void addPages(Document newDocument, Document originalDocument) {
        // find the page items
        List<Element> pages = getDocumentItemElements(originalDocument, "page");
        // Each element child of a page item is one page. addQuestions fills the new page and
        // reports whether a questions item existed under it, page_name is always appended empty,
        // and a page without one is built but not attached to the root.
        for (Element pageNode : pages) {
            Node value = pageNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element pageElement = newDocument.createElement("page");
                    Element pageNameElement = newDocument.createElement("page_name");
                    // Add the questions for this page
                    boolean hadQuestions = addQuestions(newDocument, (Element) value, pageElement);
                    value = value.getNextSibling();
                    pageElement.appendChild(pageNameElement);
                    // Only add pages that have questions
                    if (hadQuestions) {
                        newDocument.getDocumentElement().appendChild(pageElement);
                    }
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    /**
     * Each element child of a result item becomes a result: nb_correct fills point_score_threshold
     * and display_message fills message_detailed, while message_header is always left empty.
     * Missing items leave their element empty.
     */
    private void addResults(Document newDocument, Document originalDocument) {
        // find the result items
        List<Element> results = getDocumentItemElements(originalDocument, "result");
        for (Element resultNode : results) {
            Node value = resultNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element resultElement = newDocument.createElement("result");
                    Element pointScoreElement = newDocument.createElement("point_score_threshold");
                    Element messageHeaderElement = newDocument.createElement("message_header");
                    Element messageDetailedElement = newDocument.createElement("message_detailed");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("nb_correct")) {
                            pointScoreElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("display_message")) {
                            messageDetailedElement.setTextContent(getItemValue(item));
                        }
                    }
                    value = value.getNextSibling();
                    resultElement.appendChild(pointScoreElement);
                    resultElement.appendChild(messageHeaderElement);
                    resultElement.appendChild(messageDetailedElement);
                    newDocument.getDocumentElement().appendChild(resultElement);
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    /**
     * Each element child of a related_content item becomes one related_content entry with
     * related_content_id and relationship_type_id copied and display_title always empty.
     */
    private void addRelatedContent(Document newDocument, Document originalDocument) {
        // find the related_content items
        List<Element> relatedContent = getDocumentItemElements(originalDocument, "related_content");
        for (Element relatedContentNode : relatedContent) {
            Node value = relatedContentNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element relatedContentElement = newDocument.createElement("related_content");
                    Element relatedContentIdElement = newDocument.createElement("related_content_id");
                    Element relatedContentTypeElement = newDocument.createElement("relationship_type_id");
                    Element displayTitleElement = newDocument.createElement("display_title");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("related_content_id")) {
                            relatedContentIdElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("relationship_type_id")) {
                            relatedContentTypeElement.setTextContent(getItemValue(item));
                        }
                    }
                    value = value.getNextSibling();
                    relatedContentElement.appendChild(relatedContentIdElement);
                    relatedContentElement.appendChild(relatedContentTypeElement);
                    relatedContentElement.appendChild(displayTitleElement);
                    newDocument.getDocumentElement().appendChild(relatedContentElement);
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    // RETURNS false ONLY WHEN THE PAGE HAS NO QUESTIONS !!!!!!!!!!!!!!!!!
    private boolean addQuestions(Document newDocument, Element originalPage, Element newPage) {
        // find the questions items
        List<Element> questions = getElementItemElements(originalPage, "questions");
        // Used to determine if the page actually has any questions
        boolean hadQuestions = false;
        // hadQuestions is set after the walk of each questions item, so it is true whenever at
        // least one questions item exists under the page, even if that item has no element
        // children.
        for (Element questionNode : questions) {
            Node value = questionNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element questionElement = newDocument.createElement("question");
                    Element questionIdElement = newDocument.createElement("question_id");
                    Element questionTypeElement = newDocument.createElement("question_type");
                    Element questionTextElement = newDocument.createElement("question_text");
                    Element questionRequiredElement = newDocument.createElement("required");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    // When several nested items share one of these names, the later one in
                    // document order overwrites the earlier text.
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("question_id")) {
                            questionIdElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("question_type_id")) {
                            // A missing question_type_id value is null, and calling equals on it
                            // throws NullPointerException, which fails the whole file. The ids map
                            // as follows: 1, 4, 5, 8, 12 and 14 give radio; 2, 3, 7, 13, 15 and 16
                            // give checkboxes; 6 gives dropdown; 9 textbox; 11 textarea; 10
                            // selectlist. Any other id, for example 17, leaves question_type
                            // empty.
                            String itemValue = getItemValue(item);
                            if (itemValue.equals("1") ||
                                    itemValue.equals("4") ||
                                    itemValue.equals("5") ||
                                    itemValue.equals("8") ||
                                    itemValue.equals("12") ||
                                    itemValue.equals("14")) {
                                questionTypeElement.setTextContent("radio");
                            }
                            else if (itemValue.equals("2") ||
                                    itemValue.equals("3") ||
                                    itemValue.equals("7") ||
                                    itemValue.equals("13") ||
                                    itemValue.equals("15") ||
                                    itemValue.equals("16")) {
                                questionTypeElement.setTextContent("checkboxes");
                            }
                            else if (itemValue.equals("6")) {
                                questionTypeElement.setTextContent("dropdown");
                            }
                            else if (itemValue.equals("9")) {
                                questionTypeElement.setTextContent("textbox");
                            }
                            else if (itemValue.equals("11")) {
                                questionTypeElement.setTextContent("textarea");
                            }
                            else if (itemValue.equals("10")) {
                                questionTypeElement.setTextContent("selectlist");
                            }
                        } else if (item.getAttribute("name").equals("display_value")) {
                            questionTextElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("required")) {
                            questionRequiredElement.setTextContent(getItemValue(item));
                        }
                    }
                    // The four scalar fields are appended first, then media, then responses, and
                    // this order is the child order of each output question.
                    questionElement.appendChild(questionIdElement);
                    questionElement.appendChild(questionTypeElement);
                    questionElement.appendChild(questionTextElement);
                    questionElement.appendChild(questionRequiredElement);
                    // Question media comes from question_medias items under this question's own
                    // element.
                    addMedia(newDocument, (Element) value, questionElement, "question_medias");
                    addResponses(newDocument, (Element) value, questionElement);
                    newPage.appendChild(questionElement);
                    value = value.getNextSibling();
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
            // the page has questions, hit at least once
            hadQuestions = true;
        }
        return hadQuestions;
    }

    /**
     * Each element child of a responses item becomes one response holding id, text, a header taken
     * from display_message, detail taken from explanation, and points, followed by any media from
     * option_media items.
     */
    private void addResponses(Document newDocument, Element originalQuestion, Element newQuestion) {
        // find the responses items
        List<Element> responses = getElementItemElements(originalQuestion, "responses");
        for (Element responseNode : responses) {
            Node value = responseNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    // Reset for each response, so one response's nb_points never carries over to
                    // the next.
                    boolean foundPointValue = false;
                    Element responseElement = newDocument.createElement("response");
                    Element responseIdElement = newDocument.createElement("response_id");
                    Element responseTextElement = newDocument.createElement("response_text");
                    Element messageHeaderElement = newDocument.createElement("message_header");
                    Element messageDetailedElement = newDocument.createElement("message_detailed");
                    Element responsePointElement = newDocument.createElement("points");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("response_id")) {
                            responseIdElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("response")) {
                            responseTextElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("display_message")) {
                            messageHeaderElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("explanation")) {
                            messageDetailedElement.setTextContent(getItemValue(item));
                        } else if (item.getAttribute("name").equals("nb_points")) {
                            responsePointElement.setTextContent(getItemValue(item));
                            foundPointValue = true;
                        }
                    }
                    // Add the point element even if it's nothing
                    if (!foundPointValue) {
                        // For example, a response with response_id and response items but no
                        // nb_points item is written with points 0.
                        responsePointElement.setTextContent("0");
                    }
                    responseElement.appendChild(responseIdElement);
                    responseElement.appendChild(responseTextElement);
                    responseElement.appendChild(messageHeaderElement);
                    responseElement.appendChild(messageDetailedElement);
                    responseElement.appendChild(responsePointElement);
                    addMedia(newDocument, (Element) value, responseElement, "option_media");
                    newQuestion.appendChild(responseElement);
                    value = value.getNextSibling();
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    /**
     * Each element child of the named media item becomes one media element, and it is appended
     * even if it holds no media_id. A media_id is parsed as an int and passed to populateMedia,
     * and a null or non-numeric value throws NumberFormatException, which fails the file in main.
     * Questions use question_medias and responses use option_media.
     */
    private void addMedia(Document newDocument, Element originalElement, Element newElement, String itemElementName) {
        // find the media items
        List<Element> mediaElements = getElementItemElements(originalElement, itemElementName);
        for (Element mediaNode : mediaElements) {
            Node value = mediaNode.getFirstChild();
            do {
                if (value instanceof Element) {
                    Element mediaElement = newDocument.createElement("media");
                    // loop through the elements and add them to some named elements
                    NodeList nodes = ((Element) value).getElementsByTagName(ITEM_TAGS_NAME);
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element item = (Element) nodes.item(i);
                        if (item.getAttribute("name").equals("media_id")) {
                            populateMedia(newDocument, mediaElement, Integer.parseInt(getItemValue(item)));
                        }
                    }
                    value = value.getNextSibling();
                    newElement.appendChild(mediaElement);
                } else if (value != null) {
                    value = value.getNextSibling();
                }
            } while (value != null);
        }
    }

    // Media is a bit tricky, grab the values out of the media and media_parameter tables based on the media_id
    private void populateMedia(Document newDocument, Element mediaElement, int mediaId) {
        // The uri, caption and credit elements are attached only when a media row is found;
        // otherwise the media element stays empty.
        Element mediaUriElement = newDocument.createElement("uri");
        Element captiontElement = newDocument.createElement("caption");
        Element creditElement = newDocument.createElement("credit");
        // get the media information from the db
        try {
            // The driver class is loaded and a new connection is opened for every media id looked
            // up, using settings read through ConnectionFactory.
            Class.forName(ConnectionFactory.getSetting("db.driver"));
            Connection con = DriverManager.getConnection(ConnectionFactory.getUrl("rda_content"), ConnectionFactory.getSetting("db.user"), ConnectionFactory.getSetting("db.password"));
            // The left outer join gives one row per media_parameter row, or a single row with a
            // null param_value when there is none, and only the first row is read.
            PreparedStatement statement = con.prepareStatement("SELECT a.[media_uri], a.[media_link], b.param_value" +
                    " FROM [rda_content].[dbo].[media] a" +
                    " left outer join media_parameter b on b.media_id = a.media_id" +
                    " where a.media_id = ?");
            statement.setInt(1, mediaId);
            ResultSet result = statement.executeQuery();
            if (result.next()) {
                mediaUriElement.setTextContent(result.getString("media_uri"));
                mediaElement.appendChild(mediaUriElement);
                captiontElement.setTextContent(result.getString("media_link"));
                mediaElement.appendChild(captiontElement);
                // credit is always appended empty, after uri and caption.
                mediaElement.appendChild(creditElement);
                // Setup the media parameters
                String paramValue = result.getString("param_value");
                // A parameter element is added only when the first row carries a parameter value.
                if (paramValue != null) {
                    Element parameter = newDocument.createElement("parameter");
                    Element parameterName = newDocument.createElement("parameter_name");
                    Element parameterValue = newDocument.createElement("parameter_value");
                    parameter.appendChild(parameterName);
                    parameter.appendChild(parameterValue);
                    mediaElement.appendChild(parameter);
                }
            }
            result.close();
            statement.close();
            con.close();
        } catch (ClassNotFoundException ex) {
            // Driver and SQL failures are printed and swallowed, so conversion goes on and this
            // media element keeps whatever children were added before the failure.
            ex.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    // The root element is the quiz question
    private void addPollPage(Document newDocument, Document originalDocument) throws Exception {
        // Create the page
        Element pageElement = newDocument.createElement("page");
        // The poll page always gets an empty page_name and exactly one question.
        Element pageNameElement = newDocument.createElement("page_name");
        pageElement.appendChild(pageNameElement);
        // The page is attached to article before its question is built, and the question is added
        // to it at the end, so it still appears in the output.
        newDocument.getDocumentElement().appendChild(pageElement);

        // Create the question
        Element questionElement = newDocument.createElement("question");
        Element questionIdElement = newDocument.createElement("question_id");
        Element questionTypeElement = newDocument.createElement("question_type");
        Element questionTextElement = newDocument.createElement("question_text");
        Element questionRequiredElement = newDocument.createElement("required");

        // The poll's content_id doubles as the question id, since the source root holds the single
        // question directly.
        questionIdElement.setTextContent(getContentRootItem(originalDocument, "content_id"));
        // Uses the same id-to-type mapping as addQuestions. A missing question_type_id throws
        // NullPointerException here, and an unmapped id leaves question_type empty.
        String questionType = getContentRootItem(originalDocument, "question_type_id");
        if (questionType.equals("1") ||
                questionType.equals("4") ||
                questionType.equals("5") ||
                questionType.equals("8") ||
                questionType.equals("12") ||
                questionType.equals("14")) {
            questionTypeElement.setTextContent("radio");
        }
        else if (questionType.equals("2") ||
                questionType.equals("3") ||
                questionType.equals("7") ||
                questionType.equals("13") ||
                questionType.equals("15") ||
                questionType.equals("16")) {
            questionTypeElement.setTextContent("checkboxes");
        }
        else if (questionType.equals("6")) {
            questionTypeElement.setTextContent("dropdown");
        }
        else if (questionType.equals("9")) {
            questionTypeElement.setTextContent("textbox");
        }
        else if (questionType.equals("11")) {
            questionTypeElement.setTextContent("textarea");
        }
        else if (questionType.equals("10")) {
            questionTypeElement.setTextContent("selectlist");
        }

        questionTextElement.setTextContent(getContentRootItem(originalDocument, "display_value"));
        // required is always Y for a poll question, whatever the source holds.
        questionRequiredElement.setTextContent("Y");

        questionElement.appendChild(questionIdElement);
        questionElement.appendChild(questionTypeElement);
        questionElement.appendChild(questionTextElement);
        questionElement.appendChild(questionRequiredElement);

        // Media and responses are searched across the whole source root, because a poll has no
        // nested question group.
        addMedia(newDocument, originalDocument.getDocumentElement(), questionElement, "question_medias");
        addResponses(newDocument, originalDocument.getDocumentElement(), questionElement);

        pageElement.appendChild(questionElement);
    }

    /**
     * Always appends exactly two results, each with an empty message_header.
     */
    private void addPollResults(Document newDocument, Document originalDocument) throws Exception {
        // Single result has a special zero threshold
        Element resultElement = newDocument.createElement("result");
        Element pointScoreElement = newDocument.createElement("point_score_threshold");
        Element messageHeaderElement = newDocument.createElement("message_header");
        Element messageDetailedElement = newDocument.createElement("message_detailed");
        pointScoreElement.setTextContent("0");
        messageDetailedElement.setTextContent(getContentRootItem(originalDocument, "display_message"));
        resultElement.appendChild(pointScoreElement);
        resultElement.appendChild(messageHeaderElement);
        resultElement.appendChild(messageDetailedElement);
        newDocument.getDocumentElement().appendChild(resultElement);
        // Expired
        resultElement = newDocument.createElement("result");
        pointScoreElement = newDocument.createElement("point_score_threshold");
        messageHeaderElement = newDocument.createElement("message_header");
        messageDetailedElement = newDocument.createElement("message_detailed");
        // The second result carries the expiry_message text with a fixed threshold of -99999.
        pointScoreElement.setTextContent("-99999");
        messageDetailedElement.setTextContent(getContentRootItem(originalDocument, "expiry_message"));
        resultElement.appendChild(pointScoreElement);
        resultElement.appendChild(messageHeaderElement);
        resultElement.appendChild(messageDetailedElement);
        newDocument.getDocumentElement().appendChild(resultElement);
    }

    /**
     * Only prints a command line to standard output for a later manual run; nothing is executed.
     * main passes a fixed repository path that ends in the source file name.
     */
    private void teamsiteComit(String dcrPath) {
        System.out.println("iwextattr -s TeamSite/Templating/DCR/Type=rdacontent/rdacontent_questionnaire " + dcrPath);
    }

    private List<String> loadFileList(String listFile) throws FileNotFoundException, IOException {
        List<String> fileList = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(listFile));
        String line = null;
        while ((line = reader.readLine()) != null) {
            fileList.add(line);
        }
        reader.close();
        return fileList;
    }
}
