/*
 * Sets the session attribute "sid" to "68" and then runs the bill-only offer processing inherited
 * from BaseBillOnlyAction, with no other changes.
 */
package com.zalvedex.offer.action.billonly;

import com.zalvedex.offer.action.BaseBillOnlyAction;
import com.zalvedex.offer.bean.OfferTemplate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BillOnlyAction extends BaseBillOnlyAction
{

    public ActionForward offerExecute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response,
        OfferTemplate offerTemplate)
        throws Exception
    {
        // getSession(true) creates a session when none exists, so the attribute is always written
        // before the inherited processing runs.
        request.getSession(true).setAttribute("sid","68");
        return super.processOfferAction(mapping, form, request, response, offerTemplate);
    }

}
