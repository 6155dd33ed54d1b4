package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.SweepsPrize;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Database access layer for related to the SWEEPSPRIZE table.
 * <P>
 * Design Patterns: DAO
 * <P>
 * See Also:
 * <BR><BR>
 *
 * @see com.zalvedex.sweeps.bean.SweepsPrize
 */
public class SweepsPrizeManager {

    /**
     * Get SweepsPrize
     * <P>
     * @param spId primary key of the SweepsPrize.
     * <P>
     * @return SweepsPrize object that is desired.
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public SweepsPrize getSweepsPrize(int spId)
            throws Exception {

        // Replaced by load on success; never returned on failure, since the exception is rethrown.
        SweepsPrize sweepsPrize = new SweepsPrize();

        try {
            Session session = HibernateUtil.getSession();
            // Hibernate load may return a proxy, so a nonexistent spId can fail later on field
            // access rather than here.
            sweepsPrize = (SweepsPrize) session.load(SweepsPrize.class,
                    Integer.valueOf(spId));
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "getSweepsPrize(int spId)",
                    "Failed: SweepsPrizeManager");
            throw he;
        }

        return sweepsPrize;
    }
}
