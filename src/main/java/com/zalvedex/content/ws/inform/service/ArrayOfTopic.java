/*
 * JAXB binding for a sequence of Topic elements, which field access collects into one list.
 */
package com.zalvedex.content.ws.inform.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTopic", propOrder = {
    "topic"
})
public class ArrayOfTopic {

    @XmlElement(name = "Topic", nillable = true)
    protected List<Topic> topic;

    // Creates the list on first use, so this getter never returns null, and returns the live list
    // callers share.
    public List<Topic> getTopic() {
        if (topic == null) {
            topic = new ArrayList<Topic>();
        }
        return this.topic;
    }
}
