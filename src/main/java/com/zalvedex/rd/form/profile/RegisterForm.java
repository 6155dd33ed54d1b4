package com.zalvedex.rd.form.profile;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * RegisterForm
 * 
 * stores data input for registration
 */
public class RegisterForm extends ValidatorForm implements UserPreferenceForm
{
    private String userName = null;
    private String password = null;
    private String confirmPassword = null;
    private String hintQuestion = null;
    private String hintAnswer = null;
    private String emailAddress = null;
    /**
     * Null means not yet submitted; the setters never store null, turning it into FALSE instead.
     */
    private Boolean overAge13 = null;
    private Boolean subscribeRD = null;

    private Boolean optInRDInsider = null;
    private Boolean optInRDHumor = null;
    private Boolean optInRdOffers = null;
    private Boolean optInPartnerOffers = null;
    private Boolean optInChangeOne = null;
    private Boolean optInRDDiabetes = null;
    private Boolean optInFHM = null;
    private Boolean optInHI = null;

    /**
     * -1 means no source id yet; reset then takes it from the mapping parameter once and keeps it
     * afterwards.
     */
    protected int sourceId = -1;
    protected Integer[] preferences;

    /**
     * @return the preferences
     */
    public Integer[] getPreferences()
    {
        return preferences;
    }


    /**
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


    /**
     * @return the userName
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @return the confirmPassword
     */
    public String getConfirmPassword()
    {
        return confirmPassword;
    }

    /**
     * @param confirmPassword
     *            the confirmPassword to set
     */
    public void setConfirmPassword(String confirmPassword)
    {
        this.confirmPassword = confirmPassword;
    }

    /**
     * @return the hintQuestion
     */
    public String getHintQuestion()
    {
        return hintQuestion;
    }

    /**
     * @param hintQuestion
     *            the hintQuestion to set
     */
    public void setHintQuestion(String hintQuestion)
    {
        this.hintQuestion = hintQuestion;
    }

    /**
     * @return the hintAnswer
     */
    public String getHintAnswer()
    {
        return hintAnswer;
    }

    /**
     * @param hintAnswer
     *            the hintAnswer to set
     */
    public void setHintAnswer(String hintAnswer)
    {
        this.hintAnswer = hintAnswer;
    }

    /**
     * @return the emailAddress
     */
    public String getEmailAddress()
    {
        return emailAddress;
    }

