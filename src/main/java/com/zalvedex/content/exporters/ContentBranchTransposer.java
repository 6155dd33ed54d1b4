package com.zalvedex.content.exporters;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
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

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Command-line tool that rewrites each listed content document for a new site and writes a
 * companion share document plus commit command lines. Arguments: resource bundle path, file list
 * path, first display template id, first category id.
 */
public class ContentBranchTransposer {

	// Site ID to be inserted - set dynamically
	private int siteId;

	// Site ID where the content originated - set dynamically
	private int originalSiteId;

	// First available display template ID in serial set
	private int nextSiteDisplayTemplateId;

	// First available category ID in serial set
	private int nextDefaultContentCategoryId;

	// If true the related content items of the DCR's are left alone,
	// if false their contents are cleared
	private boolean keepRelated;

	// Used for translations between, display templates, categories etc.
	private ResourceBundle resources;

	// C3 spec
	private static final String CONTENT_SHARE_ROOT = "record";

	private static final String ITEM_TAGS_NAME = "item";

	private static final String ARCHIVE_CATEGORY_ITEM_NAME = "archive_category";

	private static final String CATEGORY_ITEM_NAME = "category";

	private static final String CONTENT_ID_ITEM_NAME = "content_id";

	private static final String DEFAULT_TEMPLATE_ITEM_NAME = "default_display_template_id";

	private static final String MAIN_CATEGORY_ITEM_NAME = "main_content_category_id";

	private static final String RELATED_CONTENT_ITEM_NAME = "related_content";

	private static final String SITE_ID_ITEM_NAME = "site_id";

	private static final String ORGINAL_SITE_ID_ITEM_NAME = "original.site.id";

