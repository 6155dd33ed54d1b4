/*
 * Holds the aggregated rating of one content for one characteristic: the average value and the
 * number of ratings behind it.
 */
package com.zalvedex.content.bean;

/**
 * The average rating of a content for one characteristic.
 */
public class Grade implements java.io.Serializable {

    private int contentId;
    private int characteristicId;
    /**
     * Stored as a float average, so values such as 3.5 are kept.
     */
    private float value;
    /**
     * How many ratings the average is built from.
     */
    private int count;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getCharacteristicId() {
        return characteristicId;
    }

    public void setCharacteristicId(int characteristicId) {
        this.characteristicId = characteristicId;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
