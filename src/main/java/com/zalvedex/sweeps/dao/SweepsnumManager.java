package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.Sweepsnum;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * Description: DATABASE TIER for Sweepsnum (SWEEPSNUM) table.
 * <P>
 * Design Patterns:
 * <BR><BR>
 *
 * @see  com.zalvedex.sweeps.bean.Sweepsnum
 */
public class SweepsnumManager {

    /**
     * Get Sweepsnum
     * <P>
     * @param Integer sweepsnumId key value (primary key)
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public Sweepsnum getSweepsnum(int sweepsnumId) throws Exception {

        Sweepsnum sweepsnum = new Sweepsnum();

        try {
            Session session = HibernateUtil.getSession();

            // load may return a proxy, so a missing id can fail on first field access.
            sweepsnum = (Sweepsnum) session.load(Sweepsnum.class, Integer.valueOf(sweepsnumId));
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getSweepsnum(int sweepsnumId)", "Failed: SweepsnumManager");
            throw he;
        }

        return sweepsnum;
    }

    /**
     * Get Sweepsnum
     * <P>
     * @param String sweepsnum key
     * <P>
     * @definition - obtain the first SWEEPSNUM record returned for the
     * sweepsnum value given, or null if there is none
     * <P>
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public Sweepsnum getSweepsnum(String sweepsnum) throws Exception {

        Sweepsnum sweepsnumRcd = null;

        try {
            // The sweepsnum column is not assumed unique; only the first result is kept.
            String query = "from com.zalvedex.sweeps.bean.Sweepsnum as sn where sn.sweepsnum = :sweepsnum ";

            Session session = HibernateUtil.getSession();
            Query hquery = session.createQuery(query);
            hquery.setParameter("sweepsnum", sweepsnum);
            List winnerList = hquery.list();

            Iterator listIter = winnerList.iterator();
            // No match leaves sweepsnumRcd null, so callers must check for null.
            if (listIter.hasNext()) {
                sweepsnumRcd = (Sweepsnum) listIter.next();
            }
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING,
                    "com.zalvedex.sweeps.dao.SweepsnumManager",
                    "getSweepsnum(String sweepsnum)", "Failed: getSweepsnum");

            throw he;
        }

        return sweepsnumRcd;
    }

    /**
     * Saves or updates a sweepsnum record
     * <P>
     * @param Sweepsnum sweepsnum record
     * <P>
     * @throws HibernateException if there is a violation of the business rules
     * during save or update.
     */
    public void updateSweepsnum(Sweepsnum sweepsnum) throws Exception {

        try {
            Session session = HibernateUtil.getSession();
            // saveOrUpdate inserts or updates depending on whether Hibernate treats the object as
            // new, usually by its identifier.
            session.saveOrUpdate(sweepsnum);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING,
                    "com.zalvedex.sweeps.dao.SweepsnumManager",
                    "updateSweepsnum(Sweepsnum sweepsnum)",
                    "Failed: updateSweepsnum");
            he.printStackTrace();
            throw he;
        }
    }

    /**
     * Returns the pending ('p') sweepsnums assigned to the session from today
     * on, if their number equals sweepsnumCount.
     * <P>
     * @param String sessionId
     * @param int sweepsnumCount
     * @return Sweepsnum String[] array for the sessionId, or null if the count
     * does not match
     * @throws Exception
     */
    public String[] getSweepsnumsForSession(String sessionId,
            int sweepsnumCount) throws Exception {

        Sweepsnum sweepsnumRcd = null;
        String[] sweepsNumArr = null;
        int arrIx = 0;
        List sweepsNumList = null;
        // The date is bound as an "MM-dd-yy" string, so the >= comparison depends on how the
        // database converts that text; for example, today formats as "03-15-24" rather than as a
        // date value.
        SimpleDateFormat dateFmt = new SimpleDateFormat("MM-dd-yy");
        String assignedDate = dateFmt.format(new Date());

        try {
            String query = "from com.zalvedex.sweeps.bean.Sweepsnum as sn where "
                    + "sn.sessionId = :sessionId and sn.status = 'p' and "
                    + "sn.assignedDate >= :assignedDate";

            Session session = HibernateUtil.getSession();
            Query hquery = session.createQuery(query);
            hquery.setParameter("sessionId", sessionId);
            hquery.setParameter("assignedDate", assignedDate);
            sweepsNumList = hquery.list();

            // All-or-nothing: any difference between the number of rows found and sweepsnumCount
            // yields null, including zero rows with a nonzero count; a count of 0 with no rows
            // yields an empty array.
            if (sweepsNumList.size() == sweepsnumCount) {
                // found match, get all the sweepsnums on the list returned
                sweepsNumArr = new String[sweepsnumCount];
                Iterator listIter = sweepsNumList.iterator();
                while (listIter.hasNext()) {
                    sweepsnumRcd = (Sweepsnum) listIter.next();
                    // arrIx cannot overrun the array, because the list size was just checked to
                    // equal the array length.
                    sweepsNumArr[arrIx] = sweepsnumRcd.getSweepsnum();
                    arrIx++;
                }
            }
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.WARNING,
                    "com.zalvedex.sweeps.dao.SweepsnumManager",
                    "getSweepsnumsForSession(String sessionId, int sweepsnumCount)",
                    "Failed: getSweepsnumsForSession");

            throw he;
        }

        return sweepsNumArr;
    }
}
