/*
 * Response wrapper for ExtractAll that holds one ExtractAllResult element; JAX-WS unwraps it and
 * returns that element from extractAll.
 */
package com.zalvedex.content.ws.inform.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "extractAllResult"
})
@XmlRootElement(name = "ExtractAllResponse")
public class ExtractAllResponse {
    // This element name matches the WebResult name declared on extractAll, which is how the
    // returned value is picked out.
    @XmlElement(name = "ExtractAllResult")
    protected ExtractAllResult extractAllResult;

    public ExtractAllResult getExtractAllResult() {
        return extractAllResult;
    }

    public void setExtractAllResult(ExtractAllResult value) {
        this.extractAllResult = value;
    }
}
