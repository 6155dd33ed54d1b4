package com.zalvedex.customerservice.bean.xml.servpf;

import java.util.ArrayList;
import java.util.List;

import de.ispsoft.jaxme.JMAnyElement;

/**
 * The answer of the customer service back end for an account of SERVPF (book and home entertainment series).
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsUiidataresponse implements JMAnyElement {
    /**
     * Fields follow the same lookup as the SERV answer: e plus the element name with only its
     * first letter upper case. The four table fields hold Cls table objects of this package; every
     * other field holds trimmed text.
     */
    public List eAcctnbr = new ArrayList();
    public List eAcctstatus = new ArrayList();
    public List eAddrdate = new ArrayList();
    public List eAddress1 = new ArrayList();
    public List eAddress2 = new ArrayList();
    public List eAddress3 = new ArrayList();
    public List eBalance = new ArrayList();
    public List eCity = new ArrayList();
    public List eInvoicenbr = new ArrayList();
    public List eLocatorid = new ArrayList();
    public List eLookupsts = new ArrayList();
    public List eLstpayamt = new ArrayList();
    public List eLstpaydate = new ArrayList();
    public List eLstpayplan = new ArrayList();
    public List eLstrcvord = new ArrayList();
    public List eLstrcvordplan = new ArrayList();
    public List eLstrtndate = new ArrayList();
    public List eLstrtnplan = new ArrayList();
    public List eLstshipdate = new ArrayList();
    public List eLstshipplan = new ArrayList();
    public List eName = new ArrayList();
    public List eOrderamt = new ArrayList();
    public List eOrderdate = new ArrayList();
    public List eOrdprodtable = new ArrayList();
    public List eReqacctnbr = new ArrayList();
    public List eRtnprodtable = new ArrayList();
    public List eSeriestable = new ArrayList();
    public List eShpprodtable = new ArrayList();
    public List eStateabbr = new ArrayList();
    public List eZipcode = new ArrayList();
}
