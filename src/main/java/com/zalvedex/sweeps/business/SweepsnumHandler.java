/*
 * Reserves sweepstakes numbers through stored procedures and looks up a pre-drawn number for an
 * entry point. Each operation has two overloads: one opens its own Database connection, delegates
 * to the overload that takes a Connection, and releases the connection in a finally block, while
 * the Connection overload leaves the caller's connection open. The reserve procedures return
 * numbers in a comma-delimited VARCHAR out parameter that is split into an array. SQLExceptions
 * are printed and rethrown.
 */
package com.zalvedex.sweeps.business;

import com.zalvedex.commerce.order.OrderUtils;
import com.zalvedex.sweeps.bean.Sweepsnum;
import com.zalvedex.util.Database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class SweepsnumHandler 
{

	/*
	 * Reserves sweepsnumCount sweepsnums for the given sepId and returns them as an array.
	 * The stored procedure returns the sweepsnums comma delimited.
	 */
	public String[] reserveSweepsnums(int sepId, int sweepsnumCount) 
		throws SQLException
	{
		// This array is replaced by the delegate's result, so its length comes from the
		// procedure's output rather than from sweepsnumCount.
		String sweepsnumArr[] = new String[sweepsnumCount];
		Database db = null;
		Connection conn = null;
		
		try {
			db = new Database();
			db.dbInit(9, -1);
			conn = db.getConnection();
			sweepsnumArr = reserveSweepsnums(conn, sepId, sweepsnumCount);
		}catch(SQLException e) {
			e.getMessage();
			e.printStackTrace();
			throw e;
		}finally {
			// Runs even when the delegate throws, so the connection opened here never outlives the
			// call.
			OrderUtils.closeEpipeDBConnection(null, null, db, conn);	
		}
		return sweepsnumArr;
	}
	
	/**
	 * Only the CallableStatement created here is closed; conn stays open for the caller.
	 */
	public String[] reserveSweepsnums(Connection conn, int sepId, int sweepsnumCount) 
		throws SQLException
	{
		int rc = -1;
		String sweepsNumStr = null;
		String sweepsnumArr[] = new String[sweepsnumCount];
		boolean success = false;
		
		CallableStatement stmt = null;

		try {
			stmt = 
				conn.prepareCall("{ ? = call sp_reserve_sweepsnums (?, ?, ?) }");

			// Out parameter 1 receives the integer return code and 4 the comma-delimited numbers;
			// inputs 2 and 3 carry the count and entry point id in the order the call string
			// expects.
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.registerOutParameter(4, Types.VARCHAR);
			stmt.setObject(2, new Integer(sweepsnumCount));
			stmt.setObject(3, new Integer(sepId));

			stmt.execute();
			rc = stmt.getInt(1);
			// If the out parameter is null, endsWith throws NullPointerException, which the
			// SQLException handler does not catch.
			sweepsNumStr = stmt.getString(4);
			if (sweepsNumStr.endsWith(",")) {
				sweepsNumStr = sweepsNumStr.substring(0, sweepsNumStr.length());
			}
			// String.split drops trailing empty strings, so "101,102,103," yields three elements.
			sweepsnumArr = sweepsNumStr.split(",");
			success = true;

		} catch (SQLException e) {
			success = false;
			e.printStackTrace();
			throw e;
		} finally {
			// A failure while closing is only printed, so it cannot replace an exception already
			// thrown from the try block.
			try {
				if (stmt != null) { stmt.close(); }
				stmt = null;
			} catch (SQLException ex) {
				ex.printStackTrace();
				stmt = null;
			}
		}
		return sweepsnumArr;
	}
	
	public String[] reserveSweepsnumsForSession(int sepId, int sweepsnumCount) 
		throws SQLException
	{
		String sweepsnumArr[] = new String[sweepsnumCount];
		Database db = null;
		Connection conn = null;
		
		try {
			db = new Database();
			db.dbInit(9, -1);
			conn = db.getConnection();
			sweepsnumArr = reserveSweepsnumsForSession(conn, sepId, sweepsnumCount);
		}catch(SQLException e) {
			e.getMessage();
			e.printStackTrace();
			throw e;
		}finally {
			OrderUtils.closeEpipeDBConnection(null, null, db, conn);	
		}
		return sweepsnumArr;
	}
	
	/**
	 * Same flow as reserveSweepsnums, but it calls the session procedure.
	 */
	public String[] reserveSweepsnumsForSession(Connection conn, int sepId, int sweepsnumCount) 
		throws SQLException
	{
		int rc = -1;
		String sweepsNumStr = null;
		String sweepsnumArr[] = new String[sweepsnumCount];
		boolean success = false;
		
		CallableStatement stmt = null;

		try {
			stmt = 
				conn.prepareCall("{ ? = call sp_reserve_sweepsnums_for_session (?, ?, ?) }");

			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.registerOutParameter(4, Types.VARCHAR);
			stmt.setObject(2, new Integer(sweepsnumCount));
			stmt.setObject(3, new Integer(sepId));

			stmt.execute();
			rc = stmt.getInt(1);
			sweepsNumStr = stmt.getString(4);
			if (sweepsNumStr.endsWith(",")) {
				sweepsNumStr = sweepsNumStr.substring(0, sweepsNumStr.length());
			}
			sweepsnumArr = sweepsNumStr.split(",");
			success = true;

		} catch (SQLException e) {
			success = false;
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (stmt != null) { stmt.close(); }
				stmt = null;
			} catch (SQLException ex) {
				ex.printStackTrace();
				stmt = null;
			}
		}
		return sweepsnumArr;
	}

	public String reservePredrawnSweepsnum(int sepId, String epid) 
		throws SQLException
	{
		String sweepsNum = null;
		Database db = null;
		Connection conn = null;
		
		try {
			db = new Database();
			db.dbInit(9, -1);
			conn = db.getConnection();
			sweepsNum = reservePredrawnSweepsnum(conn, sepId, epid);
		}catch(SQLException e) {
			e.getMessage();
			e.printStackTrace();
			throw e;
		}finally {
			OrderUtils.closeEpipeDBConnection(null, null, null, conn);	
		}
		return sweepsNum;
	}
	
	/**
	 * Returns null when no row matches or the matched sweepsnum column is null; the result set and
	 * statement are closed in finally, and conn is left open.
	 */
	public String reservePredrawnSweepsnum(Connection conn, int sepId, String epid) 
		throws SQLException
	{
		Sweepsnum sweepsNum = new Sweepsnum();
		PreparedStatement statement = null;
		ResultSet rs = null;
		StringBuffer stmtBuf = new StringBuffer();
		
		try
		{
			// Both placeholders bind sepId and epid, and the join keeps only plans flagged
			// predrawn_indicator 'Y' that are linked to the entry point's landing page.
			stmtBuf.append("SELECT * FROM [SweepsEntryPoint] sep, [SweepsPlan] sp, [SweepsPlan_SweepsLandingPage] spslp, Sweepsnum sn ");
			stmtBuf.append("WHERE sep.sep_id = ? and sep.slp_id = spslp.slp_id and ");
			stmtBuf.append("sp.sweepsplan_id = spslp.sweepsplan_id and sp.predrawn_indicator = 'Y' and ");
			stmtBuf.append("sn.sweepsplan_id = sp.sweepsplan_id and sn.epid = ?");
			statement = conn.prepareStatement(stmtBuf.toString());
			statement.setInt(1, sepId);
			statement.setString(2, epid);
			rs = statement.executeQuery();

			// Only the first matching row is read.
			if(rs.next())
			{
				if ( rs.getString("sweepsnum") != null )
				{
					sweepsNum.setSweepsnum(rs.getString("sweepsnum"));
					sweepsNum.setSweepsnumId(rs.getInt("sweepsnum_id"));
					sweepsNum.setSweepsPlanId(rs.getInt("sweepsplan_id"));
					sweepsNum.setEpid(rs.getString("epid"));
					sweepsNum.setSeId(rs.getInt("se_id"));
					sweepsNum.setCreateDate(rs.getDate("create_date"));				
				}
			}
			// Status and modify date are set only on this local bean; just the number string is
			// returned.
			sweepsNum.setStatus("p");  // status p - predrawn
			sweepsNum.setModifyDate(new Date());
		}catch(Exception e) {
			e.getMessage();
			e.printStackTrace();
			if (e instanceof SQLException) { throw (SQLException) e; }
			// Other exceptions are wrapped in an SQLException that keeps their message and cause,
			// so callers handle one checked type.
			throw new SQLException(e.getMessage(), e);
		}finally {
			OrderUtils.closeEpipeDBConnection(rs, statement, null, null);	
		}
		return sweepsNum.getSweepsnum();
	}
}
