/*
 * Loads and stores e-card greetings keyed by a String id, using Hibernate. Saving first looks up
 * the stored copy to choose between an insert and an update.
 */
package com.zalvedex.content.dao;

import com.zalvedex.content.bean.Greeting;
import com.zalvedex.util.hibernate.HibernateUtil;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Database access to e-cards (rda_content.greeting).
 */
public class GreetingManager {

    /** The greeting with that id, or null. */
    public Greeting getGreeting(String greetingId) throws ContentManagerException {
        try {
            return (Greeting) HibernateUtil.getSession().get(Greeting.class, greetingId);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** Stores a new greeting or the changes of a stored one. */
    public void saveGreeting(Greeting greeting) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            // Gives the instance the session already holds for this id, or loads it; null means
            // the greeting is new.
            Greeting stored = (Greeting) session.get(Greeting.class, greeting.getGreetingId());
            if (stored == null) {
                session.save(greeting);
            } else if (stored != greeting) {
                session.evict(stored);
                session.update(greeting);
            }
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }
}