	/**
	 * @param resourcePath
	 */
	private ContentBranchTransposer(String resourcePath) {
		// Load various mappings between categories, templates etc...
		resources = ResourceBundle.getBundle(resourcePath);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			System.out.println("Start");

			// The resourcePath
			ContentBranchTransposer transposer = new ContentBranchTransposer(args[0]);

			// Where the share documents will be written - this folder structure will be mirrored onto the DCR path
			String relatedDocumentPath = transposer.getResources().getString("output.path");

			// Path to content_root on the DCR
			String dcrContentRoot = transposer.getResources().getString("dcr.content.path");

			// Path to content_related_share on the DCR
			String dcrShareRoot = transposer.getResources().getString("dcr.share.path");

			// Root prefix stripped from the listed file paths
			String filePathRoot = transposer.getResources().getString("root.path");

			// Set the various params from the resource bundle
			transposer.setSiteId(Integer.parseInt(transposer.getResources().getString("site.id")));

			transposer.setOriginalSiteId(Integer.parseInt(transposer.getResources().getString("original.site.id")));

			transposer.setKeepRelated(Boolean.parseBoolean(transposer.getResources().getString("keep.related")));

			// These two counters advance by one per processed file, so each document receives its
			// own serial ids starting from the values given on the command line.
			transposer.setNextSiteDisplayTemplateId(Integer.parseInt(args[2]));

			transposer.setNextDefaultContentCategoryId(Integer.parseInt(args[3]));

			// Load file list
			List<String> fileNames = transposer.loadFileList(args[1]);

			// Open output file for commands
			BufferedWriter commands = new BufferedWriter(new FileWriter("dcrCommands_" + transposer.getSiteId() + ".txt"));

			// Each file is processed inside its own try so one bad document is reported and
			// skipped without stopping the run; the counters are then not advanced for that file.
			for (int i = 0; i < fileNames.size(); i++) {
				try {
					// The full path of the current content document
					String fileName = fileNames.get(i);

					System.out.println("Processing " + fileNames.get(i));

					// Load DCR contents doc
					File contentDCRFile = new File(fileName);

					Document contentDoc = transposer.loadContent(contentDCRFile);

					// Build contents share doc
					Document contentShareDoc = transposer.createContentShareDocument();

					// The share document is built from the unmodified content document, so it must
					// run before replaceContentDocValues overwrites site, template and category
					// values.
					transposer.fillContentShare(contentDoc, contentShareDoc);

					// Build output document name + path
					String extraFolderPath = fileName.substring(filePathRoot.length(), fileName.indexOf(contentDCRFile.getName()));

					File folder = new File(relatedDocumentPath + extraFolderPath);

					folder.mkdirs();

					// Save share doc
					transposer.saveDocument(contentShareDoc, new File(relatedDocumentPath + extraFolderPath + contentDCRFile.getName()), "dcr4.5.dtd");

					// Modify contents
					transposer.replaceContentDocValues(contentDoc);

					// Save content doc
					transposer.saveDocument(contentDoc, contentDCRFile, "dcr4.5.dtd");

					// Write out teamsite command lines for iwextattr into the tracking file
					transposer.teamsiteComit(commands, dcrContentRoot + extraFolderPath.replace('\\', '/') + "/" + contentDCRFile.getName());

					// One command line for the rewritten content document and one for its share
					// document.
					transposer.teamsiteComit(commands, dcrShareRoot + extraFolderPath.replace('\\', '/') + "/" + contentDCRFile.getName());

					// Increment display template ID
					transposer.setNextSiteDisplayTemplateId(transposer.getNextSiteDisplayTemplateId() + 1);

					// Increment category ID
					transposer.setNextDefaultContentCategoryId(transposer.getNextDefaultContentCategoryId() + 1);
				} catch (Exception e) {
					System.out.println("------------ Processing Failed ------------");
					System.out.println(e.getMessage());
					System.out.println("-------------------------------------------");
					e.printStackTrace();
				}
			}

			// Commands are flushed only after the whole loop, so a failure outside the per-file
			// try loses buffered lines.
			commands.flush();
			commands.close();

			System.out.println("Done");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * load full paths of the content items to be processed
	 * 
	 * @param listFile
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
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

	/**
	 * Load an existing content document
	 * 
	 * @param contentDCRFile
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private Document loadContent(File contentDCRFile) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

		return docBuilder.parse(contentDCRFile);
	}

	/**
	 * Create new content document
	 * 
	 * @return
	 * @throws ParserConfigurationException
	 */
	private Document createContentShareDocument() throws ParserConfigurationException {
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

		DOMImplementation domImpl = docBuilder.getDOMImplementation();

		return domImpl.createDocument(null, CONTENT_SHARE_ROOT, null);
	}

	/**
	 * @param contentDoc
	 * @param contentShareDoc
	 */
	private void fillContentShare(Document contentDoc, Document contentShareDoc) throws Exception {
		// Get the root nodes of both documents for begging / appending
		Element shareRoot = contentShareDoc.getDocumentElement();

		Element contentRoot = contentDoc.getDocumentElement();

		// Copy the root attributes across
		shareRoot.setAttribute("name", contentRoot.getAttribute("name"));

		shareRoot.setAttribute("type", "content");

		// Original site Id should be set via properties resource file
		shareRoot.appendChild(createRootItem(contentShareDoc, SITE_ID_ITEM_NAME, String.valueOf(this.getOriginalSiteId())));

		// Set the content node
		shareRoot.appendChild(createRootItem(contentShareDoc, CONTENT_ID_ITEM_NAME, this.getContentRootItem(contentDoc, CONTENT_ID_ITEM_NAME)));

		// Update display template item - C3 expects as a microformat
		setDisplayTemplate(contentDoc, shareRoot, contentShareDoc);

		// Update the main category value / ID to match C3 expect as a microformat
		setMainCategory(contentDoc, shareRoot, contentShareDoc);

		// Copy over catgories on the dcr's <item name='category'>
		setCategories(contentRoot, shareRoot, contentShareDoc);

		// Copy over related contents on the dcr's <item name='related_conten'>
		setRelatedContent(shareRoot, contentRoot, contentShareDoc);
	}

	/**
	 * 
	 * @param shareRoot
	 * @param contentRoot
	 * @param contentShareDoc
	 */
	private void setRelatedContent(Element shareRoot, Element contentRoot, Document contentShareDoc) {
		NodeList nodes = contentRoot.getElementsByTagName(ITEM_TAGS_NAME);

		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Only the first matching item is copied; the whole subtree is imported because nodes
			// cannot move between documents directly.
			if (item.getAttribute("name").equals(RELATED_CONTENT_ITEM_NAME)) {
				shareRoot.appendChild(contentShareDoc.importNode(item, true));

				break;
			}
		}
	}

