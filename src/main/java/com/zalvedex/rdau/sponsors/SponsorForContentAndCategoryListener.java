/*
 * Fills in the sponsor ad zone on a request's "onPageAdvert" object whenever a "content",
 * "contentCategory" or "breadcrumb" request attribute is added, or a "breadcrumb" attribute is
 * replaced. Each handler derives a content category id from the attribute and looks it up in a
 * classpath properties file that maps category ids to zone names and zone URLs. The properties are
 * loaded in the constructor and loaded again when FileMonitor calls fileChanged. Each load also
 * reads "checkPeriod" and registers this listener with FileMonitor using that period. The shared
 * props field is read by request threads and replaced on every reload.
 */
package com.zalvedex.rdau.sponsors;

import com.zalvedex.ads.OnPageAdvertisement;
import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.rdau.monitor.FileChangeListener;
import com.zalvedex.rdau.monitor.FileMonitor;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestAttributeEvent;
import javax.servlet.ServletRequestAttributeListener;

public class SponsorForContentAndCategoryListener implements ServletRequestAttributeListener, FileChangeListener {
    /**
     * Resolved through the class loader when loading, and the same path is handed to FileMonitor,
     * so the watched file is the one that was read.
     */
    private static final String PROPERTIES_FILE = "com/zalvedex/rdau/SponsorsServing.properties";
    private static final long DEFAULT_CHECK_PERIOD_IN_MILLIS = 600000; // 10 min

    /**
     * Holds the period last passed to setCheckPeriod, in milliseconds; it is only read back
     * through getCheckPeriod.
     */
    private long checkPeriod;
    /**
     * Maps decimal category ids to zone names, "<id>_url" keys to zone URLs, and may hold
     * "checkPeriod"; it is replaced by a new object on each reload.
     */
    private Properties props = null;

    /**
     * Loading here also registers with FileMonitor, so a new instance is both configured and
     * watched.
     */
    public SponsorForContentAndCategoryListener() {
        reloadProperties();
    }

