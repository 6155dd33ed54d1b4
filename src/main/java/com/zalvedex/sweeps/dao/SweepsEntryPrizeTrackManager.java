package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.SweepsEntryPrizeTrack;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Database access layer for related to the SWEEPSENTRYPRIZETRACK table.
 * <P>
 * Design Patterns: DAO
 * <P>
 * See Also:
 * <BR><BR>
 *
 * @see com.zalvedex.sweeps.bean.SweepsEntryPrizeTrack
 */
public class SweepsEntryPrizeTrackManager {

    /**
     * Get SweepsEntryPrizeTrack
     * <P>
     * @param seId primary key of the SweepsEntryPrizeTrack.
     * <P>
     * @return SweepsEntryPrizeTrack object that is desired.
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public SweepsEntryPrizeTrack getSweepsEntryPrizeTrack(int seId)
            throws Exception {

        // This placeholder is always replaced when load succeeds and is never returned on failure,
        // because the exception is rethrown.
        SweepsEntryPrizeTrack sweepsEntryPrizeTrack = new SweepsEntryPrizeTrack();

        try {
            Session session = HibernateUtil.getSession();
            // load may hand back a lazy proxy, so a missing key can fail only when a field is
            // first read.
            sweepsEntryPrizeTrack = (SweepsEntryPrizeTrack) session.load(SweepsEntryPrizeTrack.class,
                    Integer.valueOf(seId));
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "getSweepsEntryPrizeTrack(int seId)",
                    "Failed: SweepsEntryPrizeTrackManager");
            // Unlike SweepsEntryPointManager, the stack trace is not printed; only the SEVERE log
            // entry is written before the exception is rethrown.
            throw he;
        }

        return sweepsEntryPrizeTrack;
    }

    /**
     * Creates a specific SweepsEntryPrizeTrack given a SweepsEntryPrizeTrack Object.
     * <P>
     * @param sweepsEntryPrizeTrack an SweepsEntryPrizeTrack object.
     * @return Nothing.
     * @throws Exception Throwable Business and constaint vilation exceptions.
     */
    public void createSweepsEntryPrizeTrack(SweepsEntryPrizeTrack sweepsEntryPrizeTrack)
            throws Exception {

        try {
            Session session = HibernateUtil.getSession();
            // The save joins the shared session from HibernateUtil; committing is left to the
            // caller.
            session.save(sweepsEntryPrizeTrack);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "createSweepsEntryPrizeTrack(SweepsEntryPrizeTrack sweepsEntryPrizeTrack)", "Failed: SweepsEntryPrizeTrackManager");
            throw he;
        }
    }
}
