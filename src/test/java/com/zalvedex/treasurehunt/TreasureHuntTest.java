/*
 * Tests the treasure hunt actions on an in-memory site. A load reports whether a treasure is
 * hidden and how many have been found, and a found request changes what the next load shows. A
 * non-numeric treasure number must produce the error text.
 */
package com.zalvedex.treasurehunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class TreasureHuntTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    /**
     * The 20-second limit also bounds the load with a total of 2000000000 treasures.
     */
    @Test(timeout = 20000)
    public void findingATreasureIsCountedOnTheNextLoad() throws Exception {
        WebAppTestSupport.Response r = site.get("/loadTreasure.do?treasureNumber=2&totalTreasureNumber=3");
        assertTrue(r.body, r.body.contains("Treasure 2 is still hidden"));
        assertTrue(r.body.contains("Treasures found: 0"));

        // Marks treasure 2 as found. The next load with the same totals must now report it.
        r = site.get("/foundTreasure.do?treasureNumber=2");
        assertEquals(200, r.status);

        r = site.get("/loadTreasure.do?treasureNumber=2&totalTreasureNumber=3");
        assertTrue(r.body, r.body.contains("Treasure found"));
        assertTrue(r.body.contains("Treasures found: 1"));
        // the count does not take longer for a hunt of many treasures
        r = site.get("/loadTreasure.do?treasureNumber=2&totalTreasureNumber=2000000000");
        // The count stays 1 when the total changes, so only treasure 2 has been counted as found.
        assertTrue(r.body.contains("Treasures found: 1"));
    }

    @Test
    public void aTreasureNumberThatIsNotANumberFails() throws Exception {
        WebAppTestSupport.Response r = site.get("/loadTreasure.do?treasureNumber=two&totalTreasureNumber=3");
        // The request still returns a page, and that page must contain the error message.
        assertTrue(r.body, r.body.contains("something went wrong"));
    }
}
