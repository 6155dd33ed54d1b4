package com.zalvedex.sweeps.dao;

import com.zalvedex.util.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 
 *Loads the claim code value based on the day.
 */
public class ClaimCodeManager {
	
	Database dbase = null;
	Connection connection = null;		
	PreparedStatement statement = null;
	
	/**
	 * Loads the claim code of the day.
	 * 
	 * @param None
	 * @return String claimCode
	 */	
	public String getCurrentDayClaimCode() {
		// Returned unchanged when no row matches today's date or the query throws an SQLException.
		String claimCode = "A1B2C";		 
		try{
			dbase =  new Database();
		    dbase.dbInit(9);
		    connection = dbase.getConnection();		    	    
	    	Date d = new Date();
	    	statement = connection.prepareStatement("SELECT claim_code from sweeps.dbo.SweepsClaimCode where claim_code_date = ?");
	    	// The deprecated getters and this constructor use the same offsets (years from 1900,
	    	// months from 0), so this gives today's date with the time dropped, to match a
	    	// date-only column.
	    	statement.setDate(1,new java.sql.Date( d.getYear(),d.getMonth(),d.getDate()));
	    	ResultSet rs = statement.executeQuery();   	
	    	// If several rows share the date, the last one read wins.
	    	while(rs.next()){
	    		claimCode = rs.getString(1);
	    		System.out.print("Inside getCurrentDayClaimCode claim_code "+rs.getString("claim_code"));
	    	}
	    	rs.close();	    	
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try{
				if (statement != null) statement.close();
				dbase.dbClose();
				connection = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return claimCode;
	}	
	
	/**
	 * Validates the claim code entered by the user.
	 * 
	 * @param String txtClaimCode
	 * @return boolean validation
	 */	
	public boolean validateClaimCode(String txtClaimCode) {
		/* no validation logic yet;
		 * every claim code is treated as valid.
		 */
		System.out.println("Inside validateClaimCode returning true");
		return true;
	}
	
	public static void main(String[] args) {
		String getClaimCode = "";
		ClaimCodeManager claimCodeObj = new ClaimCodeManager();
		getClaimCode = claimCodeObj.getCurrentDayClaimCode();
		boolean found = claimCodeObj.validateClaimCode("W3KG89");
		System.out.println("Today's Claim Code"+getClaimCode);
		if (found){
			System.out.println("Claim is valid "+found);
		}
		else{
			System.out.println("Claim is invalid  "+found);
		}
	}
}
