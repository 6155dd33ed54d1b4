package com.zalvedex.customerservice.bean.xml.servpf;

/**
 * Reads an uiidataresponse document of the customer service back end into a ClsUiidataresponse of
 * this package (SERVPF accounts); getResult() gives it.
 */
public class ClsUiidataresponseHandler extends com.zalvedex.customerservice.bean.xml.serv.ClsUiidataresponseHandler {
    public ClsUiidataresponseHandler() {
        // Passing this package makes the base handler build this package's Cls classes rather than
        // SERV's.
        super(ClsUiidataresponseHandler.class.getPackage().getName());
    }
}
