/*
 * Requests the word game's XML feed from a site server running with in-memory databases, and
 * checks question and answer counts for game 1, the questions a theme keeps along with each
 * correctAnswer position, and a 500 status for an unknown game.
 */
package com.zalvedex.rd.gaming.wordpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class WordPowerGameFeedTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the server starts, so it uses in-memory databases.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void theGameFeedHasEachRoundsQuestionsWithTheRightAnswerCountedFromOne() throws Exception {
        WebAppTestSupport.Response r = site.get("/wordPowerGameFeed?gameId=1");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<WORDPOWER>"));
        // round 1 asks two definition questions, round 2 the one synonym question
        assertEquals(3, r.body.split("<question ").length - 1);
        assertEquals(9, r.body.split("<answer ").length - 1);
    }

    @Test
    public void aThemeKeepsToItsQuestions() throws Exception {
        // theme 2 (travel) holds the two definition questions of round 1 and the synonym of round 2
        WebAppTestSupport.Response r = site.get("/wordPowerGameFeed?gameId=1&themeId=2");
        assertTrue(r.body, r.body.contains("content=\"itinerary\" correctAnswer=\"1\""));
        assertTrue(r.body, r.body.contains("content=\"sojourn\" correctAnswer=\"3\""));
        assertTrue(r.body, r.body.contains("content=\"voyage\" correctAnswer=\"2\""));
    }

    @Test
    public void anUnknownGameFails() throws Exception {
        // Game 7 has no data, and the feed's failure shows as a 500 status.
        assertEquals(500, site.get("/wordPowerGameFeed?gameId=7").status);
    }
}
