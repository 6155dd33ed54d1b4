/*
 * Handles the page shown after a preference save. It first confirms the request belongs to the
 * visitor, then loads the opt history of the given transaction and keeps the preferences whose
 * status is the "prefers" status. Those preferences, plus the transaction's email address and
 * epid, go on the request before forwarding to "success". Any exception is logged and rethrown.
 */
package com.zalvedex.rd.action.preferences;

import com.zalvedex.preferences.EmailAddressOptHistoryManager;
import com.zalvedex.preferences.OptStatusTransactionManager;
import com.zalvedex.preferences.bean.EmailAddressOptHistory;
import com.zalvedex.preferences.bean.OptStatusTransaction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.rd.RdConstants;

@SuppressWarnings({"unchecked"})
public class ShowThankYouPageAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            // only the visitor's own request: the one its save forwards here, or the session's last
            if (request.getAttribute("javax.servlet.forward.request_uri") == null
                    && !String.valueOf(request.getSession().getAttribute(RdConstants.OPT_STATUS_TRANS_ID)).equals(request.getParameter("transactionId"))) {
                return mapping.findForward(RdConstants.ACTION_TIMEOUT);
            }
            // A missing or non-numeric parameter makes parseInt throw, which the catch below logs
            // and rethrows.
            int transactionId = Integer.parseInt(request.getParameter("transactionId"));
            EmailAddressOptHistoryManager eaohm = new EmailAddressOptHistoryManager();

            List optHistory = eaohm.getOptStatusFromOptStatusTransaction(transactionId);
            List optedInPreferences = getOptedPreferences(optHistory, RdConstants.OPT_STATUS_PREFERS);
            // When no history row has the "prefers" status, the attribute is left unset rather
            // than set to an empty list.
            if (optedInPreferences.size() > 0){
                request.setAttribute("userOptedInPreferences", optedInPreferences);
            }
            //----Get the email address from the user Opt status Transaction Table--
            OptStatusTransactionManager ostManager = new OptStatusTransactionManager();
            OptStatusTransaction optStatusTransaction = ostManager.getOptStatusTransaction(transactionId);
            request.setAttribute("emailAddress", optStatusTransaction.getEmail().getEmailAddress());
             request.setAttribute("epid", optStatusTransaction.getEmail().getEpid());
            //----
            
             return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            // Rethrowing after logging leaves error handling to the framework instead of
            // forwarding anywhere.
            throw e;
        }
    }
        
        // Returns the preferences in history order, keeping any repeats; an empty history gives an
        // empty list. For example, rows with statuses 1, 2, 1 and optStatus 1 yield the first and
        // third preferences.
        private List getOptedPreferences(List optHistory, int optStatus) {
            
                List optedPreferences = new ArrayList();
                for(int j = 0; j < optHistory.size(); j++) {
                    
                    EmailAddressOptHistory history = (EmailAddressOptHistory)optHistory.get(j);
                    
                    // Keep only the entries with the requested opt status
                    if( history.getOptStatus().getOptStatusId() == optStatus ) {
                        optedPreferences.add(history.getUserPreference());
                    }
                }
                
                return optedPreferences;
            
        }    
            
    
}
