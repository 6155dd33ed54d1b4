/*
 * Lists every SubmissionCategory row through the shared SessionFactory, with each call in its own
 * session and transaction. main prints the list.
 */
package com.zalvedex.rd.submission.dao;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class SubmissionCategoryManager extends BaseManager {
    private static final String BUNDLE_NAME = "com.zalvedex.rd.submission.dao.SubmissionCategoryManager";

    protected String getConfig() {

        return BUNDLE_NAME;
    }

    public SubmissionCategoryManager() {
        super();
    }

    public static List getAll() throws SubmissionException {
        Session session = null;
        Transaction tx = null;
        try {
            session = getSessionFactory().openSession();
            tx = session.beginTransaction();
            // No filter or order, so rows come back in whatever order the database returns. The
            // list is named editors but holds categories.
            Query q = session.createQuery("from SubmissionCategory ");
            List editors = q.list();
            tx.commit();
            // Commit happens before return, and the finally block still closes the session
            // afterwards. A failed rollback replaces the original exception.
            return editors;
        } catch (HibernateException e) {
            try {
                if (tx != null) tx.rollback();
            } catch (HibernateException e2) {
                throw new SubmissionException(e2);
            }
            throw new SubmissionException(e);
        } finally {
            if (session != null) {
                try {
                    session.close();
                    session = null;
                } catch (HibernateException e) {
                    throw new SubmissionException(e);
                }
            }
        }
    }

    public static void main(String[] args) throws SubmissionException {
        List list = getAll();
        System.out.println(list);
    }

}