    /**
     * Each branch leaves categoryId at 0 when no category is found, and then hands off to
     * setSponsorZoneForCategoryId. Any exception, such as an unset onPageAdvert or an unparseable
     * siteId, is logged as SEVERE and the request continues without a zone.
     */
    public void attributeAdded(ServletRequestAttributeEvent event) {
        String attributeName = event.getName();
        if (attributeName.equals("content") || attributeName.equals("contentCategory")
                || attributeName.equals("breadcrumb")) {

            ServletRequest request = event.getServletRequest();
            // The ad object must already be on the request when these attributes are added; if it
            // is absent, the later setContentId or setZone call throws and the catch below logs
            // it.
            OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) request.getAttribute("onPageAdvert");
            int categoryId = 0;
            try {
                Content content = null;
                if (attributeName.equals("content")) {
                    content = (Content) request.getAttribute("content");
                    categoryId = getCategoryIdFromContent(content, event);
                    onPageAdvert.setContentId(content.getContentId());
                } else if (attributeName.equals("contentCategory")) {
                    ContentCategory category = (ContentCategory) request.getAttribute("contentCategory");
                    categoryId = category.getContentCategoryId();
                } else if (attributeName.equals("breadcrumb")) {
                    Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
                    // A breadcrumb that holds content takes precedence over its category list.
                    if (breadcrumb.getContent() != null) {
                        content = breadcrumb.getContent();
                        categoryId = getCategoryIdFromContent(content, event);
                        onPageAdvert.setContentId(content.getContentId());
                    } else if (breadcrumb.getCategories() != null &&
                            breadcrumb.getCategories().size() > 1) {

                        // Only a list of two or more categories is used, and then its last entry
                        // is taken: [A, B, C] gives C's id, while a single-entry list leaves
                        // categoryId at 0.
                        ContentCategory category =
                                breadcrumb.getCategories().get(breadcrumb.getCategories().size() - 1);
                        categoryId = category.getContentCategoryId();
                    }
                }

                setSponsorZoneForCategoryId(categoryId, attributeName, onPageAdvert, content);
            } catch (Exception e) {
                LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "attributeAdded(event)",
                               "Error getting ad zone for attribute " + attributeName + ". Error message: " +
                               e.getClass().getName() + ":  " + e.getMessage());
            }
        }
    }

    /**
     * Removing an attribute leaves any zone already set on the ad object as it is.
     */
    public void attributeRemoved(ServletRequestAttributeEvent event) {}

    /**
     * Only breadcrumb replacements are handled, using the same logic as the breadcrumb branch of
     * attributeAdded; replacing "content" or "contentCategory" does not recompute the zone.
     */
    public void attributeReplaced(ServletRequestAttributeEvent event) {
        String attributeName = event.getName();
        if (attributeName.equals("breadcrumb")) {

            ServletRequest request = event.getServletRequest();
            OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) request.getAttribute("onPageAdvert");
            int categoryId = 0;
            try {
                Content content = null;
                Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
                if (breadcrumb.getContent() != null) {
                    content = breadcrumb.getContent();
                    categoryId = getCategoryIdFromContent(content, event);
                    onPageAdvert.setContentId(content.getContentId());
                } else if (breadcrumb.getCategories() != null &&
                        breadcrumb.getCategories().size() > 1) {

                    ContentCategory category =
                            breadcrumb.getCategories().get(breadcrumb.getCategories().size() - 1);
                    categoryId = category.getContentCategoryId();
                }

                setSponsorZoneForCategoryId(categoryId, attributeName, onPageAdvert, content);
            } catch (Exception e) {
                LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "attributeReplaced(event)",
                               "Error getting ad zone for attribute " + attributeName + ". Error message: " +
                               e.getClass().getName() + ":  " + e.getMessage());
            }
        }
    }

    /**
     * Reads the "siteId" context init parameter on every call, and returns 0 when the content has
     * no default category for that site. A missing or non-numeric siteId throws
     * NumberFormatException, which reaches the caller's catch.
     */
    public int getCategoryIdFromContent(Content content,
                                         ServletRequestAttributeEvent event) throws Exception {
        int categoryId = 0;
        int siteId = Integer.parseInt(event.getServletContext().getInitParameter("siteId"));
        ContentCategory contentCategory = ContentCategoryHandler.getInstance().
                getDefaultContentCategory(content, siteId);
        if (contentCategory != null) {
            categoryId = contentCategory.getContentCategoryId();
        }
        return categoryId;
    }

    /**
     * Looks up the id as a decimal key: categoryId 42 takes its zone from "42" and its URL from
     * "42_url". A missing zone key is thrown internally and logged as a WARNING worded for the
     * attribute, and the ad object is left untouched. A missing URL key is passed on as null.
     */
    public void setSponsorZoneForCategoryId(int categoryId, String attributeName,
                                            OnPageAdvertisement onPageAdvert, Content content) {
        try {
            if (categoryId != 0) {
                String sponsorZone = props.getProperty(String.valueOf(categoryId));
                if (sponsorZone == null) {
                    throw new MissingResourceException("No property found for categoryId=" + 
                                categoryId, getClass().getName(), String.valueOf(categoryId));
                }
                onPageAdvert.setZone(sponsorZone);
                onPageAdvert.setZoneUrl(props.getProperty(String.valueOf(categoryId) + "_url"));
            } else if (attributeName.equals("content")) {
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "setSponsorZoneForCategoryId()",
                               "Category not found for content, contentId=" + content.getContentId());
            } else if (attributeName.equals("contentCategory")) {
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "setSponsorZoneForCategoryId()", 
                               "Category not found for category attribute");
            }
        } catch (MissingResourceException mre) {
            if (attributeName.equals("content")) {
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "setSponsorZoneForCategoryId()",
                               "Missing sponsor ad zone for content, main categoryId=" + categoryId +
                               ". Original message: " + mre.getMessage());
            } else if (attributeName.equals("contentCategory")) {
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "setSponsorZoneForCategoryId()",
                               "Missing sponsor ad zone for category, categoryId=" + categoryId +
                               ". Original message: " + mre.getMessage());
            } else if (attributeName.equals("breadcrumb")) {
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "setSponsorZoneForCategoryId()",
                               "Missing sponsor ad zone for breadcrumb category, categoryId=" + 
                               categoryId + ". Original message: " + mre.getMessage());
            }
        }
    }

    /**
     * The file name is ignored, because this listener only watches one file.
     */
    public void fileChanged(String fileName) {
        reloadProperties();
    }

    public long getCheckPeriod() {
        return checkPeriod;
    }

    /**
     * Registers with FileMonitor again on every call, including every reload. A
     * FileNotFoundException is printed and not rethrown, so loading still completes.
     */
    public synchronized void setCheckPeriod(long period) {
        this.checkPeriod = period;
        try {
            FileMonitor.getInstance().addFileChangeListener(this, PROPERTIES_FILE, checkPeriod);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the resource is not on the classpath, props stays empty and every category lookup
     * misses; the stream is closed in finally whether or not the load fails.
     */
    private void reloadProperties() {
        props = new Properties();
        InputStream in = null;

        try {
            URL fileURL = getClass().getClassLoader().getResource(PROPERTIES_FILE);

            if (fileURL != null) {
                in = fileURL.openStream();
                props.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            in = null;
        }

        // A non-numeric checkPeriod throws NumberFormatException out of this method, and so out of
        // the constructor or fileChanged.
        setCheckPeriod((props.getProperty("checkPeriod") != null)?
                                Long.parseLong(props.getProperty("checkPeriod")) :
                                DEFAULT_CHECK_PERIOD_IN_MILLIS);
    }
}
