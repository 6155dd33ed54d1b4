/*
 * JAXB binding for the RC block of an ExtractAll reply; it implements IRelatedContent, the type
 * MiningResult stores.
 */
package com.zalvedex.content.ws.inform.service;

import com.zalvedex.content.ws.inform.client.IRelatedContent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelatedContent", propOrder = {
    "version",
    "qString"
})
public class RelatedContent implements IRelatedContent{
    // An int field, so a reply without a Version element leaves it at 0.
    @XmlElement(name = "Version")
    protected int version;
    
    // Bound to QString; propOrder places it after Version.
    @XmlElement(name = "QString")
    protected String qString;

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int value) {
        this.version = value;
    }

    @Override
    public String getQString() {
        return qString;
    }

    @Override
    public void setQString(String value) {
        this.qString = value;
    }
}
