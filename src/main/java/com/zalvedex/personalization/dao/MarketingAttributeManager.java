/*
 * Looks up one marketing attribute by id or by name. Both lookups add their own condition to the
 * shared SELECT and pass the key to find, which binds it, reads the first row into a
 * MarketingAttributeBean with a nested ValueType, and closes the statement. The static close
 * helper is shared with OutcomeManager.
 */
package com.zalvedex.personalization.dao;

import com.zalvedex.personalization.bean.MarketingAttributeBean;
import com.zalvedex.profile.bean.ValueType;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.hibernate.HibernateException;

/**
 * Reads the marketing attributes that targeters match on.
 */
public class MarketingAttributeManager {
	/**
	 * Ends in "where " so each lookup appends exactly one condition with a single ? placeholder.
	 */
	private static final String SELECT = "select a.marketing_attribute_id, a.name, v.value_type_id, v.java_class_name"
		+ " from marketing_attribute a join value_type v on v.value_type_id = a.value_type_id where ";

	public MarketingAttributeBean getMarketingAttribute(int marketingAttributeId)
		throws MarketingAttributeManagerException {
		return find(SELECT + "a.marketing_attribute_id = ?", new Integer(marketingAttributeId));
	}

	public MarketingAttributeBean getMarketingAttribute(String name) throws MarketingAttributeManagerException {
		return find(SELECT + "a.name = ?", name);
	}

	private MarketingAttributeBean find(String query, Object key) throws MarketingAttributeManagerException {
		PreparedStatement statement = null;
		try {
			statement = HibernateUtil.getSession().connection().prepareStatement(query);
			// setObject lets one method bind either the Integer id or the String name, the driver
			// choosing the SQL type from the Java type.
			statement.setObject(1, key);
			ResultSet resultSet = statement.executeQuery();
			if (!resultSet.next()) {
				throw new MarketingAttributeManagerException("No marketing attribute " + key);
			}
			MarketingAttributeBean attribute = new MarketingAttributeBean();
			attribute.setMarketingAttributeId(resultSet.getInt(1));
			attribute.setName(resultSet.getString(2));
			ValueType valueType = new ValueType();
			valueType.setValueTypeId(resultSet.getInt(3));
			valueType.setJavaClassName(resultSet.getString(4));
			attribute.setValueType(valueType);
			return attribute;
		} catch (HibernateException he) {
			throw new MarketingAttributeManagerException("Failed to get marketing attribute " + key, he);
		} catch (SQLException se) {
			throw new MarketingAttributeManagerException("Failed to get marketing attribute " + key, se);
		} finally {
			// Runs on every exit, including the not-found throw, so the statement is closed either
			// way.
			close(statement);
		}
	}

	/**
	 * Package-private so OutcomeManager can reuse it; a close failure is swallowed so it cannot
	 * replace an exception already on its way out.
	 */
	static void close(PreparedStatement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException ignored) {
				// nothing left to do
			}
		}
	}
}
