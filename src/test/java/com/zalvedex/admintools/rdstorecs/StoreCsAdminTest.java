package com.zalvedex.admintools.rdstorecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The store CS admin tool (/rdstorecs): sign in, search the orders of the user's pipeline, open one.
 */
public class StoreCsAdminTest {

    private static WebAppTestSupport site;
    private static String orderId;

    @BeforeClass
    public static void start() throws Exception {
        // This must be set before the order is inserted and the site is started, so that both use
        // the in-memory database.
        System.setProperty("db.mode", "mem");
        Profile billing = new Profile();
        billing.setFirstName("Walter");
        billing.setLastName("Searchable");
        billing.setEmail("walter@mail.example");
        OrderItemGroup group = new OrderItemGroup();
        group.addOrderItem(new OrderItem());
        PaymentInfo payment = new PaymentInfo();
        payment.setBillingProfile(billing);
        Order order = new Order();
        order.setPaymentInfo(payment);
        order.addOrderItemGroup(group);
        // The fulfillment channel 40 is the option value that userWithoutPipelineChoosesOne
        // expects.
        order.setFulfillmentChannelId(40);
        assertTrue(new OrderHandler().insertOrder(order));
        // insertOrder gives the order its id.
        orderId = String.valueOf(order.getOrderId());
        site = new WebAppTestSupport("rdstorecs");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    @Test
    public void signInSearchAndDetail() throws Exception {
        // The wrong password is tried first, then an inactive user, then the valid sign-in. The
        // session stays signed in for the searches below.
        assertTrue(site.post("/login.do", "username=storecs&password=wrong").body.contains("wrong password"));
        assertTrue(site.post("/login.do", "username=gone&password=gone").body.contains("not active"));
        assertTrue(site.post("/login.do", "username=storecs&password=storecs").body.contains("Order number"));

        // A search with every field empty is refused.
        Response empty = site.post("/search.do", "firstName=&lastName=&orderId=&emailAddress=");
        assertTrue(empty.body, empty.body.contains("Enter a first name"));
        assertTrue(site.post("/search.do", "firstName=&lastName=&orderId=x1&emailAddress=").body
                .contains("must be a number"));
        // %2C is a comma, so "1,234" is refused as well; only plain digits count as an order
        // number.
        assertTrue(site.post("/search.do", "firstName=&lastName=&orderId=1%2C234&emailAddress=").body
                .contains("must be a number"));

        // * is the wildcard
        Response found = site.post("/search.do", "firstName=&lastName=Search*&orderId=&emailAddress=");
        assertTrue(found.body, found.body.contains("Searchable"));
        // Each hit links to its order by id.
        assertTrue(found.body.contains("orderId=" + orderId));
        assertFalse(site.post("/search.do", "firstName=&lastName=Nobody&orderId=&emailAddress=").body
                .contains("Searchable"));

        Response detail = site.get("/results.do?baseViewName=store_order_view&orderId=" + orderId);
        assertTrue(detail.body, detail.body.contains("walter@mail.example"));
    }

    @Test
    public void userWithoutPipelineChoosesOne() throws Exception {
        // This uses its own WebAppTestSupport and stops it in finally, whatever the outcome.
        WebAppTestSupport other = new WebAppTestSupport("rdstorecs");
        try {
            Response page = other.post("/login.do", "username=anycs&password=anycs");
            assertTrue(page.body, page.body.contains("<option value=\"40\""));
            // the next page shows the same options, not twice as many
            assertEquals(page.body.split("<option").length,
                    other.post("/login.do", "username=anycs&password=anycs").body.split("<option").length);
            // pipelineId=0 counts as no pipeline chosen.
            assertTrue(other.post("/search.do", "pipelineId=0&lastName=Searchable&firstName=&orderId=&emailAddress=").body
                    .contains("Choose a fulfillment pipeline"));
        } finally {
            other.stop();
        }
    }
}
