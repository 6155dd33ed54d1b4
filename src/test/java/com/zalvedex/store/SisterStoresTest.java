/*
 * Runs the two smaller store applications against in-memory databases, each test with its own
 * WebAppTestSupport that it stops in finally. A test first enters a store by its landing page,
 * then adds SKUs, reads cart totals and changes quantities. checkout drives the shared order pages
 * (cart, details, confirm, submit) for either store by its path prefix and reads the placed order
 * back through OrderHandler.
 */
package com.zalvedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The Word Power store (/wordpowerstore, store 200) and the RDYF store (/rdyfstore, store 300), built on the
 * main store's classes: browse, fill the cart, change and empty it.
 */
public class SisterStoresTest {

    @BeforeClass
    public static void memoryDatabases() {
        // Set before any site starts and never cleared, so it also holds for tests that run later
        // in the same JVM.
        System.setProperty("db.mode", "mem");
    }

    private static String itemId(String body) {
        // The first input whose name and value are both digits is a cart line; its name is the
        // item id used to post a new quantity.
        Matcher m = Pattern.compile("name=\"(\\d+)\" value=\"\\d+\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    @Test
    public void wordPowerStore() throws Exception {
        WebAppTestSupport site = new WebAppTestSupport("wordpowerstore");
        try {
            Response landing = site.get("/wPStoreLanding.do?storeid=200");
            // sale 13.00 of 20.00 saves 35%, shown in steps of ten
            assertTrue(landing.body, landing.body.contains("Word Power Made Easy</b> by Norman Lewis"));
            assertTrue(landing.body.contains("save 30%"));
            // The Right Word is not on sale
            assertFalse(landing.body.contains("save 100%"));
            Response byAuthor = site.get("/wPCategorySkuList.do?storeid=200&categoryid=author");
            // Sorted by author, the on-sale title comes before the other one.
            assertTrue(byAuthor.body.indexOf("Word Power Made Easy") < byAuthor.body.indexOf("The Right Word"));

            site.post("/wPAddToCart.do", "skuId=2002&rtn_pg=storeCategory.jsp");
            // Adding the same SKU twice makes one line of quantity 2, which the total below
            // counts.
            site.post("/wPAddToCart.do", "skuId=2002&rtn_pg=storeCategory.jsp");
            Response cart = site.get("/wPCart.do");
            // 2 x 15.00 = 30.00: no shipping from 25.00 up
            assertTrue(cart.body, cart.body.contains("<span id=\"cartTotal\">$30.00</span>"));
            assertTrue(cart.body.contains("<span id=\"shipping\">$0.00</span>"));
            // a return page outside the views is refused
            assertTrue(site.post("/wPAddToCart.do", "skuId=2002&rtn_pg=../WEB-INF/web.xml").body.contains("Please enter the store again"));
            // Removing by SKU id takes that title off the cart page.
            assertFalse(site.get("/wPRemoveFromCart.do?skuid=2002").body.contains("The Right Word"));
        } finally {
            site.stop();
        }
    }

    /**
     * Ends with an empty billPostalCode, so each post appends the zip code it tests: 12ab fails
     * and 12345 passes.
     */
    private static final String CUSTOMER = "billFirstName=Ann&billLastName=Reader&billAddress1=1+Main+St&billCity=Springfield"
            + "&billState=NY&billEmailAddress=ann%40mail.example&sameAsBilling=on&creditCardTypeId=2&nameOnCard=Ann+Reader"
            + "&creditCardNumber=4111111111111111&expMonth=12&expYear=2030&billPostalCode=";

    /** Checks out the cart of a store whose path prefix is given, as the pages post; returns the order placed. */
    private static com.zalvedex.commerce.order.Order checkout(WebAppTestSupport site, String prefix) throws Exception {
        // the cart page posts every line's quantity as it shows it
        Matcher line = Pattern.compile("name=\"(\\d+)\" value=\"(\\d+)\"").matcher(site.get("/" + prefix + "Cart.do").body);
        StringBuilder quantities = new StringBuilder();
        // Each line becomes "itemId=quantity&", e.g. "57=2&", so the posted quantities equal those
        // shown and the cart stays as it was.
        while (line.find()) {
            quantities.append(line.group(1)).append('=').append(line.group(2)).append('&');
        }
        // checkout.x=1 stands for a click on the checkout image button; the details page must then
        // ask for the billing zip code.
        Response details = site.post("/" + prefix + "ShoppingCartDispatch.do", quantities + "checkout.x=1");
        assertTrue(details.body, details.body.contains("name=\"billPostalCode\""));
        Response bad = site.post("/" + prefix + "ConfirmOrder.do", CUSTOMER + "12ab");
        assertTrue(bad.body, bad.body.contains("Billing zip code 12ab is not valid."));
        Response confirm = site.post("/" + prefix + "ConfirmOrder.do", CUSTOMER + "12345");
        assertTrue(confirm.body, confirm.body.contains("Ship to Ann Reader"));
        // Only the submit button and the payment type are posted; the order id is then read from
        // the reply.
        Response done = site.post("/" + prefix + "OrderDispatch.do", "submitOrder.x=1&payment=444");
        Matcher m = Pattern.compile("id=\"orderId\">(\\d+)<").matcher(done.body);
        assertTrue(done.body, m.find());
        com.zalvedex.commerce.order.Order order = new com.zalvedex.commerce.order.Order();
        // getOrder must return true for the id shown, filling order from the database.
        assertTrue(new com.zalvedex.commerce.order.OrderHandler().getOrder(order, Integer.parseInt(m.group(1))));
        assertEquals("Reader", order.getPaymentInfo().getBillingProfile().getLastName());
        return order;
    }

    @Test
    public void wordPowerCheckout() throws Exception {
        WebAppTestSupport site = new WebAppTestSupport("wordpowerstore");
        try {
            site.get("/wPStoreLanding.do?storeid=200");
            site.post("/wPAddToCart.do", "skuId=2002&rtn_pg=storeCategory.jsp");
            com.zalvedex.commerce.order.Order order = checkout(site, "wP");
            // The order's comments carry the store id, 200 here.
            assertEquals("200", order.getComments());
        } finally {
            site.stop();
        }
    }

    @Test
    public void rdyfStore() throws Exception {
        WebAppTestSupport site = new WebAppTestSupport("rdyfstore");
        try {
            // Before the landing page has been visited, the cart page only asks the shopper to
            // enter the store again.
            assertTrue(site.get("/rDYFCart.do").body.contains("Please enter the store again"));
            assertTrue(site.get("/rDYFStoreLanding.do?storeid=300").body.contains("Kids books"));
            Response category = site.get("/rDYFCategory.do?storeid=300&categoryid=40");
            assertTrue(category.body, category.body.contains("Animal Tales"));
            assertTrue(category.body.contains("buy 3, get 1 free"));

            site.post("/rDYFAddToCart.do", "skuId=3001&categoryId=40");
            Response cart = site.get("/rDYFCart.do");
            String itemId = itemId(cart.body);
            // One copy costs 4.99; the item id is taken from this page for the quantity posts
            // below.
            assertTrue(cart.body, cart.body.contains("<span id=\"cartTotal\">$4.99</span>"));

            Response bad = site.post("/rDYFShoppingCartDispatch.do", itemId + "=many&updateCart.x=1");
            // "many" is not a whole number, so the new quantity is refused.
            assertTrue(bad.body, bad.body.contains("The quantity must be a whole number."));

            // four of them: the fourth is free
            Response four = site.post("/rDYFShoppingCartDispatch.do", itemId + "=4&updateCart.x=1");
            assertTrue(four.body, four.body.contains("<span id=\"cartQuantity\">4</span>"));
            // Three paid copies: 3 × 4.99 = 14.97.
            assertTrue(four.body.contains("<span id=\"cartTotal\">$14.97</span>"));
            assertEquals(200, four.status);
            // one more of them: five in the cart, the fourth still the only free one
            site.post("/rDYFAddToCart.do", "skuId=3001&categoryId=40");
            // Five copies with one free: 4 × 4.99 = 19.96.
            Response five = site.get("/rDYFCart.do");
            assertTrue(five.body, five.body.contains("<span id=\"cartQuantity\">5</span>")
                    && five.body.contains("<span id=\"cartTotal\">$19.96</span>"));
            // Checks out the five copies; the order's comments hold store id 300.
            assertEquals("300", checkout(site, "rDYF").getComments());
        } finally {
            site.stop();
        }
    }
}
