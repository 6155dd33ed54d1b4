package com.zalvedex.offer;

import com.zalvedex.offer.bean.AmazonCodeBean;
import com.zalvedex.util.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AmazonCodeManager {
	public AmazonCodeManager() {

	}

	/**
	 * Retrieves the Amazon code for the given access code
	 * @param accessCode
	 * @return bean containing Amazon code
	 */
	public AmazonCodeBean getAmazonCode(String accessCode) throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		AmazonCodeBean amazonCode = null;
		
		try {
			dbase = new Database();
			// Connection profile 12 is used by every method in this class.
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("SELECT gift_code, amount, expire_date "
							+ "FROM rd_amazon_code WHERE access_code = ? ORDER BY gift_code;");
			statement.setString(1, accessCode);
			ResultSet resultSet = statement.executeQuery();
			// If several rows match, each one overwrites the bean, so the code with the highest
			// gift_code in sort order is returned. No match returns null.
			while (resultSet.next()) {
				amazonCode = new AmazonCodeBean();
				amazonCode.setAccessCode(accessCode);
				amazonCode.setGiftCode(resultSet.getString("gift_code"));
				Double denomination = new Double(resultSet
						.getDouble("amount"));
				amazonCode.setDenomination(denomination);
				amazonCode.setExpireDate(resultSet.getDate("expire_date"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				// The database handle is closed even when the statement was never prepared; a
				// failure here is only printed.
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return amazonCode;
	}

	/**
	 * Retrieves the Amazon code for the given account number and offer code
	 * @param accountNumber account number, leading zeros are ignored
	 * @param offerCode offer code associated with Amazon code offer
	 * @return bean containing Amazon code
	 */
	public AmazonCodeBean getAmazonCodeByAcctNum(String accountNumber, String offerCode) throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		AmazonCodeBean amazonCode = null;
		
		try {
			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("SELECT rac.gift_code, rac.amount, rac.expire_date "
							+ "FROM rd_amazon_code rac, offer o WHERE rac.cds_account = ? and o.offer_code = ? and rac.offer_id = o.offer_id ORDER BY gift_code;");
			
			// Leading zeros are stripped because cds_account is stored without them. For example
			// "000123" becomes "123", and an all-zero number becomes the empty string.
			while(accountNumber.startsWith("0")){
				accountNumber = accountNumber.substring(1);
			}
			
			statement.setString(1, accountNumber);
			statement.setString(2, offerCode);
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				amazonCode = new AmazonCodeBean();
				// The access code field of the returned bean holds the account number with its
				// leading zeros already stripped.
				amazonCode.setAccessCode(accountNumber);
				amazonCode.setGiftCode(resultSet.getString("gift_code"));
				Double denomination = new Double(resultSet
						.getDouble("amount"));
				amazonCode.setDenomination(denomination);
				amazonCode.setExpireDate(resultSet.getDate("expire_date"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return amazonCode;
	}

	/**
	 * Assigns an unused Amazon code to the given access code
	 * @param accessCode
	 * @return result of executing the update statement
	 */
	public boolean updateAmazonCode(String accessCode) throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		AmazonCodeBean amazonCode = null;
		boolean result = false;
				
		try {
			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("UPDATE rd_amazon_code SET access_code = ? "
							+ "FROM (SELECT TOP 1 * FROM rd_amazon_code where access_code = ' ') AS rac "
							+ "WHERE rd_amazon_code.gift_code = rac.gift_code ;");
			String updAccessCode = accessCode.trim();
			statement.setString(1, updAccessCode);
			// execute returns false for an update, so the result is false even when a row was
			// changed.
			result = statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Assigns an unused Amazon code of the given offer to the given account number
	 * @param accountNumber account number, leading zeros are removed
	 * @param offerCode offer code associated with Amazon code offer
	 * @return result of executing the update statement
	 */
	public boolean updateAmazonCodeWithAcctNum(String accountNumber, String offerCode) throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		AmazonCodeBean amazonCode = null;
		boolean result = false;
		
		try {
			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("UPDATE rd_amazon_code SET cds_account = ? "
							+ "FROM (SELECT TOP 1 rac.gift_code FROM rd_amazon_code rac, offer o WHERE rac.cds_account is NULL and o.offer_code = ? and rac.offer_id = o.offer_id) AS a "
							+ "WHERE rd_amazon_code.gift_code = a.gift_code");
			String updAccountNum = accountNumber.trim();
			
			while(updAccountNum.startsWith("0")){
				updAccountNum = updAccountNum.substring(1);
			}
			
			statement.setString(1, updAccountNum);
			statement.setString(2, offerCode);
			
			result = statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Get a count of the number of available Amazon codes
	 * @return count of available Amazon codes
	 */
	public int getAmazonCodeCount() throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		Integer codeCount = 0;

		try {
			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("SELECT count(*) as code_count "
							+ "FROM rd_amazon_code WHERE access_code = ' ';");
			ResultSet resultSet = statement.executeQuery();
			if (resultSet.next()) {
				codeCount = new Integer(resultSet.getInt("code_count"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return codeCount.intValue();
	}
	
	/**
	 * Get a count of the number of available Amazon codes for specified offer
	 * @param offerCode offer code associated with Amazon code offer
	 * @return count of available Amazon codes
	 */
	public int getAmazonCodeCountForOffer(String offerCode) throws SQLException {
		Database dbase = null;
		Connection connection = null;
		PreparedStatement statement = null;
		Integer codeCount = 0;

		try {
			dbase = new Database();
			dbase.dbInit(12);
			connection = dbase.getConnection();
			statement = connection
					.prepareStatement("SELECT count(*) as code_count "
							+ "FROM rd_amazon_code rac, offer o WHERE o.offer_code = ? and rac.offer_id = o.offer_id and rac.cds_account is null;");
			statement.setString(1, offerCode);
			ResultSet resultSet = statement.executeQuery();
			if (resultSet.next()) {
				codeCount = new Integer(resultSet.getInt("code_count"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				dbase.dbClose();
				connection = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return codeCount.intValue();
	}
}
