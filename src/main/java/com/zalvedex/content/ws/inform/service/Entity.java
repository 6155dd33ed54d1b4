/*
 * JAXB-bound class for one entity of an Inform ExtractAll result, implementing the IEntity client
 * interface. Field access is used, so JAXB reads and writes the fields directly, not through the
 * accessors. The fields map to the capitalised elements Name, Score and Category, in that order.
 */
package com.zalvedex.content.ws.inform.service;

import com.zalvedex.content.ws.inform.client.IEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Entity of the Inform text mining service's ExtractAll result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Entity", propOrder = {
    "name", "score", "category"
})
public class Entity implements IEntity {

    @XmlElement(name = "Name")
    protected String name;

    // An int, so a missing Score element leaves it at 0.
    @XmlElement(name = "Score")
    protected int score;

    @XmlElement(name = "Category")
    protected String category;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String value) {
        this.name = value;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public void setScore(int value) {
        this.score = value;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void setCategory(String value) {
        this.category = value;
    }

}