	/**
	 * Copy the category item across, renamed to site_category
	 * 
	 * @param contentRoot
	 * @param shareRoot
	 * @param contentShareDoc
	 */
	private void setCategories(Element contentRoot, Element shareRoot, Document contentShareDoc) {
		NodeList nodes = contentRoot.getElementsByTagName(ITEM_TAGS_NAME);

		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			if (item.getAttribute("name").equals(CATEGORY_ITEM_NAME)) {
				Element importedItem = (Element) contentShareDoc.importNode(item, true);

				// The copy is renamed while the source keeps its name "category".
				importedItem.setAttribute("name", "site_category");

				shareRoot.appendChild(importedItem);

				break;
			}
		}
	}

	/**
	 * 
	 * @param contentDoc
	 * @param shareRoot
	 * @param contentShareDoc
	 */
	private void setMainCategory(Document contentDoc, Element shareRoot, Document contentShareDoc) {
		// A missing main category is not an error here: the share document then simply omits
		// main_site_category.
		String mainCategory = null;

		try {
			mainCategory = getContentRootItem(contentDoc, MAIN_CATEGORY_ITEM_NAME);
		} catch (Exception e) {
			// Do nothing mainCategory will simply be null
		}

		if (mainCategory != null) {
			// My single main category serial id
			Element valueElement = contentShareDoc.createElement("value");

			valueElement.setTextContent(String.valueOf(this.getNextDefaultContentCategoryId()));

			Element itemElement = contentShareDoc.createElement("item");

			itemElement.setAttribute("name", "default_content_category_id");

			itemElement.appendChild(valueElement);

			// The site category node currently pointed to
			valueElement = contentShareDoc.createElement("value");

			valueElement.setTextContent(mainCategory);

			Element itemElement2 = contentShareDoc.createElement("item");

			itemElement2.setAttribute("name", "content_category_id");

			itemElement2.appendChild(valueElement);

			// Builds item main_site_category whose single value holds the new serial id and the
			// existing category id, mirroring setDisplayTemplate.
			valueElement = contentShareDoc.createElement("value");

			valueElement.appendChild(itemElement);

			valueElement.appendChild(itemElement2);

			itemElement = contentShareDoc.createElement("item");

			itemElement.setAttribute("name", "main_site_category");

			itemElement.appendChild(valueElement);

			shareRoot.appendChild(itemElement);
		}
	}

	/**
	 * 
	 * @param contentDoc
	 * @param shareRoot
	 * @param contentShareDoc
	 * @throws Exception
	 */
	private void setDisplayTemplate(Document contentDoc, Element shareRoot, Document contentShareDoc) throws Exception {
		// My single site display template serial id
		Element valueElement = contentShareDoc.createElement("value");

		valueElement.setTextContent(String.valueOf(this.getNextSiteDisplayTemplateId()));

		Element itemElement = contentShareDoc.createElement("item");

		itemElement.setAttribute("name", "site_display_template_id");

		itemElement.appendChild(valueElement);

		// The template pointed to by the content
		valueElement = contentShareDoc.createElement("value");

		// Throws when the content has no default template item, which fails the whole file.
		valueElement.setTextContent(this.getContentRootItem(contentDoc, DEFAULT_TEMPLATE_ITEM_NAME));

		Element itemElement2 = contentShareDoc.createElement("item");

		itemElement2.setAttribute("name", "template_id");

		itemElement2.appendChild(valueElement);

		valueElement = contentShareDoc.createElement("value");

		valueElement.appendChild(itemElement);

		valueElement.appendChild(itemElement2);

		itemElement = contentShareDoc.createElement("item");

		itemElement.setAttribute("name", "display_template");

		itemElement.appendChild(valueElement);

		shareRoot.appendChild(itemElement);
	}

	/**
	 * Build an item holding a single value for the document root
	 * 
	 * @param contentShareDoc
	 * @param itemName
	 * @param itemValue
	 */
	private Element createRootItem(Document contentShareDoc, String itemName, String itemValue) {
		Element valueElement = contentShareDoc.createElement("value");

		valueElement.setTextContent(itemValue);

		Element itemElement = contentShareDoc.createElement("item");

		itemElement.setAttribute("name", itemName);

		itemElement.appendChild(valueElement);

		return itemElement;
	}

	/**
	 * Save document back to disk
	 * 
	 * @param document
	 * @param file
	 * @param systemId
	 * @throws Exception
	 */
	private void saveDocument(Document document, File file, String systemId) throws Exception {
		DOMSource source = new DOMSource(document);
		BufferedOutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(file));

			StreamResult result = new StreamResult(output);

			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			// Writes a DOCTYPE with the given system id so the saved file references the expected
			// DTD.
			transformer.setOutputProperty("doctype-system", systemId);

			transformer.transform(source, result);
		} catch (Exception e) {
			System.out.println("Failed to save: " + file.getAbsolutePath());

			e.printStackTrace();

			// Throw back for reporting
			throw e;
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Update the overwrite old values with new ones
	 * 
	 * @param contentDoc
	 */
	private void replaceContentDocValues(Document contentDoc) {
		Element root = contentDoc.getDocumentElement();

		NodeList nodes = root.getElementsByTagName(ITEM_TAGS_NAME);

		// Replace the existing site ID
		replaceSite(nodes);

		// Replace the display template value
		replaceDisplayTemplate(nodes);

		// Replace the main category
		replaceMainCategory(nodes);

		// Check for removal of related content
		removeRelatedContent(nodes);

		// Replace the archive categories with DCR names
		replaceCategories(nodes, ARCHIVE_CATEGORY_ITEM_NAME);

		// Replace the categories with DCR names
		replaceCategories(nodes, CATEGORY_ITEM_NAME);
	}

	/**
	 * 
	 * @param nodes
	 */
	private void replaceSite(NodeList nodes) {
		// Only the first site_id item is changed.
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Check if the current item <value> is the one containing site_id
			if (item.getAttribute("name").equals(SITE_ID_ITEM_NAME)) {
				Element value = null;

				// When the first child is whitespace text the cast fails and the second child is
				// taken instead.
				try {
					// Standard case
					value = (Element) item.getFirstChild();
				} catch (ClassCastException cce) {
					// for some reason some pages returned an extra some cases returned an extra Text node resulting
					// in the
					// the value being the 2nd child rather than the first
					value = (Element) item.getChildNodes().item(1);
				}

				// Get the fist child of this value node, overwrite the text
				Text siteIdValue = (Text) value.getFirstChild();

				siteIdValue.setData(String.valueOf(this.getSiteId()));

				break;
			}
		}
	}

	/**
	 * 
	 * @param nodes
	 */
	private void replaceDisplayTemplate(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Check if the current item <value> is the one containing the default display template
			if (item.getAttribute("name").equals(DEFAULT_TEMPLATE_ITEM_NAME)) {
				Element value = null;

				try {
					// Standard case
					value = (Element) item.getFirstChild();
				} catch (ClassCastException cce) {
					// for some reason some pages returned an extra some cases returned an extra Text node resulting
					// in the
					// the value being the 2nd child rather than the first
					value = (Element) item.getChildNodes().item(1);
				}

				// Get the fist child of this value node, overwrite the text
				Text textValue = (Text) value.getFirstChild();

				String newDisplay = replaceValue(textValue.getData(), "display.");

				// An unmapped template keeps its old value; replaceValue returns null when no key
				// exists.
				if (newDisplay != null) {
					textValue.setData(newDisplay);
				}

				break;
			}
		}
	}

	/**
	 * 
	 * @param nodes
	 */
	private void replaceMainCategory(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Check if the current item <value> is the one containing the main category
			if (item.getAttribute("name").equals(MAIN_CATEGORY_ITEM_NAME)) {
				Element value = null;

				try {
					// Standard case
					value = (Element) item.getFirstChild();
				} catch (ClassCastException cce) {
					value = (Element) item.getChildNodes().item(1);
				}

				if (value != null) {
					Text textValue = (Text) value.getFirstChild();

					// As with the template, an unmapped category keeps its old value.
					String newCategory = replaceValue(textValue.getData(), "category.");

					if (newCategory != null) {
						textValue.setData(newCategory);
					}
				}
				break;
			}
		}
	}

	/**
	 * 
	 * @param nodes
	 */
	private void removeRelatedContent(NodeList nodes) {
		// Empties every related_content item, not just the first, leaving the item element itself
		// in place.
		if (!keepRelated) {
			for (int i = 0; i < nodes.getLength(); i++) {
				Element item = (Element) nodes.item(i);

				// Check if the current item <value> is the one containing
				// related_content
				if (item.getAttribute("name").equals(RELATED_CONTENT_ITEM_NAME)) {
					// Remove every child of the related content item
					while (item.getFirstChild() != null) {
						Node node = item.getFirstChild();

						item.removeChild(node);
					}
				}
			}
		}
	}

	/**
	 * Update the category or archive category
	 * 
	 * @param nodes
	 * @param categoryItemName
	 */
	private void replaceCategories(NodeList nodes, String categoryItemName) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Check if the current item <value> is the one containing categories
			if (item.getAttribute("name").equals(categoryItemName)) {
				// Get the fist child of this value node, overwrite the text
				Element value = null;

				// Marks documents whose values are separated by whitespace text nodes, which need
				// index-based navigation instead of sibling links.
				boolean broken = false;

				int brokenIndex = 1;

				try {
					// Standard case
					value = (Element) item.getFirstChild();
				} catch (ClassCastException cce) {
					// for some reason some pages returned an extra some cases returned an extra Text node resulting
					// in the
					// the value being the 2nd child rather than the first
					value = (Element) item.getChildNodes().item(brokenIndex);

					// Flag the document as broken and in need of special parsing
					broken = true;
				}

				while (value != null) {
					Text textValue = null;

					// Check if the document is of standard format
					if (!broken) {
						// Get the category part of out the nest microcodes
						textValue = (Text) value.getFirstChild().getFirstChild().getFirstChild();
					} else {
						// The category text is held two nested <value> levels down, each behind an extra Text node
						textValue = (Text) value.getChildNodes().item(1).getChildNodes().item(1).getChildNodes().item(0);
					}

					// A category with no mapping is removed from the item rather than kept.
					String newValue = replaceValue(textValue.getData(), "category.");

					// Remember the following sibling before a possible removal detaches the value
					Node nextSibling = value.getNextSibling();

					if (newValue != null) {
						// Replace the existing value
						textValue.setData(newValue);
					} else {
						// Remove the contentss
						item.removeChild(value);
					}

					// If the document is of standard format just get the next sibling
					if (!broken) {
						// This should be the next category value
						value = (Element) nextSibling;

						continue;
					}

					// Get the next <value> in the document, there are 2 Nodes between <value> nodes
					// (only 1 once the current <value> has been removed)
					brokenIndex = brokenIndex + (newValue != null ? 2 : 1);

					// Select the next <value
					value = (Element) item.getChildNodes().item(brokenIndex);
				}

				break;
			}
		}
	}

	/**
	 * Write the teamsite iwextattr command line to commit the DCR in the correct bundle
	 * 
	 * @param commandWriter
	 * @param dcrPath
	 * @throws IOException
	 */
	private void teamsiteComit(BufferedWriter commandWriter, String dcrPath) throws IOException {
		// The line ends with the platform separator so each DCR path is its own command.
		commandWriter.write("iwextattr -s TeamSite/Templating/DCR/Type=rdacontent/rdacontent_articlegametool " + dcrPath + System.getProperty("line.separator"));
	}

	/**
	 * Return the text of the named root item, e.g. site id / content id
	 * 
	 * @param contentDoc
	 * @param itemName
	 * @return
	 * @throws Exception
	 */
	private String getContentRootItem(Document contentDoc, String itemName) throws Exception {
		Element root = contentDoc.getDocumentElement();

		NodeList nodes = root.getElementsByTagName(ITEM_TAGS_NAME);

		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);

			// Check if the current item <value> is the one with the requested name
			if (item.getAttribute("name").equals(itemName)) {
				Element value = null;

				try {
					// Standard case
					value = (Element) item.getFirstChild();

					// Get the first child of this value node, this is the item text
					Text textValue = (Text) value.getFirstChild();

					// getWholeText joins adjacent text nodes so split text is returned whole.
					return textValue.getWholeText();
				} catch (ClassCastException cce) {
					// for some reason some pages returned an extra Text node resulting in
					// the value being the 2nd child rather than the first
					Node value2 = item.getChildNodes().item(1);

					// Get the fist child of this value node, this is the item text
					Text textValue = (Text) value2.getFirstChild();

					return textValue.getWholeText();
				}
			}
		}

		// If nothing blow up because theres something wrong and it needs fixing
		throw new Exception("Failed to find " + itemName + " in content document!");
	}

	/**
	 * Get new categpry / template values from mappings in resources property file
	 * 
	 * @param value
	 * @return
	 */
	private String replaceValue(String value, String keyPrefix) {
		// Keys are prefix plus old value, e.g. "category." plus "12" looks up "category.12"; a
		// missing key yields null.
		try {
			return getResources().getString(keyPrefix + value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the siteId
	 */
	public int getSiteId() {
		return siteId;
	}

	/**
	 * @param siteId
	 *            the siteId to set
	 */
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	/**
	 * @return the nextSiteDisplayTemplateId
	 */
	public int getNextSiteDisplayTemplateId() {
		return nextSiteDisplayTemplateId;
	}

	/**
	 * @param nextSiteDisplayTemplateId
	 *            the nextSiteDisplayTemplateId to set
	 */
	public void setNextSiteDisplayTemplateId(int nextSiteDisplayTemplateId) {
		this.nextSiteDisplayTemplateId = nextSiteDisplayTemplateId;
	}

	/**
	 * @return the keepRelated
	 */
	public boolean isKeepRelated() {
		return keepRelated;
	}

	/**
	 * @param keepRelated
	 *            the keepRelated to set
	 */
	public void setKeepRelated(boolean keepRelated) {
		this.keepRelated = keepRelated;
	}

	/**
	 * @return the resources
	 */
	public ResourceBundle getResources() {
		return resources;
	}

	/**
	 * @return the originalSiteId
	 */
	public int getOriginalSiteId() {
		return originalSiteId;
	}

	/**
	 * @param originalSiteId
	 *            the originalSiteId to set
	 */
	public void setOriginalSiteId(int originalSiteId) {
		this.originalSiteId = originalSiteId;
	}

	/**
	 * @return the nextDefaultContentCategoryId
	 */
	public int getNextDefaultContentCategoryId() {
		return nextDefaultContentCategoryId;
	}

	/**
	 * @param nextDefaultContentCategoryId
	 *            the nextDefaultContentCategoryId to set
	 */
	public void setNextDefaultContentCategoryId(int nextDefaultContentCategoryId) {
		this.nextDefaultContentCategoryId = nextDefaultContentCategoryId;
	}
}
