package com.zalvedex.freshaddress;

import com.zalvedex.util.Database;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Records a user's address-validation response and the parsed per-attempt results, each insert on
 * its own database connection.
 */
public class FAValidator {
  public FAValidator() {
  }

  /**
   * Always returns true; failed inserts are not reported, so the caller cannot tell whether
   * anything was stored.
   */
  public boolean initFAValidator(String clientIPAddress, String trackingID, String srcID, String emailID,
                                 String responseArray) {

   // Must run before parseFAResponse, which attaches its rows to the fa_user_info id this insert
   // gave.
   int userInfoID = updateUserResponse(clientIPAddress,trackingID,srcID,emailID);
   parseFAResponse(userInfoID, responseArray);

   return true;

  }


  /**
   * Column order of fa_user_info must match the parameter order: email, tracking id, source id,
   * current date, client IP. Returns the id of the new row.
   */
  private int updateUserResponse(String clientIPAddress, String trackingID, String srcID, String emailID) {
    String sqlQuery = "INSERT INTO fa_user_info VALUES (?,?,?,?,?)";

    return addUpdateRecords(sqlQuery, emailID, trackingID, srcID,
        new Date(System.currentTimeMillis()), clientIPAddress);
  }

  private int parseFAResponse(int userInfoID, String responseArray) {

  String[] faResponsesStr  = responseArray.split("\\|");
  String[] faResponse = null;
  int errorOccured = 0;

    for (int i = 0; i < faResponsesStr.length; i++) {
        // Each record needs at least five fields, or indexing throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        faResponse = faResponsesStr[i].split(";");

       String sqlQuery = "INSERT INTO fa_responses  ([user_info_id] ,[attempt_number],[fa_valid],[fa_comment],[fa_semail],[fa_semail_used])  VALUES (?, ?, ?, ?, ?, ?)";

        addUpdateRecords(sqlQuery, userInfoID, faResponse[0], faResponse[1], faResponse[2], faResponse[3],
                         faResponse[4]);
    }

    return faResponsesStr.length+errorOccured;
  }

  /**
   * Binds params to placeholders 1..n in the given order and returns the id the insert gave the
   * new row, or -1 on SQLException.
   */
  private int addUpdateRecords(String sqlQuery, Object... params) {

    Database db = null;
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    int insertedID = -1;
    String recordCount = "-1";

   try {
     db = new Database();
     db.dbInit();
     conn = db.getConnection();
     statement = conn.prepareStatement(sqlQuery, Statement.RETURN_GENERATED_KEYS);
     // bind the values to the query placeholders in order
     for (int i = 0; i < params.length; i++) {
       statement.setObject(i + 1, params[i]);
     }
     statement.executeUpdate();
     rs = statement.getGeneratedKeys();
     if (rs.next()) {
       insertedID = rs.getInt(1);
     }

     statement.close();

    }catch (SQLException e) {
      e.getMessage();
      e.printStackTrace();
    }finally{
      db.dbClose();
      conn = null;
    }

    return insertedID;

  }

  public static void main(String[] args) {
  }
}
