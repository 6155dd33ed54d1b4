/*
 * Form-backed process bean for a customer-care order: its flat getters and setters spread the form
 * fields over one credit card and two address profiles, and execute prepares the order entry step.
 * execute first fills a missing billing or shipping country with the default country and a missing
 * division with the default division. It then builds an aggregate result holding NullBean
 * placeholders under the error and order id session names, the bean itself as the single form and
 * the division and subdivision lookup lists. Subclasses override execute and reuse the card, the
 * profiles and LoadReferenceData.
 */
package com.zalvedex.backoffice.customercare.business.order;

import com.zalvedex.backoffice.customercare.business.lang.Tokens;
import com.zalvedex.backoffice.customercare.business.referencedata.LookupDataManager;
import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.scaffold.utils.RDProcessBeanBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.scaffold.util.ProcessResult;
import org.apache.commons.scaffold.util.ProcessResultBase;
import org.apache.struts.scaffold.NullBean;

public class OrderBase extends RDProcessBeanBase
{

	/**
	 * Card and profiles are created once per bean and filled field by field by the setters below;
	 * they are protected so OrderSubmit can hand these same objects to the Order it builds.
	 */
	protected CreditCard creditCard = new CreditCard();
	protected Profile shippingAddress = new Profile();
	protected Profile billingAddress = new Profile();
	private String comments = null;
	private Double amount = null;
	private Integer transactionTypeId = null;
	private Integer fulfillmentChannelId = null;
	private Integer divisionId = null;
	private String email = null;
	/**
	 * False by default; when true, OrderSubmit ships to the billing profile and shippingAddress is
	 * not used.
	 */
	private boolean billingIsShipping = false;
	
	public Object execute() throws Exception
	{
		ProcessResult result = null;
		ArrayList resultSet = new ArrayList();

		// Defaults go in before LoadReferenceData because the subdivision lookup uses the shipping
		// country, e.g. a form with no countries ends with US on both profiles and subdivisions
		// loaded for US.
		String country = getBillingCountry();
		if (country == null)
		{
			setBillingCountry(Tokens.DEFAULT_COUNTRY);
		}

		country = getShippingCountry();
		if (country == null)
		{
			setShippingCountry(Tokens.DEFAULT_COUNTRY);
		}

		// set up default division
		if (getDivisionId() == null)
		{
			// Only an unset division is replaced; a division already chosen on the form is kept.
			setDivisionId(Tokens.DEFAULT_DIVISION);
		}

		// The placeholders use the same names, order.errors and order.orderId, under which
		// OrderSubmit later stores its error list and new order id.
		resultSet
				.add(new ProcessResultBase("order.errors", "session", new NullBean()));
		resultSet.add(new ProcessResultBase("order.orderId", "session",
				new NullBean()));

		// The bean itself, now carrying the defaults just set, is returned as the single form
		// result.
		result = new ProcessResultBase(this);
		result.setSingleForm(true);
		resultSet.add(result);

		LoadReferenceData(resultSet);

		ProcessResult results = new ProcessResultBase(resultSet);
		results.setAggregate(true);

		return results;
	}

	/**
	 * Appends two session results to resultSet: all divisions under DIVISION.LOOKUP and the
	 * subdivisions of the current shipping country under SUBDIVISION.LOOKUP. It reads
	 * shippingAddress, so the shipping country must be set before the call for the subdivision
	 * list to match it; OrderSubmit calls it at the end of its own execute.
	 */
	protected void LoadReferenceData(List resultSet)
	{
		List list = null;

		list = LookupDataManager.getInstance().getAllDivisions();
		saveResult(Tokens.DIVISION_LOOKUP, "session", list, resultSet);

		list = 
			LookupDataManager
				.getInstance()
				.getAllSubdivisionsByCountry(
							this.getShippingCountry());

		saveResult(Tokens.SUBDIVISION_LOOKUP, "session", list, resultSet);
	}

	// Billing Profile entity
	public String getBillingAddress1()
	{
		return billingAddress.getAddress1();
	}

	public String getBillingAddress2()
	{
		return billingAddress.getAddress2();
	}

	public String getBillingCity()
	{
		return billingAddress.getCity();
	}

	/**
	 * Reads straight from billingAddress, so it returns null until the form or execute sets a
	 * country; execute relies on that null to apply the default.
	 */
	public String getBillingCountry()
	{
		return billingAddress.getCountry();
	}

	public String getBillingFirstName()
	{
		return billingAddress.getFirstName();
	}

	public String getBillingLastName()
	{
		return billingAddress.getLastName();
	}

	public String getBillingMiddleName()
	{
		return billingAddress.getMiddleName();
	}

	public String getBillingPhone()
	{
		return billingAddress.getPhone();
	}

	public String getBillingPostalCode()
	{
		return billingAddress.getPostalCode();
	}

	public String getBillingState()
	{
		return billingAddress.getState();
	}

	// Misc
	public String getCardNumber()
	{
		return creditCard.getCardNumber();
	}

	public String getComments()
	{
		return comments;
	}

	public String getEmail()
	{
		return email;
	}

	public int getExpMonth()
	{
		return creditCard.getExpMonth();
	}

