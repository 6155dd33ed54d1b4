/*
 * Exercises the nwpc web application over HTTP. Parents, school contacts and customer service
 * staff log in, edit addresses, students and schools, search families, mark practice answers and
 * register schools. Class setup starts a message service first, whose /messages endpoint
 * received() reads to check the mail the site sends, and then starts the site on an in-memory
 * database. Tests share one site and its session, so most of those that log in end by calling
 * /logout.do. fields() rebuilds a page's form post so a test changes only the fields it names.
 */
package com.zalvedex.nwpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class NwpcSiteTest {

    private static WebAppTestSupport site;
    private static WebAppTestSupport messageService;
    private static String messagesUrl;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        messagesUrl = messageService.base + "/messages";
        site = new WebAppTestSupport("nwpc");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        messageService.stop();
    }

    @Test
    public void aParentLogsInAndMovesToANewAddressKeptApartFromTheStudents() throws Exception {
        WebAppTestSupport.Response r = site.get("/parent/openParentAddress.do");
        // An unauthenticated request for a parent page is redirected to the login page.
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/nwpc/login.jsp"));

        // A wrong password stays on the login page and shows the error message.
        r = site.post("/login.do", "username=P1001&password=oak");
        assertTrue(r.body, r.body.contains("The user id or the password is not right."));

        r = site.post("/login.do", "username=P1001&password=maple");
        // The right password lands on a page showing the parent's name and e-mail as field values.
        assertTrue(r.body, r.body.contains("value=\"Sam\"") && r.body.contains("value=\"parent@home.example\""));

        r = site.get("/parent/openParentAddress.do");
        // Extracts the postalAddressId value. (?s) lets .* cross newlines, so a match replaces the
        // whole body with the captured digits. With no match the whole body comes back unchanged
        // and the assertEquals fails.
        String addressId = r.body.replaceAll("(?s).*name=\"postalAddressId\" value=\"(\\d+)\".*", "$1");
        assertEquals("5002", addressId);
        assertTrue(r.body, r.body.contains("<option value=\"TX\">TX</option>"));
        // Posting postalAddressId 5002 tells the site which row is being edited.
        r = site.post("/parent/saveParentAddress.do", "postalAddressId=5002&address1=7+Oak+Lane&address2=&city=Austin"
                + "&stateCode=TX&postalCode=73301");
        // the parent shared the student's address, so the new one is a new row and the student keeps the old
        assertTrue(r.body, r.body.contains("value=\"Austin\"") && !r.body.contains("name=\"postalAddressId\" value=\"5002\""));

        // A parent asking for a customer service page goes to the access-denied page rather than
        // the login page.
        assertTrue(site.get("/csr/search.do").location.endsWith("/nwpc/accessDenied.jsp"));
        site.get("/logout.do");
    }

    @Test
    public void customerServiceFindsTheSchoolsFamilies() throws Exception {
        site.post("/login.do", "username=CSR1&password=cedar");
        WebAppTestSupport.Response r = site.post("/csr/search.do", "schoolName=Lincoln&state=OH");
        // Whitespace around each newline is removed so the row can be matched as one string,
        // whatever the page's indentation.
        assertTrue(r.body, r.body.replaceAll("\\s*\n\\s*", "")
                .contains("<td><a href=\"openCsrSchoolContact.do?contactId=C2001\">C2001</a></td>"
                        + "<td><a href=\"openCsrStudentParent.do?parentId=P1001\">P1001</a></td><td>Lincoln Middle School</td><td>Sam Speller</td><td>OH</td>"));
        r = site.post("/csr/search.do", "schoolName=Lincoln&state=NY");
        // The same school name in another state finds none.
        assertTrue(r.body, r.body.contains("0 found"));
        site.get("/logout.do");
    }

    @Test
    public void practiceAnswersAreMarked() throws Exception {
        WebAppTestSupport.Response r = site.get("/openPracticeQuestions.do");
        assertTrue(r.body, r.body.contains("<b>candid</b>") && r.body.contains("b) frank"));
        // Answers are posted as question number = chosen answer. With these two answers the page
        // marks the first right and the second wrong, so the total is '1 right'.
        r = site.post("/showPracticeAnswers.do", "1=12&2=23");
        assertTrue(r.body, r.body.contains("candid: frank (right)") && r.body.contains("ponder: think over (wrong)"));
        assertTrue(r.body, r.body.contains("1 right"));
    }

    /** The form's text and hidden fields as the browser posts them, with the given fields changed. */
    private static String fields(String page, String... changes) throws Exception {
        // LinkedHashMap keeps the page order of fields. Putting a name that is already there
        // replaces its value in place, and a new name goes at the end.
        java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        // Picks up only text and hidden inputs whose type, name and value appear in exactly this
        // order. Selects, checkboxes and other inputs are left out unless they are given as
        // changes.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<input type=\"(?:text|hidden)\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (m.find()) values.put(m.group(1), m.group(2));
        // changes are read as name, value pairs. An odd count reaches past the array at changes[i
        // + 1].
        for (int i = 0; i < changes.length; i += 2) values.put(changes[i], changes[i + 1]);
        StringBuilder form = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : values.entrySet())
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        return form.toString();
    }

    @Test
    public void aSchoolRegistrationIsCheckedBeforeItIsTaken() throws Exception {
        // The lid and trkid are echoed on the page, and the response sets the newRegistration
        // cookie.
        WebAppTestSupport.Response r = site.get("/openRegistration.do?lid=77&trkid=NWPC1");
        assertTrue(r.body, r.body.contains("Link 77, tracking NWPC1") && r.headers.get("Set-Cookie").toString().contains("newRegistration=true"));
        // An empty post returns the form with a message for each required field.
        r = site.post("/registration.do", "");
        assertTrue(r.body, r.body.contains("The school's name is required.") && r.body.contains("The number of students is required."));
        String school = "schoolContactFirstName=Hal&schoolContactLastName=Hill&schoolContactEmail=hal%40hooverhigh.org"
                + "&schoolName=Hoover+High&schoolAddress1=3+Bay+Rd&schoolCity=Erie&schoolState=PA&schoolZip=16501&studentCount=";
        // A non-numeric student count is refused, and the other fields come back filled.
        r = site.post("/registration.do", school + "two");
        assertTrue(r.body, r.body.contains("The number of students must be a whole number.") && r.body.contains("value=\"Hoover High\""));
        r = site.post("/registration.do", school + "25");
        assertTrue(r.body, r.body.contains("Thank you for registering your school"));
        // the school kit is ordered: the fulfillment house gets the order and the contact a confirmation
        String mail = received();
        // The fulfillment mail is matched by a pattern that crosses lines. The contact's
        // confirmation is checked only by its quoted id.
        assertTrue(mail, mail.matches("(?s).*\"2104\".*kits@fulfillment.example.*Hoover High.*") && mail.contains("\"2103\""));
        // The order is checked directly in the epipe database: exactly one order_item row carries
        // the kit promotion key. The connection is closed in finally even if the assert fails.
        java.sql.Connection c = com.zalvedex.util.sql.ConnectionFactory.getInstance("epipe").getConnection();
        try {
            java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM order_item WHERE promo_key = 'NWPCKIT'");
            rs.next();
            assertEquals(1, rs.getInt(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void aParentSavesTheStudentAndIsMailedAndAWrongBirthYearIsRefused() throws Exception {
        site.post("/login.do", "username=P1001&password=maple");
        String page = site.get("/parent/openParentStudent.do").body;
        // Built from the student page, so every text and hidden field keeps its shown value except
        // the first name and the guest's three fields.
        WebAppTestSupport.Response r = site.post("/parent/saveParentStudent.do", fields(page, "firstName", "Samantha",
                "guest1FirstName", "Gus", "guest1LastName", "Speller", "guest1Relationship", "1"));
        assertTrue(r.body, r.body.contains("Thank you, Samantha"));
        assertTrue(site.get("/parent/openParentStudent.do").body.contains("name=\"guest1FirstName\" value=\"Gus\""));
        // The mail must name the parent's address and the student's new full name.
        assertTrue(received(), received().matches("(?s).*\"2102\".*parent@home.example.*Samantha Speller.*"));
        // A year of birth that is not a number gives the error page.
        r = site.post("/parent/saveParentStudent.do", fields(page, "yearOfBirth", "20x1"));
        assertTrue(r.body, r.body.contains("Sorry, something went wrong"));
        // another family's student is neither saved nor shown
        assertTrue(site.post("/parent/saveParentStudent.do", fields(page, "studentId", "S3002")).body.contains("Sorry, something went"));
        assertTrue(site.get("/parent/openParentStudentThankyou.do?studentId=S3002").body.contains("Sorry, something went"));
        site.get("/logout.do");
    }

    @Test
    public void aSchoolContactRenamesTheSchool() throws Exception {
        site.post("/login.do", "username=C2001&password=birch");
        String page = site.get("/contact/openSchoolContact.do").body;
        // Renames the school and blanks the contact's e-mail address in one post.
        site.post("/contact/saveSchoolContact.do", fields(page, "schoolName", "Lincoln Middle School East", "contactEmailAddress", ""));
        // an address given where there is none is a new e-mail row, whose id the insert answers
        page = site.get("/contact/openSchoolContact.do").body;
        // The page is read again first, so this post starts from the saved state rather than from
        // the page shown before the rename.
        site.post("/contact/saveSchoolContact.do", fields(page, "contactEmailAddress", "carol@lincoln.example"));
        page = site.get("/contact/openSchoolContact.do").body;
        assertTrue(page, page.contains("name=\"schoolName\" value=\"Lincoln Middle School East\"")
                && page.contains("name=\"contactEmailAddress\" value=\"carol@lincoln.example\""));
        // a student of another school is neither shown nor saved
        assertTrue(site.get("/contact/showPrintableConfirmation.do?studentId=S3001").body.contains("parent login P1001"));
        // Each of these contact pages refuses a student of another school.
        for (String p : new String[] {"showPrintableConfirmation", "showContactStudentConfirmation", "openContactStudent"})
            assertTrue(p, site.get("/contact/" + p + ".do?studentId=S3002").body.contains("Sorry, something went"));
        // The edit form of the contact's own student, with its studentId replaced by another
        // school's student.
        page = fields(site.get("/contact/openContactStudent.do?studentId=S3001").body, "studentId", "S3002");
        assertTrue(site.post("/contact/saveContactStudent.do", page).body.contains("Sorry, something went"));
        site.get("/logout.do");
    }

    /**
     * Returns the whole list the message service holds at the time of the call. Callers therefore
     * look for their own text within it.
     */
    private static String received() throws Exception {
        InputStream in = new URL(messagesUrl).openStream();
        String received = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return received;
    }

    @Test
    public void customerServiceOpensAFamilysSchoolContactAndStudent() throws Exception {
        site.post("/login.do", "username=CSR1&password=cedar");
        // Customer service opens a contact by id. The page shows the school, the contact's name
        // and a password form holding the current password.
        WebAppTestSupport.Response r = site.get("/csr/openCsrSchoolContact.do?contactId=C2001");
        assertTrue(r.body, r.body.contains("name=\"schoolName\" value=\"Lincoln Middle School") && r.body.contains("value=\"Carol\""));
        assertTrue(r.body, r.body.contains("action=\"/nwpc/csr/saveCsrContactPassword.do\"") && r.body.contains("name=\"password\" value=\"birch\""));
        r = site.get("/csr/openCsrStudentParent.do?parentId=P1001");
        // A month of birth of 3 shows as the selected April option.
        assertTrue(r.body, r.body.contains("name=\"studentId\" value=\"S3001\"") && r.body.contains("value=\"Sam\"")
                && r.body.contains("<option value=\"3\" selected=\"selected\">April</option>"));
        // the CSR moves the student up a grade, with a comment
        site.post("/csr/saveCsrStudentParent.do", fields(r.body, "grade", "8", "monthOfBirth", "3", "csrComment", "Skipped a grade",
                "emailOptOut", "on"));
        r = site.get("/csr/openCsrStudentParent.do?parentId=P1001");
        assertTrue(r.body, r.body.contains("name=\"grade\" value=\"8\"") && r.body.contains("CSR1: Skipped a grade"));
        // and the parent's e-mail is opted out
        assertTrue(r.body, r.body.contains("name=\"emailOptOut\" value=\"on\" checked=\"checked\""));
        // and gives the parent a new password, which logs in, then the old one back
        assertTrue(site.post("/csr/saveCsrParentPassword.do", "userId=P1001&password=spruce").body.contains("The password is saved"));
        site.get("/logout.do");
        assertTrue(site.post("/login.do", "username=P1001&password=spruce").body.contains("value=\"parent@home.example\""));
        site.get("/logout.do");
        // Logs back in as customer service to put back the parent's old password, which other
        // tests use to log in as P1001.
        site.post("/login.do", "username=CSR1&password=cedar");
        site.post("/csr/saveCsrParentPassword.do", "userId=P1001&password=maple");
        site.get("/logout.do");
    }

    @Test
    public void aSchoolContactAnswersTheSurvey() throws Exception {
        WebAppTestSupport.Response r = site.post("/login.do", "username=C2001&password=birch");
        // Logging in as a school contact lands on the survey form.
        assertTrue(r.body, r.body.contains("Did you receive the contest material? <input type=\"text\" name=\"receivedContestMaterial\">"));
        r = site.post("/contact/survey.do", "overallExperience=Good&comments=Fun");
        assertTrue(r.body, r.body.contains("Thank you for your answers"));
        site.get("/logout.do");
    }
}
