/*
 * Prepares the iPad sweepstakes entry page. It sets the form's source id from the mapping
 * parameter, or to 0 when there is none, and puts the US subdivision list in the session. It then
 * loads the preference groups for the form before forwarding to "success".
 */
package com.zalvedex.rd.action.sweeps.ipadsweeps;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.form.sweeps.ipadsweeps.WinIpadForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IpadSweepsLandingAction extends Action
{
  /**
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception
  {
    ActionForward forward = null;
    
    WinIpadForm winIpadForm = (WinIpadForm)form;
    
    // The reset makes a missing or blank mapping parameter give 0 rather than an earlier value.
    winIpadForm.setSourceId(0);
    String mappingSourceId = mapping.getParameter();
    int sourceId = 0;
    if(mappingSourceId != null && mappingSourceId.trim().length() > 0)
    {
    	// A non-numeric parameter throws NumberFormatException out of execute.
    	sourceId = (Integer.parseInt(mappingSourceId));    		
    	winIpadForm.setSourceId(sourceId);
    }
    
    Locale locale = Locale.US;
        
    List subdivisions = AddressManager.getAllSubdivisionsByCountry(locale.getCountry());
    
    // An empty subdivision list leaves any existing "subdivisions" session attribute in place.
    if (subdivisions.size() > 0) {
      request.getSession().setAttribute("subdivisions", subdivisions);
    }
    
    // Load the user preference groups for this source
    UserPreferenceFormTool formTool = new UserPreferenceFormTool();
    List prefGroupList = new ArrayList();
    // This runs after the source id is set on the form the tool is given.
    prefGroupList = formTool.loadFormForSource(null, winIpadForm);
    request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);
    
    return mapping.findForward("success");
  }
}
