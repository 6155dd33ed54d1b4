/*
 * Maps the survey tables to the survey beans through JDBC. Questions are read into SurveyQuestion
 * arrays. A SurveyResponse is written as a parent row plus one child row per answer, keyed by the
 * generated response id. Stored answers are read back by response id. SQL errors never reach the
 * caller: each method logs the SQLException and returns what it had gathered by then, false, or 0.
 * Because every call closes its connection, a caller needs a new connection for each call.
 */
package com.zalvedex.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zalvedex.util.logging.LoggerImpl;

/**
 * Reads survey questions and stores a respondent's answers: one SurveyResponse row per submission
 * and one SurveyQuestionResponse row per answer. Each method closes the connection it is given when it is done
 * (its callers hand it a fresh one from the pool).
 */
public class SurveyHandler {

    /**
     * @return the questions of the survey in their order
     */
    public SurveyQuestion[] getSurveyQuestions(Connection conn, int surveyId) {
        List questions = new ArrayList();
        try {
            // Sorting by sequence and then by question_id keeps the order fixed even when two
            // questions share a sequence value.
            PreparedStatement ps = conn.prepareStatement(
                    "select question_id, question_text from SurveyQuestion where survey_id = ? order by sequence, question_id");
            ps.setInt(1, surveyId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                SurveyQuestion question = new SurveyQuestion();
                question.setQuestionId(rs.getInt(1));
                // survey_id is not selected, so each question takes the surveyId argument instead.
                // The where clause guarantees the two match.
                question.setSurveyId(surveyId);
                question.setText(rs.getString(2));
                questions.add(question);
            }
            // When a SQLException stops the loop, the questions read before it are still in the
            // list and are returned.
            rs.close();
            ps.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getSurveyQuestions()", e);
        } finally {
            // Closing in finally runs on success and on failure alike, so the passed connection
            // cannot be used after this call.
            close(conn);
        }
        // With no matching rows the result is a zero-length array, never null.
        return (SurveyQuestion[]) questions.toArray(new SurveyQuestion[questions.size()]);
    }

    /**
     * Stores the response and each of its answers in one transaction.
     * @return true when stored
     */
    public boolean submitSurveyResponse(Connection conn, int surveyId, SurveyResponse surveyResponse) {
        try {
            // The caller's auto-commit mode is saved here so the inner finally can restore it
            // before the connection is closed.
            boolean autoCommit = conn.getAutoCommit();
            // Turning auto-commit off makes the parent row and all the answer rows one
            // transaction. Either all of them are committed, or the rollback below drops them all.
            conn.setAutoCommit(false);
            try {
                // RETURN_GENERATED_KEYS asks the driver for the key the database assigns to the
                // new row, which becomes response_id for every answer row.
                PreparedStatement ps = conn.prepareStatement(
                        "insert into SurveyResponse (survey_id, profile_id, create_date) values (?, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS);
                ps.setInt(1, surveyId);
                ps.setString(2, surveyResponse.getProfileId());
                // The timestamp comes from this JVM's clock at insert time, not from the database
                // or from the SurveyResponse bean.
                ps.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
                ps.executeUpdate();
                // The first generated key column is taken as the new response id. The answers
                // cannot be inserted until this value is known.
                ResultSet keys = ps.getGeneratedKeys();
                keys.next();
                int responseId = keys.getInt(1);
                ps.close();
                // One statement is prepared once and reused. Each pass sets all three parameters
                // before executing, so no value carries over from the previous answer.
                ps = conn.prepareStatement(
                        "insert into SurveyQuestionResponse (response_id, question_id, response) values (?, ?, ?)");
                // Each answer costs one insert, so a response with three answers writes four rows
                // in one transaction. An empty list writes only the parent row and still returns
                // true.
                for (Iterator i = surveyResponse.getSurveyQuestionResponses().iterator(); i.hasNext();) {
                    SurveyQuestionResponse answer = (SurveyQuestionResponse) i.next();
                    ps.setInt(1, responseId);
                    ps.setInt(2, answer.getQuestionId());
                    ps.setString(3, answer.getResponse());
                    ps.executeUpdate();
                }
                ps.close();
                // Commit happens only after every insert has succeeded. Returning true inside the
                // try still runs both finally blocks, which restore auto-commit and close the
                // connection.
                conn.commit();
                return true;
            } catch (SQLException e) {
                // Any failure in the inserts undoes the whole batch, and the rethrow lets the
                // outer handler log it and return false. If the rollback itself fails, that
                // exception is the one logged.
                conn.rollback();
                throw e;
            } finally {
                // This runs before the outer finally, while the connection is still open, so the
                // connection goes back in the auto-commit mode it arrived with.
                conn.setAutoCommit(autoCommit);
            }
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "submitSurveyResponse()", e);
            return false;
        } finally {
            close(conn);
        }
    }

    /**
     * @return the id of the respondent's latest response to the survey, 0 if none
     */
    public int getLastSurveyResponse(Connection conn, int surveyId, String profileId) {
        // 0 is the result both when no response exists and when the query fails.
        int responseId = 0;
        try {
            // max over no rows still yields one row holding SQL NULL, and getInt reads NULL as 0.
            // A respondent with no responses therefore gets 0. "Latest" here means the highest id,
            // so the result depends on ids rising with each insert.
            PreparedStatement ps = conn.prepareStatement(
                    "select max(response_id) from SurveyResponse where survey_id = ? and profile_id = ?");
            ps.setInt(1, surveyId);
            ps.setString(2, profileId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                responseId = rs.getInt(1);
            }
            rs.close();
            ps.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getLastSurveyResponse()", e);
        } finally {
            close(conn);
        }
        return responseId;
    }

    /**
     * @return the answers of one response, in question order
     */
    public SurveyQuestionResponse[] getUserSurveyQuestionResponses(Connection conn, int responseId) {
        List answers = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(
                    "select question_id, response from SurveyQuestionResponse where response_id = ? order by question_id");
            ps.setInt(1, responseId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                SurveyQuestionResponse answer = new SurveyQuestionResponse();
                // Each answer carries only its question id and text. The response id is the
                // method's argument and is not stored in the answers.
                answer.setQuestionId(rs.getInt(1));
                answer.setResponse(rs.getString(2));
                answers.add(answer);
            }
            // If an error stops the loop, the answers read before it are returned.
            rs.close();
            ps.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getUserSurveyQuestionResponses()", e);
        } finally {
            close(conn);
        }
        return (SurveyQuestionResponse[]) answers.toArray(new SurveyQuestionResponse[answers.size()]);
    }

    /** Gives the connection back to the pool; a second close (a caller's own) does nothing. */
    private void close(Connection conn) {
        try {
            // A failure to close is logged and swallowed, so it never replaces the result the
            // calling method is about to return.
            conn.close();
        } catch (SQLException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "close()", e);
        }
    }
}
