package com.zalvedex.util.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One hit (an R element) of a search appliance answer: its URL, title, snippet and meta tags.
 */
public class GoogleResultItem
{
    /**
     * url, title and snippet stay null when the R element has no U, T or S child, since
     * GoogleSearch sets them from childText.
     */
    private String url;
    private String title;
    private String snippet;

    /** First value of each meta tag, by name. */
    private Map<String, String> metaTags = new LinkedHashMap<String, String>();

    /** Every value of each meta tag, by name, in the order given. */
    private Map<String, List<String>> metaTagValues = new LinkedHashMap<String, List<String>>();

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSnippet()
    {
        return snippet;
    }

    public void setSnippet(String snippet)
    {
        this.snippet = snippet;
    }

    /** Adds a value of the named meta tag (an MT element). */
    public void addMetaTag(String name, String value)
    {
        // Only the first value of a repeated tag reaches metaTags. For MT a=1 then MT a=2,
        // metaTags holds a=1 and metaTagValues holds a=[1, 2].
        if (!metaTags.containsKey(name)) {
            metaTags.put(name, value);
        }
        List<String> values = metaTagValues.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            metaTagValues.put(name, values);
        }
        values.add(value);
    }

    /** The first value of each meta tag by name; callers may change the map. */
    public Map<String, String> getAllMetaTags()
    {
        return metaTags;
    }

    /** Every value of the named meta tag, or null when the hit has none. */
    public List<String> getMetaTagValues(String name)
    {
        return metaTagValues.get(name);
    }

    /** The hit's contentId meta tag as a number, or null when it is missing or not a number. */
    public Integer getContentId()
    {
        String value = metaTags.get("contentId");
        if (value == null) return null;
        try {
            // Surrounding blanks are dropped, so " 42" gives 42. Text that is not a number gives
            // null instead of an exception.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
