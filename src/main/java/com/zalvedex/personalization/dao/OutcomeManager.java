/*
 * Reads one outcome row by id into an OutcomeBean, reporting a missing row or a database error as
 * MarketingAttributeManagerException and closing the statement through
 * MarketingAttributeManager.close.
 */
package com.zalvedex.personalization.dao;

import com.zalvedex.personalization.bean.OutcomeBean;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.hibernate.HibernateException;

/**
 * Reads the outcomes of the targeters.
 */
public class OutcomeManager {

	public OutcomeBean getOutcome(Integer outcomeId) throws MarketingAttributeManagerException {
		PreparedStatement statement = null;
		try {
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"select outcome_id, offer_id from outcome where outcome_id = ?");
			// outcomeId must be non-null, since it is unboxed here.
			statement.setInt(1, outcomeId.intValue());
			ResultSet resultSet = statement.executeQuery();
			if (!resultSet.next()) {
				throw new MarketingAttributeManagerException("No outcome " + outcomeId);
			}
			OutcomeBean outcome = new OutcomeBean();
			outcome.setOutcomeId(new Integer(resultSet.getInt(1)));
			// getInt returns 0 for SQL NULL, so wasNull is checked right after it: an outcome
			// without an offer gets a null offer id, not 0.
			int offerId = resultSet.getInt(2);
			outcome.setOfferId(resultSet.wasNull() ? null : new Integer(offerId));
			return outcome;
		} catch (HibernateException he) {
			throw new MarketingAttributeManagerException("Failed to get outcome " + outcomeId, he);
		} catch (SQLException se) {
			throw new MarketingAttributeManagerException("Failed to get outcome " + outcomeId, se);
		} finally {
			MarketingAttributeManager.close(statement);
		}
	}
}
