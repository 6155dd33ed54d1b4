/*
 * Drives the rd application's most popular lists, recipe center and forum pages over an in-memory
 * database. One server is shared by all tests, started before them and stopped after. Each check
 * reads order or presence from fragments of the returned HTML. The forum test posts two entries
 * and then reads the comment page, so it relies on the stored post being there when the page is
 * read.
 */
package com.zalvedex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Most popular lists, the recipe center and forum posts on the rd application. */
public class ListsRecipesForumsTest {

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

    @Test
    public void mostPopularListsAreOrderedByCommentsAndBySends() throws Exception {
        WebAppTestSupport.Response commented = site.get("/openMostCommented.do");
        assertTrue(commented.body, commented.body.contains("Most Commented Articles"));
        // The regex requires the list to hold exactly one item, the heart article, with only
        // whitespace around it.
        assertTrue(commented.body, commented.body.matches("(?s).*<ol id=\"list\">\\s*<li>Ten Foods for a Healthy Heart</li>\\s*</ol>.*"));
        String emailed = site.get("/openMostEmailed.do").body;
        // Walking Every Day is listed before Ten Foods, so it is ranked higher by sends.
        assertTrue(emailed, emailed.indexOf("Walking Every Day") < emailed.indexOf("Ten Foods"));
        // top=1 cuts the recent list to a single article, the newer one.
        String recent = site.get("/openMostRecent.do?top=1").body;
        assertTrue(recent, recent.contains("Walking Every Day") && !recent.contains("Ten Foods"));
    }

    @Test
    public void theExtraordinaryUsesListCountsOnlyTheUsesOfItsCategory() throws Exception {
        String list = site.get("/openEufotContentListAll.do").body;
        // The range (1-1 of 1) shows that the list counts only one use: Vinegar is in the category
        // and Coffee Grounds is not.
        assertTrue(list, list.contains("<li>Vinegar</li>") && !list.contains("Coffee Grounds") && list.contains("(1-1 of 1)"));
    }

    @Test
    public void recipeSearchFiltersByKeywordAndType() throws Exception {
        WebAppTestSupport.Response form = site.get("/openAdvancedSearch.do");
        assertTrue(form.body, form.body.contains("Italian") && form.body.contains("Winter"));
        WebAppTestSupport.Response byWord = site.post("/searchRecipes.do", "keywords=lemon");
        assertTrue(byWord.body, byWord.body.contains("Lemon Chicken") && !byWord.body.contains("Berry Sorbet"));
        // Type and season filter together: type 2 with season 1 finds the sorbet, while type 1
        // with season 1 finds nothing, as the count of 0 shows.
        WebAppTestSupport.Response byType = site.post("/searchRecipes.do", "recipeTypes=2&seasons=1");
        assertTrue(byType.body, byType.body.contains("Berry Sorbet") && !byType.body.contains("Lemon Chicken"));
        assertTrue(site.post("/searchRecipes.do", "recipeTypes=1&seasons=1").body.contains("<span id=\"count\">0</span>"));
    }

    @Test
    public void recipeOpensWithItsCategoriesAndAnUnknownOneFails() throws Exception {
        WebAppTestSupport.Response r = site.get("/openRecipe.do?recipeId=1");
        assertTrue(r.body, r.body.contains("4 chicken breasts, 2 lemons") && r.body.contains("Main Dishes"));
        assertTrue(site.get("/viewAllCategories.do").body.contains("Desserts"));
        // An unknown recipe id ends with status 500, not an empty page.
        assertEquals(500, site.get("/openRecipe.do?recipeId=99").status);
    }

    @Test
    public void aForumPostIsShownUnlessItHoldsABadWord() throws Exception {
        WebAppTestSupport.Response post = site.post("/discussionPost.do",
                "contentId=1002&titleText=Morning+walks&postBody=I+walk+at+dawn+extraordinarily.+See+the+description.&authorName=Fay");
        // A stored post redirects to the discussion page of the same content, sorted newest first.
        assertEquals(302, post.status);
        assertTrue(post.location, post.location.endsWith("/openDiscussionPage.do?contentId=1002&sort=DateDescending"));
        // This post holds a word the filter rejects, so its author Gus never shows on the page.
        site.post("/discussionPost.do", "contentId=1002&titleText=Rant&postBody=Darn+hills.&authorName=Gus");
        String page = site.get("/commentPage.do?commentContentId=1002").body;
        // long words are broken for the page every 12 characters
        assertTrue(page, page.contains("Fay") && page.contains("I walk at dawn extraordinar<br>ily."));
        // ordinary words keep every letter
        assertTrue(page, page.contains("See the description."));
        assertFalse(page, page.contains("Gus"));
    }
}
