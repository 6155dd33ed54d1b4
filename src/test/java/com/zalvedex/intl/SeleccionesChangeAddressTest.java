/*
 * Runs the selecciones change-of-address flow over HTTP and checks the outcome both on the page
 * and as a row count in change_of_address on the "epipe" connection. The same form fields are
 * posted twice with only the trailing email changed, so the second post differs from the first
 * only in having a valid address.
 */
package com.zalvedex.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;
import com.zalvedex.util.sql.ConnectionFactory;

/** The selecciones change of address: the form's lists, a mistyped e-mail turned back, the change stored. */
public class SeleccionesChangeAddressTest {

    /**
     * Counts every row of change_of_address; the connection is closed in finally even if the query
     * fails.
     */
    private static int changes() throws Exception {
        Connection c = ConnectionFactory.getInstance("epipe").getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from change_of_address");
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    @Test
    public void aSubscriberChangesAddressAfterCorrectingTheEmail() throws Exception {
        System.setProperty("db.mode", "mem");
        WebAppTestSupport site = new WebAppTestSupport("selecciones");
        try {
            Response r = site.get("/changeAddressLanding.do");
            // The landing page fills the effective-date month list with Spanish month names and
            // offers the new-address inputs.
            assertTrue(r.body, r.body.contains(">enero</option>") && r.body.contains("<input type=\"text\" name=\"newCity\""));
            // Ends in "email=" so each post appends its own address.
            String change = "accountNumber=12345678&currentFirstName=Ana&currentLastName=Ruiz&currentAddress1=1+Main+St"
                    + "&currentCity=Miami&currentState=FL&currentCountry=1&currentPostalCode=33101&newFirstName=Ana"
                    + "&newLastName=Ruiz&newAddress1=2+Oak+St&newCity=Austin&newState=TX&newCountry=1&newPostalCode=78701"
                    + "&addressEffectiveMonth=1&addressEffectiveDay=15&addressEffectiveYear=2099&email=";
            // Counted before posting so the check depends only on this test's change.
            int before = changes();
            r = site.post("/changeAddress.do", change + "ana-at-mail");
            assertTrue(r.body, r.body.contains("El correo electr\u00f3nico no es una direcci\u00f3n de correo v\u00e1lida."));
            r = site.post("/changeAddress.do", change + "ana@mail.example.com");
            assertTrue(r.body, r.body.contains("Hemos recibido su cambio de domicilio.")
                    && r.body.contains("<span id=\"newAddress\">2 Oak St, Austin</span>"));
            // Only the valid post stored a row; the mistyped one added none, hence before + 1.
            assertEquals(before + 1, changes());
        } finally {
            site.stop();
        }
    }
}