	public int getExpYear()
	{
		return creditCard.getExpYear();
	}

	public String getNameOnCard()
	{
		return creditCard.getNameOnCard();
	}

	public Integer getFulfillmentChannelId()
	{
		return fulfillmentChannelId;
	}

	public int getCreditCardTypeId()
	{
		return creditCard.getCreditCardTypeId();
	}

	public String getSecurityCode()
	{
		return creditCard.getSecurityCode();
	}

	// Shipping Profile entity
	public String getShippingAddress1()
	{
		return shippingAddress.getAddress1();
	}

	public String getShippingAddress2()
	{
		return shippingAddress.getAddress2();
	}

	public String getShippingCity()
	{
		return shippingAddress.getCity();
	}

	/**
	 * Also the value LoadReferenceData passes to the subdivision lookup.
	 */
	public String getShippingCountry()
	{
		return shippingAddress.getCountry();
	}

	public String getShippingFirstName()
	{
		return shippingAddress.getFirstName();
	}

	public String getShippingLastName()
	{
		return shippingAddress.getLastName();
	}

	public String getShippingMiddleName()
	{
		return shippingAddress.getMiddleName();
	}

	public String getShippingPhone()
	{
		return shippingAddress.getPhone();
	}

	public String getShippingPostalCode()
	{
		return shippingAddress.getPostalCode();
	}

	public String getShippingState()
	{
		return shippingAddress.getState();
	}

	// Billing Profile entity
	public void setBillingAddress1(String value)
	{
		billingAddress.setAddress1(value);
	}

	public void setBillingAddress2(String value)
	{
		billingAddress.setAddress2(value);
	}

	public void setBillingCity(String value)
	{
		billingAddress.setCity(value);
	}

	public void setBillingCountry(String value)
	{
		billingAddress.setCountry(value);
	}

	public void setBillingFirstName(String value)
	{
		billingAddress.setFirstName(value);
	}

	public void setBillingLastName(String value)
	{
		billingAddress.setLastName(value);
	}

	public void setBillingMiddleName(String value)
	{
		billingAddress.setMiddleName(value);
	}

	public void setBillingPhone(String value)
	{
		billingAddress.setPhone(value);
	}

	public void setBillingPostalCode(String value)
	{
		billingAddress.setPostalCode(value);
	}

	public void setBillingState(String value)
	{
		billingAddress.setState(value);
	}

	// Misc
	public void setCardNumber(String value)
	{
		creditCard.setCardNumber(value);
	}

	public void setComments(String string)
	{
		comments = string;
	}

	public void setEmail(String string)
	{
		email = string;
	}

	public void setExpMonth(int value)
	{
		creditCard.setExpMonth(value);
	}

	public void setExpYear(int value)
	{
		creditCard.setExpYear(value);
	}

	public void setNameOnCard(String value)
	{
		creditCard.setNameOnCard(value);
	}

	public void setFulfillmentChannelId(Integer value)
	{
		fulfillmentChannelId = value;
	}

	public void setCreditCardTypeId(int value)
	{
		creditCard.setCreditCardTypeId(value);
	}

	public void setSecurityCode(String value)
	{
		creditCard.setSecurityCode(value);
	}

	// Shipping Profile entity
	public void setShippingAddress1(String value)
	{
		shippingAddress.setAddress1(value);
	}

	public void setShippingAddress2(String value)
	{
		shippingAddress.setAddress2(value);
	}

	public void setShippingCity(String value)
	{
		shippingAddress.setCity(value);
	}

	public void setShippingCountry(String value)
	{
		shippingAddress.setCountry(value);
	}

	public void setShippingFirstName(String value)
	{
		shippingAddress.setFirstName(value);
	}

	public void setShippingLastName(String value)
	{
		shippingAddress.setLastName(value);
	}

	public void setShippingMiddleName(String value)
	{
		shippingAddress.setMiddleName(value);
	}

	public void setShippingPhone(String value)
	{
		shippingAddress.setPhone(value);
	}

	public void setShippingPostalCode(String value)
	{
		shippingAddress.setPostalCode(value);
	}

	public void setShippingState(String value)
	{
		shippingAddress.setState(value);
	}

	/**
	 * Holds a payment type code from Tokens (SALE 2, CREDIT 5, AUTH 9); OrderSubmit copies it into
	 * the payment info and compares it with CREDIT to pick the refund path.
	 */
	public Integer getTransactionTypeId()
	{
		return this.transactionTypeId;
	}

	public void setTransactionTypeId(Integer value)
	{
		this.transactionTypeId = value;
	}

	/**
	 * OrderSubmit uses this one amount as the submitted item price, the payment amount and the
	 * order amount alike.
	 */
	public void setAmount(Double value)
	{
		this.amount = value;
	}

	public Double getAmount()
	{
		return this.amount;
	}

	public boolean getBillingIsShipping()
	{
		return billingIsShipping;
	}

	public void setBillingIsShipping(boolean b)
	{
		billingIsShipping = b;
	}

	/**
	 * Null until the form sets it or execute applies the default division.
	 */
	public Integer getDivisionId()
	{
		return divisionId;
	}

	public void setDivisionId(Integer i)
	{
		divisionId = i;
	}

}
