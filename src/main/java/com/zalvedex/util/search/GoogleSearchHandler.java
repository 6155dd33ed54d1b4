package com.zalvedex.util.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Base of the search delegates. Each delegate names its bundle ({@link #getPropertyFile()}); the
 * request fields that the bundle sets start every request made by {@link #initRequest()}, under
 * the names of the GoogleSearchRequest properties: client and siteCollection (both required),
 * restrictCollection, filter, inputEncoding, outputEncoding, extraFields, requiredFields,
 * partialFields, orOperation, sort, exclude, resultNumber, keyMatchMax. The appliance's address is
 * the bundle's <code>domain</code>, else the <code>domain</code> setting of
 * googlesearch.properties.
 */
public abstract class GoogleSearchHandler
{
    private static final String SETTINGS = "googlesearch.properties";

    /** Name of the delegate's resource bundle. */
    protected abstract String getPropertyFile();

    /** The value of a key of the delegate's bundle, or null when it has none. */
    protected String getPropertyValue(String key)
    {
        try {
            // The value is trimmed. A missing bundle and a missing key both give null.
            return ResourceBundle.getBundle(getPropertyFile()).getString(key).trim();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** A request filled from the delegate's bundle, ready for the query to be set. */
    public GoogleSearchRequest initRequest()
    {
        GoogleSearchRequest request = new GoogleSearchRequest();
        String domain = getPropertyValue("domain");
        // The delegate's own domain wins, and the shared setting is only the fallback.
        request.setDomain(domain != null ? domain : getSetting("domain"));
        request.setClient(getPropertyValue("client"));
        request.setSiteCollection(getPropertyValue("siteCollection"));
        request.setRestrictCollection(getPropertyValue("restrictCollection"));
        request.setFilter(getPropertyValue("filter"));
        request.setInputEncoding(getPropertyValue("inputEncoding"));
        request.setOutputEncoding(getPropertyValue("outputEncoding"));
        request.setExtraFields(getPropertyValue("extraFields"));
        request.setRequiredFields(getPropertyValue("requiredFields"));
        request.setPartialFields(getPropertyValue("partialFields"));
        request.setTermOROperation(getPropertyValue("orOperation"));
        request.setSort(getPropertyValue("sort"));
        request.setExclude(getPropertyValue("exclude"));
        String resultNumber = getPropertyValue("resultNumber");
        // These are set only when present, so otherwise the request keeps its own value. A value
        // that is not a number makes initRequest throw NumberFormatException.
        if (resultNumber != null) {
            request.setResultNumber(Integer.parseInt(resultNumber));
        }
        String keyMatchMax = getPropertyValue("keyMatchMax");
        if (keyMatchMax != null) {
            request.setKeyMatchMax(Integer.parseInt(keyMatchMax));
        }
        return request;
    }

    /** Milliseconds allowed for the appliance to answer. */
    static int getTimeout()
    {
        String timeout = getSetting("timeout");
        // With no setting this is 10000 ms, i.e. 10 seconds. A value that is not a number throws
        // NumberFormatException.
        return (timeout == null) ? 10000 : Integer.parseInt(timeout);
    }

    /** A setting of googlesearch.properties; a system property googlesearch.KEY overrides it. */
    private static String getSetting(String key)
    {
        // For example, -Dgooglesearch.timeout=5000 wins over the file. Unlike the file value, it
        // is not trimmed.
        String value = System.getProperty("googlesearch." + key);
        if (value != null) return value;
        // The file is read again on every call; nothing is cached.
        Properties settings = new Properties();
        InputStream in = GoogleSearchHandler.class.getClassLoader().getResourceAsStream(SETTINGS);
        // Without the file the properties stay empty, so every key gives null.
        if (in != null) {
            try {
                settings.load(in);
                in.close();
            } catch (IOException e) {
                return null;
            }
        }
        value = settings.getProperty(key);
        return (value == null) ? null : value.trim();
    }
}
