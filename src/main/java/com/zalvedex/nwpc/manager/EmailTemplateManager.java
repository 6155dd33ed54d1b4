/*
 * Loads email templates one at a time or all together and changes a template's launch date, using
 * queries named in its resource bundle through BaseManager. Both read paths build their beans with
 * createEmailTemplate, which expects the columns in the order id, name, launch date.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.EmailTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EmailTemplateManager extends BaseManager {
	
	/** bundle name */
	protected static String BUNDLE_NAME =
		"com.zalvedex.nwpc.manager.EmailTemplateManager";
		
	private static final String UPDATE_EMAIL_TEMPLATE = "updateEmailTemplate";
	private static final String GET_EMAIL_TEMPLATE = "selectEmailTemplate";
	private static final String EMAIL_TEMPLATE_ATTRIBUTES = "emailTemplateAttributes";
	private static final String GET_EMAIL_TEMPLATE_LIST = "selectEmailTemplatesList";
	
	public EmailTemplateManager() {
		
	}
	
	
	public EmailTemplate getEmailTemplate(int emailTemplateId) throws QueryException {
		Object[] params = new Object[] { new Integer(emailTemplateId)};
		Collection objectList =
			executeQuery(GET_EMAIL_TEMPLATE, EMAIL_TEMPLATE_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		EmailTemplate emailTemplate = null;
		// Only the first row is used; when nothing matches, the method returns null.
		if (objectIterator.hasNext()) {
			emailTemplate = createEmailTemplate((ArrayList) objectIterator.next());
		}
		return emailTemplate;
	}
		
	private EmailTemplate createEmailTemplate(ArrayList values) throws QueryException {
		EmailTemplate emailTemplate = new EmailTemplate();
		emailTemplate.setEmailTemplateId(((Integer)values.get(0)).intValue());
		emailTemplate.setEmailTemplateName((String)values.get(1));
		emailTemplate.setDateToLaunch((Date)values.get(2));		
		return emailTemplate;
	}	
	
	public void updateEmailTemplate(EmailTemplate emailTemplate) throws QueryException {
		
		// Only the launch date changes. The template id is the last parameter, so it must bind the
		// query's final placeholder.
		Object[] params = new Object[] { 
		emailTemplate.getDateToLaunch(),
		new Integer(emailTemplate.getEmailTemplateId())};
		// A null attribute list makes BaseManager skip setAttributes, so no column names are read
		// from the bundle for this update.
		executeQuery(UPDATE_EMAIL_TEMPLATE, null, 1, params);		
	}
	
	public List getAllEmailTemplates() throws QueryException {
		ArrayList emailTemplatesList = new ArrayList();
		// Null parameters are passed, so the list query must take no placeholders.
		Collection objectList = executeQuery(GET_EMAIL_TEMPLATE_LIST, EMAIL_TEMPLATE_ATTRIBUTES, 0, null);
		Iterator objectIterator = objectList.iterator();
		
		while (objectIterator.hasNext()) {
			ArrayList emailTemplateInfo = (ArrayList) objectIterator.next();
			// Each row is copied into a new bean; an empty result gives an empty list.
			emailTemplatesList.add(createEmailTemplate(emailTemplateInfo));
		}
		return emailTemplatesList;
	}
	
	// ---------------------- Abstract Method----------------------
	
	/**
	 * Implement a config file name here. This file is a bundle that must
	 * contain all queries with attibutes required by the query.
	 * Example:
	 * com.zalvedex.nwpc.manager.BaseManager=this.is.your.path.ManagerName
	 **/
	protected String getConfig() {
		return BUNDLE_NAME;
	}
	
	
}
