package com.zalvedex.backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The customer care back office (/backoffice): an agent opens the order form and places a card sale; the
 * order is stored, and the card, which the payment gateway does not approve here, is reported.
 */
public class BackOfficeOrderTest {

    @Test
    public void orderIsStoredAndTheDeclinedChargeReported() throws Exception {
        // Set before the application starts, so it opens its databases in memory.
        System.setProperty("db.mode", "mem");
        WebAppTestSupport site = new WebAppTestSupport("backoffice");
        try {
            Response form = site.get("/order.do");
            assertTrue(form.body, form.body.contains("Customer Care"));
            assertTrue(form.body.contains("value=\"US\""));

            // A card sale of 19.95 entered by the agent. Its amount and billing last name are what
            // is read back from the stored order below.
            Response placed = site.post("/orderSubmit.do", "transactionTypeId=2&amount=19.95&divisionId=193326"
                    + "&fulfillmentChannelId=40&billingFirstName=Carl&billingLastName=Caller&billingAddress1=1+Main+St"
                    + "&billingCity=Austin&billingState=TX&billingPostalCode=73301&billingCountry=US&billingIsShipping=on"
                    + "&creditCardTypeId=2&nameOnCard=Carl+Caller&cardNumber=4111111111111111&expMonth=12&expYear=2030"
                    + "&securityCode=123&comments=phone+order");
            Matcher m = Pattern.compile("id=\"orderId\">(\\d+)<").matcher(placed.body);
            assertTrue(placed.body, m.find());
            // The gateway cannot be reached here, yet the order is still stored and its id is
            // shown.
            assertTrue(placed.body.contains("Payment gateway could not be reached"));
            // the confirmation page shows the order placed in this session
            assertTrue(site.get("/confirm.do").body.contains("id=\"orderId\">" + m.group(1) + "<"));

            Order order = new Order();
            assertTrue(new OrderHandler().getOrder(order, Integer.parseInt(m.group(1))));
            assertEquals(19.95, order.getOrderAmount().doubleValue(), 0.001);
            assertEquals("Caller", order.getPaymentInfo().getBillingProfile().getLastName());
            assertEquals("Payment_Customer_Service_Tool", order.getTrackingId());
            // processing, not complete: the charge failed
            assertEquals(Integer.valueOf(10023), order.getOrderStatus());
        } finally {
            // Stopped in finally so the server goes down even when an assertion fails.
            site.stop();
        }
    }
}
