/*
 * Checks an entered email against the sweeps DAO for a fixed item and entry point before a music
 * download. A count of zero or less sends the user back to the input page with an error on the
 * emailId field. A positive count sets the request attribute validationFlag to "1" and forwards to
 * success. A missing or blank email forwards to success without that flag.
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.sweeps.bean.MusicDownloadEmailValidationForm;
import com.zalvedex.sweeps.dao.SweepsMusicDownloadEmailValidationDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MusicDownloadEmailValidationAction extends Action{
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		String strEmailId=null;
		MusicDownloadEmailValidationForm mdevfOb=null;
		ActionForward afStrutsActionForward=null;
		// Fixed item and entry point ids sent to the DAO with every check.
		int spItemId=32;
		int sepId= 43577;
		
		
		
		if(form!=null){
			mdevfOb=(MusicDownloadEmailValidationForm)form;
			strEmailId=mdevfOb.getEmailId();
		}
		
		ActionErrors errors=new ActionErrors();
		
		if(strEmailId!=null && !strEmailId.trim().equals("")){
		
			SweepsMusicDownloadEmailValidationDAO smdevDAOOb=new SweepsMusicDownloadEmailValidationDAO();
			
			int musicDownloadEmailValidationFlag=smdevDAOOb.validateEmailForMusicDownload(strEmailId,spItemId,sepId);
			
			if(musicDownloadEmailValidationFlag<=0){
				errors.add("emailId",new ActionError("formField.musicDownloadEmailValidation"));
				saveErrors(request,errors);
				afStrutsActionForward = mapping.getInputForward();
			}else{
				request.setAttribute("validationFlag","1");
				afStrutsActionForward = mapping.findForward("success");	
			}
		}else{
			afStrutsActionForward = mapping.findForward("success");
		}	

		
		return afStrutsActionForward;
		
	}
}
