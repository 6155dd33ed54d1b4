/*
 * Builds prepopulation profile beans from several sources: a stored procedure keyed by a prepop
 * id, direct SQL lookups by access code, by account plus offer code or by email address, the
 * member and profile managers keyed by epid, or values passed in by the caller. Each database
 * method opens its own Database, gets a connection, runs one statement, copies columns into a bean
 * and closes the statement and Database in a finally block. SQLExceptions are printed rather than
 * rethrown, so callers get back an empty, null or partly filled bean instead of an exception. The
 * email lookup shares its open connection with getPostalAddressProfile, which closes only its own
 * statement and leaves the connection to the caller.
 */
package com.zalvedex.util;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.bean.SeDriveProfileBean;
import com.zalvedex.offer.bean.AccountProfileBean;
import com.zalvedex.offer.bean.LegalEaseProfileBean;
import com.zalvedex.offer.bean.PromoKey;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class PrepopulationUtils {

	public static final String GET_PREPOP_INFO_QUERY_PROPERTY = "getPrepopInfoQueryProperty"; 
	public static final String GET_PREPOP_INFO_ATTRIBUTES = "prepopInfoAttributesList"; 
	public static final String ATTRIBUTES_SPLITER = ","; 
	
	
    /**
     * Calls the stored procedure with the return code in slot 1, prepopId in slot 2 and ten output
     * slots 3 to 12. Unlike most lookups here, it always returns a non-null bean: on a miss its
     * fields are empty strings, and on an exception the bean holds whatever was set before the
     * failure.
     */
    public ProfileBean getPrepopProfile(String prepopId) throws SQLException {
    	System.out.println("Inside getPrepopProfile prepopId "+prepopId);
		CallableStatement statement = null;
		ProfileBean prepopProfile = new ProfileBean();
		Database dbase = null;
		Connection conn = null;
		try {
			dbase = new Database();
			dbase.dbInit(10);
			conn = dbase.getConnection();
			statement = conn.prepareCall("{? = call sp_get_crap_info (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

			// Every output placeholder in the call string must be registered before execute,
			// including slots whose values are not read below. Otherwise the driver cannot bind
			// the call.
			statement.registerOutParameter(1, Types.INTEGER);
			statement.setString(2, prepopId);
			statement.registerOutParameter(3, Types.VARCHAR);
			statement.registerOutParameter(4, Types.VARCHAR);
			statement.registerOutParameter(5, Types.VARCHAR);
			statement.registerOutParameter(6, Types.VARCHAR);
			statement.registerOutParameter(7, Types.VARCHAR);
			statement.registerOutParameter(8, Types.VARCHAR);
			statement.registerOutParameter(9, Types.CHAR);
			statement.registerOutParameter(10, Types.VARCHAR);
			statement.registerOutParameter(11, Types.VARCHAR);
			statement.registerOutParameter(12, Types.VARCHAR);

			statement.execute();

			// The return code and the email in slot 12 are read first because together they decide
			// whether a record was found.
			int ret_code = statement.getInt(1);
			System.out.println("statement.execute() ret_code " + ret_code);
			String email = statement.getString(12);

			System.out.println("statement.execute() email " + email);

			// A miss is either return code -1 or a null or blank email. For example, a return code
			// of 0 with email "   " still takes this branch. Every field is then set to "" rather
			// than left unset.
			if (ret_code == -1 || email == null || email.trim().equals("")) {
				System.out.println("record not found ");

				prepopProfile.setFirstName("");
				prepopProfile.setLastName("");
				prepopProfile.setAddress1("");
				prepopProfile.setAddress2("");
				prepopProfile.setCity("");
				prepopProfile.setState("");
				prepopProfile.setPostalCode("");
				prepopProfile.setPhone("");
				prepopProfile.setEmail("");

			} else {
				System.out.println("record found ");

				// Slot 4 is skipped when mapping, so the last name comes from slot 5 and the
				// address fields follow in slots 6 to 11.
				prepopProfile.setFirstName(statement.getString(3));
				prepopProfile.setLastName(statement.getString(5));
				prepopProfile.setAddress1(statement.getString(6));
				prepopProfile.setAddress2(statement.getString(7));
				prepopProfile.setCity(statement.getString(8));
				prepopProfile.setState(statement.getString(9));
				// Only the postal code is trimmed; the other slots are stored exactly as returned.
				prepopProfile.setPostalCode(statement.getString(10).trim());
				prepopProfile.setPhone(statement.getString(11));
				prepopProfile.setEmail(email);
			}

			// The statement is closed here and again in finally. Closing an already closed JDBC
			// Statement has no effect, so the second close is harmless on the success path.
			statement.close();

		} catch (SQLException e) {
			// Errors are only logged. Despite the throws clause, the method still returns the bean
			// after a database failure.
			System.out.println("PREPOP SQLEXCEPTION -> " + e);
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("PREPOP EXCEPTION -> " + e);
			e.printStackTrace();

		} finally {
			try {

				if (statement != null) {
					statement.close();
				}

				// dbClose runs only once a connection was obtained. If Database construction or
				// dbInit failed, conn is still null and the close is skipped.
				if (conn != null) {
					dbase.dbClose();
				}

				conn = null;
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

		return prepopProfile;
	}
	
    /**
     * Return PrepopProfileBean for the provided access code from the SE_Drive_To_Web table.
     * @param accessCode Prepopulation access code
     * @return ProfileBean instance with prepopulated information or NULL if access code is not found.
     * @throws SQLException
     */
    public SeDriveProfileBean getPrepopProfileByAccessCode(String accessCode) throws SQLException {

		Database dbase = null;
		Connection connection = null;
    	PreparedStatement statement = null;        
    	SeDriveProfileBean prepopProfile = null;

		try {

			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();

			// access_code is bound as a parameter rather than concatenated into the SQL. Columns
			// are then read by name, so their order in the select list does not matter to the
			// mapping below.
			statement = connection.prepareStatement(
                "SELECT se_offer_promokey, se_offer_trackingid, rd_offer_promokey," +
                "rd_offer_trackingid, first_name, last_name, address_1, address_2," +
                "city, state, zip, phone, email FROM SE_Drive_To_Web WHERE access_code = ?;");

			statement.setString(1, accessCode);

			ResultSet resultSet = statement.executeQuery();
			
			// since we are querying for the access code, there should be at most one row in the result set
			if (resultSet.next()) {
				// The bean is created only when a row exists. A null return therefore means no
				// matching access code or a failure before the row was read.
				prepopProfile = new SeDriveProfileBean();

				// Populate prepopulation profile bean with returned values
				prepopProfile.setFirstName(resultSet.getString("first_name"));
				prepopProfile.setLastName(resultSet.getString("last_name"));
				prepopProfile.setAddress1(resultSet.getString("address_1"));
				prepopProfile.setAddress2(resultSet.getString("address_2"));
				prepopProfile.setCity(resultSet.getString("city"));
				prepopProfile.setState(resultSet.getString("state"));
				prepopProfile.setPostalCode(resultSet.getString("zip"));
				prepopProfile.setPhone(resultSet.getString("phone"));
				prepopProfile.setEmail(resultSet.getString("email"));
				// The two promokey and tracking id pairs are copied alongside the address fields,
				// so one lookup supplies both the contact data and the offer identifiers.
				prepopProfile.setSeOfferPromokey(resultSet.getString("se_offer_promokey"));
				prepopProfile.setSeOfferTrackingId(resultSet.getString("se_offer_trackingid"));
				prepopProfile.setRdOfferPromokey(resultSet.getString("rd_offer_promokey"));
				prepopProfile.setRdOfferTrackingId(resultSet.getString("rd_offer_trackingid"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {

				if (statement != null) {
					statement.close();
				}
				if (statement != null) {
					dbase.dbClose();
				}
				connection = null;
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

        return prepopProfile;
    }    
    
 
    /**
     * Resolves the epid to a Member. If none is found, a new ProfileBean is returned with no
     * setters called.
     */
    public ProfileBean getPrepopProfile(String epid, String source)throws Exception {
    	Member member = new MemberManager().getMemberForEpid(epid);
    	ProfileBean profileBean = new ProfileBean();
    	if( member != null){
    		ProfileManager profileManager = new ProfileManager();
			// loadMemberProfile must run before getProfile, and before the getPhoneNumber and
			// getEmail calls that read the loaded profile.
			profileManager.loadMemberProfile(member.getMemberId());
			profileManager.getProfile();
			// The address is the member's current one of type code 5. Name, street, city and
			// postal code all come from this address, and state comes from its subdivision code.
			Address addr = new AddressManager().getCurrentAddressByType(member, 5);
			profileBean.setFirstName(addr.getFirstName());
			profileBean.setLastName(addr.getLastName());
			profileBean.setAddress1(addr.getAddress1());
			profileBean.setAddress2(addr.getAddress2());
			profileBean.setCity(addr.getCity());
			profileBean.setState(addr.getSubdivisionCode());
			profileBean.setPostalCode(addr.getPostalCode());
			PhoneNumber phoneNumber = profileManager.getPhoneNumber(profileManager.getProfile());
			// Phone is set only when the profile yields a PhoneNumber. Email is read only when the
			// member's email collection is non-null; otherwise both stay unset.
			if( phoneNumber != null)
				profileBean.setPhone(phoneNumber.getPhoneNumber());
			if(member.getEmails() != null )
				profileBean.setEmail(profileManager.getEmail(profileManager.getProfile()).getEmailAddress());
    	}		
		return profileBean;
    }
    
	   /**
	    * Builds a bean from caller-supplied values without touching the database. Each non-null
	    * argument is trimmed and null arguments are stored as null.
	    */
	   public ProfileBean getPrepopProfile(String firstName,String lastName,String address1,String address2,String city,String state, String postalCode,String phone,String email){
			ProfileBean prepopProfile = null;
			
			   if (firstName != null) {
				   firstName = firstName.trim();
			   }
			   if (lastName != null) {
				   lastName = lastName.trim();
			   }
			   if (address1 != null) {
				   address1 = address1.trim();
			   }
			   if (address2 != null) {
				   address2 = address2.trim();
			   }
			   if (city != null) {
				   city = city.trim();
			   }
			   if (state != null) {
				   // State is also upper-cased, so " ny " becomes "NY"; no other field changes
				   // case.
				   state = state.trim().toUpperCase();
			   }
			   if (postalCode != null) {
				   postalCode = postalCode.trim();
			   }
			   if (phone != null) {
				   phone = phone.trim();
			   }
			   if (email != null) {
				   email = email.trim();
			   }
			   prepopProfile = new ProfileBean();
			   prepopProfile.setFirstName(firstName);
			   prepopProfile.setLastName(lastName);
			   prepopProfile.setAddress1(address1);
			   prepopProfile.setAddress2(address2);
			   prepopProfile.setCity(city);
			   prepopProfile.setState(state);
			   prepopProfile.setPostalCode(postalCode);
			   prepopProfile.setPhone(phone);
			   prepopProfile.setEmail(email);
			 return prepopProfile;

		}

    /**
     * Return LegalEaseProfileBean for the provided access code from the cds_account_info table.
     * @param accessCode Prepopulation access code
     * @return LegalEaseProfileBean instance with prepopulated information or NULL if access code is not found.
     * @throws SQLException
     */
    public LegalEaseProfileBean getPrepopProfileByLegalEaseAccessCode(String accessCode) throws SQLException {

		Database dbase = null;
		Connection connection = null;
    	PreparedStatement statement = null;        
    	LegalEaseProfileBean prepopProfile = null;

		try {

			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();

			// Joins account info to its promotions through the link table. An account linked to
			// several promotions yields several rows, and with no ORDER BY the promokey comes from
			// whichever row the database returns first.
			statement = connection.prepareStatement(
	        "SELECT cai.cds_account, cai.first_name, cai.last_name, cai.address_1, cai.address_2, " + 
	        "cai.city, cai.state, cai.zip, cai.is_donor, p.promokey " +
	        "FROM cds_account_info cai, cds_account_info_promotion caip, promotion p " + 
	        "WHERE cai.access_code = ? and cai.cds_account = caip.cds_account " +
	        "and caip.promotion_id = p.promotion_id;");

			statement.setString(1, accessCode);

			ResultSet resultSet = statement.executeQuery();
			
			// only the first row of the result set is used
			if (resultSet.next()) {
				prepopProfile = new LegalEaseProfileBean();

				// Populate prepopulation profile bean with returned values
				prepopProfile.setAccessId(accessCode);
				prepopProfile.setAccount(resultSet.getString("cds_account"));
				prepopProfile.setFirstName(resultSet.getString("first_name"));
				prepopProfile.setLastName(resultSet.getString("last_name"));
				prepopProfile.setAddress1(resultSet.getString("address_1"));
				prepopProfile.setAddress2(resultSet.getString("address_2"));
				prepopProfile.setCity(resultSet.getString("city"));
				prepopProfile.setState(resultSet.getString("state"));
				prepopProfile.setPostalCode(resultSet.getString("zip"));
				// Email is set to an empty string because the query has no email column. Phone is
				// never set by this method.
				prepopProfile.setEmail("");
				prepopProfile.setPromokey(resultSet.getString("promokey"));
				// Only "Y" after trimming counts as a donor, and the check is case-sensitive.
				// Null, "N" and "y" all give false.
				if (resultSet.getString("is_donor") != null && resultSet.getString("is_donor").trim().equals("Y"))
				  prepopProfile.setIsDonor(true);
				else
          prepopProfile.setIsDonor(false);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {

				if (statement != null) {
					statement.close();
				}
				if (statement != null) {
					dbase.dbClose();
				}
				connection = null;
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

        return prepopProfile;
    }    

    /**
     * Return AccountProfileBean for the provided CDS account number and offer code from the cds_account_info_promotion table.
     * @param account CDS Account Number
     * @param offerCode Offer code the promotion must belong to
     * @return AccountProfileBean instance with account information or NULL if account is not found.
     * @throws SQLException
     */
    public AccountProfileBean getPrepopProfileByAccount(String account, String offerCode) throws SQLException {

		Database dbase = null;
		Connection connection = null;
    	PreparedStatement statement = null;        
    	AccountProfileBean prepopProfile = null;
    	PromoKey profilePromoKey = null;

		try {

			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();

			// Matches the account's promotions to promotions belonging to the offer with the given
			// code. Only the first matching row becomes the account's PromoKey.
			statement = connection.prepareStatement(
	        "SELECT caip.cds_account, p.promokey, p.value " +
	        "FROM cds_account_info_promotion caip, offer o, promotion p " +
	        "WHERE caip.cds_account = ? AND o.offer_code = ? AND " +
	        "o.offer_id = p.offer_id AND caip.promotion_id = p.promotion_id;");

			statement.setString(1, account);
			statement.setString(2, offerCode);

			ResultSet resultSet = statement.executeQuery();
			
			// only the first row of the result set is used
			if (resultSet.next()) {
				prepopProfile = new AccountProfileBean();

				// Populate prepopulation profile bean with returned values
				prepopProfile.setAccount(resultSet.getString("cds_account"));
				profilePromoKey = new PromoKey();
				profilePromoKey.setPromoKey(resultSet.getString("promokey"));
				// getDouble returns 0.0 for an SQL NULL, so a promotion without a value reads as
				// 0.0 rather than failing.
				profilePromoKey.setValue(resultSet.getDouble("value"));
				prepopProfile.setAcctPromoKey(profilePromoKey);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {

				if (statement != null) {
					statement.close();
				}
				if (statement != null) {
					dbase.dbClose();
				}
				connection = null;
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

        return prepopProfile;
    }    

    /**
     * Return ProfileBean for the provided email address using the email table and then the postal_address table by member_id or non_member_profile_id.
     * @param emailAddress Email Address used to search for prepopulated information
     * @return ProfileBean instance with prepopulated information or NULL if emailAddress is not found.
     * @throws SQLException
     */
    public ProfileBean getPrepopProfileByEmailAddress(String emailAddress) throws SQLException {

		Database dbase = null;
		Connection connection = null;
    	PreparedStatement statement = null;        
    	ProfileBean prepopProfile = null;
    	int memberId = 0;
    	int nonMemberId = 0;

		try {

			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();

			// The query reads the email table in the registration database using bracketed,
			// three-part names.
			statement = connection.prepareStatement(
					"SELECT member_id, non_member_profile FROM [registration].[dbo].[email] where email_address= ? ");
			
			statement.setString(1, emailAddress);
			ResultSet resultSet = statement.executeQuery();
			
			// since we are querying by email address -- the ProfileBean will be populated by the first  row in the result set
			if (resultSet.next()) {

				// getInt returns 0 for an SQL NULL, so a missing member_id reads as 0 and the
				// non-member id is tried next. When both ids are positive, the member id wins.
				// When neither is positive, the method returns null.
				memberId = resultSet.getInt("member_id");
				nonMemberId = resultSet.getInt("non_member_profile");
				
				if(memberId > 0){  //get the postal address using the member Id.
									
					// The still-open connection is passed down, so the address query runs before
					// the finally block below closes the Database.
					prepopProfile = this.getPostalAddressProfile(memberId, true, connection);
									
				}else if (nonMemberId > 0){ // get the postal address using the non member profile
					
					prepopProfile = this.getPostalAddressProfile(nonMemberId, false, connection);
					
				}			
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {

				if (statement != null) {
					statement.close();
				}
				if (statement != null) {
					dbase.dbClose();
				}
				connection = null;
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

        return prepopProfile;
    }    
    
    /**
     * Reads postal addresses for either a member id or a non-member profile id on a connection the
     * caller owns. The caller must keep that connection open until this returns, and must close it
     * afterwards.
     */
    public ProfileBean getPostalAddressProfile(int id,boolean isMember, Connection connection) throws SQLException {
    	
    	PreparedStatement statement = null;
    	ProfileBean prepopProfile = new ProfileBean();
    	String whereClause = null;
    	StringBuffer statementBuf = null;
    	boolean addressNeedsConfirmation = false;
    	String isPending = null;
    	  	
    	try {
    		
    		statementBuf = new StringBuffer();
    		
    		statementBuf.append("SELECT postal_address_id, first_name, last_name, address1, address2, city, country_code, subdivision_code, zip, is_pending ");
    		statementBuf.append("FROM registration.dbo.postal_address "); 
					
    		// isMember chooses which id column the single placeholder filters on. The rest of the
    		// SQL is the same for both kinds of id.
    		if(isMember)
    			statementBuf.append("where member_id = ? ");
    		else
    			statementBuf.append("where non_member_profile_id = ? ");
    		
    		// getDate() is the SQL Server current-time function, so addresses whose effective date
    		// is still in the future are left out.
    		statementBuf.append("AND effective_date <= getDate() ");
    		// Rows come back in ascending postal_address_id order. Because each row overwrites the
    		// bean, the last row, which has the highest id, supplies the returned values. For
    		// example, with rows 3 and 7 both not pending, the result holds row 7's address.
    		statementBuf.append("order by postal_address_id");
    		
			statement = connection.prepareStatement(statementBuf.toString());
			
			statement.setInt(1, id);
			
			ResultSet resultSet = statement.executeQuery();

			// With no rows, the loop never runs and a non-null ProfileBean with no fields set is
			// returned, not null.
			while (resultSet.next()) {
				
				isPending = resultSet.getString("is_pending");
				
				/*
				 * If is_pending on a non-member's postal address is Y, the address needs confirmation
				 */
				if(!isMember && isPending != null && isPending.equals("Y")){				
					
					addressNeedsConfirmation = true;
					
				}
				
				//only if the address does NOT need confirmation is prepop info returned
				if(!addressNeedsConfirmation){
					
						// Populate prepopulation profile bean with returned values
						prepopProfile.setFirstName(resultSet.getString("first_name"));
						prepopProfile.setLastName(resultSet.getString("last_name"));
						prepopProfile.setAddress1(resultSet.getString("address1"));
						prepopProfile.setAddress2(resultSet.getString("address2"));
						prepopProfile.setCity(resultSet.getString("city"));
						prepopProfile.setCountry(resultSet.getString("country_code"));
						prepopProfile.setState(resultSet.getString("subdivision_code"));
						prepopProfile.setPostalCode(resultSet.getString("zip"));
						
				}else{ //if the address needs confirmation no prepop info is saved
					
					// A pending non-member row discards any fields copied from earlier rows and
					// stops the loop. For example, row 3 'N' followed by row 7 'Y' returns null.
					prepopProfile = null;
					break;				
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {

				// Only the statement is closed here; closing the shared connection is left to the
				// caller's finally block.
				if (statement != null) {
					statement.close();
				}
				
			} catch (Exception sre) {
				sre.printStackTrace();
			}
		}

        return prepopProfile;
    	
    }
   
}
