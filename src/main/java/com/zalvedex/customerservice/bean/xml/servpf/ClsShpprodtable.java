package com.zalvedex.customerservice.bean.xml.servpf;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the SERVPF (book and home entertainment series) answer (uiidataresponse) of the customer service back end.
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsShpprodtable {
    /**
     * One ClsShpprodrecord per shpprodrecord child, in the order of the document.
     */
    public List eShpprodrecord = new ArrayList();
}
