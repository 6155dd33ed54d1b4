/*
 * Drives the rdi web application over HTTP against an in-memory database. It covers a story form
 * that checks a required field, stores the submission and sends mail, and a search whose page
 * number is clamped. It also covers photo uploads served back by name and a tables page of row
 * counts. Class setup starts a message service, then a search appliance, then the site, passing
 * the appliance's base address through a system property. Teardown stops all three and clears that
 * property. All tests share one static site instance and its session.
 */
package com.zalvedex.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;
import com.zalvedex.util.sql.ConnectionFactory;

/** The rdi site: a reader sends a story (with a photo) through a submittable form, searches, and gets the photo back. */
public class RdiSiteTest {

    private static WebAppTestSupport site;
    private static WebAppTestSupport appliance;
    private static WebAppTestSupport messageService;
    private static String messagesUrl;

    @BeforeClass
    public static void start() throws Exception {
        // Set first, before any application is started in this setup, so the in-memory mode is
        // already in place when each of them starts.
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        // Only the form test reads this endpoint, to see which mails the site sent.
        messagesUrl = messageService.base + "/messages";
        appliance = new WebAppTestSupport("searchappliance");
        // The appliance's base field is read by reflection and handed over as googlesearch.domain
        // before the rdi site is created, so the value is in place when that site starts.
        Field base = WebAppTestSupport.class.getDeclaredField("base");
        base.setAccessible(true);
        System.setProperty("googlesearch.domain", (String) base.get(appliance));
        site = new WebAppTestSupport("rdi");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stopped in the reverse order of starting. The property is cleared last so that later
        // test classes in the same JVM do not see this appliance's address.
        site.stop();
        appliance.stop();
        messageService.stop();
        System.clearProperty("googlesearch.domain");
    }

