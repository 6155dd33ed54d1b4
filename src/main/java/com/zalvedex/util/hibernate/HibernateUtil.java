package com.zalvedex.util.hibernate;

import com.zalvedex.util.sql.ConnectionFactory;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One Hibernate session (and at most one transaction) per thread, from the session factory of
 * hibernate.cfg.xml. Its connections come through DatabaseConnectionProvider, the database and
 * dialect from the settings file (database.properties: hibernate.database, hibernate.dialect). A request is served as
 * beginTransaction ... commitTransaction (or rollbackTransaction) and closeSession, by
 * HibernateFilter.
 */
public class HibernateUtil {

	/**
	 * Per thread, so requests served on different threads never share a session or transaction.
	 */
	private static final ThreadLocal threadSession = new ThreadLocal();
	private static final ThreadLocal threadTransaction = new ThreadLocal();

	private static SessionFactory sessionFactory;

	private HibernateUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one session factory.
	 */
	private static synchronized SessionFactory getSessionFactory() throws HibernateException {
		if (sessionFactory == null) {
			Configuration configuration = new Configuration().configure(readConfiguration());
			// The dialect of the settings file overrides any dialect in hibernate.cfg.xml.
			configuration.setProperty("hibernate.dialect", ConnectionFactory.getSetting("hibernate.dialect"));
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * hibernate.cfg.xml, read without its DTD: the DTD asks for at least one mapping, and the
	 * factory must start before the parts have added theirs.
	 */
	private static Document readConfiguration() throws HibernateException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// A parser that lacks this feature throws, which the catch below turns into a
			// HibernateException. A missing hibernate.cfg.xml ends there too.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputStream in = HibernateUtil.class.getResourceAsStream("/hibernate.cfg.xml");
			try {
				return factory.newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new HibernateException("problem parsing configuration/hibernate.cfg.xml", e);
		}
	}

	/**
	 * The session of this thread, opened if the thread has none.
	 */
	public static Session getSession() throws HibernateException {
		Session session = (Session) threadSession.get();
		if (session == null) {
			session = getSessionFactory().openSession();
			threadSession.set(session);
		}
		return session;
	}

	/**
	 * Opens the session of this thread (or gives the one already open) for the work that follows,
	 * until closeSession.
	 */
	public static Session openSession() throws HibernateException {
		return getSession();
	}

	/**
	 * Closes the session of this thread, if any; a transaction left open is dropped with it.
	 */
	public static void closeSession() throws HibernateException {
		Session session = (Session) threadSession.get();
		// Cleared before closing, so a close that throws still leaves the thread with no stale
		// session or transaction.
		threadSession.set(null);
		threadTransaction.set(null);
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	/**
	 * Begins a transaction on the session of this thread, unless one is already running.
	 */
	public static void beginTransaction() throws HibernateException {
		// A second begin within the same request joins the running transaction instead of starting
		// another.
		if (threadTransaction.get() == null) {
			threadTransaction.set(getSession().beginTransaction());
		}
	}

	/**
	 * Commits the transaction of this thread, if any. If the commit fails, the transaction is
	 * rolled back, the session closed, and the error thrown.
	 */
	public static void commitTransaction() throws HibernateException {
		Transaction transaction = (Transaction) threadTransaction.get();
		try {
			if (transaction != null && !transaction.wasCommitted() && !transaction.wasRolledBack()) {
				transaction.commit();
			}
			// Cleared only after a successful commit; on failure the rollback below clears it.
			threadTransaction.set(null);
		} catch (HibernateException he) {
			// This also closes the session, so the caller must open a new one for further work.
			rollbackTransaction();
			throw he;
		}
	}

	/**
	 * Commits what was done so far and goes on in a new transaction, which the end of the request
	 * commits or rolls back.
	 */
	public static void interimCommitTransaction() throws HibernateException {
		// If the commit throws, no new transaction is begun and the session is already closed.
		commitTransaction();
		beginTransaction();
	}

	/**
	 * Rolls back the transaction of this thread, if any, and closes the session, whose objects no
	 * longer match the database.
	 */
	public static void rollbackTransaction() throws HibernateException {
		Transaction transaction = (Transaction) threadTransaction.get();
		// Cleared first, so a rollback that throws is not tried again; the finally still closes
		// the session.
		threadTransaction.set(null);
		try {
			if (transaction != null && !transaction.wasCommitted() && !transaction.wasRolledBack()) {
				transaction.rollback();
			}
		} finally {
			closeSession();
		}
	}
}
