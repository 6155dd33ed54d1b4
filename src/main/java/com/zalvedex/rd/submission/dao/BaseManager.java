/*
 * Base for the submission managers: a static block builds one Hibernate Configuration and
 * SessionFactory from a classpath file, and every subclass shares them. Each instance also loads a
 * PropertiesBundle named by the subclass's getConfig() and, when its source property is jdbc, a
 * QueryProcessor. The create, update, save-or-update and delete helpers each open their own
 * session, run one operation in its own transaction, commit and close the session, turning a
 * HibernateException into a SubmissionException. saveOrUpdateObject is static, so static subclass
 * methods use it without constructing a manager and therefore without loading any bundle.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

/**
 * BaseManager - Abstract class - used by the concrete manager classes, provides
 * essential functionalities and constants commonly used by concrete managers.
 *
 */
public abstract class BaseManager {
    /**
     * Property, sets of filenames.
     */
    protected static final String FILES_PROPERTY = "files";

    /**
     * Constant, value, the string, used to spliter attributes string.
     */
    protected static final String ATTRIBUTES_SPLITER = ",";

    /**
     * Property, data source.
     */
    protected static final String DATA_SOURCE_PROPERTY = "source";

    private static Configuration configuration;

    private static SessionFactory sessionFactory;

    static {
        // A failure here is thrown out of the static initializer, so the class fails to initialise
        // and every later use of BaseManager or a subclass fails too.
        try {
            configuration = new Configuration();
            configuration.configure("/com/zalvedex/rd/submission/submission.cfg.xml");
            sessionFactory = configuration.buildSessionFactory();
        } catch (HibernateException he) {
            throw new RuntimeException(
                    "Error loading Offer hibernate configuration:"
                            + he.getMessage(), he);
        }
    }

    /**
     * Set once per instance by the constructor from the subclass's bundle name. getAttributes and
     * getProperty read it.
     */
    private PropertiesBundle bundle = null;

    /**
     * Null unless the source property is jdbc or a subclass calls setQueryProcessor.
     */
    private QueryProcessor query;

    /**
     * Constructor of this class
     */
    public BaseManager() {
        // Calls the subclass's getConfig() before the subclass constructor body runs, so getConfig
        // must not depend on instance fields. The subclasses shown return a static constant.
        bundle = PropertiesBundle.getInstance(getConfig());
        String source = getProperty(DATA_SOURCE_PROPERTY);
        // Only the value jdbc sets a QueryProcessor. The value tp, or any other or missing value,
        // leaves query null until setQueryProcessor is called.
        if (source != null && source.equals("jdbc")) {
            query = QueryFactory.getInstance(source);
        } else if (source != null && source.equals("tp")) {
        }
    }

    protected static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    protected static Configuration getConfiguration() {
        return configuration;
    }

    protected void setQueryProcessor(final QueryProcessor query) {
        this.query = query;
    }

    protected QueryProcessor getQueryProcessor() {
        return query;
    }

    protected abstract String getConfig();

    /**
     * Get the string array, according to the keys.
     *
     * @param property
     *
     * @return String[] array, non of its element is null.
     */
    protected String[] getAttributes(final String property) {
        ArrayList attributesList = new ArrayList();
        // Splits on commas and trims each piece. StringTokenizer drops empty runs, but a blank
        // piece survives as an empty string, so "a, ,b,,c" yields a, an empty string, b and c.
        StringTokenizer tokenizer = new StringTokenizer(bundle.getProperty(property),
                ATTRIBUTES_SPLITER);
        while (tokenizer.hasMoreTokens()) {
            attributesList.add(tokenizer.nextToken().trim());
        }
        return (String[]) attributesList.toArray(new String[0]);
    }

    /**
     * Get property from the properties file which is related to the specific
     * manager.
     *
     * @parm property : The name of the specific property
     *
     * @return String: The value of the specific property
     */
    protected String getProperty(final String property) {
        return bundle.getProperty(property);
    }

    protected void createObject(final Object o) throws SubmissionException {
        Session session = null;
        Transaction currentTransaction = null;

        try {
            // Each helper opens its own session, so the object is written in a transaction of its
            // own and is not joined with any other helper call.
            session = getSessionFactory().openSession();
            currentTransaction = session.beginTransaction();
            session.save(o);
            // Flushes before commit so the insert is sent while the transaction is still open.
            session.flush();
            currentTransaction.commit();
        } catch (HibernateException he) {
            try {
                // If openSession failed, the transaction is still null and there is nothing to
                // roll back.
                if (currentTransaction != null) {
                    currentTransaction.rollback();
                }
            } catch (HibernateException he2) {
                // If rollback itself fails, that exception is thrown and the original one is
                // dropped.
                throw new SubmissionException(he2);
            }

            throw new SubmissionException(he);
        } finally {
            // Runs on every path. If close throws, its exception replaces any exception already
            // leaving the try or catch.
            if (session != null) {
                try {
                    session.close();
                } catch (HibernateException he) {
                    throw new SubmissionException(he);
                }
            }
        }
    }

    protected void updateObject(final Object o) throws SubmissionException {
        Session session = null;
        Transaction currentTransaction = null;

        try {
            session = getSessionFactory().openSession();
            currentTransaction = session.beginTransaction();
            session.update(o);
            session.flush();
            currentTransaction.commit();
        } catch (HibernateException he) {
            try {
                if (currentTransaction != null) {
                    currentTransaction.rollback();
                }

            } catch (HibernateException he2) {
                throw new SubmissionException(he2);
            }

            throw new SubmissionException(he);
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (HibernateException he) {
                    throw new SubmissionException(he);
                }
            }
        }
    }

    /**
     * Static, unlike the other helpers, so the static methods of ContentSubmissionManager,
     * SubmissionBodyManager and SubmissionAttachmentManager can call it. Hibernate's saveOrUpdate
     * chooses between insert and update for the object.
     */
    protected static void saveOrUpdateObject(final Object o) throws SubmissionException {
        Session session = null;
        Transaction currentTransaction = null;

        try {
            session = getSessionFactory().openSession();
            currentTransaction = session.beginTransaction();
            session.saveOrUpdate(o);
            session.flush();
            currentTransaction.commit();
        } catch (HibernateException he) {
            try {
                if (currentTransaction != null) {
                    currentTransaction.rollback();
                }
            } catch (HibernateException he2) {
                throw new SubmissionException(he2);
            }

            // Passes only the message, so the SubmissionException has no cause and
            // isDuplicateSweepsError stays false.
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

    protected void deleteObject(final Object o) throws SubmissionException {
        Session session = null;
        Transaction currentTransaction = null;

        try {
            session = getSessionFactory().openSession();
            currentTransaction = session.beginTransaction();
            session.delete(o);
            currentTransaction.commit();
        } catch (HibernateException he) {
            try {
                if (currentTransaction != null) {
                    currentTransaction.rollback();
                }
            } catch (HibernateException he2) {
                throw new SubmissionException(he2);
            }

            throw new SubmissionException(he);
        } finally {
            if (session != null) {
                try {
                    session.close();
                } catch (HibernateException he) {
                    throw new SubmissionException(he);
                }
            }
        }
    }
}