    @Test
    public void aReaderSendsAStoryThroughTheFormAfterFillingInARequiredField() throws Exception {
        Response r = site.get("/submission.do?formId=1");
        assertTrue(r.body, r.body.contains("<h1 id=\"heading\">Your Story</h1>")
                && r.body.contains("<option>Mumbai</option><option>Delhi</option><option>Bengaluru</option>"));
        // This is the rest of a valid post. The first-name field formField(2) is put in front of
        // it on each post, so only that field differs between the refused and the accepted
        // attempt.
        String story = "formField(3)=Rao&formField(12)=asha@mail.example.com&formField(6)=Delhi&submission=The+monsoon+day";
        // An empty formField(2) must be refused with a validation message.
        r = site.post("/submissionForm.do", "formField(2)=&" + story);
        assertTrue(r.body, r.body.contains("<li>First name is required.</li>"));
        r = site.post("/submissionForm.do", "formField(2)=Asha&" + story);
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Thank you</h1>"));
        // Exactly one matching row after the valid post. The same count is asserted again at the
        // end, which shows the post from the fresh session saved nothing.
        assertEquals(1, WebAppTestSupport.count("submission", "select count(*) from ContentSubmission where submittable_form_id = 1"
                + " and first_name = 'Asha' and email = 'asha@mail.example.com' and submission_type_id = 8", 1));
        // Reads the whole response as one token. The \A delimiter matches only at the start of the
        // input, so next() returns everything.
        String messages = new java.util.Scanner(new java.net.URL(messagesUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The mail must name the editor's address, carry both quoted ids and contain the story
        // text.
        assertTrue(messages, messages.contains("humour.editor@staff.example.com") && messages.contains("\"3101\"")
                && messages.contains("\"3102\"") && messages.contains("The monsoon day"));
        // sent again once the session has run out: the timeout page, and nothing more is saved
        site.newSession();
        r = site.post("/submissionForm.do", "formField(2)=Asha&" + story);
        // The reply is a 200 page showing the error text, not a failure status.
        assertTrue(r.status + r.body, r.status == 200 && r.body.contains("<p>error</p>"));
        assertEquals(1, WebAppTestSupport.count("submission", "select count(*) from ContentSubmission where submittable_form_id = 1"
                + " and first_name = 'Asha' and email = 'asha@mail.example.com' and submission_type_id = 8", 1));
    }

    @Test
    public void anExpiredOrUnnamedFormIsNotOffered() throws Exception {
        // Both formId=2 and a request with no formId give the same error page.
        assertTrue(site.get("/submission.do?formId=2").body.contains("<p>error</p>"));
        assertTrue(site.get("/submission.do").body.contains("<p>error</p>"));
    }

    @Test
    public void aSearchListsTheArticlesFound() throws Exception {
        Response r = site.get("/search.do?query=blood+pressure");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<li>Five Ways to Lower Blood Pressure</li>"));
        // A negative page number still reports page 1.
        r = site.get("/search.do?query=blood+pressure&page=-3");
        assertTrue(r.body, r.body.contains("(page 1)"));
    }

    @Test
    public void aPhotoSentWithAStoryIsStoredAndServedByTheImageServlet() throws Exception {
        assertTrue(site.get("/submission.do?formId=1").body.contains("Choose a photo <input type=\"file\" name=\"attachment0\">"));
        // The @-prefixed name is sent as a file part. The body served back later is 'IMG '
        // followed by the given path.
        Response r = site.postMultipart("/submissionForm.do", "formField(2)=Ravi&formField(12)=ravi@mail.example.com"
                + "&submission=Rain on the roof&@attachment0=C:\\pics\\monsoon.jpg", 0);
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Thank you</h1>"));
        // stored under the servlet's folder (target/rdi-uploads/), and served by name through ?img=
        String attachment = " from SubmissionAttachment a join ContentSubmission s on s.submission_id = a.submission_id"
                + " where s.email = 'ravi@mail.example.com'";
        assertEquals(1, WebAppTestSupport.count("submission", "select count(*)" + attachment, 1));
        Connection c = ConnectionFactory.getInstance("submission").getConnection();
        ResultSet rs = c.createStatement().executeQuery("select a.attachment_path" + attachment);
        rs.next();
        String path = rs.getString(1);
        c.close();
        // The path is the upload folder, the form id 1, then a prefix and '_monsoon.jpg'. The next
        // test shows that two files of one name get distinct paths.
        assertTrue(path, path.startsWith("target/rdi-uploads/1/") && path.endsWith("_monsoon.jpg"));
        // The img parameter is the stored path with the folder cut off, for example
        // '1/..._monsoon.jpg'.
        r = site.get("/uploadimages?img=" + path.substring("target/rdi-uploads/".length()));
        assertTrue(r.headers.get("Content-Type").get(0).startsWith("image/jpg"));
        assertEquals("IMG C:\\pics\\monsoon.jpg", r.body);
        // no image named: its test image (a blue oval)
        assertTrue(site.get("/uploadimages").body.length() > 100);
        // A name that climbs out of the upload folder yields an empty body.
        assertEquals("", site.get("/uploadimages?img=../../pom.xml").body);
    }

    @Test
    public void twoPhotosOfOneNameSentWithAStoryAreBothKept() throws Exception {
        site.get("/submission.do?formId=1");
        Response r = site.postMultipart("/submissionForm.do", "formField(2)=Mira&formField(12)=mira@mail.example.com"
                + "&submission=Two cameras&@attachment0=C:\\phone\\image.jpg&@attachment1=D:\\tablet\\image.jpg", 0);
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">Thank you</h1>"));
        Connection c = ConnectionFactory.getInstance("submission").getConnection();
        // Ordering by path makes the loop read both rows. Each body is fetched through the servlet
        // and ends with a newline, which the final check uses to keep the two apart.
        ResultSet rs = c.createStatement().executeQuery("select a.attachment_path from SubmissionAttachment a join ContentSubmission s"
                + " on s.submission_id = a.submission_id where s.email = 'mira@mail.example.com' order by a.attachment_path");
        StringBuilder photos = new StringBuilder();
        while (rs.next()) {
            String path = rs.getString(1);
            photos.append(site.get("/uploadimages?img=" + path.substring("target/rdi-uploads/".length())).body).append('\n');
        }
        c.close();
        String served = photos.toString();
        assertTrue(served, served.contains("IMG C:\\phone\\image.jpg\n") && served.contains("IMG D:\\tablet\\image.jpg\n"));
    }

    @Test
    public void theTablesPageCountsTheRowsOfEachSubmissionBean() throws Exception {
        String body = site.get("/tables").body;
        // The page prints each bean's name cell, a newline, then its count cell. A count of 3 is
        // expected for both beans checked.
        assertTrue(body, body.contains("<td>CountryDropdownList</td>\n<td>3</td>") && body.contains("<td>SubmittableForm</td>\n<td>3</td>"));
    }
}
