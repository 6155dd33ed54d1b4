package com.zalvedex.scaffold.utils;

import java.util.List;

import org.apache.commons.scaffold.util.ProcessResultBase;

/**
 * Base of the back office's business beans run by Struts Scaffold's ProcessFormAction: the form's values are
 * copied in, execute() does the work and answers a ProcessResult, and saveResult adds one named value
 * (kept in the given scope) to the results being built. The address of the client the request came from
 * is handed in before execute.
 */
public abstract class RDProcessBeanBase {
	/**
	 * Null until the caller sets it before execute.
	 */
	private String remoteAddr;

	/**
	 * Anything thrown here passes out to the calling action.
	 */
	public abstract Object execute() throws Exception;

	public String getRemoteAddr() {
		return remoteAddr;
	}

	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	/** Adds the value under the name, to be kept in the scope ("request" or "session"), to the results. */
	protected void saveResult(String name, String scope, Object value, List resultSet) {
		// resultSet must be non-null and accept adds. Saving the same name twice adds two entries.
		resultSet.add(new ProcessResultBase(name, scope, value));
	}
}
