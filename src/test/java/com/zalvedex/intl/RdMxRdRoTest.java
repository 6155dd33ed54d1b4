/*
 * Runs the rdmx and rdro applications one at a time on the in-memory database, checking comment
 * submission on each and rdro's category page. Each test builds its own application and stops it
 * in a finally block, so a failed assertion does not leave it running. Stored comments are checked
 * with SQL that requires edited = 'N'.
 */
package com.zalvedex.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/** Comments on the rdmx and rdro sites (kept unapproved for the moderator), and rdro's category page. */
public class RdMxRdRoTest {

    @Test
    public void rdmxCommentFormShowsItsSubmittableFormAndAStoredCommentWaitsForTheModerator() throws Exception {
        // Must be set before the application is built.
        System.setProperty("db.mode", "mem");
        WebAppTestSupport mx = new WebAppTestSupport("rdmx");
        try {
            Response r = mx.get("/openSubmitCommentForm.do?contentId=5401&newSubmission=true");
            assertTrue(r.body, r.body.contains("Escribe tu comentario.") && r.body.contains("value=\"Enviar\"")
                    && r.body.contains("name=\"siteId\" value=\"8\""));
            r = mx.post("/submitComment.do", "contentId=5401&siteId=8&authorName=Luz&email=luz@mail.example.com"
                    + "&subject=Dormir&commentBody=Muy+util");
            // rdmx answers a stored comment with a redirect to its sent page for that content.
            assertTrue(r.location, r.location.endsWith("/rdmx/commentSent.jsp?contentId=5401"));
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from user_comment where content_id = 5401 and site_id = 8"
                    + " and edited = 'N' and comment_body = 'Muy util'", 1));
            // The Struts cancel parameter skips the comment: the redirect adds cancelled=true and
            // the #comments anchor.
            r = mx.post("/submitComment.do", "contentId=5401&org.apache.struts.taglib.html.CANCEL=Cancel");
            assertTrue(r.location, r.location.endsWith("/rdmx/commentSent.jsp?cancelled=true&contentId=5401#comments"));
        } finally {
            mx.stop();
        }
    }

    @Test
    public void rdroCategoryListsItsNewestArticlesAndACommentIsStored() throws Exception {
        System.setProperty("db.mode", "mem");
        WebAppTestSupport ro = new WebAppTestSupport("rdro");
        try {
            Response r = ro.get("/openContentCategory.do?categoryUrlName=acasa");
            // Newest first: the two articles must appear in this order, next to the top products
            // zone.
            assertTrue(r.body, r.body.contains("<ul id=\"latest\"><li>Retete de iarna</li><li>Cum sa dormi mai bine</li></ul>")
                    && r.body.contains("<span id=\"topProducts\">Top products</span>"));
            r = ro.post("/submitComment.do", "contentId=5301&siteId=9&authorName=Ion&email=ion@mail.example.com"
                    + "&subject=Somn&commentBody=Foarte+util");
            // Unlike rdmx, rdro renders its thank-you page in the response body, showing the
            // content id.
            assertTrue(r.body, r.body.contains("Thank you for your comment") && r.body.contains("<span id=\"content\">5301</span>"));
            assertEquals(1, WebAppTestSupport.count("default", "select count(*) from user_comment where content_id = 5301 and site_id = 9"
                    + " and edited = 'N'", 1));
        } finally {
            ro.stop();
        }
    }
}
