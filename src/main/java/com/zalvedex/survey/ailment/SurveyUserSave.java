/*
 * Stores a single SurveyUser record through Hibernate, configured from the survey configuration
 * file. All the work happens in the one-argument constructor, which opens its own factory, session
 * and transaction and releases them in a finally block. The no-argument constructor does nothing
 * beyond calling Object's.
 */
package com.zalvedex.survey.ailment;

import java.util.ArrayList;

import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

public class SurveyUserSave {

    public SurveyUserSave() {
        super();
    }
    /**
     * The list argument is never read. Each call builds a new SessionFactory, saves one empty
     * SurveyUser and commits. Any exception is printed, the transaction is rolled back and the
     * exception is rethrown unchecked.
     */
    public SurveyUserSave(ArrayList alUser) {
        Session session = null;
        Transaction transaction = null;
        SessionFactory sessionFactory = null;
        try {
            // configure reads the named Hibernate configuration resource, and the factory built
            // from it lives only for this call because the finally block closes it.
            sessionFactory = (new Configuration()).configure("hibernate.survey.cfg.xml").buildSessionFactory();
            session = sessionFactory.openSession();
            System.out.println("### Before Insert SaveSurveyUser ...");
            transaction = session.beginTransaction();
            SurveyUser su = new SurveyUser();
            session.save(su);
            transaction.commit();
            System.out.println("### After Insert SaveSurveyUser ...");
        }
        catch (Exception e) {
            System.out.println("### SaveSurveyUser Exception:" + e.getMessage());
            if (transaction != null) {
                try {
                    transaction.rollback();
                }
                catch (Exception re) {
                    System.out.println("### SaveSurveyUser Rollback Exception:" + re.getMessage());
                }
            }
            // Wrapping in RuntimeException lets the constructor fail without declaring a checked
            // exception, and the rollback has already been tried before this throw.
            throw new RuntimeException(e);
        }
        finally {
            // The session is closed before the factory it came from, and each close has its own
            // try so a failure in one still lets the other run.
            if (session != null) {
                try {
                    session.close();
                }
                catch (Exception ce) {
                    System.out.println("### SaveSurveyUser Close Exception:" + ce.getMessage());
                }
            }
            if (sessionFactory != null) {
                try {
                    sessionFactory.close();
                }
                catch (Exception ce) {
                    System.out.println("### SaveSurveyUser Close Exception:" + ce.getMessage());
                }
            }
        }
    }
}
