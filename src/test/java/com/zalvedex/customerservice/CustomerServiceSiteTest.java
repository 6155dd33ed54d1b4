package com.zalvedex.customerservice;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.customerservice.standin.CustomerServiceBackEnd;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The customer service application (/customerservice): a subscriber looks up a magazine (SERV) or series
 * (SERVPF) account kept by the back end (its stand-in on the port of the settings).
 */
public class CustomerServiceSiteTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        try {
            CustomerServiceBackEnd.start(8091);
        } catch (java.net.BindException inUse) {
            // the stand-in of another build on this machine answers on the settings' port
        }
        site = new WebAppTestSupport("customerservice");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void magazineAccount() throws Exception {
        // the account number is padded to the system's length
        Response account = site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=10001");
        assertTrue(account.body, account.body.contains("<span id=\"accountNumber\">0012345678</span>"));
        assertTrue(account.body.contains("MARY SUBSCRIBER"));
        assertTrue(account.body.contains("<span id=\"balance\">24.98</span>"));

        assertTrue(site.post("/account.do", "productId=1&accountNumber=12345678&zipCode=99999").body
                .contains("The zip code does not match"));
        Response noProduct = site.post("/account.do", "productId=-1&accountNumber=1&zipCode=10001");
        assertTrue(noProduct.body, noProduct.body.contains("Please choose your magazine"));
        Response unknown = site.post("/account.do", "productId=1&accountNumber=55&zipCode=10001");
        assertTrue(unknown.body, unknown.body.contains("We could not find this account number."));
    }

    @Test
    public void seriesAccount() throws Exception {
        Response account = site.post("/account.do", "productId=65&accountNumber=12345678901&zipCode=73301");
        assertTrue(account.body, account.body.contains("Your series"));
        assertTrue(account.body.contains("JOHN COLLECTOR"));
    }
}
