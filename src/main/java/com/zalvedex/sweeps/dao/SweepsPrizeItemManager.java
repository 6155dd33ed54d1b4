package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.SweepsPrizeItem;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Database access layer for related to the SWEEPSPRIZEITEMS table.
 * <P>
 * Design Patterns: DAO
 * <P>
 * See Also:
 * <BR><BR>
 *
 * @see com.zalvedex.sweeps.bean.SweepsPrizeItem
 */
public class SweepsPrizeItemManager {

    /**
     * Get SweepsPrizeItem
     * <P>
     * @param sweepsPrizeItemsKey primary key of the SweepsPrizeItem.
     * <P>
     * @return SweepsPrizeItem object that is desired.
     * @throws Exception
     * Throwable Business and constaint vilation exceptions.
     */
    public SweepsPrizeItem getSweepsPrizeItem(SweepsPrizeItem.Key sweepsPrizeItemsKey)
            throws Exception {

        // The placeholder is overwritten by load on success; on failure the exception propagates
        // instead of it being returned.
        SweepsPrizeItem sweepsPrizeItem = new SweepsPrizeItem();

        try {
            Session session = HibernateUtil.getSession();
            // Looked up by the composite SweepsPrizeItem.Key; a missing row may only show up when
            // the returned proxy is first read.
            sweepsPrizeItem = (SweepsPrizeItem) session.load(SweepsPrizeItem.class,
                    sweepsPrizeItemsKey);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "getSweepsPrizeItem(SweepsPrizeItem.Key sweepsPrizeItemsKey)", "Failed: SweepsPrizeItemManager");
            throw he;
        }

        return sweepsPrizeItem;
    }
}
