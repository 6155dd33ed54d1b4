/*
 * Sends one pledge email from a dynamic form and then forwards to success. The resource bundle
 * named by the mapping parameter supplies the template id and the subject. The form map supplies
 * the sender, the recipients and the template data, and SubmissionUtils.sendEmail is called once.
 * Any exception, such as a missing bundle key, reaches the caller unchanged.
 */
package com.zalvedex.caringcompany.action;

import com.zalvedex.rd.submission.util.SubmissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class PledgeAFriendAction extends Action {

    private static final String PLEDGE_EMAIL_TEMPLATEID = "pledgeAFriend.email.templateid";
    
    private static final String PLEDGE_EMAIL_SUBJECT = "pledgeAFriend.email.subject";

    private static final String FORWARD_SUCCESS = "success";

    public PledgeAFriendAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        try {

            DynaValidatorForm dynaForm = (DynaValidatorForm)form;

            //create a resource file for the properties file, open it, and read data from it
            ResourceBundle properties = ResourceBundle.getBundle(mapping.getParameter());

            // The bundle value must be numeric; otherwise parseInt throws NumberFormatException
            // before any email is sent.
            int email_template_id = Integer.parseInt(properties.getString(PLEDGE_EMAIL_TEMPLATEID));

            //get the from and recipients list for email.
            List recipients = null;
            List from = null;
            // The sender is built only when the form map has an email key; without it from stays
            // null. With froms value F and email value E the single entry is "F<E>"; with no froms
            // key it is "<E>".
            if(dynaForm.getMap().containsKey("email")){
                from = new ArrayList();
                StringBuffer from_str = new StringBuffer();
                if(dynaForm.getMap().containsKey("froms")){
                	from_str.append((String)dynaForm.getMap().get("froms"));
                }
                from_str.append("<");
                from_str.append((String)dynaForm.getMap().get("email"));
                from_str.append(">");
                from.add(from_str.toString());

            }
            if (dynaForm.getMap().containsKey("recipients")) {
                recipients = new ArrayList();
                // The recipients value is added as one element as it stands, so the list has
                // exactly one entry whenever the key is present.
                recipients.add(dynaForm.getMap().get("recipients"));
            }

            SubmissionUtils.sendEmail(email_template_id,
                dynaForm.getMap(),
                properties.getString(PLEDGE_EMAIL_SUBJECT),
                recipients,
                from,
                from);

            return (mapping.findForward(FORWARD_SUCCESS));
        }
        catch (Exception e) {
            throw e;
        }
    }

}
