/*
 * Runs the site's search pages and one search handler against a second server loaded as
 * searchappliance. That server's address is put into system properties before the site starts, and
 * stop clears them again so they do not carry into other classes run in the same JVM. Results are
 * checked by hit counts, item counts and titles in the returned pages.
 */
package com.zalvedex.rd.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.rd.delegate.boa.BOASearchHandler;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.search.GoogleResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rd site's searches, each through its delegate, against the search appliance stand-in. */
public class SearchHandlersTest {

    private static WebAppTestSupport appliance;

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        // Started first because the properties set from its base address must be in place before
        // the site server starts.
        appliance = new WebAppTestSupport("searchappliance");
        System.setProperty("googlesearch.domain", appliance.base);
        // SearchAction's own settings name the appliance at port 8080: point them at this one
        System.setProperty("com.zalvedex.rd.action.SearchAction.rdstoreDomain", appliance.base);
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("googlesearch.domain");
        System.clearProperty("com.zalvedex.rd.action.SearchAction.rdstoreDomain");
        site.stop();
        appliance.stop();
    }

    @Test
    public void theSiteSearchCountsItsHitsAndNarrowsThemToAContentType() throws Exception {
        // query=heart gives four hits across all content types, one narrowing option, and two
        // store results shown alongside.
        String all = site.post("/search.do", "query=heart").body;
        assertTrue(all, all.contains("<li>totalResultsNumber: 4</li>") && all.contains("<li>narrowSearchItems: 1 items</li>"));
        assertTrue(all, all.contains("<li>rdStoreResultPage: 2 items</li>"));
        // Narrowing to articles cuts the count from 4 to 3.
        String articles = site.get("/search.do?query=heart&narrow=articles").body;
        assertTrue(articles, articles.contains("<li>totalResultsNumber: 3</li>"));
    }

    @Test
    public void theChannelsMostSearchedTermsListTheFirstArticleEachFinds() throws Exception {
        // Each most-searched term of category 100 yields its first article's title, in list order.
        String page = site.get("/openMostSearched.do?contentCategoryId=100").body;
        assertTrue(page, page.contains("<ol id=\"list\"><li>Ten Foods for a Healthy Heart</li><li>Walking Every Day</li></ol>"));
    }

    @Test
    public void theStoreAndExtraordinaryUsesSearchesFindTheirContent() throws Exception {
        String store = site.post("/rDStoreSearch.do", "query=cookbook").body;
        assertTrue(store, store.contains("Heart Healthy Cookbook</a>"));
        String uses = site.post("/searchEUFOTByKeyword.do", "query=chrome").body;
        assertTrue(uses, uses.contains("Vinegar</a>"));
        // An empty query gets the nothing-found text, and so does a store term with no match on
        // the next line.
        assertTrue(site.post("/searchEUFOTByKeyword.do", "query=").body.contains("Sorry, nothing was found"));
        assertTrue(site.post("/rDStoreSearch.do", "query=zebra").body.contains("Sorry"));
    }

    @Test
    public void theHandymanAndJokeSearchesKeepToArticlePagesAndJokes() throws Exception {
        String handyman = site.post("/searchTFHByKeywordForm.do", "keywordField=walking").body;
        assertTrue(handyman, handyman.contains("<span id=\"query\">walking</span>") && handyman.contains("Walking Every Day"));
        // start=1 pages past the single hit, which leaves the result list empty.
        assertTrue(site.get("/searchTFHByKeywordUrl.do?query=walking&start=1").body.contains("<ul id=\"results\"></ul>"));
        assertTrue(site.get("/searchJokesByCategory.do?query=parrot").body.contains("<li>results: 1 items</li>"));
        // A term that matches no joke shows no results block at all.
        assertFalse(site.get("/searchJokesByCategory.do?query=heart").body.contains("<li>results:"));
    }

    @Test
    public void bestOfAmericaSearchesNarrowByStateAndRefuseAnEmptyOne() throws Exception {
        // Calls the handler directly instead of through a page. Unfiltered, heart gives an
        // estimated 3 hits, and filtering by Vermont leaves no items.
        BOASearchHandler boa = new BOASearchHandler();
        GoogleResult hearts = boa.search("heart", 0, false, null, null, null);
        assertEquals(3, hearts.getEstimatedResultCount());
        assertEquals(0, boa.search("heart", 0, false, "Vermont", null, null).getAllResultItems().size());
        try {
            // A string of only blanks is refused with IllegalArgumentException.
            boa.searchStatesGroupedByYear(" ");
            org.junit.Assert.fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
