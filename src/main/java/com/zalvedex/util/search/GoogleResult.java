package com.zalvedex.util.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the search appliance to one request: the range of hits shown (start and end,
 * counted from 1), the estimated total, the link to the next page and the hits themselves.
 */
public class GoogleResult
{
    private String query;
    private int start;
    private int end;
    private int estimatedResultCount;
    private String nextUrl;
    /**
     * Never null: an empty list until hits are added.
     */
    private List<GoogleResultItem> resultItems = new ArrayList<GoogleResultItem>();

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getEnd()
    {
        return end;
    }

    public void setEnd(int end)
    {
        this.end = end;
    }

    public int getEstimatedResultCount()
    {
        return estimatedResultCount;
    }

    public void setEstimatedResultCount(int estimatedResultCount)
    {
        this.estimatedResultCount = estimatedResultCount;
    }

    public String getNextUrl()
    {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl)
    {
        this.nextUrl = nextUrl;
    }

    /**
     * Returns the list itself, not a copy, so hits are added through it.
     */
    public List<GoogleResultItem> getAllResultItems()
    {
        return resultItems;
    }
}
