/*
 * Uses the shared InappropriateMessageChecker on comments built by one helper. It checks bad-word
 * matching against a word list, the spam check with a given API key, and escaping of markup.
 */
package com.zalvedex.util.messagechecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** The checks the comment and forum actions make: bad words, spam (Akismet stand-in) and XSS. */
public class InappropriateMessageCheckerTest {

    private final InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();

    private static CommentData comment(String text) {
        return new CommentData(text, "http://blog.example", "127.0.0.1", "Mozilla");
    }

    @Test
    public void badWordsAndSpam() throws Exception {
        // The match ignores case and returns the word as the comment wrote it, HECK rather than
        // heck.
        assertEquals(Arrays.asList("HECK"),
                checker.checkForBadWords(comment("What the HECK is this"), Arrays.asList("darn", "heck")));
        assertTrue(checker.checkForBadWords(comment("A lovely story"), Arrays.asList("darn", "heck")).isEmpty());

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured only around the spam check, so the comment text can be
        // looked for in what it printed.
        System.setOut(new PrintStream(log, true));
        boolean spam = checker.checkForSpam(comment("A lovely story, see http://a.example"), "abc123");
        System.setOut(out);
        assertFalse(spam);
        // the check logs none of the reader's data
        assertFalse(log.toString(), log.toString().contains("lovely"));
        // Three links in one comment are expected to count as spam, where one link did not.
        assertTrue(checker.checkForSpam(comment("buy http://a.example http://b.example http://c.example"), "abc123"));
        try {
            checker.checkForSpam(comment("hi"), "");
            fail("an empty API key was accepted");
        } catch (MessageValidationException e) {
            // expected
        }
    }

    @Test
    public void xssIsEscaped() {
        // The tag names are dropped, leaving escaped angle brackets, and single quotes become
        // &#39;.
        assertEquals("&lt;&gt;alert(&#39;x&#39;)&lt;/&gt;", checker.checkForXSS("<script>alert('x')</script>"));
        assertEquals("", checker.checkForXSS(null));
    }
}
