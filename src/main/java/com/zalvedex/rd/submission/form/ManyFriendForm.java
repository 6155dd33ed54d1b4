package com.zalvedex.rd.submission.form;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * ManyFriendForm - struts form holding several friend names and email
 * addresses, keyed by input name. The entry "friend0" mirrors the single
 * recipient of FriendForm.
 */
public class ManyFriendForm
extends FriendForm
{

    /** Hash of the user's of friend names. */
    private Map recipientNameList;
    /** Hash of the user's of friend email address. */
    private Map recipientEmailList;

    /**
     * Parameter prefix to find an incremental friend input box.
     */
    private static final String FRIEND_PARAM_PREFIX = "friend";

    /**
     * Setter for property recipientNameList.
     * 
     * @param pRecipientNameList New value of property recipientNameList.
     */
    public void setRecipientNameList(final Map pRecipientNameList)
    {
        this.recipientNameList = pRecipientNameList;
    }

    /**
     * Getter for property recipientNameList.
     * 
     * @return Value of property recipientNameList.
     */
    public Map getRecipientNameList()
    {

        // The map is created lazily, so the indexed getters and setters never see a null map.
        if (this.recipientNameList == null)
        {
            this.recipientNameList = new HashMap();
        }

        return this.recipientNameList;
    }

    /**
     * Setter for indexed property recipientNameList.
     * 
     * @param index Index of property recipientNameList
     * @param pRecipientName New value of property recipientNameList.
     */
    public void setRecipientNames(final String index, final String pRecipientName)
    {
        // Index "friend0" is also written through to the single-recipient fields of FriendForm, so
        // code that reads only the base property sees the first friend.
        if (index.equals(FRIEND_PARAM_PREFIX + "0"))
        {
            // This calls super directly, not the overriding setter, which would call back into
            // this method and recurse without end.
            super.setRecipientName(pRecipientName);
        }
        getRecipientNameList().put(index, pRecipientName);
    }

    /**
     * Getter for indexed property recipientNameList.
     * 
     * @param index Index of property recipientNameList.
     * @return Value of property recipientNameList.
     */
    public String getRecipientNames(final String index)
    {
        // Returns null for an index that was never set.
        return (String) getRecipientNameList().get(index);
    }

    /**
     * Removes indexed property recipientNameList.
     * 
     * @param index Index of property recipientNameList to remove.
     * @return Previous value of property recipientNameList, or null if property
     *         not present.
     */
    public Object removeRecipientName(final String index)
    {
        return getRecipientNameList().remove(index);
    }

    /**
     * Setter for property recipientEmailList.
     * 
     * @param pRecipientEmailList New value of property recipientEmailList.
     */
    public void setRecipientEmailList(final Map pRecipientEmailList)
    {
        this.recipientEmailList = pRecipientEmailList;
    }

    /**
     * Getter for property recipientEmailList.
     * 
     * @return Value of property recipientEmailList.
     */
    public Map getRecipientEmailList()
    {

        if (this.recipientEmailList == null)
        {
            this.recipientEmailList = new HashMap();
        }

        return this.recipientEmailList;
    }

    /**
     * Setter for indexed property recipientEmailList.
     * 
     * @param index Index of property recipientEmailList
     * @param pRecipientEmailAddress New value of property recipientEmailList.
     */
    public void setRecipientEmailAddresses(final String index,
        final String pRecipientEmailAddress)
    {
        if (index.equals(FRIEND_PARAM_PREFIX + "0"))
        {
            super.setRecipientEmailAddress(pRecipientEmailAddress);
        }
        getRecipientEmailList().put(index, pRecipientEmailAddress);
    }

    /**
     * Getter for indexed property recipientEmailList.
     * 
     * @param index Index of property recipientEmailList.
     * @return Value of property recipientEmailList.
     */
    public String getRecipientEmailAddresses(final String index)
    {
        return (String) getRecipientEmailList().get(index);
    }

    /**
     * Removes indexed property recipientEmailList.
     * 
     * @param index Index of property recipientEmailList to remove.
     * @return Previous value of property recipientEmailList, or null if
     *         property not present.
     */
    public Object removeRecipientEmailAddress(final String index)
    {
        return getRecipientEmailList().remove(index);
    }

    /**
     * Getter for property recipientName.
     * 
     * @return Value of property recipientName.
     */
    @Override
    public String getRecipientName()
    {
        // The base getter reads the "friend0" map entry, not the superclass field. After reset it
        // returns null until friend0 is set again.
        return getRecipientNames(FRIEND_PARAM_PREFIX + "0");
    }

    /**
     * Setter for property recipientName.
     * 
     * @param pRecipientName New value of property recipientName.
     */
    @Override
    public void setRecipientName(final String pRecipientName)
    {

        // Set the "base" recipient name
        super.setRecipientName(pRecipientName);
        // Set the indexed recipient name
        setRecipientNames(FRIEND_PARAM_PREFIX + "0", pRecipientName);
    }

    /**
     * Getter for property recipientEmailAddress.
     * 
     * @return Value of property recipientEmailAddress.
     */
    @Override
    public String getRecipientEmailAddress()
    {
        // Reads the map, not the superclass field, for the same reason as getRecipientName.
        return getRecipientEmailAddresses(FRIEND_PARAM_PREFIX + "0");
    }

    /**
     * Setter for property recipientEmailAddress.
     * 
     * @param pRecipientEmailAddress New value of property
     *        recipientEmailAddress.
     */
    @Override
    public void setRecipientEmailAddress(final String pRecipientEmailAddress)
    {

        // Set the "base" friend email address
        super.setRecipientEmailAddress(pRecipientEmailAddress);
        // Set the indexed friend email address
        setRecipientEmailAddresses(FRIEND_PARAM_PREFIX + "0",
            pRecipientEmailAddress);
    }

    /**
     * Resets the internal state of this form bean. This method is called by the
     * struts ActionServlet framework. Here we reset the tell a friend entry
     * box values.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {

        // Reset the regular struts user submission properties
        super.reset(mapping, request);

        // Reset tell a friend properties
        this.getRecipientNameList().clear();
        this.getRecipientEmailList().clear();
    }
}
