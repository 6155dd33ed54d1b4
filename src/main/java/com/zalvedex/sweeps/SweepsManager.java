/*
 * Reads sweeps entry points and their prizes, and records entries, through one shared
 * QueryProcessor. Query text and attributes are looked up by the key constants through getProperty
 * and getAttributes. Every method runs the same sequence on the processor: setValue, init,
 * setType, parameters, process, then destroy in a finally block. insertSweeps calls
 * getSweepsPrizes and then insertSweep for each prize, and each of these destroys the processor
 * before the next one sets it up again. Query failures are logged and rethrown as SweepsException
 * with the same message.
 */
package com.zalvedex.sweeps;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.sweeps.bean.SweepsBean;
import com.zalvedex.sweeps.bean.SweepsPrizeBean;
import com.zalvedex.sweeps.bean.SweepsProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * <pre>
 *
 * SweepsManager handles the DB activities for sweeps entry points,
 * sweeps prizes and sweeps entries.
 *
 *
 * </pre>
 */
public class SweepsManager extends BaseManager {

    private static final String BUNDLE_NAME = "resources.com.zalvedex.sweeps.SweepsManager";
    public static final String GET_SWEEPS_PROPERTY = "getSweepsProperty";
    public static final String GET_SWEEPS_ATTRIBUTES = "getSweepsAttributes";
    public static final String GET_SWEEPSPRIZE_PROPERTY = "getSweepsPrizeProperty";
    public static final String GET_SWEEPSPRIZE_ATTRIBUTES = "getSweepsPrizeAttributes";
    public static final String ADD_SWEEPS_ENTRY = "addSweepsEntryQuery";
    /**
     * Created once in the constructor and reused by every method. Nothing guards it, so
     * overlapping calls on one instance would share and reset its state.
     */
    private QueryProcessor query = null;

    public SweepsManager() {
        query = getQueryProcessor();
    }

    public String getConfig() {
        return BUNDLE_NAME;
    }

