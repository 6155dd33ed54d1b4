package com.zalvedex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query layer against H2 in SQL Server mode: the code's own SQL through QueryFactory, rows in
 * attribute order, a failed query, and a processor used again after destroy (as the managers do).
 */
public class QueryProcessorTest {

    @BeforeClass
    public static void memoryDatabases() {
        // Set before any QueryFactory instance is made.
        System.setProperty("db.mode", "mem");
    }

    /**
     * destroy runs in finally, so a failed query still leaves the processor usable for the next
     * run. The test after the failure relies on this.
     */
    private static List run(QueryProcessor query, String sql, int type, Object[] params, Object[] attributes)
            throws QueryException {
        try {
            query.setValue(sql);
            query.init();
            query.setType(type);
            query.setParameters(params);
            query.setAttributes(attributes);
            query.process();
            return (List) query.getResult();
        } finally {
            query.destroy();
        }
    }

    @Test
    public void runsTheCodesSqlServerQueryAndReadsColumnsInAttributeOrder() throws Exception {
        QueryProcessor query = QueryFactory.getInstance("rda_content");
        for (int day = 1; day <= 7; day++) {
            // Inserts seven rows: ids 101 to 107 dated 2030-01-01 to 2030-01-07. The string-built
            // date only works for a single-digit day.
            run(query, "insert into rda_content.dbo.YesmailJokeoftheDay (content_id, joke_date) values (?, ?)", 3,
                    new Object[] {new Integer(100 + day), Timestamp.valueOf("2030-01-0" + day + " 00:00:00")}, null);
        }
        // YesMailJokeFeedHandler's query: TOP, a date compared with a string parameter
        List rows = run(query, "select top 5 content_id,joke_date from YesmailJokeoftheDay where joke_date>= ?", 0,
                new Object[] {"2030-01-02"}, new String[] {"JOKE_DATE", "content_id"});
        // Six rows match from 2030-01-02 on (ids 102 to 107), and TOP 5 caps them at five.
        assertEquals(5, rows.size());
        ArrayList first = (ArrayList) rows.get(0);
        // Columns come back in attribute order, not select order, even with JOKE_DATE named in
        // another case, so the date comes first.
        assertTrue(first.get(0) instanceof Timestamp);
        assertTrue(((Integer) first.get(1)).intValue() >= 102);

        try {
            run(query, "select missing_column from YesmailJokeoftheDay", 0, null, null);
            fail("a bad query must raise QueryException");
        } catch (QueryException expected) {
        }
        // the same processor serves the next query after the failure
        rows = run(query, "select count(*) from rda_content..YesmailJokeoftheDay where content_id between ? and 199", 0,
                new Object[] {new Integer(106)}, null);
        assertEquals(2, ((Number) ((List) rows.get(0)).get(0)).intValue());
    }

    /** A stored procedure for H2: gives a status code. */
    public static int updateOptStatus(String email, int status) {
        // Returns -1 for an email without @, otherwise the status passed in.
        return email.indexOf('@') < 0 ? -1 : status;
    }

    @Test
    public void callsStoredProceduresWithAndWithoutReturnCode() throws Exception {
        // Registers the Java method above as dbo.sp_update_opt_status in the changeone database.
        run(QueryFactory.getInstance("changeone"),
                "CREATE ALIAS IF NOT EXISTS dbo.sp_update_opt_status FOR 'com.zalvedex.dao.QueryProcessorTest.updateOptStatus'",
                0, null, null);
        // as reiman/hiu BaseManager: the bundle names the procedure, the processor adds the placeholders
        JDBCTransactionQueryProcessor query =
                (JDBCTransactionQueryProcessor) QueryFactory.getTransactionnalInstance("jdbc");
        query.setStoredProcedureName("sp_update_opt_status");
        query.init();
        query.setType(10);
        query.setParameters(new Object[] {"reader@example.org", new Integer(3)});
        query.processWithRetCode();
        // The address has an @, so the procedure returns the 3 passed in.
        assertEquals(3, query.getReturnCode());
        query.destroy();
        // as RecipeCenterManager: a catalog-qualified name that carries its own placeholders
        query.setStoredProcedureName("changeone.dbo.sp_update_opt_status(?,?)");
        query.init();
        query.setParameters(new Object[] {"no address", new Integer(3)});
        query.process();
        query.destroy();
        // The result is still readable after destroy. "no address" has no @, so row 0, column 0
        // holds -1.
        assertEquals(-1, ((Number) ((List) ((List) query.getResult()).get(0)).get(0)).intValue());
    }
}
