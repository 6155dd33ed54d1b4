package com.zalvedex.sweeps.dao;

import com.zalvedex.dao.BaseHibernateManager;
import com.zalvedex.sweeps.bean.SweepsEntryPoint;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;

/**
 * Database access layer related to the SWEEPSENTRYPOINT table.
 * <P>
 * Design Patterns: DAO
 * <P>
 * Example:
 * <BR><BR>
 *
 * <code> <% boolean isDup =
 * SweepsEntryPointManager.isDuplicateSweepsEntryPoint(sep); %> if (isDup) //
 * Handle duplicate SweepsEntryPoint. </code>
 *
 * @see com.zalvedex.sweeps.bean.SweepsEntryPoint
 */
public class SweepsEntryPointManager extends BaseHibernateManager {

    /**
     * Creates the new SweepsEntryPoint record.
     * @param sweepsEntryPoint - Required. Object reference to the new SweepsEntryPoint
     * record.
     * @throws HibernateException if there is a violation of the business rules
     * during save or update-- for example, unique index on the SWEEPSENTRYPOINT
     * table.
     */
    public static void createSweepsEntryPoint(SweepsEntryPoint sweepsEntryPoint) throws Exception {
        // The session comes from HibernateUtil and is not closed or flushed here, so the insert is
        // not guaranteed to reach the database until whoever owns the session flushes or commits
        // it.
        try {
            Session session = HibernateUtil.getSession();
            session.save(sweepsEntryPoint);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.sweeps.dao.SweepsEntryPointManager", "createSweepsEntryPoint(SweepsEntryPoint sweepsEntryPoint)", "Failed: createSweepsEntryPoint");
            he.printStackTrace();
            // The exception is logged and rethrown unchanged so callers can still tell a
            // unique-index violation from other failures.
            throw he;
        }
    }

    /**
     * Determines if the SweepsEntryPoint is a duplicate.
     * @param sweepsEntryPoint - Required. Object reference to the SweepsEntryPoint
     * record.
     * <P>
     * @return Returns a boolean value. A value of true indicates there is a
     * duplicate. A value of false indicates that no duplicate exists.
     * @throws HibernateException if the lookup fails.
     */
    public static boolean isDuplicateSweepsEntryPoint(SweepsEntryPoint sweepsEntryPoint) throws Exception {
        try {
            Session session = HibernateUtil.getSession();
            Criteria criteria = session.createCriteria(SweepsEntryPoint.class);
            // Both ids are passed with their own numeric types so they are bound to match the
            // integer-mapped properties.
            criteria.add(Expression.eq("sweepsEntryPointId", sweepsEntryPoint.getSweepsEntryPointId()));
            criteria.add(Expression.eq("sweepsLandingPageId", sweepsEntryPoint.getSweepsLandingPageId()));
            // Any matching row counts as a duplicate; the rows are fetched in full only to be
            // counted, so a count query would cost less if the table grows.
            return criteria.list().size() > 0;
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.sweeps.dao.SweepsEntryPointManager", "isDuplicateSweepsEntryPoint(SweepsEntryPoint sweepsEntryPoint)", "Failed: isDuplicateSweepsEntryPoint");
            he.printStackTrace();
            throw he;
        }
    }

    /**
     * Get the SweepsEntryPoint data by SweepsEntryPointId
     * <P>
     * @param sweepsEntryPointId Value for SweepsEntryPointId
     * <P>
     * @return SweepsEntryPoint An SweepsEntryPoint object from input param sweepsEntryPointId
     * @throws Exception Throwable Business and constaint vilation exceptions.
     */
    public static SweepsEntryPoint getSweepsEntryPoint(int sweepsEntryPointId) throws Exception {
        try {
            Session session = HibernateUtil.getSession();
            // Hibernate's load may return an uninitialised proxy, so an id that does not exist can
            // surface as an exception later, on first property access, rather than here.
            return (SweepsEntryPoint) session.load(SweepsEntryPoint.class,
                    new Integer(sweepsEntryPointId));
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.sweeps.dao.SweepsEntryPointManager", "getSweepsEntryPoint(int sweepsEntryPointId)", "Failed: getSweepsEntryPoint");
            he.printStackTrace();
            throw he;
        }
    }

    /**
     * Return whether or not the sweepsEntryPointId exists.
     * <P>
     * @param sweepsEntryPointId id to look up
     * @return true if at least one SweepsEntryPoint has this id
     */
    public static boolean sweepsIdExists(int sweepsEntryPointId) throws Exception {
        try {
            Session session = HibernateUtil.getSession();
            Criteria criteria = session.createCriteria(SweepsEntryPoint.class);
            criteria.add(Expression.eq("sweepsEntryPointId", sweepsEntryPointId));
            return criteria.list().size() > 0;
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.sweeps.dao.SweepsEntryPointManager", "sweepsIdExists(int sweepsEntryPointId)", "Failed: sweepsIdExists");
            he.printStackTrace();
            throw he;
        }
    }

    /**
     * Gets a list of SweepsEntryPoints by SweepsEntryPointName.
     * <P>
     * @param sweepsEntryPointName text to match within the description
     * @return rows of id, landing page id, description, active and frequency
     */
    public static List<SweepsEntryPoint> searchSweepsEntryPoints(String sweepsEntryPointName) throws Exception {
        try {
            // The query selects individual columns, so each list element is an Object[] in select
            // order (id, landing page id, description, active, frequency), not a SweepsEntryPoint
            // as the declared return type suggests.
            String query = "select entryPoint.sweepsEntryPointId, entryPoint.sweepsLandingPageId, "
                    + "entryPoint.description, entryPoint.active, entryPoint.frequency "
                    + "from SweepsEntryPoint as entryPoint "
                    + "where entryPoint.description like :sweepsEntryPointName";
            Session session = HibernateUtil.getSession();
            Query hquery = session.createQuery(query);
            // The name is wrapped in % on both sides for a contains match; a null name becomes the
            // text "null", and an empty name matches every non-null description.
            hquery.setParameter("sweepsEntryPointName", "%" + sweepsEntryPointName + "%");
            return hquery.list();
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.sweeps.dao.SweepsEntryPointManager", "searchSweepsEntryPoints(String sweepsEntryPointName)", "Failed: searchSweepsEntryPoints");
            he.printStackTrace();
            throw he;
        }
    }

    /**
     * Returns the database configuration key; this manager uses none.
     * <P>
     */
    protected String getConfig() {
        // Returning null tells BaseHibernateManager that no configuration key applies to this
        // manager.
        return null;
    }
}
