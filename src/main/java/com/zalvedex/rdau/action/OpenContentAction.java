/*
 * Prepares the open-content page on top of the inherited action by optionally resetting and
 * prefilling the form and then loading the comment preference groups into the session. execute
 * drives the flow: it calls setProfileData to read the session profile, and it calls
 * loadPreferences to put preference ids on the form and get back the group list. loadModules puts
 * one randomly chosen item per enabled module into the request, using id lists read from
 * servlet-context attributes.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentModuleSwitch;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.ReactToThisStoryPreferencesForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class OpenContentAction extends com.zalvedex.rd.action.OpenContentAction 
{
    /**
     * Written to the form as its source id before loadPreferences, which passes that form to
     * loadFormForSource.
     */
    private static final int SUBMIT_COMMENT_SOURCE_ID = 356;
    
	public ActionForward execute(ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception {
		try {
            // The parent action runs first, and its forward is what this method returns.
            ActionForward forward = super.execute(mapping, form, request, response);
            DynaActionForm dynaForm = (DynaActionForm) form;

            // The form is reset and prefilled when the parameter is absent or exactly "true". Any
            // other value, for example "false", keeps the values Struts bound from the request.
            if (request.getParameter("newSubmission") == null || request.getParameter("newSubmission").equals("true")) {
                dynaForm.initialize(mapping);
                setProfileData( request, (DynaActionForm)form);
				// The subject defaults to the content's browser title only when both the content
				// attribute and its title are present. Otherwise the value left by initialize
				// stays.
				if (request.getAttribute("content") != null && ((Content) request.getAttribute("content")).getBrowserTitleText() != null) {
                        dynaForm.set("subject", ((Content) request.getAttribute("content")).getBrowserTitleText());
                }
            }

            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // The same form object is cast to two types, so the mapping must supply a form that is
            // both a DynaActionForm and a ReactToThisStoryPreferencesForm. If it is not, a
            // ClassCastException is logged and rethrown.
            ReactToThisStoryPreferencesForm preferenceForm = (ReactToThisStoryPreferencesForm) form;
            preferenceForm.setSourceId(SUBMIT_COMMENT_SOURCE_ID);
            List list = loadPreferences(formTool, preferenceForm);
            request.getSession().setAttribute("userPreferenceGroupList", list);

            return forward;
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
		}
	}

    /**
     * Collects the preference id of every member of every returned group into one array on the
     * form, in group order and then member order. For example, groups with two and three members
     * give five ids. An empty list leaves an empty array. The groups themselves are returned for
     * the session.
     */
    private List loadPreferences(UserPreferenceFormTool formTool, UserPreferenceForm preferenceForm) throws PreferenceException, ProfileManagerException {
        List list = formTool.loadFormForSource(null, preferenceForm);
        ArrayList<Integer> preferencesList = new ArrayList<Integer>();
        for (Object oGroup : list) {
            UserPreferenceGroup group = (UserPreferenceGroup) oGroup;
            for (Object oGroupPreference : group.getMemberPreferences()) {
                UserPreferenceGroupMember preferenceMember = (UserPreferenceGroupMember) oGroupPreference;
                preferencesList.add(preferenceMember.getUserPreference().getUserPreferenceId());
            }
        }

        Integer preferencesIds[] = new Integer[preferencesList.size()];
        preferencesList.toArray(preferencesIds);
        preferenceForm.setPreferences(preferencesIds);
        return list;
    }

    /**
     * Fills email and authorName from the session profile. With no profile, both become empty
     * strings. With a primary email, only email is set and authorName stays empty. The name is
     * looked up only when that email is null.
     */
    private void setProfileData( HttpServletRequest request, DynaActionForm form) throws NumberFormatException, ProfileException {
        Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
        String emailAddress="";
        String userName="";
        if ( profile!= null) {
            emailAddress = profile.getEmailAddress();
            if (emailAddress == null) {
                //in case the profile is a junk one and primary email is not set
                Set emailSet = profile.getMember().getEmails();

                Email email = null;
                // emailAddress is not changed inside the loop, so the loop stops only when the
                // iterator runs out. email ends as the last element the iterator yields, or null
                // for an empty set.
                for (Iterator i = emailSet.iterator(); i.hasNext() && emailAddress == null; ) {
                    email = (Email) i.next();
                }
                emailAddress = (email!=null)?email.getEmailAddress():"";

                //Load member address
                ProfileManager profileManager = new ProfileManager();
                Address address = profileManager.getAddress(profile,  Integer.parseInt(
                ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));
                // A missing address gives an empty name. Otherwise the first and last names are
                // joined with one space, and a null part prints as "null".
                userName = (address!=null)?address.getFirstName() + " " + address.getLastName():"";
            }
        }
        form.set("email",emailAddress);
        form.set("authorName",userName);
    }

	/**
	 * Load a random item into the request for each module switched on for the current site.
	 * @param content Content
	 * @param request HttpServletRequest
     * @param currentSiteId id of the current site
     */
     protected void loadModules(Content content, HttpServletRequest request, int currentSiteId) throws ContentManagerException {
     		// Each switch that matches the current site and one of the four module ids gets a
     		// random id from its servlet-context list, and that content is stored under a request
     		// attribute. Switches for other sites or modules are skipped. An empty list makes
     		// nextInt(0) throw IllegalArgumentException.
     		Random rand = new Random();
     		ContentHandler contentHandler = ContentHandler.getInstance();

     		if (content.getModules() != null) {
                Iterator iterator = content.getModules().iterator();
     			while (iterator.hasNext()) {
     				ContentModuleSwitch moduleSwitch = (ContentModuleSwitch) iterator.next();
     				//joke module
                    if (moduleSwitch.getKey().getContentModule().getId() == 6 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
     					List allJokes = (List) request.getSession()
     							.getServletContext().getAttribute("allJokesIds");
     					// String.valueOf followed by parseInt accepts list elements of any type
     					// whose string form is an integer, for example an Integer or the String
     					// "42".
     					Integer randomJokeId = Integer.parseInt(String
     							.valueOf(allJokes.get(rand.nextInt(allJokes.size()))));

     					Content joke = contentHandler.getContent(randomJokeId.intValue());
     					request.setAttribute("joke", joke);
     				//cartoon module
                    } else if (moduleSwitch.getKey().getContentModule().getId() == 7 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
     					List allCartoons = (List) request.getSession()
     							.getServletContext().getAttribute("allCartoonsIds");
     					Integer randomCartoonId = Integer.parseInt(String
     							.valueOf(allCartoons.get(rand.nextInt(allCartoons.size()))));

     					Content cartoon = contentHandler.getContent(randomCartoonId.intValue());     					
     					request.setAttribute("cartoon", cartoon);
                    //quotable quote module
                    } else if (moduleSwitch.getKey().getContentModule().getId() == 8 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
     					List allQuotableQuotes = (List) request.getSession()
     							.getServletContext().getAttribute("allQuotableQuotesIds");
     					Integer randomQuotableQuoteId = Integer.parseInt(String
     							.valueOf(allQuotableQuotes.get(rand.nextInt(allQuotableQuotes.size()))));

     					Content quote = contentHandler.getContent(randomQuotableQuoteId.intValue());     					
     					request.setAttribute("quotableQuote", quote);
                     //fact and figure module
                    } else if (moduleSwitch.getKey().getContentModule().getId() == 19 && moduleSwitch.getKey().getSiteId() == currentSiteId) {
     					List allFactsAndFiguresIds = (List) request.getSession()
     							.getServletContext().getAttribute("allFactsAndFiguresIds");
     					Integer randomFactAndFigureId = Integer.parseInt(String
     							.valueOf(allFactsAndFiguresIds.get(rand.nextInt(allFactsAndFiguresIds.size()))));

     					Content factAndFigure = contentHandler.getContent(randomFactAndFigureId.intValue());     					
     					request.setAttribute("factAndFigure", factAndFigure);
     				}
     			}
     		}
     	}

}
