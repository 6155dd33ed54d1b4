/*
 * Reads and updates contact records and their linked email rows through BaseManager's
 * bundle-driven queries, which are looked up by the key names below. getContact maps the first
 * matching row to a Contact with createContact. updateContact first brings the email row in line
 * with the contact's address, then writes the contact row with the resulting email id, so the
 * email step must finish first. New email rows are inserted with plain JDBC so that the generated
 * id can be read back.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class ContactManager extends BaseManager {
	
	/**
	 * Static, so it is already set when BaseManager's constructor calls getConfig, before any
	 * instance field of this class exists.
	 */
	protected static String BUNDLE_NAME =
		"com.zalvedex.nwpc.manager.ContactManager";
	
	private static final String GET_CONTACT = "selectContact";
	private static final String UPDATE_CONTACT = "updateContact";
	private static final String UPDATE_CONTACT_SURVEY_STATUS = "updateContactSurveyStatus";
	private static final String CONTACT_ATTRIBUTES = "contactAttributes";
	private static final String UPDATE_EMAIL_FOR_CONTACT =
		"updateEmailForContact";
	private static final String UPDATE_EMAIL = "updateEmailForEmail";
	private static final String SET_EMAIL = "insertEmailForEmail";

	public ContactManager() {
		
	}
	
	
	public Contact getContact(String contactId) throws QueryException {
		// String.valueOf turns a null id into the text "null" rather than into a null parameter.
		Object[] params = new Object[] { String.valueOf(contactId)};
		Collection objectList =
			executeQuery(GET_CONTACT, CONTACT_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		Contact contact = null;
		// Only the first returned row is used; with no rows the method returns null.
		if (objectIterator.hasNext()) {
			contact = createContact((ArrayList) objectIterator.next());
		}
		return contact;
	}
	
	public void updateContact(Contact contact) throws QueryException {
		
		Date nownow = new Date();
		java.sql.Date now = new java.sql.Date(nownow.getTime());
		// if there is a new Email
		if (contact.getEmailAddress() != null
			&& contact.getEmailAddress().length() > 0) {
			// if it exist in the account, update it
			if (contact.getEmailId() != 0) {
				// Opt-out is stored as "Y" or a single space, and createContact reads "Y" or "1"
				// back as true.
				String emailOptOut = contact.getEmailOptOut() ? "Y" : " ";
				Object[] params =
					new Object[] {
						contact.getEmailAddress(),
						emailOptOut,
						now,
						new Integer(contact.getEmailId())};
				executeQuery(UPDATE_EMAIL, CONTACT_ATTRIBUTES, 1, params);
			} else { // not exist, create it
				String query = getProperty(SET_EMAIL);

				Connection connection = null;
				PreparedStatement statement = null;
				try {
					ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
					connection = connectionFactory.getConnection();
					statement = connection.prepareStatement(query);
					statement.setString(1, contact.getEmailAddress());
					String emailOptOut = " ";
					statement.setString(2, emailOptOut);
					statement.setDate(3, now);
					statement.setDate(4, now);
					statement.executeUpdate();
					// The insert must yield the new id as a result set after its update count.
					// getMoreResults moves to that result set, and its first column becomes the
					// contact's email id.
					statement.getMoreResults();
					ResultSet rs = statement.getResultSet();
					rs.next();
					contact.setEmailId(rs.getInt(1));
					rs.close();
				} catch (Exception e) {
					// Any failure here, including a missing result row, is rethrown as a
					// QueryException with the original as its cause.
					QueryException exception = new QueryException(e.getMessage());
					exception.initCause(e);
					throw exception;
				}finally {
					try {
						if( statement != null )
						{
							statement.close();
							statement = null;
						}
						if( connection != null )
						{
							connection.close();
							connection = null;
						}
					}catch(SQLException sqle){
						throw new QueryException(sqle.getMessage());
					}
				}
			}
		} // else test if the emial is not empty and exists in the db, delete its content
		else {
			// With no address given, an existing email row is blanked rather than deleted, and the
			// contact is unlinked by resetting its email id to 0.
			if (contact.getEmailId() != 0) {
				Object[] params =
					new Object[] { now, " ", new Integer(contact.getEmailId())};
				executeQuery(
					UPDATE_EMAIL_FOR_CONTACT,
					CONTACT_ATTRIBUTES,
					1,
					params);
				contact.setEmailId(0);
			}
		}

		Integer contactEmailId = null;
		// An email id of 0 or less is written as a null email link on the contact row.
		if (contact.getEmailId() > 0) {
			contactEmailId = new Integer(contact.getEmailId());
		}
		String willAttend = "N";
		if (contact.getWillAttend()) {
			willAttend = "Y";
		}
		Object[] params =
			new Object[] {
				new Integer(contact.getSchoolId()),
				contact.getFirstName(),
				contact.getLastName(),
				contactEmailId,
				willAttend,
				contact.getContactId()};
		executeQuery(UPDATE_CONTACT, CONTACT_ATTRIBUTES, 1, params);

	}
	
	public void updateContactSurveyStatus(Contact contact) throws QueryException {
		String hasFilledSurvey = "N";
		if(contact.getHasFilledSurvey()) {
			hasFilledSurvey = "Y";
		}
		Object[] params = new Object[] {hasFilledSurvey, contact.getContactId()};
		executeQuery(UPDATE_CONTACT_SURVEY_STATUS, CONTACT_ATTRIBUTES, 1, params);
	}
	
	
	private Contact createContact(ArrayList values) throws QueryException {
		Contact contact = new Contact();
		contact.setContactId((String) values.get(0));

		contact.setSchoolId(((Integer) values.get(1)).intValue());

		contact.setFirstName((String) values.get(2));
		contact.setLastName((String) values.get(3));
		// Email fields are set only when the email id column (index 5) is non-null; otherwise they
		// are left unset on the new bean.
		if ((Integer) values.get(5) != null) {
			contact.setEmailAddress((String) values.get(4));
			contact.setEmailId(((Integer) values.get(5)).intValue());
			boolean optOut =
				values.get(6).equals("1") || values.get(6).equals("Y");
			contact.setEmailOptOut(optOut);
		}

		boolean willAttend =
			values.get(7).equals("1") || values.get(7).equals("Y");
		contact.setWillAttend(willAttend);

		// A null survey column counts as not filled, and like the other flags, "1" or "Y" reads as
		// true.
		boolean hasFilledSurvey =
			(values.get(8) == null)
				? false
				: (values.get(8).equals("1") || values.get(8).equals("Y"));
		contact.setHasFilledSurvey(hasFilledSurvey);

		return contact;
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
