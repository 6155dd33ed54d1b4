/*
 * Loads one SubmissionType by id inside a short Hibernate transaction, using the session factory
 * inherited from BaseManager, and turns every HibernateException into a SubmissionException.
 * getConfig overrides the base class hook with the bundle name held in BUNDLE_NAME.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.rd.submission.bean.SubmissionType;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class SubmissionTypeManager extends BaseManager {
    @Override
    protected String getConfig() {
        return BUNDLE_NAME;
    }

    private static final String BUNDLE_NAME =
        "com.zalvedex.rd.submission.dao.SubmissionTypeManager";

    public static SubmissionType getSubmissionType(Integer submissionTypeId) throws SubmissionException {
        Session s = null;
        Transaction tx = null;
        try {
            s = getSessionFactory().openSession();
            tx = s.beginTransaction();
            Object o = s.load(SubmissionType.class, submissionTypeId);
            SubmissionType type = (SubmissionType) o;
            tx.commit();
            return type;
        } catch (HibernateException he) {
            try {
                if (tx != null) tx.rollback();
            } catch (HibernateException he2) {
                // If the rollback also fails, its exception replaces the original one, so the
                // SubmissionException then carries only the rollback failure.
                he = he2;
            }
            throw new SubmissionException(he);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (HibernateException he3) {
                    // A throw from finally discards whatever the try or catch block was returning
                    // or throwing.
                    throw new SubmissionException(he3);
                }
            }
        }
    }
    public static void main (String[] args) throws SubmissionException {
        Object o = getSubmissionType(new Integer(8));
        System.out.println(o);
    }
}
