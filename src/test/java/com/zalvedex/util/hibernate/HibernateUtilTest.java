/*
 * Drives HibernateUtil's transaction calls directly against the in-memory databases. It counts the
 * YesmailJokeoftheDay rows with content ids 900 to 999 to see which inserts survived. Inserts go
 * through the current session's connection. Each count opens a fresh session and closes it
 * straight after.
 */
package com.zalvedex.util.hibernate;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request transaction that HibernateFilter runs: work rolled back on failure, except what an
 * interim commit (as after a registration) already committed.
 */
public class HibernateUtilTest {

    @BeforeClass
    public static void memoryDatabases() {
        System.setProperty("db.mode", "mem");
    }

    private static void insert(int contentId) throws Exception {
        PreparedStatement statement = HibernateUtil.getSession().connection()
                .prepareStatement("insert into YesmailJokeoftheDay (content_id, joke_date) values (?, getdate())");
        statement.setInt(1, contentId);
        statement.executeUpdate();
        statement.close();
    }

    private static int count() throws Exception {
        Connection connection = HibernateUtil.openSession().connection();
        ResultSet rs = connection.createStatement()
                .executeQuery("select count(*) from YesmailJokeoftheDay where content_id between 900 and 999");
        rs.next();
        int count = rs.getInt(1);
        HibernateUtil.closeSession();
        return count;
    }

    @Test
    public void rollbackKeepsOnlyWhatAnInterimCommitCommitted() throws Exception {
        HibernateUtil.beginTransaction();
        insert(901);
        HibernateUtil.interimCommitTransaction();
        insert(902);
        HibernateUtil.rollbackTransaction();
        HibernateUtil.closeSession();
        // 901 was committed by the interim commit before 902 was inserted. The rollback therefore
        // drops only 902, and one row remains.
        assertEquals(1, count());

        HibernateUtil.beginTransaction();
        insert(903);
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
        // After a full commit, 903 joins 901, giving two rows.
        assertEquals(2, count());
    }
}
