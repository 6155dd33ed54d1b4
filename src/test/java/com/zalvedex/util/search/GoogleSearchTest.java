/*
 * Seeds three content rows in the in-memory rda_content database and starts the search appliance
 * test server, pointing the client at it through googlesearch.domain. Each search uses a request
 * from a handler that reads the SearchTest property file. The test checks the first and second
 * pages, filtering by a required meta field and by excluded words, and a failed search when the
 * domain points at a closed port.
 */
package com.zalvedex.util.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.sql.ConnectionFactory;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * A search through the client against the search appliance stand-in: paging (start, end, estimate,
 * next page), meta tags, required fields, and an appliance that cannot be reached.
 */
public class GoogleSearchTest {

    /**
     * Overriding getPropertyFile makes initRequest load the test's search settings rather than the
     * handler's own.
     */
    private final GoogleSearchHandler handler = new GoogleSearchHandler() {
        protected String getPropertyFile() {
            return "com.zalvedex.util.search.SearchTest";
        }
    };

    @Test
    public void searchesPagesAndFilters() throws Exception {
        System.setProperty("db.mode", "mem");
        Connection c = ConnectionFactory.getInstance("rda_content").getConnection();
        Statement s = c.createStatement();
        s.execute("CREATE TABLE IF NOT EXISTS content (content_id INT PRIMARY KEY, content_type_id INT, created_site_id INT,"
                + " title_text VARCHAR(500), teaser_text VARCHAR(4000), by_line VARCHAR(300), url_name VARCHAR(300),"
                + " active CHAR(1), published_date DATETIME)");
        // MERGE keyed on content_id lets the test run again without key clashes. All three titles
        // contain "laugh", but 9103 is inactive ('N'). The estimate of 2 below therefore expects
        // it left out.
        s.execute("MERGE INTO content (content_id, content_type_id, created_site_id, title_text, teaser_text, by_line, url_name, active, published_date) KEY(content_id) VALUES (9101, 105, 2, 'Laugh at the dentist', 'A joke', null, 'dentist', 'Y', '2009-01-02'),"
                + " (9102, 6, 2, 'Why we laugh', 'An article', null, 'why-we-laugh', 'Y', '2009-01-01'),"
                + " (9103, 105, 2, 'Laugh again', 'Old joke', null, 'again', 'N', '2009-01-03')");
        c.close();
        WebAppTestSupport appliance = new WebAppTestSupport("searchappliance");
        try {
            Field base = WebAppTestSupport.class.getDeclaredField("base");
            base.setAccessible(true);
            System.setProperty("googlesearch.domain", (String) base.get(appliance));

            GoogleSearchRequest request = handler.initRequest();
            request.setRequest("LAUGH");
            GoogleResult result = new GoogleSearch(request).search();
            assertEquals(2, result.getEstimatedResultCount());
            assertEquals(1, result.getStart());
            // Start and end are both 1, so these settings give one result per page. A next-page
            // link exists because a second match remains.
            assertEquals(1, result.getEnd());
            assertNotNull(result.getNextUrl());
            GoogleResultItem first = result.getAllResultItems().get(0);
            assertEquals(Integer.valueOf(9101), first.getContentId());
            assertEquals("105", first.getAllMetaTags().get("contentType"));

            // Start number 1 asks for the second result, reported as start 2. No match follows it,
            // so there is no next-page link.
            request.setStartNumber(1);
            result = new GoogleSearch(request).search();
            assertEquals(2, result.getStart());
            assertNull(result.getNextUrl());

            request.setStartNumber(0);
            request.setRequiredFields("contentType:6");
            result = new GoogleSearch(request).search();
            assertEquals(1, result.getEstimatedResultCount());
            assertEquals(Integer.valueOf(9102), result.getAllResultItems().get(0).getContentId());
            // The count stays at 1, so excluding "old joke" keeps 9102.
            request.setExclude("old joke");
            assertEquals(1, new GoogleSearch(request).search().getEstimatedResultCount());

            // Nothing is expected to answer on port 1, and the client must turn that into a
            // GoogleSearchException.
            System.setProperty("googlesearch.domain", "http://127.0.0.1:1");
            try {
                new GoogleSearch(handler.initRequest()).search();
                fail("an appliance that cannot be reached must fail the search");
            } catch (GoogleSearchException expected) {
            }
        } finally {
            System.clearProperty("googlesearch.domain");
            appliance.stop();
        }
    }
}
