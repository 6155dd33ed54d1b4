package com.zalvedex.content.video.bean;

/**
 * The paging of a Brightcove search answer.
 */
public class SearchResults extends BrightcoveResponse {

    private int page_number;
    private int page_size;
    private int total_count;

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

}
