/*
 * Points the database settings at a named in-memory H2 registration database through db.mode and
 * db.url.pattern. It then runs FAValidator and reads the stored rows back over plain JDBC with the
 * same URL. One test checks that one call stores a user row and two attempt rows linked to it. The
 * other runs eight threads at once and checks that each attempt is linked to the user row with the
 * same e-mail. Both properties are cleared after all tests.
 */
package com.zalvedex.freshaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The address-check results are kept: the user, then each attempt, tied to that user. */
public class FAValidatorTest {

    /** The registration database (Database's default) as database.properties opens it in memory. */
    private static final String URL = "jdbc:h2:mem:registration;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/registration.sql'\\;SET SCHEMA dbo";

    @BeforeClass
    public static void memoryDatabase() {
        System.setProperty("db.mode", "mem");
        // The tests read back with the same URL. DB_CLOSE_DELAY=-1 keeps the in-memory database
        // alive after the validator's connections close, and INIT runs the schema script and sets
        // the schema when a connection opens.
        System.setProperty("db.url.pattern", URL);
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("db.mode");
        System.clearProperty("db.url.pattern");
    }

    @Test
    public void keepsUserAndAttempts() throws Exception {
        assertTrue(new FAValidator().initFAValidator("10.0.0.5", "trk1", "src1", "ann@mail.example",
                "1;N;typo;ann@mail.exampel;N|2;Y;ok;ann@mail.example;Y"));
        Connection c = DriverManager.getConnection(URL, "sa", "");
        ResultSet user = c.createStatement().executeQuery("SELECT id, email, client_ip FROM fa_user_info WHERE tracking_id = 'trk1'");
        assertTrue(user.next());
        assertEquals("ann@mail.example", user.getString("email"));
        assertEquals("10.0.0.5", user.getString("client_ip"));
        ResultSet attempts = c.createStatement().executeQuery(
                "SELECT attempt_number, fa_valid, fa_semail_used FROM fa_responses WHERE user_info_id = "
                + user.getInt("id") + " ORDER BY attempt_number");
        assertTrue(attempts.next());
        // Attempts come back in ascending attempt number, so the first row is attempt 1.
        assertEquals("1", attempts.getString(1));
        assertEquals("N", attempts.getString(2));
        assertTrue(attempts.next());
        // Column 3 is fa_semail_used of the second attempt.
        assertEquals("Y", attempts.getString(3));
        c.close();
    }

    @Test
    public void usersCheckedAtOnceKeepTheirOwnAttempts() throws Exception {
        Thread[] users = new Thread[8];
        for (int i = 0; i < users.length; i++) {
            final String mail = "user" + i + "@mail.example";
            // Eight threads each store five checks for their own address under tracking id trk2,
            // which makes 40 attempts in all.
            users[i] = new Thread(() -> {
                for (int j = 0; j < 5; j++) {
                    new FAValidator().initFAValidator("10.0.0.6", "trk2", "src1", mail, "1;Y;ok;" + mail + ";Y");
                }
            });
            users[i].start();
        }
        for (Thread user : users) {
            user.join();
        }
        Connection c = DriverManager.getConnection(URL, "sa", "");
        ResultSet own = c.createStatement().executeQuery("SELECT COUNT(*) FROM fa_responses r JOIN fa_user_info u"
                + " ON u.id = r.user_info_id WHERE u.tracking_id = 'trk2' AND u.email = r.fa_semail");
        own.next();
        // Each of the 40 attempts must be joined to a user row with the same e-mail. An attempt
        // linked to another thread's user would not match and would lower the count.
        assertEquals(40, own.getInt(1));
        c.close();
    }
}
