package com.zalvedex.util.search;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sends one request to the search appliance and reads its XML answer (output=xml_no_dtd: a GSP
 * element whose RES holds the range SN..EN, the estimate M, the next-page link NB/NU and one R per
 * hit with U, T, S and MT name/value meta tags). The time allowed for the answer is the setting
 * <code>timeout</code> (milliseconds) of googlesearch.properties.
 */
public class GoogleSearch
{
    private final GoogleSearchRequest request;

    public GoogleSearch(GoogleSearchRequest request)
    {
        this.request = request;
    }

    public GoogleResult search() throws GoogleSearchException, SocketTimeoutException
    {
        String url;
        try {
            url = request.buildRequestParameters();
        } catch (GoogleBuildRequestException e) {
            throw new GoogleSearchException("Cannot build the search request: " + e.getMessage(), e);
        }
        if (url.indexOf("://") == -1) {
            url = "http://" + url;
        }

        Document answer;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same limit applies to connecting and to every read.
            int timeout = GoogleSearchHandler.getTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // getResponseCode is the call that sends the request. Any answer other than 200 fails
            // the search and is never parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new GoogleSearchException("Search appliance answered " + connection.getResponseCode() + " to " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (GoogleSearchException e) {
            throw e;
        } catch (IOException e) {
            throw new GoogleSearchException("Search appliance not reached at " + url + ": " + e, e);
        } catch (Exception e) {
            throw new GoogleSearchException("Search appliance answer unreadable: " + e, e);
        } finally {
            // The connection is released whether the request succeeded or failed.
            if (connection != null) connection.disconnect();
        }
        return toResult(answer.getDocumentElement());
    }

    private GoogleResult toResult(Element gsp)
    {
        GoogleResult result = new GoogleResult();
        result.setQuery(childText(gsp, "Q"));
        Element res = child(gsp, "RES");
        // An answer without RES, such as one with no hits, gives a result with only the query set.
        if (res == null) {
            return result;
        }
        // A missing attribute reads as "", which toInt turns into 0.
        result.setStart(toInt(res.getAttribute("SN")));
        result.setEnd(toInt(res.getAttribute("EN")));
        result.setEstimatedResultCount(toInt(childText(res, "M")));
        Element nb = child(res, "NB");
        if (nb != null) {
            result.setNextUrl(childText(nb, "NU"));
        }
        // Only R elements directly under RES are read, and they are kept in document order.
        NodeList nodes = res.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && "R".equals(node.getNodeName())) {
                Element r = (Element) node;
                GoogleResultItem item = new GoogleResultItem();
                item.setUrl(childText(r, "U"));
                item.setTitle(childText(r, "T"));
                item.setSnippet(childText(r, "S"));
                NodeList tags = r.getChildNodes();
                for (int j = 0; j < tags.getLength(); j++) {
                    Node tag = tags.item(j);
                    if (tag instanceof Element && "MT".equals(tag.getNodeName())) {
                        // A missing N or V attribute reads as "", so such a tag is stored under,
                        // or with, the empty string.
                        item.addMetaTag(((Element) tag).getAttribute("N"), ((Element) tag).getAttribute("V"));
                    }
                }
                result.getAllResultItems().add(item);
            }
        }
        return result;
    }

    /**
     * This returns the first direct child element of that name and does not search deeper. It
     * returns null when there is none.
     */
    private static Element child(Element parent, String name)
    {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && name.equals(nodes.item(i).getNodeName())) {
                return (Element) nodes.item(i);
            }
        }
        return null;
    }

    private static String childText(Element parent, String name)
    {
        Element element = child(parent, name);
        return (element == null) ? null : element.getTextContent();
    }

    /**
     * A missing element (null) or text that is not a number gives 0. The NullPointerException from
     * null.trim() is caught here too.
     */
    private static int toInt(String value)
    {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
