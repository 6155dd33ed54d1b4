package com.zalvedex.util.hibernate;

import net.sf.hibernate.dialect.SQLServerDialect;

/**
 * SQL Server's dialect as H2 (MODE=MSSQLServer) runs it: H2 takes "select top 10 distinct ..." where SQL
 * Server writes "select distinct top 10 ...", so a limited query of distinct rows puts its TOP first.
 */
public class H2SQLServerDialect extends SQLServerDialect {

	public String getLimitString(String querySelect, boolean hasOffset, int limit) {
		String limited = super.getLimitString(querySelect, hasOffset, limit);
		String distinctTop = "select distinct top " + limit;
		// Matched without regard to case, but the rebuilt prefix is lower case: "select distinct
		// top 10 name from t" becomes "select top 10 distinct name from t".
		if (limited.toLowerCase().startsWith(distinctTop)) {
			limited = "select top " + limit + " distinct" + limited.substring(distinctTop.length());
		}
		return limited;
	}
}
