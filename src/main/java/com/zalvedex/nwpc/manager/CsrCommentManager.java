/*
 * Lists the CsrComment records for a user and inserts new ones through BaseManager's bundle
 * queries. createCsrComment maps each row's columns, by position, onto the bean.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.CsrComment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CsrCommentManager extends BaseManager {
	
	/**
	 * Static, so it is set before BaseManager's constructor calls getConfig.
	 */
	protected static String BUNDLE_NAME =
		"com.zalvedex.nwpc.manager.CsrCommentManager";
	
	private static final String GET_COMMENT_FOR_USER = "selectCommentForUser";
	private static final String INSERT_COMMENT = "insertComment";
	private static final String COMMENT_ATTRIBUTES = "commentAttributes";
	
	public CsrCommentManager() {
		
	}
	
	
	public List getCsrCommentsForUser(String userId) throws QueryException {
		Object[] params = new Object[] { userId};
		Collection objectList = executeQuery(GET_COMMENT_FOR_USER, COMMENT_ATTRIBUTES, 0, params);
		Iterator objectIterator = objectList.iterator();
		List commentList = new ArrayList();
		// Each matching row becomes one comment; no rows give an empty list, never null.
		while (objectIterator.hasNext()) {
			commentList.add(createCsrComment((ArrayList) objectIterator.next()));
		}
		return commentList;
	}
	
	public void insertCsrComment(CsrComment csrComment) throws QueryException {
		
		// The parameter order must match the placeholders of the insertComment query in the
		// bundle.
		Object[] params = 
			new Object[] { 
				csrComment.getCsrId(), 
				csrComment.getUserId(), 
				csrComment.getDescription(),
				csrComment.getCreationDate()};
		executeQuery(INSERT_COMMENT, COMMENT_ATTRIBUTES, 3, params);
		
	}
	
	
	private CsrComment createCsrComment(ArrayList values) {
		CsrComment csrComment = new CsrComment();
		// Columns are read by position as id, csr id, user id, description and creation date; a
		// null id column would throw on intValue.
		csrComment.setCommentId(((Integer) values.get(0)).intValue());
		csrComment.setCsrId((String) values.get(1));
		csrComment.setUserId((String) values.get(2));
		csrComment.setDescription((String) values.get(3));
		csrComment.setCreationDate((Date) values.get(4));

		return csrComment;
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
