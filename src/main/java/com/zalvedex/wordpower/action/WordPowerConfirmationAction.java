package com.zalvedex.wordpower.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpower.business.WordPowerOrderHandler;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.Session;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Confirms an order, fetches its serial code, sends the confirmation email once, and sets the
 * attributes the confirmation page shows.
 */
public class WordPowerConfirmationAction extends Action {

	//constants
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.wordpower.action.WordPowerConfirmationAction";
	private static final String WORDPOWER_GAME_URL = "gameURL";
	private static final String WORDPOWER_SERIAL_CODE = "serialCode";
	private static final String WORDPOWER_USER_EMAIL = "emailUser";
	private static final String WORDPOWER_ORDER_FULL = "orderFull";
	private static final String WORDPOWER_INVALID_ORDER = "invalidOrder";
	private static final String WORDPOWER_DB_ERROR_MESSAGE = "dbErrorMessage";
	private static final String PROP_STR_UNIQ_CODE_SET_ID = "unique_code_set_id";
	private static final String PROP_STR_DB_ERR_MSG = "db_error_message";
	private static final String PROP_STR_MAX_SERCODE_MSG = "max_serialcode_message";
	private static final String PROP_STR_INVALID_ORDER_MSG = "invalid_order_message";
	private static final String PROP_STR_MAIL_SUBJECT = "mail_Subject";
	

	//various forwards
	private static final String SUCESS_URL = "success";

	/**
	 * This is the method which is called by struts framework. It calls the
	 * required methods and stores the bean in the request object.
	 * 
	 * @param ActionMapping
	 *            mapping
	 * @param ActionForm
	 *            form
	 * @param HttpServletRequest
	 *            request
	 * @param HttpServletResponse
	 *            response
	 * 
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try
		{
			ActionForward actionForward = null;
			String orderId = request.getParameter("orderId");
			String optStatTransId = request.getParameter("optStatTransId");
			String strBillEmail = request.getParameter("emailAdd");
			String serialCode = null;
			boolean isValidOrder = false;

			WordPowerOrderHandler wpHandler = new WordPowerOrderHandler();

			Session session = HibernateUtil.getSession();
			Connection conn = session.connection();

			// With no connection no attribute is set at all, and the request still forwards to
			// success.
			if (conn != null) {
				isValidOrder = wpHandler.setOrderObject(orderId);
				if (isValidOrder){
					//validate order id and optStatTransId
					isValidOrder = wpHandler.checkValidOrder(wpHandler.getOrder(), 
							Integer.parseInt(orderId),Integer.parseInt(optStatTransId));
				}
				
			// A missing or non-numeric orderId or optStatTransId fails in parseInt above, outside
			// the inner try, so the outer catch logs and rethrows it.
			if (isValidOrder) 
				{
					// Any failure from here on, including a non-numeric unique_code_set_id
					// property, is shown as the db error message instead of being thrown.
					try{
						serialCode = wpHandler.getSerialCode(conn, Integer.parseInt(orderId),
								Integer.parseInt(getPropertiesValue(PROP_STR_UNIQ_CODE_SET_ID)));
						// Null, empty or the literal text "null" all mean no code could be issued,
						// so the order-full message is shown.
						if(serialCode == null || "".equals(serialCode) ||
								"null".equals(serialCode)){
							request.setAttribute(WORDPOWER_ORDER_FULL, 
									getPropertiesValue(PROP_STR_MAX_SERCODE_MSG));
						} else{
							// The email and the status update run only when no confirmation mail
							// is recorded for the order. Otherwise the page just shows the code
							// again.
							boolean isMailSent = wpHandler.getConfirmationMailStatus(conn, 
									Integer.parseInt(orderId));
							// The key "gameURL" is used both as the property name and as the
							// request attribute name.
							String gameURL = getPropertiesValue(WORDPOWER_GAME_URL);
							if(!isMailSent){
								//get the user's billing details for the WP real time email
								wpHandler.setOrderInfo(wpHandler.getOrder(), strBillEmail);
								String billTo = wpHandler.getBillTo();
								String paymentMethod = wpHandler.getPaymentMethod();
								String orderTotal = wpHandler.getOrderTotal();
								// The subject is the configured text followed directly by the
								// serial code.
								String subject = getPropertiesValue(PROP_STR_MAIL_SUBJECT)+serialCode;
								//send real time email with serial code to user
								wpHandler.sendEmail(strBillEmail, subject, serialCode, 
										billTo, paymentMethod, orderTotal, gameURL);
								//update order status and subscription status for the
								//subscription purchased
								wpHandler.updateOrderStatus(Integer.parseInt(orderId));
							}
							//set the required values for the confirmation page
							request.setAttribute(WORDPOWER_SERIAL_CODE, serialCode);
							request.setAttribute(WORDPOWER_GAME_URL, gameURL);
							request.setAttribute(WORDPOWER_USER_EMAIL, strBillEmail);
						}
					}catch(Exception e){
						//set db error in the request
						request.setAttribute(WORDPOWER_DB_ERROR_MESSAGE, 
								getPropertiesValue(PROP_STR_DB_ERR_MSG));
					}
				} else {
					//set invalid order message in the request
					request.setAttribute(WORDPOWER_INVALID_ORDER, 
							getPropertiesValue(PROP_STR_INVALID_ORDER_MSG));
				}
			}
			 
			// Every outcome forwards to success. The page tells outcomes apart by which request
			// attribute is set.
			actionForward = mapping.findForward(SUCESS_URL);
			
			return actionForward;
		}
		catch (Exception e)	{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Method to read a property file defined in Static Variable
	 * 
	 * @return
	 */
	protected String getPropertiesValue(String propertyName) {
		// Returns null when the bundle or the key cannot be read. The error is logged, not thrown,
		// so callers that parse the value fail later with NumberFormatException.
		PropertiesBundle properties = null;
		String propertyValue = null;
		try {
			properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
			propertyValue = properties.getProperty(propertyName);
		}
		catch (Exception e) {
			LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, this
					.getClass().getName(), "getProperties()",
					"Exception:  " + e.getMessage());
		}
		return propertyValue;
	}
}
