package com.zalvedex.sweeps.business;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.util.Database;
import com.zalvedex.util.ServerIdentity;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoppSweepsHandler {
	private Connection connection;
	private ArrayList errors;
	private String dbError;
	private String sweepsError;
	private String sweepsError2;

	
	/**  Name of database user. */
	private String user; 
	/** Database password. */
	private String dbPassword; 
	/** Name of database driver. */
	private String dbDriverName; 
	/** Name of database host. */
	private String host; 
	/** Name of database URL. */
	private String DBUrl;
		
	/**
	 * Get the errors
	 * @return ArrayList containing errors
	 */
	public ArrayList getErrors(){
		return errors;
	}

	/**
	 * Set the errors
	 * @param pErrors the errors to set
	 */
	public void setErrors(ArrayList pErrors){
		this.errors = pErrors;
	}

	/**
	 * Add an error
	 * @param pError the error to add
	 */
	public void addError(String pError){
		if(errors == null){
			errors = new ArrayList();
		}
		errors.add(pError);
	}

	/**
	 * Get the dbError
	 * @return String containing the errors
	 */
	public String getDbError(){
		return this.dbError;
	}

	/**
	 * Set the dbError
	 * @param pDbError
	 */
	public void setDbError(String pDbError){
		this.dbError = pDbError;
	}

	/**
	 * Get the sweepsError
	 * @return String containing the sweeps error
	 */
	public String getSweepsError(){
		return this.sweepsError;
	}

	/**
	 * Set the sweepsError
	 * @param pSweepsError
	 */
	public void setSweepsError(String pSweepsError){
		this.sweepsError = pSweepsError;
	}

	/**
	 * Get the sweepsError2
	 * @return String containing the sweeps error2
	 */
	public String getSweepsError2(){
		return this.sweepsError2;
	}

	/**
	 * Set the sweepsError2
	 * @param pSweepsError2
	 */
	public void setSweepsError2(String pSweepsError2){
		this.sweepsError2 = pSweepsError2;
	}


	/**
	 * Get database user name.
	 * @return String containing the user name
	 */
	public String getUser(){
		return this.user;
	}

	
     /**
	 * Set database user name.
	 * @param name database user name
	 */
	public void setUser(String name){
		this.user = name;
	}  

    /**
	 * Get Password.
	 * @return String containing the password
	 */
	public String getPassword(){
		return this.dbPassword;
	}
	
     /**
	 * Set database password.
	 * @param pass database password
	 */
	public void setPassword(String pass){
		this.dbPassword = pass;
	}  

    /**
	 * Get JDBC Driver
	 * @return String containing the driver name
	 */
	public String getDriverName(){
		return this.dbDriverName;
	}
	
     /**
	 * Set database Driver Name
	 * @param driver Driver name
	 */
	public void setDriverName(String driver){
		this.dbDriverName = driver;
	}  

    /**
	 * Get database host name
	 * @return String contining host name
	 */
	public String getHost(){
		return this.host;
	}
	
     /**
	 * Set database host name
	 * @param inHost database host name
	 */
	public void setHost(String inHost){
		this.host = inHost;
	}  

    /**
	 * Get database URL
	 * @return String containing database URL
	 */
	public String getDBUrl(){
		return this.DBUrl;
	}
	
     /**
	 * Set database URL for the current server environment
	 * @param dbname database name
	 */
	public void setDBUrl(String dbname){
		// Every server environment reaches the database through the URL of the settings
		// (database.properties).
		String env = new ServerIdentity().getServerEnvironment();
		if(env.equalsIgnoreCase("Production")){
			this.DBUrl = ConnectionFactory.getUrl(dbname);
		}else if (env.equalsIgnoreCase("Staging")){
			this.DBUrl = ConnectionFactory.getUrl(dbname);
		}else {
			this.DBUrl = ConnectionFactory.getUrl(dbname);
		}
	}  
	   
	/**
	 * Load the JDBC database driver named by the driver name property.
	 */
	public void loadDBDriver(){
		// A missing driver class is ignored here, so the failure only shows up later when a
		// connection is requested.
		try{
			Class.forName(getDriverName());
		}
		catch(ClassNotFoundException exception){
		}
	}


	/**
	 * This method will attempt to create a database connection.
	 * @return a database connection, or null if it could not be created.
	*/
	public Connection getDBConn (String dbname){
		// Returns null when the connection fails, so callers must check before use.
		Connection connection = null;
		setDBUrl(dbname);
		String url = getDBUrl();
		String user = getUser();
		String passwd = getPassword();
		try{					
			connection = 
				 DriverManager.getConnection(url, user, passwd);
		}
		catch(SQLException sqlExp){
		}
		return connection;		 
	}
	
	

	/** Return database connection to data base transaction server
	 * @param dbNameId id of the database to be connected
	 * @return a database connection
	 */	
	public Connection getDBConn(int dbNameId){
		Database database = null;
		database = new Database();
		database.dbInit(dbNameId);
		Connection connection = database.getConnection();
		if(connection!=null){
                System.out.println("Got Connection");
    	}		
		return connection;		
	}
	
	/**
	 * Insert a sweeps entry
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pSPId Sweeps Prize Id
	 * @param pFirstName
	 * @param pLastName
	 * @param pAddress1
	 * @param pAddress2
	 * @param pCity
	 * @param pCountry
	 * @param pPhone
	 * @param pEmail
	 * @param pRemoveMe Y = yes, N = no
	 */
	public boolean insertSweepsEntry(String pSEPId, String pSPId, String pFirstName, String pLastName, String pAddress1,
	String pAddress2, String pCity, String pState, String pZip,
	String pCountry, String pPhone, String pEmail, String pRemoveMe){
		return insertSweepsEntry(pSEPId, pSPId, pFirstName, pLastName, pAddress1,
				pAddress2, pCity, pState, pZip,
				pCountry, pPhone, pEmail, pRemoveMe, null, 0, 0);
	}

	/**
	 * Insert a sweeps entry with comment
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pSPId Sweeps Prize Id
	 * @param pFirstName
	 * @param pLastName
	 * @param pAddress1
	 * @param pAddress2
	 * @param pCity
	 * @param pCountry
	 * @param pPhone
	 * @param pEmail
	 * @param pRemoveMe Y = yes, N = no
	 * @param pComment
	 */
	public boolean insertSweepsEntry(String pSEPId, String pSPId, String pFirstName, String pLastName, String pAddress1,
	String pAddress2, String pCity, String pState, String pZip,
	String pCountry, String pPhone, String pEmail, String pRemoveMe, String pComment){
		return insertSweepsEntry(pSEPId, pSPId, pFirstName, pLastName, pAddress1,
				pAddress2, pCity, pState, pZip,
				pCountry, pPhone, pEmail, pRemoveMe, pComment, 0, 0);
	}

	/**
	 * Insert a sweeps entry with comment
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pSPId Sweeps Prize Id
	 * @param pFirstName
	 * @param pLastName
	 * @param pAddress1
	 * @param pAddress2
	 * @param pCity
	 * @param pCountry
	 * @param pPhone
	 * @param pEmail
	 * @param pRemoveMe Y = yes, N = no
	 * @param pComment
	 * @param pOptStatusTransactionId 
	 */
	public boolean insertSweepsEntry(String pSEPId, String pSPId, String pFirstName, String pLastName, String pAddress1,
	String pAddress2, String pCity, String pState, String pZip,
	String pCountry, String pPhone, String pEmail, String pRemoveMe, String pComment, int pOptStatusTransactionId){
		return insertSweepsEntry(pSEPId, pSPId, pFirstName, pLastName, pAddress1,
				pAddress2, pCity, pState, pZip,
				pCountry, pPhone, pEmail, pRemoveMe, pComment, pOptStatusTransactionId, 0);
	}

	/**
	 * Insert a sweeps entry with comment
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pSPId Sweeps Prize Id
	 * @param pFirstName
	 * @param pLastName
	 * @param pAddress1
	 * @param pAddress2
	 * @param pCity
	 * @param pCountry
	 * @param pPhone
	 * @param pEmail
	 * @param pRemoveMe Y = yes, N = no
	 * @param pComment
	 * @param pOptStatusTransactionId 
	 * @param pSPItemId
	 */
	public boolean insertSweepsEntry(String pSEPId, String pSPId, String pFirstName, String pLastName, String pAddress1,
	String pAddress2, String pCity, String pState, String pZip,
	String pCountry, String pPhone, String pEmail, String pRemoveMe, String comment, int pOptStatusTransactionId, int pSPItemId){
		Connection dbconn = null;
		CallableStatement statement = null;
		boolean success = true;
        try{
			
			// A null connection here raises NullPointerException, which is not caught by the
			// SQLException handler.
			dbconn = getDBConn(19);
			String sql = "exec sp_insert_SweepsEntry ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
      		statement = dbconn.prepareCall(sql); 
	        statement.setInt(1, new Integer(pSEPId).intValue());
	        statement.setInt(2,  new Integer(pSPId).intValue());
	        statement.setString(3, pFirstName);
	        statement.setString(4, pLastName);
	        statement.setString(5, pAddress1);
	        statement.setString(6, pAddress2);
	        statement.setString(7, pCity);
	        statement.setString(8, pState);
	        statement.setString(9, pZip);
	        statement.setString(10, pCountry);
	        statement.setString(11, pPhone);
	        statement.setString(12, pEmail);
	        statement.setString(13, pRemoveMe);
			statement.setString(14, comment);
			statement.setInt(15, pOptStatusTransactionId);
			statement.setInt(16, pSPItemId);
	        statement.execute();			
		}catch(java.sql.SQLException e){
			e.printStackTrace();
			success = false;
			// 52601 is reported as a once-only duplicate, and a non-empty sweepsError2 overrides
			// the default text.
			if(e.getErrorCode() == 52601){
				if(sweepsError2 != null && !sweepsError2.equals("")){
					addError(sweepsError2);
				}else{
					addError("Sweepstakes Regulations prohibit recipients from entering more than once from this sweepstakes entry opportunity");
				}
			}else if( e.getErrorCode() == 2601){
				if(sweepsError != null && !sweepsError.equals("")){
					addError(sweepsError);
				}else{
					addError("Sweepstakes Regulations prohibit recipients from entering more than once per day from this sweepstakes entry opportunity");
				}
			}else if(e.getErrorCode() > 0){
				if(dbError != null && !dbError.equals("")){
					addError(dbError);
				}else{
					addError("A database error has occurred.  Please come back and try again later today or tomorrow.  If the problem persists, please contact <a href='/help/index.jhtml'>Customer Service</a>");
				}
			}
		}finally{
      		// Close the statement and the connection.
      		closeDBConnection(null, statement, dbconn);
      	
      	} //End of try/catch/finally
      	
		return success;
    }

	/**
	 * <p>Return prize number(s) (sp_id) from a sep_id</p>
	 * @param pSEPId Sweeps Entry Point Id
	 * @return ArrayList of Sweeps Prize Ids
	 */
	public ArrayList getPrizeNumbers(String pSEPId){
		Connection dbconn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = null;
        ArrayList prizeNumbers = new ArrayList();
        try{		
			dbconn = getDBConn(19);
			
			sql = "SELECT sep.active AS sep_active, slp.active AS slp_active, sp.active AS sp_active, " +
			"slp.online AS slp_online, slp.landing_path AS slp_landing_path, " +
			"sp.start_date AS sp_start_date, sp.end_date AS sp_end_date, " +
			"slp.end_date AS slp_end_date, sp.sp_id " +
			"FROM SweepsLandingPage slp, SweepsEntryPoint sep, SweepsPrize sp, " +
			"SweepsPrize_LandingPage splp " +
			"WHERE slp.slp_id = sep.slp_id " +
			"AND slp.slp_id = splp.slp_id " +
			"AND splp.sp_id = sp.sp_id " +
			"AND sep.sep_id = ?";
			
			statement = dbconn.prepareStatement(sql); 
	        statement.setString(1, pSEPId);
			rs = statement.executeQuery();
			
			while(rs.next()){
				System.out.print("Inside getPrizeNumbers sp_id "+ rs.getString("sp_id"));
				prizeNumbers.add(rs.getString("sp_id"));
			}
			rs.close(); 
		}catch(Exception ex){
		    addError(ex.getMessage());
		}finally{
			closeDBConnection(rs, statement, dbconn);
		}
		return prizeNumbers;
	}

	/**
	 * <p>Delete similar row from SweepsEntry table based on todays date</p>
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pEmail email of the entry
	 */
	public void deleteSweepsEntry(int pSEPId, String pEmail){
		Connection dbconn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = null;
  		ArrayList prizeNumbers = new ArrayList();

        try{
			dbconn = getDBConn(19);
			
			sql = "DELETE FROM SweepsEntry WHERE sep_id = ? AND email = ? AND create_date = ?";			
			statement = dbconn.prepareStatement(sql); 
			statement.setInt(1, pSEPId);
			statement.setString(2, pEmail);
			// create_date is compared with today's date as MM-dd-yyyy text
			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("MM-dd-yyyy");
			java.util.Date entryDate = new java.util.Date();
			String strEntryDate = df.format(entryDate);
			statement.setString(3, strEntryDate);
			statement.execute();
		}catch(Exception ex){
		    addError(ex.getMessage());
		}finally{
			closeDBConnection(rs, statement, dbconn);
		}
	}

	/**
	 * <p>Return user data of today's row from SweepsEntry table</p>
	 * @param pSEPId Sweeps Entry Point Id
	 * @param pEmail email of the entry
	 * @return the user data, or null if no row was found
	 */
	public ProfileBean getSweepsEntryUserData(int pSEPId, String pEmail){
		Connection dbconn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = null;
  		ProfileBean userProfile = null;

        try{
			dbconn = getDBConn(19);
			
			sql = "SELECT first_name, last_name, address1, address2, city, state, zip, email " +
			"FROM SweepsEntry WHERE sep_id = ? AND email = ? AND create_date = ?";			
			statement = dbconn.prepareStatement(sql); 
			statement.setInt(1, pSEPId);
			statement.setString(2, pEmail);

			java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("MM-dd-yyyy");
			java.util.Date entryDate = new java.util.Date();
			String strEntryDate = df.format(entryDate);
			statement.setString(3, strEntryDate);
		
			rs = statement.executeQuery();
			if(rs.next()){
				userProfile = new ProfileBean();
				userProfile.setFirstName(rs.getString("first_name"));
				userProfile.setLastName(rs.getString("last_name"));
				userProfile.setAddress1(rs.getString("address1"));
				userProfile.setAddress2(rs.getString("address2"));
				userProfile.setCity(rs.getString("city"));
				userProfile.setState(rs.getString("state"));
				userProfile.setPostalCode(rs.getString("zip"));
				userProfile.setEmail(rs.getString("email"));
			}			
		}catch(Exception ex){
		    addError(ex.getMessage());
		}finally{
			closeDBConnection(rs, statement, dbconn);
		}
		return userProfile;
	}



  /**Method to close the result set, statement and connection.
   * @param results the results to close
   * @param statement the statement to close
   * @param conn the connection
   */
    public void closeDBConnection(ResultSet results, PreparedStatement statement, Connection conn) {		
		try {
			//try to close the result set
			if(results != null) { 
				results.close(); results =  null;
			}
		} catch (SQLException ex) {
			ex.printStackTrace(); 
			addError("A database error has occurred.  Please come back and try again later today or tomorrow.  If the problem persists, please contact <a href='/help/index.jhtml'>Customer Service</a>");
		} finally {
			try{
				//try to close the statement
				if(statement!= null) { statement.close(); statement =  null;}
			} catch (SQLException ex) {
				ex.printStackTrace(); 
				addError("A database error has occurred.  Please come back and try again later today or tomorrow.  If the problem persists, please contact <a href='/help/index.jhtml'>Customer Service</a>");			
			} finally {
				//try to close the connection
				try{
					if(conn!= null) { conn.close(); conn = null;}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}//End of closeDBConnection method


	/**
	 * <p>TESTING PURPOSE: Testing effiacy of method insertSweepsEntry</p>
	 * @param args
	 */
	public static void main (String[] args) {
  		CoppSweepsHandler sh = new CoppSweepsHandler();
  		ArrayList errors = new ArrayList();
  		
  		boolean bSuccess = sh.insertSweepsEntry("6470", "993", "testUser", "testUser", "testUser", "testUser", "testUser",
				"NY", "12345", "US", null, "howdyuser@test.example", "Y");
		System.out.println("Insert 1: " + bSuccess);

  		bSuccess = sh.insertSweepsEntry("6470", "993", "testUser", "testUser", "testUser", "testUser", "testUser",
		"NY", "12345", "US", null, "testuser@test.example", "Y");
		System.out.println("Insert 2: " + bSuccess);

  		bSuccess = sh.insertSweepsEntry("6470", "993", "testUser", "testUser", "testUser", "testUser", "testUser",
"NY", "12345", "US", null, "howdyuser@test.example", "Y");
System.out.println("Insert 3: " + bSuccess);
  		
  	  	// getErrors returns null when no error was added, and addAll would then throw.
  	  	errors.addAll(sh.getErrors());
  	  	for(int i = 0; i < errors.size(); i++){
  	      System.out.println(errors.get(i));
  	    }
  	}
}//end of class CoppSweepsHandler
