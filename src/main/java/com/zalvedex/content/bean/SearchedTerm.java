package com.zalvedex.content.bean;

/**
 * A term searched for, with the number of searches.
 */
public class SearchedTerm implements java.io.Serializable {

    private String value;
    private int count;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
