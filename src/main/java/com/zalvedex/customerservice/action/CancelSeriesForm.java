package com.zalvedex.customerservice.action;

import java.io.Serializable;

import org.apache.struts.validator.ValidatorForm;

/**
 * This class is the ActionForm showing the data that this application works with
 *
 */
public class CancelSeriesForm  extends ValidatorForm implements Serializable
{
    private String email = null;
    /**
     * The reason is kept as a String, and the action parses it to an int.
     */
    private String reason = null;
    /**
     * This holds the key of the series in the account's series map.
     */
    private String cancel = null;
    private String optOutRDOffers = null;
    private String optOutPartnerOffers = null;
    
    
    /**
     * Constructor for a new CancelSeries Form.
     */
    public CancelSeriesForm()
    {
        super();
    }


	/**
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}
    
	/**
	 * @return the email address
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * The accessors are named in the singular, so the form property names are optOutRDOffer and
	 * optOutPartnerOffer, not the field names.
	 */
	public String getOptOutRDOffer()
	{
		return optOutRDOffers;
	}
   
	public void setOptOutRDOffer(String pOptOutRDOffers)
	{
		optOutRDOffers = pOptOutRDOffers;
	}
	
	public String getOptOutPartnerOffer()
	{
		return optOutPartnerOffers;
	}
	
	public void setOptOutPartnerOffer(String pOptOutPartnerOffers)
	{
		optOutPartnerOffers = pOptOutPartnerOffers;
	}
    
    /**
     * @return reason for canceling the series
     */
    public String getReason() {
        return reason;
    }
    /**
     * @param reason reason for canceling the series
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
    
  	/**
  	 * @return series to cancel out
  	 */
  	public String getCancel() {
  		return cancel;
  	}
  	/**
  	 * @param cancel series to cancel out
  	 */
  	public void setCancel(String cancel) {
  		this.cancel = cancel;
  	}
    
}
