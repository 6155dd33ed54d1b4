package com.zalvedex.admintools.rdstorecs.form;

import com.zalvedex.admintools.rdstorecs.Constants;
import com.zalvedex.admintools.rdstorecs.view.UserView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * An Form Bean returned for an entry on the search criteria for the
 * orders page.  
 * 
 */

public class SearchForm extends ActionForm 
{   
    /**
     * User First Name
     */
    private String firstName;
    /**
     * User Last Name
     */
    private String lastName;
    /**
     * The order id
     */
    private String orderId;
    /**
     * User Email Address
     */
    private String emailAddress;
    
    /**
     * The fulfillment pipeline id.
     */
    private int pipelineId;
    

    /**
     * Constructor
     */
    public SearchForm()
    {
        // Reset all fields
        resetFields();
    }
    
    public String getFirstName()
    {
        return firstName;
    }
    
    public void setFirstName(String pFirstName)
    {
        firstName = pFirstName;
    }
    
    public String getLastName()
    {
        return lastName;
    }
    
    public void setLastName(String pLastName)
    {
        lastName = pLastName;
    }
        
    public String getOrderId()
    {
        return orderId;
    }
    
    public void setOrderId(String pOrderId)
    {
        orderId = pOrderId;
    }    

    public String getEmailAddress()
    {
        return emailAddress;
    }
    
    public void setEmailAddress(String pEmailAddress)
    {
        emailAddress = pEmailAddress;
    }
    
    /**
     * @return the fulfillment pipeline id
     */
    public int getPipelineId() {
        return pipelineId;
    }
    
    /**
     * @param pipelineId the fulfillment pipeline id
     */
    public void setPipelineId(int pipelineId) {
        this.pipelineId = pipelineId;
    }
    
    /**
     * Validate the properties that have been set for this HTTP request.
     * 
     * @param mapping    The mapping used to select this instance
     * @param request    The servlet request we are processing
     * 
     * @return An <code>ActionErrors<code> object encapsulating any errors.
     */    
    public ActionErrors validate(ActionMapping mapping, 
                                 HttpServletRequest request) 
    {
        
        ActionErrors errors = new ActionErrors();
        ActionError newError;
        // Validation needs a UserView already stored in the session under USER_VIEW_KEY.
        HttpSession session = request.getSession();        
        UserView view = (UserView) session.getAttribute(Constants.USER_VIEW_KEY);
        
        // checks the pipeline id
        if (view.getPipelineId() <= 0)
        {
            // When the session view has no pipeline id (zero or less), the form value must supply
            // one.
            if (this.getPipelineId() <= 0)
            {            
                newError = new ActionError("search.error.requiredPipelineId");
                errors.add(ActionErrors.GLOBAL_ERROR, newError);             
            
            }// if this.getPipelineId()
            else
            {
                // This writes into the session's view during validation, so the pipeline id stays
                // set for later requests even if checks below add errors.
                view.setPipelineId(this.getPipelineId());
            } 
        }
        
        // Validate all required fields
        if ( (firstName.length() <= 0) && (lastName.length() <= 0) 
             && (orderId.length() <= 0) && (emailAddress.length() <= 0) )
        {            
            // At least one criterion is required; lengths are untrimmed here, so a field of only
            // spaces counts as given.
            newError = new ActionError("search.error.requiredField");
            errors.add(ActionErrors.GLOBAL_ERROR, newError);             
        }
        
        if (orderId.length() > 0)
        {
            try
            {
                // Default-locale parsing; with grouping off "1,234" stops at the comma, and
                // integer-only stops "12.5" at index 2, both failing the length check below.
                NumberFormat format = NumberFormat.getNumberInstance();    
                format.setGroupingUsed(false);
                format.setParseIntegerOnly(true);
                ParsePosition pos = new ParsePosition(0);
                // parseObject with a ParsePosition returns null instead of throwing. Comparing the
                // end index with the trimmed length rejects trailing text such as "12ab" while
                // letting trailing spaces pass; leading spaces make the parse fail, and a sign as
                // in "-5" is accepted.
                if (format.parseObject(orderId, pos) == null || pos.getIndex() != orderId.trim().length())
                {
                    // Thrown only to reach the catch below, so both failure kinds give the same
                    // error.
                    throw new ParseException(orderId, pos.getIndex());
                }
            }
            catch(ParseException pex)
            {
                newError = new ActionError("search.error.invalidNumber");
                errors.add(ActionErrors.GLOBAL_ERROR, newError);             
            }
        }
        
        return errors;
    }
    
    /**
     * Reset all properties to their default values.  
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) 
    {
        // Reset all fields
        resetFields();
    }
    
    /**
     * Reset all fields of the form 
     */
    protected void resetFields()
    {
        // Empty strings instead of null let validate and SearchAction call length() and trim()
        // directly. pipelineId is not reset and keeps its last value.
        firstName = "";
        lastName = "";
        orderId = "";
        emailAddress = "";        
    }
}
