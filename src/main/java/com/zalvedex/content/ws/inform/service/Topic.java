/*
 * JAXB-bound class for one topic of an Inform ExtractAll result, implementing ITopic. Its fields
 * are bound directly, not through the accessors, to the elements Name then Score.
 */
package com.zalvedex.content.ws.inform.service;

import com.zalvedex.content.ws.inform.client.ITopic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Topic of the Inform text mining service's ExtractAll result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Topic", propOrder = {
    "name", "score"
})
public class Topic implements ITopic {

    @XmlElement(name = "Name")
    protected String name;

    // An int, so an absent Score element leaves 0.
    @XmlElement(name = "Score")
    protected int score;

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

}
