/*
 * Request wrapper for the ExtractAll operation: JAX-WS fills it from the three extractAll
 * arguments, and JAXB writes its fields as child elements of ExtractAll.
 */
package com.zalvedex.content.ws.inform.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access maps the protected fields directly, and propOrder fixes the element order as
 * iToken, sArticleText, sSearchPrefix.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "iToken",
    "sArticleText",
    "sSearchPrefix"
})
@XmlRootElement(name = "ExtractAll")
public class ExtractAll {
    protected int iToken;    
    protected String sArticleText;    
    protected String sSearchPrefix;

    public int getIToken() {
        return iToken;
    }

    public void setIToken(int value) {
        this.iToken = value;
    }

    public String getSArticleText() {
        return sArticleText;
    }

    public void setSArticleText(String value) {
        this.sArticleText = value;
    }

    public String getSSearchPrefix() {
        return sSearchPrefix;
    }

    public void setSSearchPrefix(String value) {
        this.sSearchPrefix = value;
    }
}
