/*
 * Bundles a named set of rating characteristics under one id, such as the characteristics shown
 * together for a content.
 */
package com.zalvedex.content.bean;

import java.util.List;

/**
 * A group of characteristics a content is rated on.
 */
public class RankingCharacteristicGroup implements java.io.Serializable {

    private int id;
    private String name;
    /**
     * Keeps the characteristics in list order, so the order they were added or loaded in is
     * preserved.
     */
    private List<RankingCharacteristic> characteristics;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RankingCharacteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<RankingCharacteristic> characteristics) {
        this.characteristics = characteristics;
    }

}
