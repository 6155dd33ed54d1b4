package com.zalvedex.customerservice.bean.xml.serv;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the SERV (magazine subscriptions) answer (uiidataresponse) of the customer service back end.
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsGifttable {
    /**
     * The list holds one ClsGiftrecord per record element, in document order, and is empty when
     * there are none.
     */
    public List eGiftrecord = new ArrayList();
}
