package com.zalvedex.content.video.bean;

/**
 * The paging of a Brightcove search answer (its JSON fields by name).
 */
public class SearchResults extends BrightcoveResponse {

    /**
     * The underscored field names follow the JSON keys; only total_count has a getter.
     */
    private int page_number;

    private int page_size;

    /** -1 when the search did not ask for the total count. */
    private int total_count;

    public int getTotalCount() {
        return total_count;
    }
}
