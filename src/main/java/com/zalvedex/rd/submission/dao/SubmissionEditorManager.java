/*
 * Finds the editors assigned to a submission type and fills in each one's member from the profile
 * system. getEditors queries SubmissionEditor by the type id and commits. For each result it then
 * uses one shared ProfileManager to load the profile for its memberId and copies the profile's
 * Member onto the editor.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.rd.submission.bean.SubmissionEditor;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class SubmissionEditorManager extends BaseManager {
    private static final String BUNDLE_NAME = "com.zalvedex.rd.submission.dao.SubmissionEditorManager";

    protected String getConfig() {

        return BUNDLE_NAME;
    }

    public SubmissionEditorManager() {
        super();
    }

    public static List getEditors(final Integer submissionTypeId) throws SubmissionException {
        Session session = null;
        Transaction tx = null;
        try {
            session = getSessionFactory().openSession();
            tx = session.beginTransaction();
            Query q = session.createQuery("from SubmissionEditor e where e.submissionType.submissionTypeId = :id ");
            // intValue() needs a non-null argument, so a null submissionTypeId fails here before
            // any query runs.
            q.setInteger("id", submissionTypeId.intValue());
            List editors = q.list();
            tx.commit();
            if (editors != null) {
                Iterator it = editors.iterator();
                // One ProfileManager serves the whole loop. Each loadMemberProfile replaces what
                // getProfile returns, so the profile must be read right after its load.
                ProfileManager mgr = new ProfileManager();
                while (it.hasNext()) {
                    SubmissionEditor editor = (SubmissionEditor) it.next();
                    Profile profile = null;
                    try{
                        mgr.loadMemberProfile(editor.getMemberId());
                    } catch (ProfileException e1) {
                        // A profile failure stops the loop and is wrapped. It is not a
                        // HibernateException, so no rollback is tried, and the transaction is
                        // already committed.
                        throw new SubmissionException(e1);
                    }
                    profile = mgr.getProfile();
                    editor.setMember(profile.getMember());
                }
            }
            // The editors are returned with member filled in from each memberId lookup.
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

    public static void main(String[] args) throws SubmissionException, ProfileException {
        List list = getEditors(new Integer(8));
        if (list != null)
            System.out.println(list);
    }

}
