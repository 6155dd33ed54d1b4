/*
 * JAXB binding for a sequence of Entity elements, which field access collects into one list.
 */
package com.zalvedex.content.ws.inform.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfEntity", propOrder = {
    "entity"
})
public class ArrayOfEntity {

    @XmlElement(name = "Entity", nillable = true)
    protected List<Entity> entity;

    // Creates the list on first use, so this getter never returns null, and returns the live list
    // that JAXB and callers fill.
    public List<Entity> getEntity() {
        if (entity == null) {
            entity = new ArrayList<Entity>();
        }
        return this.entity;
    }
}