    /**
     * @param emailAddress
     *            the emailAddress to set
     */
    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }

    /**
     * @return the overAge13
     */
    public Boolean getOverAge13()
    {
        return overAge13;
    }

    /**
     * @param overAge13
     *            the overAge13 to set
     */
    public void setOverAge13(Boolean overAge13)
    {
        // A null argument is stored as FALSE, so after any set call the getter never returns null;
        // the same rule holds for every opt-in setter below.
        if(overAge13 != null)
            this.overAge13 = overAge13;
        else
            this.overAge13 = Boolean.FALSE;
    }

    /**
     * @return the subscribeRD
     */
    public Boolean getSubscribeRD()
    {
        return subscribeRD;
    }

    /**
     * @param subscribeRD  the subscribeRD to set
     */
    public void setSubscribeRD(Boolean subscribeRD)
    {
        if(subscribeRD != null)
            this.subscribeRD = subscribeRD;
        else
            this.subscribeRD = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for RD Insider newsletter
     */
    public Boolean getOptInRDInsider()
    {
        return optInRDInsider;
    }

    /**
     * @param optInRDInsider  the opt-in flag for RD Insider newsletter to set
     */
    public void setOptInRDInsider(Boolean optInRDInsider)
    {
        if(optInRDInsider != null)
            this.optInRDInsider = optInRDInsider;
        else
            this.optInRDInsider = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for rdHumor newsletter
     */
    public Boolean getOptInRDHumor()
    {
        return optInRDHumor;
    }

    /**
     * @param optInRDHumor  the opt-in flag for rdHumor newsletter to set
     */
    public void setOptInRDHumor(Boolean optInRDHumor)
    {
        if(optInRDHumor != null)
            this.optInRDHumor = optInRDHumor;
        else
            this.optInRDHumor = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for RD offers newsletter
     */
    public Boolean getOptInRdOffers()
    {
        return optInRdOffers;
    }

    /**
     * @param optInRdOffers  the opt-in flag for RD offers newsletter to set
     */
    public void setOptInRdOffers(Boolean optInRdOffers)
    {
    	if(optInRdOffers != null)
            this.optInRdOffers = optInRdOffers;
        else
            this.optInRdOffers = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for partner offers newsletter
     */
    public Boolean getOptInPartnerOffers()
    {
        return optInPartnerOffers;
    }

    /**
     * @param optInPartnerOffers  the opt-in flag for partner offers newsletter to set
     */
    public void setOptInPartnerOffers(Boolean optInPartnerOffers)
    {
    	if(optInPartnerOffers != null)
            this.optInPartnerOffers = optInPartnerOffers;
        else
            this.optInPartnerOffers = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for ChangeOne newsletter
     */
    public Boolean getOptInChangeOne()
    {
        return optInChangeOne;
    }

    /**
     * @param optInChangeOne  the opt-in flag for ChangeOne newsletter to set
     */
    public void setOptInChangeOne(Boolean optInChangeOne)
    {
    	if(optInChangeOne != null)
            this.optInChangeOne = optInChangeOne;
        else
            this.optInChangeOne = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for the RD Diabetes newsletter
     */
    public Boolean getOptInRDDiabetes()
    {
        return optInRDDiabetes;
    }

    /**
     * @param optInRDDiabetes  the opt-in flag for the RD Diabetes newsletter to set
     */
    public void setOptInRDDiabetes(Boolean optInRDDiabetes)
    {
    	if(optInRDDiabetes != null)
            this.optInRDDiabetes = optInRDDiabetes;
        else
            this.optInRDDiabetes = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for FHM
     */
    public Boolean getOptInFHM()
    {
        return optInFHM;
    }

    /**
     * @param optInFHM  the opt-in flag for FHM to set
     */
    public void setOptInFHM(Boolean optInFHM)
    {
    	if(optInFHM != null)
            this.optInFHM = optInFHM;
        else
            this.optInFHM = Boolean.FALSE;
    }

    /**
     * @return the opt-In flag for HI
     */
    public Boolean getOptInHI()
    {
        return optInHI;
    }

    /**
     * @param optInHI  the opt-in flag for HI to set
     */
    public void setOptInHI(Boolean optInHI)
    {
    	if(optInHI != null)
            this.optInHI = optInHI;
        else
            this.optInHI = Boolean.FALSE;
    }


    
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Text fields become empty strings rather than null, so a field absent from the request
        // reads as "".
        userName = "";
        password = "";
        confirmPassword = "";
        hintQuestion = "";
        hintAnswer = "";
        emailAddress = "";
        // These return to null, meaning unanswered, together with the opt-in flags, so no value
        // is kept from an earlier request.
        overAge13 = null;
        subscribeRD = null;
        optInRDInsider = null;
        optInRDHumor = null;
        optInRdOffers = null;
        optInPartnerOffers = null;
        optInChangeOne = null;
        optInRDDiabetes = null;
        optInFHM = null;
        optInHI = null;
        try
        {
            // param field for this page should supply the source id
            if (sourceId==-1)
            {
                // A missing or non-numeric mapping parameter throws here; the catch below logs it
                // and also skips loading the preference groups.
                setSourceId(Integer.parseInt(mapping.getParameter()));
            }
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // Stores the preference groups for this source in the session for the page to render;
            // any failure is logged as a warning and reset still completes.
            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(null, this));
        }
        catch (Exception ex)
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }
}
