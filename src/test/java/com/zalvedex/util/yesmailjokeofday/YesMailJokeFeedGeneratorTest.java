/*
 * Runs the YesMail feed program against the in-memory database with standard output captured as
 * UTF-8. It checks that the Monday and Friday slots name jokes 9001 and 9005 and that joke texts
 * appear in the output.
 */
package com.zalvedex.util.yesmailjokeofday;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The YesMail feed program prints the jokes scheduled from next Monday, one per business day, with their bodies. */
public class YesMailJokeFeedGeneratorTest {

    @Test
    public void printsTheScheduledJokes() throws Exception {
        System.setProperty("db.mode", "mem");
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            YesMailJokeFeedGenerator.main(new String[0]);
        } finally {
            // Restored in finally so a failing run does not leave later tests writing into the
            // buffer.
            System.setOut(console);
        }
        String feed = out.toString("UTF-8");
        assertTrue(feed, feed.contains("<MONDAY_HTML>9001</MONDAY_HTML>"));
        assertTrue(feed, feed.contains("outstanding in his field"));
        assertTrue(feed, feed.contains("<FRIDAY_HTML>9005</FRIDAY_HTML>"));
        assertTrue(feed, feed.contains("It was two tired."));
    }
}
