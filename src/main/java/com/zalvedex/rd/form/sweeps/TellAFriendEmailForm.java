/*
 * Holds the fields of a tell-a-friend request as a Struts ActionForm. It has one sender name and
 * five numbered friend name and email slots, each a plain String property with a getter and
 * setter. Struts fills these through the setters from request parameters whose names match the
 * properties. No validate or reset is overridden, so a slot the request leaves out keeps its
 * earlier value, which is null on a new form.
 */
package com.zalvedex.rd.form.sweeps;

import org.apache.struts.action.ActionForm;

public class TellAFriendEmailForm extends ActionForm
{
	private String senderName;
	/**
	 * The five name slots and five email slots are independent fields; nothing here checks that a
	 * name has a matching email or that any value is well formed.
	 */
	private String friendsName1;
    private String friendsName2;
    private String friendsName3;
    private String friendsName4;
    private String friendsName5;
    private String friendsEmail1;
    private String friendsEmail2;
    private String friendsEmail3;
    private String friendsEmail4;
    private String friendsEmail5;
    
	public String getFriendsName1()
	{
		return friendsName1;
	}

	public void setFriendsName1(String s)
	{
		friendsName1 = s;
	}

	public String getFriendsName2()
	{
		return friendsName2;
	}

	public void setFriendsName2(String s)
	{
		friendsName2 = s;
	}

	public String getFriendsName3()
	{
		return friendsName3;
	}

	public void setFriendsName3(String s)
	{
		friendsName3 = s;
	}

	public String getFriendsName4()
	{
		return friendsName4;
	}

	public void setFriendsName4(String s)
	{
		friendsName4 = s;
	}

	public String getFriendsName5()
	{
		return friendsName5;
	}

	public void setFriendsName5(String s)
	{
		friendsName5 = s;
	}

	public String getFriendsEmail1()
	{
		return friendsEmail1;
	}

	public void setFriendsEmail1(String s)
	{
		friendsEmail1 = s;
	}

	public String getFriendsEmail2()
	{
		return friendsEmail2;
	}

	public void setFriendsEmail2(String s)
	{
		friendsEmail2 = s;
	}

	public String getFriendsEmail3()
	{
		return friendsEmail3;
	}

	public void setFriendsEmail3(String s)
	{
		friendsEmail3 = s;
	}

	public String getFriendsEmail4()
	{
		return friendsEmail4;
	}

	public void setFriendsEmail4(String s)
	{
		friendsEmail4 = s;
	}

	public String getFriendsEmail5()
	{
		return friendsEmail5;
	}

	public void setFriendsEmail5(String s)
	{
		friendsEmail5 = s;
	}

	public String getSenderName()
	{
		return senderName;
	}

	public void setSenderName(String s)
	{
		senderName = s;
	}

}
