/*
 * Runs the survey pages of the app served as reiman over HTTP with in-memory databases. A reader's
 * answers are opened, saved, accepted and reopened by guid, an unknown response id is refused, and
 * the thank-you page greets a second reader.
 */
package com.zalvedex.reiman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class ReimanSurveyTest {

    /**
     * The reader's guid, already percent-encoded so it can be pasted into query and form strings
     * as it is.
     */
    private static final String ANN = "%7B6F1C2B0A-1D2E-4C7B-9A51-2B7E0D3C9F01%7D";

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("reiman");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void aReaderAnswersTheSurveyThenChangesTheAnswers() throws Exception {
        // more survey pages than the pool has connections (fifty): each gives its connection back
        WebAppTestSupport.Response r = null;
        // i runs from 0 to 50, giving 51 opens, so a page that kept its connection would fail by
        // the last request.
        for (int i = 0; i <= 50; i++) {
            r = site.get("/openSurvey.do?guid=" + ANN);
            assertTrue(i + ": " + r.body, r.body.contains("Magazines you read"));
        }

        r = site.post("/saveSurvey.do", "guid=" + ANN + "&firstName=Ann&lastName=Reader&gender=F&ageRange=35-44"
                + "&childrenTypes(5-12)=Y&country=US&magazines(Country)=Y");
        // The save answers with a 302 to the accept page, which carries the guid.
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.contains("/openAcceptSurvey.do?guid="));

        // Only the path part of the redirect is followed, because site requests take paths.
        r = site.get(r.location.substring(r.location.indexOf("/openAcceptSurvey")));
        // Pulls the id from the accept form's hidden field; if the field is missing, the whole
        // body is left and parseInt throws.
        String responseId = r.body.replaceAll("(?s).*name=\"responseId\" value=\"(\\d+)\".*", "$1");
        assertTrue(r.body, Integer.parseInt(responseId) > 0);

        // the reader wants to change the answers: the form comes back filled in
        r = site.post("/acceptSurvey.do", "guid=" + ANN + "&responseId=" + responseId + "&response=Y");
        r = site.get(r.location.substring(r.location.indexOf("/openSurveyUpdate")));
        assertTrue(r.body, r.body.contains("value=\"Reader\""));

        // a response that is not the reader's last one is refused
        r = site.get("/openSurveyUpdate.do?guid=" + ANN + "&responseId=" + (Integer.parseInt(responseId) + 100));
        assertTrue(r.body, r.body.contains("not available"));
    }

    @Test
    public void theThankYouPageGreetsTheReaderByName() throws Exception {
        // A second reader's guid, whose first name the page shows.
        WebAppTestSupport.Response r = site.get("/thankYou.do?guid=%7B0B9E4D27-8C3A-4F6E-A1D2-5C8B7E6F4A02%7D");
        assertTrue(r.body, r.body.contains("Thank you, Bob!"));
    }
}
