/*
 * JAXB binding for a sequence of Industry elements, which field access collects into one list.
 */
package com.zalvedex.content.ws.inform.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfIndustry", propOrder = {
    "industry"
})
public class ArrayOfIndustry {

    @XmlElement(name = "Industry", nillable = true)
    protected List<Industry> industry;

    // Creates the list on first use, so this getter never returns null, and hands back the live
    // list rather than a copy.
    public List<Industry> getIndustry() {
        if (industry == null) {
            industry = new ArrayList<Industry>();
        }
        return this.industry;
    }
}
