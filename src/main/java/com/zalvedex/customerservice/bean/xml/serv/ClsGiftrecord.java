package com.zalvedex.customerservice.bean.xml.serv;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of the SERV (magazine subscriptions) answer (uiidataresponse) of the customer service back end.
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsGiftrecord {
    /**
     * Each list has one entry per occurrence of its element: a single occurrence is at get(0), and
     * an absent element leaves the list empty, not null.
     */
    public List eBalance = new ArrayList();
    public List eExpdate = new ArrayList();
    public List eExpiss = new ArrayList();
    public List eGftordnbr = new ArrayList();
    public List eName = new ArrayList();
}
