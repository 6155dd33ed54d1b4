package com.zalvedex.rd.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * ReverseDiabetesPreferenceForm
 */
public class ReverseDiabetesPreferenceForm extends ValidatorForm implements UserPreferenceForm
{
    protected String emailAddress;
    protected String firstname;
    protected Integer[] preferences;
    /**
     * Default source id used when the request does not supply one.
     */
    protected int sourceId = 664;
    protected String trkid;


    /**
     * @return the emailAddress
     */
    public String getEmailAddress()
    {
        return emailAddress;
    }


    /**
     * @param emailAddress the emailAddress to set
     */
    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }


    /**
     * @return the firstname
     */
    public String getFirstname()
    {
        return firstname;
    }


    /**
     * @param firstname the firstname to set
     */
    public void setFirstname(String firstname)
    {
        this.firstname = firstname;
    }



    /**
    *
    * @return the preferences
    */
   public Integer[] getPreferences()
   {
       return preferences;
   }

   /**
    *
    * @param preferences The preferences to set
    */
   public void setPreferences(Integer[] preferences)
   {
       this.preferences = preferences;
   }

   /**
    * @return the sourceId
    */
   public int getSourceId()
   {
       return sourceId;
   }

   /**
    * @param sourceId the sourceId to set
    */
   public void setSourceId(int sourceId)
   {
       this.sourceId = sourceId;
   }

   public String getTrkid() {
	   return trkid;
   }

   public void setTrkid(String trkid) {
	   this.trkid = trkid;
   }

   @Override
   public void reset(ActionMapping mapping, HttpServletRequest request)
   {
       // The array is kept and only its entries are overwritten, so its length survives reset; -1
       // marks an entry as unselected, which lets a request that sends no value for a slot leave
       // it unselected.
       super.reset(mapping, request);

       // mark every preference as unselected
       if (preferences != null)
       {
           for (int i = 0; i < preferences.length; i++)
           {
               preferences[i] = -1;
           }
       }
   }
}
