/*
 * Service endpoint interface for the text mining port, implemented by the JAX-WS proxy that
 * getPort returns. Each extractAll call places its three arguments in an ExtractAll wrapper and
 * returns the ExtractAllResult found inside the ExtractAllResponse wrapper.
 */
package com.zalvedex.content.ws.inform.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * XmlSeeAlso points JAXB at ObjectFactory, which brings the wrapper, array and result classes into
 * the binding context.
 */
@WebService(targetNamespace = "urn:inform:api:text", name = "Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap")
@XmlSeeAlso({ObjectFactory.class})
public interface InformX0020TextX0020MiningX0020ServiceSoap {

    // The wrapper class names tie this method to ExtractAll and ExtractAllResponse, and the
    // WebResult name selects which child element is returned.
    @WebResult(name = "ExtractAllResult", targetNamespace = "urn:inform:api:text")
    @RequestWrapper(localName = "ExtractAll", targetNamespace = "urn:inform:api:text", className = "com.zalvedex.content.ws.inform.service.ExtractAll")
    @WebMethod(operationName = "ExtractAll", action = "urn:inform:api:text/ExtractAll")
    @ResponseWrapper(localName = "ExtractAllResponse", targetNamespace = "urn:inform:api:text", className = "com.zalvedex.content.ws.inform.service.ExtractAllResponse")
    public ExtractAllResult extractAll(
        @WebParam(name = "iToken", targetNamespace = "urn:inform:api:text")
        int iToken,
        @WebParam(name = "sArticleText", targetNamespace = "urn:inform:api:text")
        String sArticleText,
        @WebParam(name = "sSearchPrefix", targetNamespace = "urn:inform:api:text")
        String sSearchPrefix
    );
}
