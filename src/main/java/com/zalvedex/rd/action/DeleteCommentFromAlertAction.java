/*
 * Removes a comment through a link that carries an alert id and a verification key, and refuses
 * the request unless the key matches one rebuilt on the server from the stored alert. execute
 * checks that both parameters are present, loads the alert from the shared UserCommentHandler,
 * recomputes the key and only then calls removeCommentByAlert. Each refusal goes through
 * saveErrorMessage, which stores one message key for the error forward. Unexpected exceptions are
 * logged as severe and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.UserCommentAlert;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.encryption.Encryptor;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class DeleteCommentFromAlertAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try {


            int alertId = 0;
            String verificationKey = null;

            //error handling variables
            ActionErrors errors = new ActionErrors();


            // A missing alertId or dcvkey stops the request before any lookup; a non-numeric
            // alertId throws NumberFormatException into the catch below.
            if (request.getParameter("alertId") != null) {
                alertId = Integer.parseInt(request.getParameter("alertId"));
            } else {

                return saveErrorMessage(mapping, request, errors,
                                        "content.react.errors.expectedparameternotfound",
                                        "error");
            }

            if (request.getParameter("dcvkey") != null) {
                verificationKey = request.getParameter("dcvkey");
            } else {

                return saveErrorMessage(mapping, request, errors,
                                        "content.react.errors.expectedparameternotfound",
                                        "error");
            }


            UserCommentHandler handler = UserCommentHandler.getInstance();
            UserCommentAlert alert = handler.getAlert(alertId);


            // A null alert means nothing is stored for that id, and the request ends with the
            // alreadyremoved message rather than an exception.
            if (alert == null) {

                //already removed

                return saveErrorMessage(mapping, request, errors,
                                        "content.react.errors.alreadyremoved",
                                        "error");

            }

            String serverVerificartionKey = null;

            // The key input is the alert id, the creation date in this pattern (hh is the 12-hour
            // clock field, S the milliseconds) and the reader's email, joined with no separator
            // and passed to Encryptor.encryptString. Changing the pattern, the field order or the
            // joining changes every computed key, so keys already sent out would no longer match.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");

            String timestamp = simpleDateFormat.format(alert.getCreationDate());

            serverVerificartionKey = Encryptor.encryptString(Integer.toString(alert.getAlertId()) + timestamp + alert.getReaderEmail());

            // The comparison is exact and case-sensitive; only on a match is the comment removed
            // and the success forward returned.
            if (!verificationKey.equals(serverVerificartionKey)) {

                return saveErrorMessage(mapping, request, errors,
                                        "content.react.errors.invalidverificationkey",
                                        "error");

            }


            handler.removeCommentByAlert(alert);

            return mapping.findForward("success");


        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }



    /**
     * Convenience method that saves the error message.
     *
     * @param aMapping      the struts ActionMapping instance.
     * @param aRequest      the HttpServletRequest.
     * @param anActionError the ActionErrors instance.
     * @param aKey          the error message key.
     * @param aForward      the struts ActionForward name.
     * @return the struts ActionFoward object instance.
     */
    private ActionForward saveErrorMessage(ActionMapping aMapping,
                                           HttpServletRequest aRequest,
                                           ActionErrors anActionError,
                                           String aKey, String aForward) {
        anActionError.add("error", new ActionMessage(aKey));
        saveErrors(aRequest, anActionError);
        return aMapping.findForward(aForward);
    }

}
