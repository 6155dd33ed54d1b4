/*
 * Prepares the WordPower landing page. It reads the product price and a code set id from this
 * action's properties bundle. It asks WordPowerOrderHandler, through the Hibernate session's JDBC
 * connection, for getEmptySerialCode on that set. It then puts the price, the boolean result and
 * any tracking id from the action mapping into request attributes, and forwards to "success". Any
 * exception is logged as severe and rethrown.
 */
package com.zalvedex.wordpower.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpower.business.WordPowerOrderHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.Session;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WordPowerLandingAction extends Action{

	//constants
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.wordpower.action.WordPowerLandingAction";
	/**
	 * Used both as the property key and as the request attribute name, so the page reads the price
	 * under the same name.
	 */
	private static final String PRODUCT_PRICE = "productPrice";
	private static final String UNIQ_CODE_SET_ID = "unique_code_set_id";
	private static final String IS_SER_CODE_AVAILABLE = "isSerialCodeAvailable";
	private static final String DEFAULT_TRACKING_ID = "defaultTrackingId";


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
			
			// getPropertiesValue returns null when the bundle can't be read, so the
			// uniqueCodeSetID passed to parseInt below may be null and throw
			// NumberFormatException, which the outer catch logs and rethrows.
			String productPrice = getPropertiesValue(PRODUCT_PRICE);
			String uniqueCodeSetID = getPropertiesValue(UNIQ_CODE_SET_ID);
				
			WordPowerOrderHandler wpHandler = new WordPowerOrderHandler();

			Session session = HibernateUtil.getSession();
			
			boolean isSerialCodeAvailable = wpHandler.
				getEmptySerialCode(session.connection(),
					Integer.parseInt(uniqueCodeSetID));
			//set into request attribute
			request.setAttribute(PRODUCT_PRICE, productPrice);
			
			// The mapping's parameter attribute supplies the tracking id; a null or blank value
			// sets no attribute, so the page sees none.
			String mappingTrckId = mapping.getParameter();			
			
			if(mappingTrckId != null && mappingTrckId.trim().length() > 0){
				request.setAttribute(DEFAULT_TRACKING_ID, mappingTrckId);
			}
			
			// The boolean is autoboxed to a Boolean request attribute.
			request.setAttribute(IS_SER_CODE_AVAILABLE, isSerialCodeAvailable);
			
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
		PropertiesBundle properties = null;
		String propertyValue = null;
		try {
			// Loads the bundle named by PROPERTIES_FILE_LOCATION on each call; any exception is
			// logged with its message and null is returned rather than thrown.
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