    /**
     * Gets a SweepBean based on the passed sweepsEntryPoint ID (sep_id)
     */
    public SweepsBean getSweep(int sweepsEntryPointId) throws SweepsException {
        SweepsBean sweeps = new SweepsBean();
        Collection results = null;
        Iterator iterator = null;

        Object[] params = {new Integer(sweepsEntryPointId)};
        Object[] attributes = getAttributes(GET_SWEEPS_ATTRIBUTES);

        try {
            query.setValue(getProperty(GET_SWEEPS_PROPERTY));
            query.init();
            // Type 0 is used with getResult by both read methods. insertSweep sets 3 and reads no
            // result.
            query.setType(0);
            query.setParameters(params);
            query.setAttributes(attributes);
            query.process();
            results = query.getResult();
            iterator = results.iterator();

            // Only the first row is read and any further rows are ignored. No row at all ends in
            // the SweepsException below.
            if (iterator.hasNext()) {
                // Columns by position are 0 landing-page id as Integer, 1 landing path, 2 end
                // Timestamp, 3 active flag and 4 entry frequency. A null in column 1, 3 or 4
                // throws NullPointerException from toString, which is not caught here.
                ArrayList row = (ArrayList) iterator.next();

                sweeps.setSepId(sweepsEntryPointId);
                sweeps.setSlpId((Integer) row.get(0));
                sweeps.setLandingPath(row.get(1).toString());
                sweeps.setEndDate((Timestamp) row.get(2));

                // Matching ignores case, so "Y" or "y" sets active and any other value, such as
                // "N", sets inactive.
                if (row.get(3).toString().equalsIgnoreCase("Y")) {
                    sweeps.setActive(true);
                } else {
                    sweeps.setActive(false);
                }
                sweeps.setSepFreq(row.get(4).toString());
            } else {
            	// This is not a QueryException, so it skips the catch below, but the finally block
            	// still destroys the processor.
            	throw new SweepsException("Sweeps package does not exist");
            }
        } catch (QueryException qe) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSweep(int sweepsEntryPointId)", "QueryException > " + qe.getMessage());
            throw new SweepsException(qe.getMessage());
        } finally {
            try {
                // If destroy fails, the SweepsException thrown here replaces whatever was
                // propagating from the try block, including the missing-package error.
                query.destroy();
            } catch (QueryException qe) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSweep(int sweepsEntryPointId)", "QueryException > " + qe.getMessage());
                throw new SweepsException(qe.getMessage());
            }
        }
        return sweeps;
    }

    /**
     * Inserts a sweeps entry for each prize of the profile's landing page;
     * returns false as soon as one entry is not inserted.
     */
    public boolean insertSweeps(SweepsProfileBean profile) throws SweepsException {
        SweepsPrizeBean prize = null;
        Iterator iterator = null;
        int i=0;

        // Prizes are looked up by the profile's landing-page id. An empty collection skips the
        // loop and the method returns true.
        Collection prizes = getSweepsPrizes(profile.getSlpId());
        iterator = prizes.iterator();

        while (iterator.hasNext()) {
            prize = (SweepsPrizeBean)iterator.next();
            // Stops at the first prize that insertSweep rejects. Entries inserted for earlier
            // prizes are not undone here, and later prizes are not tried.
            if (!insertSweep(profile, prize)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts a sweeps entry for the given prize if the prize is currently running.
     */
    public boolean insertSweep(SweepsProfileBean profile, SweepsPrizeBean prize) throws SweepsException {
        Collection results = null;
        Iterator iterator = null;

        // A null prize yields false rather than an exception, which also stops insertSweeps.
        if (prize==null) {
            return false;
        }

        // A prize counts as running when now is not after its end and not before its start. For
        // example, a start yesterday and an end tomorrow pass both checks, while an end one hour
        // ago returns false without running a query.
        Date today = new Date();
        if (prize.getEndDate().before(today)) {
            return false;
        }

        if (prize.getStartDate().after(today)) {
            return false;
        }

        try {
            query.setValue(getProperty(ADD_SWEEPS_ENTRY));
            query.init();
            query.setType(3);
            // Parameters are positional and follow the statement found under ADD_SWEEPS_ENTRY:
            // entry-point id, prize id, then the profile's name, both address lines, city, state,
            // postal code, country, phone, email and opt-in flag.
            Object[] params = new Object[]{new Integer(profile.getSepId()), new Integer(prize.getSpId()),
                    profile.getFirstName(), profile.getLastName(), profile.getAddress1(), profile.getAddress2(),
                    profile.getCity(), profile.getState(), profile.getPostalCode(), profile.getCountry(),
                    profile.getPhone(), profile.getEmail(), profile.getEmailOptIn()};
            query.setParameters(params);
            query.process();

	    } catch (QueryException qe) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "insertSweep(SweepsProfileBean profile, SweepsPrizeBean prize)", "QueryException > " + qe.getMessage());
            throw new SweepsException(qe.getMessage());
        } finally {
            try {
                query.destroy();
            } catch (QueryException qe) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "insertSweep(SweepsProfileBean profile, SweepsPrizeBean prize)", "QueryException > " + qe.getMessage());
                throw new SweepsException(qe.getMessage());
            }
        }
        // True here means only that process returned without a QueryException. No affected-row
        // count is checked.
        return true;
    }

    /**
     * This method gets a list of sweeps prizes
     */
    private Collection getSweepsPrizes(int sweepsLandingPageId) throws SweepsException {
        Collection results = null;
        // A LinkedHashSet keeps the prizes in row order. Whether two prize beans collapse into one
        // depends on SweepsPrizeBean's equality.
        Collection prizes = new LinkedHashSet();
        Iterator iterator = null;
        SweepsPrizeBean prize = null;

        Object[] params = {new Integer(sweepsLandingPageId)};
        Object[] attributes = getAttributes(GET_SWEEPSPRIZE_ATTRIBUTES);

        try {

            query.setValue(getProperty(GET_SWEEPSPRIZE_PROPERTY));
            query.init();
            query.setType(0);
            query.setParameters(params);
            query.setAttributes(attributes);
            query.process();
            results = query.getResult();
            iterator = results.iterator();

            while (iterator.hasNext()) {
                prize = new SweepsPrizeBean();
                ArrayList row = (ArrayList) iterator.next();

                // Columns by position are 0 prize id, stored as its string form, 1 start
                // Timestamp, 2 end Timestamp and 3 active flag, matched to "Y" ignoring case.
                prize.setSpId(row.get(0).toString());
                prize.setStartDate((Timestamp) row.get(1));

                prize.setEndDate((Timestamp) row.get(2));

                if (row.get(3).toString().equalsIgnoreCase("Y")) {
                    prize.setActive(true);
                } else {
                    prize.setActive(false);
                }
                prizes.add(prize);
            }
        } catch (QueryException qe) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSweepsPrizes(int sweepsLandingPageId)", "QueryException > " + qe.getMessage());
            throw new SweepsException(qe.getMessage());
        } finally {
            try {
                query.destroy();
            } catch (QueryException qe) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getSweepsPrizes(int sweepsLandingPageId)", "QueryException > " + qe.getMessage());
                throw new SweepsException(qe.getMessage());
            }
        }
        // Returns an empty collection, not null, when the query yields no rows.
        return prizes;
    }
}
