/*
 * Sends a validation message to a profile's own address under a template chosen by the caller.
 * Separately, it clears the pending flag on that profile's postal addresses in the database. The
 * two methods share no state. Email failures are logged as warnings, while SQL failures are
 * printed and swallowed.
 */
package com.zalvedex.sweeps.email;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationEmail {

    /**
     * Send validation email
     */
    public static void sendValidationEmail(
    		ProfileBean billProfile,
    		String confirmUrl,
    		int templateId)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(templateId));
            
            Map parameters = new HashMap();
            // The profile's email is used twice: in the template as emailAddress and in the
            // recipients list.
            parameters.put("firstName", billProfile.getFirstName());
			parameters.put("emailAddress", billProfile.getEmail());
            parameters.put("confirmUrl", confirmUrl);
            msgBean.put("parameters", parameters);
            List recipients = new ArrayList();
            recipients.add(billProfile.getEmail());
            msgBean.put("recipients", recipients);
            emailClient.sendMessage(msgBean);
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "ValidationEmail", "sendValidationEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "ValidationEmail", "sendValidationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
	
    /**
     * Update the validation status of the postal address
     */
    public static boolean updatePostalAddress(int nonMemberProfileId) throws SQLException
    {
		Database 		dbase 			= null;
		Connection 		connection 		= null;
		PreparedStatement 	ps 			= null;
		boolean						rs = false;
        try {
        	dbase = new Database();
    		dbase.dbInit(12);
            connection = dbase.getConnection();
            // Only rows for this profile whose is_pending is 'Y' are changed, and they are set to
            // a single space. Rows already cleared are left alone, so a repeat call changes
            // nothing.
            ps = connection.prepareStatement("UPDATE postal_address SET is_pending = ' ' WHERE non_member_profile_id = ? and is_pending = 'Y';");
            ps.setInt(1, nonMemberProfileId);
           	rs = ps.execute();
        }
		catch (SQLException e) {
			// The SQLException is printed and not rethrown, so callers see no exception from the
			// statement and get the initial false.
			e.printStackTrace();
		}
		finally {
	        try {
	            if (ps != null)
	                ps.close();
				// The statement is closed before the database handle is released. Any failure
				// while closing is printed and ignored.
				dbase.dbClose();
				connection = null;
	        }
	        catch (Exception e) {
				e.printStackTrace();
	        }
		}
		return rs;
    }

}
