package com.zalvedex.customerservice.bean.xml.servpf;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of the SERVPF (book and home entertainment series) answer (uiidataresponse) of the customer service back end.
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsSeriesrecord {
    /**
     * Found by name through reflection. A renamed field silently stops receiving the text of its
     * element.
     */
    public List ePlanacctnbr = new ArrayList();
    public List ePlancode = new ArrayList();
    public List ePlaninvoice = new ArrayList();
    public List ePlanprodnbr = new ArrayList();
    public List ePlanquantity = new ArrayList();
    public List ePlanstatus = new ArrayList();
}
