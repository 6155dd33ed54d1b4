package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.SweepsPlan;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Database access layer for related to the SWEEPSPLAN table.
 * <P>
 * Design Patterns: DAO
 * <P>
 * See Also:
 * <BR><BR>
 *
 * @see com.zalvedex.sweeps.bean.SweepsPlan
 */
public class SweepsPlanManager {

    /**
     * Get SweepsPlan
     * <P>
     * @param sweepsPlanKey primary key of the SweepsPlan.
     * <P>
     * @return SweepsPlan object that is desired.
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public SweepsPlan getSweepsPlan(SweepsPlan.Key sweepsPlanKey)
            throws Exception {

        // The new SweepsPlan is discarded on success and never returned on failure.
        SweepsPlan sweepsPlan = new SweepsPlan();

        try {
            Session session = HibernateUtil.getSession();
            // The key is a composite SweepsPlan.Key; the result may be a lazy proxy that fails on
            // first access if no row matches.
            sweepsPlan = (SweepsPlan) session.load(SweepsPlan.class,
                    sweepsPlanKey);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "getSweepsPlan(SweepsPlan.Key SweepsPlan)",
                    "Failed: SweepsPlanManager");
            // Rethrown after logging, so callers handle the failure.
            throw he;
        }

        return sweepsPlan;
    }
}
