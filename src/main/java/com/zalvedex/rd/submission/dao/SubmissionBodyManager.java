/*
 * Reads and writes SubmissionBody rows through the shared SessionFactory: getAll lists every row,
 * save inserts one, and saveOrUpdateSubmissionBody defers to BaseManager. main runs these in order
 * as a demo, saving a ContentSubmission first so its id can key a body.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class SubmissionBodyManager extends BaseManager {
    private static final String BUNDLE_NAME = "com.zalvedex.rd.submission.dao.SubmissionBodyManager";

    protected String getConfig() {
        return BUNDLE_NAME;
    }

    public SubmissionBodyManager() {
        super();
    }

    public static void saveOrUpdateSubmissionBody(final SubmissionBody body)
            throws SubmissionException {
        saveOrUpdateObject(body);
    }

    public static List getAll() throws SubmissionException {
        Session session = null;
        Transaction tx = null;
        try {
            session = getSessionFactory().openSession();
            tx = session.beginTransaction();
            // HQL with no where clause, so every SubmissionBody row is loaded, and an empty table
            // gives an empty list.
            Query q = session.createQuery("from SubmissionBody ");
            List list = q.list();
            tx.commit();
            // Returned after commit, and the finally block closes the session before the caller
            // sees the list.
            return list;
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

    /**
     * Calls session.save, which inserts, unlike saveOrUpdateSubmissionBody. Like
     * saveOrUpdateObject it wraps only the message, so the exception carries no cause.
     */
    public static void save(final Object o) throws SubmissionException {
        Session session = null;
        Transaction currentTransaction = null;

        try {
            session = getSessionFactory().openSession();
            currentTransaction = session.beginTransaction();
            session.save(o);
            session.flush();
            currentTransaction.commit();
        } catch (HibernateException he) {
            try {
                if (currentTransaction != null) currentTransaction.rollback();
            } catch (HibernateException he2) {
                throw new SubmissionException(he2);
            }

            throw new SubmissionException(he.getMessage());
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (HibernateException he) {
                    throw new SubmissionException(he.getMessage());
                }
            }
        }
    }

    /**
     * Each step opens a session on the shared SessionFactory, so the demo writes to whatever
     * database the configuration names.
     */
    public static void main(String[] args) throws SubmissionException {
        List list = getAll();
        System.out.println(list);

        // Only email is set, so every other field is left null or 0 when saved.
        ContentSubmission content = new ContentSubmission();
        content.setEmail("test@test.example");
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
        System.out.println(content.getSubmissionId());
        SubmissionBody body = new SubmissionBody();
        // Read after the save, so the body takes whatever submissionId the save left on the bean.
        body.setSubmissionId(content.getSubmissionId());
        body.setSequenceNo(1);
        body.setBody("test");
        save(body);
    }

}
