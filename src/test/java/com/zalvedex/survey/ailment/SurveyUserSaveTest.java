/*
 * Checks that each SurveyUserSave built with an empty list adds one SurveyUser row to the
 * in-memory survey database.
 */
package com.zalvedex.survey.ailment;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.Test;

import com.zalvedex.util.sql.ConnectionFactory;

public class SurveyUserSaveTest {

    private static int respondents() throws Exception {
        Connection c = ConnectionFactory.getInstance("survey").getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM SurveyUser");
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    @Test
    public void eachSaveStoresOneRespondent() throws Exception {
        System.setProperty("db.mode", "mem");
        // Counting before and after makes the check hold whatever rows earlier tests left; db.mode
        // is set before the first connection.
        int before = respondents();
        new SurveyUserSave(new ArrayList());
        new SurveyUserSave(new ArrayList());
        assertEquals(before + 2, respondents());
    }
}
