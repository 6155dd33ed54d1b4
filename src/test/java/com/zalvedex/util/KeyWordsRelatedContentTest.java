package com.zalvedex.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** KeyWordsTest's index: articles sharing more keywords with an article rank first among its related ones. */
public class KeyWordsRelatedContentTest {

    @Test
    public void relatedArticlesAreRankedByTheKeywordsTheyShare() {
        KeyWordsTest keywords = new KeyWordsTest(5000);
        keywords.index();
        // Only two articles share keywords with this one. 1001 shares more of them, so it ranks
        // first.
        List<KeyWordsTest.ContentKeywords> related = keywords.getRelatedContentKeywords(27417);
        assertEquals(2, related.size());
        assertEquals(Integer.valueOf(1001), related.get(0).contentId);
        assertEquals(Integer.valueOf(1002), related.get(1).contentId);
    }
}
