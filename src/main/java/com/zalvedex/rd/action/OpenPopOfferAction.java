/*
 * Chooses which pop-under view to render. It needs both the POP_NUMBER and POP_UNDER_FLAG
 * parameters and a "sessionPopUnder" session attribute; otherwise it returns null and no forward
 * happens. Width and height default to 315 and 275, and the flag, size and center-screen values
 * are copied into request attributes under the same constant names. The POP_NUMBER value then
 * selects a forward by name.
 */
package com.zalvedex.rd.action;

import com.zalvedex.popunder.PopUnderConstants;
import com.zalvedex.popunder.bean.PopUnder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenPopOfferAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String popUpNumber;
		String popUnderFlag;
		String popUnderWidth;
		String popUnderHeight;
		String centerScreenFlag;
		String slotId;
		// Both parameters must be present; missing either one leads to the null return at the end.
		if (request.getParameter(PopUnderConstants.POP_NUMBER) != null
				&& request.getParameter(PopUnderConstants.POP_UNDER_FLAG) != null) {
			popUpNumber = request.getParameter(PopUnderConstants.POP_NUMBER);
			popUnderFlag = request
					.getParameter(PopUnderConstants.POP_UNDER_FLAG);
			popUnderWidth = request
					.getParameter(PopUnderConstants.POP_UNDER_WIDTH);
			popUnderHeight = request
					.getParameter(PopUnderConstants.POP_UNDER_HEIGHT);
			centerScreenFlag = request
					.getParameter(PopUnderConstants.POP_UNDER_CENTER_SCREEN);
			slotId = request.getParameter(PopUnderConstants.SLOT_ID);

			// Only absent parameters get the defaults; an empty string is passed through
			// unchanged.
			if (popUnderWidth == null) {
				popUnderWidth = "315";
			}
			if (popUnderHeight == null) {
				popUnderHeight = "275";
			}

			HttpSession session = request.getSession();

			PopUnder pUnder = null;
			Object sessionPopUnder = session.getAttribute("sessionPopUnder");
			// Without a pop-under in the session nothing is rendered, and returning null means
			// Struts performs no forward.
			if (sessionPopUnder == null) {
				return null;
			}

			// sending the value of the flag to the jsp
			request.setAttribute(PopUnderConstants.POP_UNDER_FLAG, popUnderFlag);
			request.setAttribute(PopUnderConstants.POP_UNDER_WIDTH, popUnderWidth);
			request.setAttribute(PopUnderConstants.POP_UNDER_HEIGHT, popUnderHeight);
			request.setAttribute(PopUnderConstants.POP_UNDER_CENTER_SCREEN, centerScreenFlag);
			// For example, a pop number of "2" uses a configured forward "2", while "7" with no
			// matching forward falls back to "1".
			if (mapping.findForward(popUpNumber) != null) {
				return mapping.findForward(popUpNumber);
			} else {
				return mapping.findForward("1");
			}

		} else {
			return  null;
		}

	}

}
