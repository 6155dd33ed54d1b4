package com.zalvedex.personalization;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;

/**
 * Chooses an outcome for a visitor from the marketing attributes of the visitor. A targeter has
 * ordered rules (targeter_rule), each naming an attribute, a value and an outcome; the outcome of
 * the first rule whose attribute the visitor has with that value is chosen, else the default
 * outcome of the targeter.
 */
public class Targeter {
	/**
	 * Null when the targeter row has no default, so the chosen outcome can be null.
	 */
	private Integer defaultOutcome;
	/**
	 * Each rule is an Object[] of {attribute id Integer, value String, outcome id Integer}, kept
	 * in rule_order.
	 */
	private List rules;
	private ArrayList attributesToMatch;
	private Integer outcome;

	/**
	 * Loads the rules and the default outcome of a targeter.
	 */
	public void initializeTargeter(Integer targeterId) throws TargeterException {
		PreparedStatement statement = null;
		try {
			// Only statements are closed here; the session's connection stays open for whoever
			// owns the session.
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"select default_outcome_id from targeter where targeter_id = ?");
			// A null targeterId throws NullPointerException before any query runs.
			statement.setInt(1, targeterId.intValue());
			ResultSet resultSet = statement.executeQuery();
			// An unknown id throws, and rules stay unset.
			if (!resultSet.next()) {
				throw new TargeterException("No targeter " + targeterId);
			}
			int defaultId = resultSet.getInt(1);
			// getInt returns 0 for SQL NULL, so wasNull tells "no default" apart from an outcome
			// id 0.
			defaultOutcome = resultSet.wasNull() ? null : new Integer(defaultId);
			// Closed before the variable is reused, because finally closes only the last
			// statement.
			statement.close();
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"select marketing_attribute_id, attribute_value, outcome_id from targeter_rule"
					+ " where targeter_id = ? order by rule_order");
			statement.setInt(1, targeterId.intValue());
			resultSet = statement.executeQuery();
			rules = new ArrayList();
			while (resultSet.next()) {
				rules.add(new Object[] {new Integer(resultSet.getInt(1)), resultSet.getString(2),
					new Integer(resultSet.getInt(3))});
			}
		} catch (HibernateException he) {
			throw new TargeterException("Failed to load targeter " + targeterId, he);
		} catch (SQLException se) {
			throw new TargeterException("Failed to load targeter " + targeterId, se);
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException ignored) {
				// nothing left to do
			}
		}
	}

	/**
	 * @param attributesToMatch the AttributeBean list of the visitor
	 */
	public void setAttributesToMatch(ArrayList attributesToMatch) {
		this.attributesToMatch = attributesToMatch;
	}

	/**
	 * Chooses the outcome of the first rule the attributes match, else the default outcome.
	 */
	public void processRulesToAttributesMatch() {
		// Reset first, so a second call with other attributes cannot keep an earlier match.
		outcome = defaultOutcome;
		// Rule order wins over attribute order. For example, with rules (5,"gold",10) then
		// (7,"ca",20) and attributes 7="CA", 5="Gold", the outcome is 10.
		for (Iterator it = rules.iterator(); it.hasNext();) {
			Object[] rule = (Object[]) it.next();
			// Needs initializeTargeter and setAttributesToMatch first; either list being null
			// throws NullPointerException.
			for (Iterator attributes = attributesToMatch.iterator(); attributes.hasNext();) {
				AttributeBean attribute = (AttributeBean) attributes.next();
				if (attribute.getAttributeId() == ((Integer) rule[0]).intValue()
					&& String.valueOf(attribute.getAttributeValue()).equalsIgnoreCase((String) rule[1])) {
					outcome = (Integer) rule[2];
					return;
				}
			}
		}
	}

	/**
	 * @return the outcome id chosen by processRulesToAttributesMatch
	 */
	public Integer getOutcome() {
		return outcome;
	}

	/**
	 * Lets go of the rules and attributes.
	 */
	public void destroyTargeter() {
		// After this, matching needs initializeTargeter again. getOutcome still returns the last
		// outcome.
		rules = null;
		attributesToMatch = null;
	}
}
