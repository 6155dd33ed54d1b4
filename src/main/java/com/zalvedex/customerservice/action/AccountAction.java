/*
 * Looks up a customer account from the product id, account number and ZIP code entered on the
 * form, decides whether the customer may go on, and picks the account page to show. execute pads
 * the account number, asks AccountManager for the account, and stores it in the session under
 * "account". A service message, an invalid status or a credit-pending status adds an error, clears
 * that attribute through validateAccount and forwards to "failure". For a usable account it loads
 * publication data, has AccountManager work out renewal details, stores both in the session and
 * forwards by the account's system code, while an AccountException is logged and also ends at
 * "failure".
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.AccountException;
import com.zalvedex.customerservice.AccountManager;
import com.zalvedex.customerservice.PublicationManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AccountResponseBean;
import com.zalvedex.customerservice.bean.PublicationBean;
import com.zalvedex.customerservice.bean.RenewalBean;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

/**
 * Action to perform when "Start Secure Session" is clicked.
 * 
 *
 */
public class AccountAction extends BaseAction
{

        /**
         * Both managers are assigned anew inside each execute call before they are used.
         */
        private AccountManager accountManager = null;
        private PublicationManager publicationManager = null;

        /**
         * Glue connecting Action, PublicationManager, and account.jsp.
         * Also activated when "Validate Account" is clicked.
         */
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                                                                        HttpServletResponse response)
                        throws Exception{
                                
                        // Runs the base class's handling first; anything it returns is not used,
                        // and this method builds its own forward.
                        super.execute(mapping, form, request, response);
                        ActionForward forward = null;
                        AccountForm accountForm = (AccountForm)form;
                        accountManager = new AccountManager();

                                // Get form bean stuff
                                String	productId = accountForm.getProductId();
                                String accountNumber = accountForm.getAccountNumber();
                                String zipCode = accountForm.getZipCode();
                                // The number is padded for the chosen product before the lookup;
                                // AccountForm.validate has already padded it once, so this is a
                                // second pass over the padded value.
                                accountNumber = accountManager.padAccountNumber(accountNumber, productId);

                                try {
                                    AccountResponseBean accountResponse = accountManager.getAccountInformation(productId, accountNumber, zipCode);
                                    AccountBean accountBean = accountResponse.getAccount();
                                    String message = accountResponse.getMessage();
                                    // The account goes into the session before any check runs, and
                                    // each failure path below removes it again through
                                    // validateAccount.
                                    request.getSession().setAttribute("account", accountBean);

                                        boolean isValid = accountManager.isValidStatus(accountBean);
                                        boolean isCreditPending = accountManager.isCreditPendingStatus(accountBean);
                                        // A non-null message from the lookup takes precedence over
                                        // the status checks and is handed straight to addError.
                                        if (message != null){
                                            addError(message);
                                                validateAccount(request, response);
                                            return mapping.findForward("failure");
                                        } 

                                        if (!isValid){
                                                String accountStatus = accountBean.getAccountStatus();
                                                // The unbraced else clauses pair with the nearest
                                                // if: the first belongs to the product check and the
                                                // second to this status check. So DECEASED,
                                                // SUSPENDED or PANDER gives a call-customer-service
                                                // error, using the PDC wording when the selected
                                                // product is the PDC publication, and any other
                                                // invalid status gives the email-customer-service
                                                // error.
                                                if (accountStatus.equals("DECEASED") ||
                                                        accountStatus.equals("SUSPENDED") ||
                                                        accountStatus.equals("PANDER"))
                                                        if (accountBean.getSelectedProduct().getProductId() == Constants.PDC_PUB_ID)
                                                                addError("errors.callCustServ.pdc");
                                                        else
                                                                addError("errors.callCustServ");
                                                    else
                                                        addError("errors.emailCustServ");
                                                validateAccount(request, response);
                                                return mapping.findForward("failure");
                                        }
                                        // Only reached for valid accounts; a credit-pending
                                        // account gets the same call-customer-service errors as
                                        // the blocked statuses, again choosing the PDC wording by
                                        // product.
                                        if (isCreditPending){
                                                if (accountBean.getSelectedProduct().getProductId() == Constants.PDC_PUB_ID)
                                                        addError("errors.callCustServ.pdc");
                                                else
                                                        addError("errors.callCustServ");
                                                validateAccount(request, response);
                                                return mapping.findForward("failure");
                                        }
                                        publicationManager = new PublicationManager();
                                        PublicationBean publicationBean = new PublicationBean();
                                        publicationBean = publicationManager.getPublicationInfo(accountBean.getSelectedProduct().getProductId());
                                        RenewalBean renewalBean = new RenewalBean();
                                        // renewalBean starts empty and is handed to
                                        // determineRenewal with the account and publication before
                                        // it is stored in the session as "renewal".
                                        accountManager.determineRenewal(accountBean, publicationBean, renewalBean);
                                        request.getSession().setAttribute("renewal", renewalBean);
                                        request.getSession().setAttribute("publication", publicationBean);
                                        
                                    // The system code picks the page, compared without case:
                                    // "SERV" goes to the "magaccount" forward and "SERVPF" to
                                    // "bmvaccount". Any other code leaves forward null, and null
                                    // is what the method returns.
                                    if (accountBean.getSystem().equalsIgnoreCase("SERV")){
                                            forward = mapping.findForward("magaccount");
                                    } else if (accountBean.getSystem().equalsIgnoreCase("SERVPF")){
                                        forward = mapping.findForward("bmvaccount");
                                    }
                                    
                                } catch (AccountException ae){
                                        // Only the exception message is logged, at INFO level, and
                                        // the user sees the generic account error key.
                                        LoggerImpl.log(LoggerImpl.INFO, ae.getMessage());
                                        addError("errors.accountError");
                                        return mapping.findForward("failure");        
                         }
                        return forward;
        }

     /**
      * Setting the attribute to null removes "account" from the session, so a rejected lookup
      * leaves no account for later screens.
      */
     public void validateAccount (HttpServletRequest request, HttpServletResponse response){
       request.getSession().setAttribute("account", null);
     }
}
