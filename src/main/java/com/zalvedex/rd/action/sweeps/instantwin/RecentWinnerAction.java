package com.zalvedex.rd.action.sweeps.instantwin;

import com.zalvedex.sweeps.dao.SweepsRecentWinnersDAO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Builds one display line listing recent winners for the entry point given as the mapping
 * parameter.
 */
public class RecentWinnerAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		HttpSession session = request.getSession(true);
		// get the parameter (SEP ID) from the action mapping
		Integer sepId= Integer.valueOf(mapping.getParameter());
		System.out.println("Sep ID ::  "+ sepId);

//	  Get the recent winners records from the database
		SweepsRecentWinnersDAO sweepsRecentWinnersDAO = new SweepsRecentWinnersDAO();
		List recentWinnersArrayList = sweepsRecentWinnersDAO.getRecentWinnersUsingJdbc(sepId);
		System.out.println("recentWinnersArrayList ::  "+ recentWinnersArrayList);

		String recentWinnerRecord="";

//		create a string with all recent winners in "first name of City, State - " format
		for(int count = 0; count<recentWinnersArrayList.size() ; count ++){
			String firstName = recentWinnersArrayList.get(count).toString();
			count++; count++;
			String City = recentWinnersArrayList.get(count).toString();
			count++;
			String State = recentWinnersArrayList.get(count).toString();
			recentWinnerRecord = recentWinnerRecord + "   "+ firstName + " of "+ City + ", "+ State + "  -  ";
		}
        // removing the last occurance of dash  
		if(recentWinnerRecord == ""){
			recentWinnerRecord = "Oops! No Recent Winner Yet" ;
		}else{
			// Cuts at the last dash to drop the final separator, e.g. "   Ann of Troy, NY  -  "
			// becomes "   Ann of Troy, NY  ".
			recentWinnerRecord = recentWinnerRecord.substring(0, recentWinnerRecord.lastIndexOf('-')) ;
		}

		System.out.println("recentWinnerRecord ::  "+ recentWinnerRecord);
// Send the resultant string to the interface
		request.setAttribute("recentWinnerRecord", recentWinnerRecord);
		session.setAttribute("recentWinnerRecord", recentWinnerRecord);
		return mapping.findForward("success");
		
	}

}
