/*
 * Holds the uiidataresponse answer for a SERV account as one public list per child element.
 * ClsUiidataresponseHandler creates it for the root element and finds each field by reflection as
 * "e" plus the element name. For each child it appends either trimmed text or, where a Cls class
 * of this package exists, that object. A renamed or non-public field is skipped without error,
 * because the handler then returns a throwaway list. A repeated element adds one entry per
 * occurrence, in document order.
 */
package com.zalvedex.customerservice.bean.xml.serv;

import java.util.ArrayList;
import java.util.List;

import de.ispsoft.jaxme.JMAnyElement;

/**
 * The answer of the customer service back end for an account of SERV (magazine subscriptions).
 * Each field holds the values of the child element it is named after (e + element name), in document order:
 * text for a simple element, the Cls object of the element otherwise.
 */
public class ClsUiidataresponse implements JMAnyElement {
    /**
     * Simple elements land here as Strings with surrounding white space trimmed; an element that
     * is present but empty adds "".
     */
    public List eAcctnbr = new ArrayList();
    public List eActrecips = new ArrayList();
    public List eAddrdate = new ArrayList();
    public List eAddress1 = new ArrayList();
    public List eAddress2 = new ArrayList();
    public List eAutorenew = new ArrayList();
    public List eBalance = new ArrayList();
    public List eCity = new ArrayList();
    public List eDockey = new ArrayList();
    public List eExpdate = new ArrayList();
    public List eExpiss = new ArrayList();
    public List eGftbalance = new ArrayList();
    public List eGftprmkey = new ArrayList();
    public List eGiftcount = new ArrayList();
    public List eGifttable = new ArrayList();
    public List eIssremain = new ArrayList();
    public List eLastiss = new ArrayList();
    public List eLastissdte = new ArrayList();
    public List eLocatorid = new ArrayList();
    public List eLookupsts = new ArrayList();
    public List eLstorddate = new ArrayList();
    public List eLstpayamt = new ArrayList();
    public List eLstpaydate = new ArrayList();
    /**
     * Gets ClsMagtable objects rather than text, since the handler finds that class in this
     * package; each of those holds its ClsMagrecord entries.
     */
    public List eMagtable = new ArrayList();
    public List eName = new ArrayList();
    public List eNbrext = new ArrayList();
    public List eNbrrpliss = new ArrayList();
    public List eNgbalance = new ArrayList();
    public List eOrderamt = new ArrayList();
    public List eOrderdate = new ArrayList();
    public List eOrdsetcode = new ArrayList();
    public List eOrigorddate = new ArrayList();
    public List ePaidexpdte = new ArrayList();
    public List ePaidexpire = new ArrayList();
    public List ePromkey = new ArrayList();
    public List eReqacctnbr = new ArrayList();
    public List eServicests = new ArrayList();
    public List eStateabbr = new ArrayList();
    public List eTerm = new ArrayList();
    /**
     * Matched as "e" + "Term1yr" because capitalize lower-cases the whole element name and then
     * raises only its first letter, so no other upper-case letter may appear in these names.
     */
    public List eTerm1yr = new ArrayList();
    public List eTmsrenewed = new ArrayList();
    public List eUnpdgftordnbr = new ArrayList();
    public List eUnpdordernbr = new ArrayList();
    public List eValue = new ArrayList();
    public List eValue1yr = new ArrayList();
    public List eZipcode = new ArrayList();
}
