package com.zalvedex.nwpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;

public class NwpcSiteTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("nwpc");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void aParentLogsInAndMovesToANewAddressKeptApartFromTheStudents() throws Exception {
        WebAppTestSupport.Response r = site.get("/parent/openParentAddress.do");
        assertEquals(302, r.status);
        assertTrue(r.location, r.location.endsWith("/nwpc/login.jsp"));

        r = site.post("/login.do", "username=P1001&password=oak");
        assertTrue(r.body, r.body.contains("The user id or the password is not right."));

        r = site.post("/login.do", "username=P1001&password=maple");
        assertTrue(r.body, r.body.contains("value=\"Sam\"") && r.body.contains("value=\"parent@home.example\""));

        r = site.get("/parent/openParentAddress.do");
        String addressId = r.body.replaceAll("(?s).*name=\"postalAddressId\" value=\"(\\d+)\".*", "$1");
        assertEquals("5002", addressId);
        assertTrue(r.body, r.body.contains("<option value=\"TX\">TX</option>"));
        r = site.post("/parent/saveParentAddress.do", "postalAddressId=5002&address1=7+Oak+Lane&address2=&city=Austin"
                + "&stateCode=TX&postalCode=73301");
        // the parent shared the student's address, so the new one is a new row and the student keeps the old
        assertTrue(r.body, r.body.contains("value=\"Austin\"") && !r.body.contains("name=\"postalAddressId\" value=\"5002\""));

        assertTrue(site.get("/csr/search.do").location.endsWith("/nwpc/accessDenied.jsp"));
        site.get("/logout.do");
    }

    @Test
    public void customerServiceFindsTheSchoolsFamilies() throws Exception {
        site.post("/login.do", "username=CSR1&password=cedar");
        WebAppTestSupport.Response r = site.post("/csr/search.do", "schoolName=Lincoln&state=OH");
        assertTrue(r.body, r.body.replaceAll("\\s*\n\\s*", "")
                .contains("<td>C2001</td><td>P1001</td><td>Lincoln Middle School</td><td>Sam Speller</td><td>OH</td>"));
        r = site.post("/csr/search.do", "schoolName=Lincoln&state=NY");
        assertTrue(r.body, r.body.contains("0 found"));
        site.get("/logout.do");
    }

    @Test
    public void practiceAnswersAreMarked() throws Exception {
        WebAppTestSupport.Response r = site.get("/openPracticeQuestions.do");
        assertTrue(r.body, r.body.contains("<b>candid</b>") && r.body.contains("b) frank"));
        r = site.post("/showPracticeAnswers.do", "1=12&2=23");
        assertTrue(r.body, r.body.contains("candid: frank (right)") && r.body.contains("ponder: think over (wrong)"));
        assertTrue(r.body, r.body.contains("1 right"));
    }
}
