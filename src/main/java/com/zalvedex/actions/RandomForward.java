package com.zalvedex.actions;

import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dispatches a request via one of several random <code>ActionForward</code>s.
 * This can be used to simultaneously reduce code maintenance (there is only
 * one Action for the code, rather than many) while providing A/B testing of
 * markup and layout.
 *
 */

public class RandomForward extends Action {
	
	public ActionForward execute(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// The mapping parameter is the forward count n and must parse as an int above zero, since
		// nextInt rejects a bound of zero or less.
		int maxRandomNumber = Integer.parseInt(mapping.getParameter());
		/* This generates a pseudo random number bounded by the number
		 * of random forwards we have configured, then increments it by one.
		 * 
		 * This guarantees that randomValue is in the range 1 to n, where n is
		 * the maximum number of random forward values.
		 */
		Random random = new Random();
		int randomValue = random.nextInt(maxRandomNumber) + 1;
		// With n = 3, the names are forward1, forward2 and forward3, each about equally likely, so
		// every one must be defined.
		return mapping.findForward("forward" + randomValue);
	}
}
