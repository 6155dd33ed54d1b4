/*
 * Tests the store application as a shopper would, against the seeded store 100 in an in-memory
 * database. One site is shared by the class for browsing, the cart, search and the e-mail capture,
 * so its session and cart carry from one test to the next. The checkout and direct-debit tests
 * each start their own shopper, so they begin with an empty cart. checkoutPage takes a shopper
 * through landing, adding SKU 1002 and posting the quantity to reach the billing page; the order
 * tests then post the billing form, read the order or confirmation id from the reply and check the
 * result.
 */
package com.zalvedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.test.WebAppTestSupport.Response;

/**
 * The store application (/store) as a shopper uses it, against the seeded store 100.
 */
public class StoreSiteTest {

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the shared site is built and left set for the rest of the JVM.
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("store");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    private static String cartItemId(String body) {
        // Cart lines are inputs named by item id with the quantity as their value; only the first
        // match is returned, so callers use it while the cart holds the line they want first.
        Matcher m = Pattern.compile("name=\"(\\d+)\" value=\"(\\d+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    /** The checkout page of a shopper who came in by the landing address and put the songs (SKU 1002) in the cart. */
    private static Response checkoutPage(WebAppTestSupport shopper, String landing, int quantity) throws Exception {
        shopper.get(landing);
        // The method parameter names the dispatch method; the reply is the cart page, from which
        // the line's item id is read.
        String itemId = cartItemId(shopper.post("/cartDispatch.do", "skuId=1002&method=Add+to+cart").body);
        // Posting the line's quantity together with method=Checkout sets the quantity and moves on
        // in one step; the reply is the billing page.
        return shopper.post("/shoppingCartDispatch.do", itemId + "=" + quantity + "&method=Checkout");
    }

    @Test
    public void landingCategoryAndCart() throws Exception {
        Response landing = site.get("/storeLanding.do?storeid=100");
        assertEquals(200, landing.status);
        // store featured SKUs, but not the invisible one; the categories menu
        assertTrue(landing.body, landing.body.contains("The Family Cookbook"));
        assertTrue(landing.body.contains("Great Songs of the Century"));
        assertFalse(landing.body.contains("Hidden Sku"));
        assertTrue(landing.body.contains(">Books<"));
        assertTrue(landing.body.contains("<div id=\"topBanner\"><img src=\"/images/rd_top.gif\""));

        // a sub-category shows the path to it
        assertTrue(site.get("/categorySkuList.do?storeid=100&categoryid=11").body
                .matches("(?s).*<p id=\"categoryPath\">.*>Books</a> / .*>Cookbooks</a> / </p>.*"));
        Response category = site.get("/categorySkuList.do?storeid=100&categoryid=20");
        assertTrue(category.body.contains("Great Songs of the Century"));
        assertFalse(category.body.contains("The Family Cookbook"));

        // add the cookbook twice: one line of quantity 2 at the sale price
        site.post("/cartDispatch.do", "skuId=1001&method=Add+to+cart");
        Response cart = site.post("/cartDispatch.do", "skuId=1001&method=Add+to+cart");
        assertEquals(200, cart.status);
        assertTrue(cart.body, cart.body.contains("The Family Cookbook"));
        String itemId = cartItemId(cart.body);
        assertTrue(cart.body.contains("name=\"" + itemId + "\" value=\"2\""));
        assertTrue(cart.body.contains("24.99"));
        // shipping: the item's 4.95, 1.50 for each further item; the line is 2 x 24.99
        assertTrue(cart.body, cart.body.contains("<td class=\"lineTotal\">49.98</td>"));
        // Two units: 4.95 + 1 × 1.50 = 6.45.
        assertTrue(cart.body.contains("<span id=\"shippingTotal\">6.45</span>"));
        // 49.98 + 6.45 = 56.43.
        assertTrue(cart.body.contains("<span id=\"grandTotal\">56.43</span>"));

        // a quantity that is not a number is refused and the quantity stays
        Response bad = site.post("/updateCart.do", itemId + "=two");
        assertTrue(bad.body, bad.body.contains("The quantity must be a whole number."));
        assertTrue(bad.body.contains("name=\"" + itemId + "\" value=\"2\""));

        Response updated = site.post("/updateCart.do", itemId + "=3");
        assertTrue(updated.body.contains("name=\"" + itemId + "\" value=\"3\""));

        // a sale code per row: an unknown one is refused, SAVE10 takes 10.00 off each unit
        assertTrue(site.post("/shoppingCartDispatch.do", itemId + "=3&saleCode" + itemId + "=BOGUS&method=Update+cart").body
                .contains("The sale code is not valid for this item."));
        // 3 × (24.99 − 10.00) = 3 × 14.99 = 44.97.
        assertTrue(site.post("/shoppingCartDispatch.do", itemId + "=3&saleCode" + itemId + "=SAVE10&method=Update+cart").body
                .contains("<td class=\"lineTotal\">44.97</td>"));

        // Removal goes by SKU id, not by the cart line's item id.
        Response removed = site.get("/removeFromCart.do?skuid=1001");
        assertFalse(removed.body.contains("The Family Cookbook"));

        // buy now with items in the cart adds to the cart and says so
        site.post("/cartDispatch.do", "skuId=1002&method=Add+to+cart");
        // The cart now holds the songs, so Buy now on the cookbook adds it as a second line and
        // shows buyNowMsg.
        assertTrue(site.post("/cartDispatch.do", "skuId=1001&method=Buy+now").body.contains("id=\"buyNowMsg\""));

        // a server whose locale writes a decimal comma adds the two lines up all the same
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            cart = site.get("/cart.do");
            // The songs plus one cookbook, written with a decimal comma.
            assertTrue(cart.body, cart.body.contains("<span id=\"grandTotal\">69,93</span>"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void checkoutPlacesTheOrder() throws Exception {
        // A fresh shopper, so the cart holds only what checkoutPage adds.
        WebAppTestSupport shopper = new WebAppTestSupport("store");
        try {
            // trkid=TRK1 on the landing URL is checked later as the order's tracking id; two
            // copies of the songs are ordered.
            Response billing = checkoutPage(shopper, "/storeLanding.do?storeid=100&trkid=TRK1", 2);
            assertTrue(billing.body, billing.body.contains("Zip code"));
            // store 100 lets the buyer opt out of offers
            assertTrue(billing.body.contains("name=\"optOutCheck\""));

            // The string ends without ZipCode, so each post adds one: 12ab fails the five-digit
            // rule and 12345 passes.
            String address = "FirstName=Ann&LastName=Reader&Address1=1+Main+St&City=Springfield&StateProvince=NY"
                    + "&Email=ann%40mail.example&isShippingBilling=true&payment=444&installment444=1&creditCardType=2&nameOnCard=Ann+Reader"
                    + "&creditCardNumber=4111111111111111&expirationMonth=12&expirationYear=2030&method=Place+order";
            Response bad = shopper.post("/order.do", address + "&ZipCode=12ab");
            assertTrue(bad.body, bad.body.contains("Zip code must be 5 digits."));

            // Month 13 is outside 1 to 12, and the zip code is valid, so only the month error
            // shows.
            Response badMonth = shopper.post("/order.do", address.replace("expirationMonth=12", "expirationMonth=13")
                    + "&ZipCode=12345");
            assertTrue(badMonth.body, badMonth.body.contains("Expiration month is not valid."));
            // no payment method chosen
            Response noPayment = shopper.post("/order.do", address.replace("payment=444&", "") + "&ZipCode=12345");
            assertTrue(noPayment.body, noPayment.body.contains("Payment is required."));

            Response done = shopper.post("/order.do", address + "&ZipCode=12345");
            assertTrue(done.body, done.body.contains("Thank you for your order"));
            Matcher m = Pattern.compile("id=\"orderId\">(\\d+)<").matcher(done.body);
            assertTrue(m.find());
            com.zalvedex.commerce.order.Order order = new com.zalvedex.commerce.order.Order();
            // getOrder must return true for the id on the thank-you page, filling order from the
            // database.
            assertTrue(new com.zalvedex.commerce.order.OrderHandler().getOrder(order, Integer.parseInt(m.group(1))));
            // The comments hold the store id, 100.
            assertEquals("100", order.getComments());
            assertEquals("TRK1", order.getTrackingId());
            assertEquals(Integer.valueOf(40), order.getFulfillmentChannelId());
            assertEquals("Reader", order.getPaymentInfo().getBillingProfile().getLastName());
            // The quantity of 2 posted on the cart page reaches the first item of the first item
            // group.
            assertEquals(Integer.valueOf(2), order.getOrderItemGroups()[0].getOrderItems()[0].getQuantity());
        } finally {
            shopper.stop();
        }
    }

    @Test
    public void aDirectDebitOrderIsConfirmedOnce() throws Exception {
        WebAppTestSupport shopper = new WebAppTestSupport("store");
        try {
            Response billing = checkoutPage(shopper, "/storeLanding.do?storeid=100", 1);
            // The billing page offers payment 777, which is posted below with bank fields instead
            // of card fields.
            assertTrue(billing.body, billing.body.contains("name=\"payment\" value=\"777\""));
            Response done = shopper.post("/order.do", "FirstName=Dora&LastName=Debit&Address1=2+Bank+St&City=Springfield"
                    + "&StateProvince=NY&ZipCode=12345&Email=dora%40mail.example&isShippingBilling=true&payment=777&installment777=1"
                    + "&bankAccountName=Dora+Debit&bankAccountNumber=123456&bankName=First+Bank&bankCode=021000021&method=Place+order");
            // \w+ reads the confirmation id, made of letters and digits, from the reply.
            Matcher m = Pattern.compile("id=\"confirmationId\">(\\w+)<").matcher(done.body);
            assertTrue(done.body, m.find());
            String confirm = "/orderConfirmation.do?storeId=100&confirmationId=";
            // The first visit confirms the order; the second visit with the same id must report
            // that it was already confirmed.
            assertFalse(shopper.get(confirm + m.group(1)).body.contains("already confirmed"));
            Response again = shopper.get(confirm + m.group(1));
            assertTrue(again.body, again.body.contains("This order was already confirmed."));
            // the way back to the store of the shopper's StoreIdCookie
            assertTrue(again.body.contains("storeLanding.do?storeid=100"));
            // An id with no order behind it gets the failure page.
            assertTrue(shopper.get(confirm + "NOSUCH").body.contains("We could not confirm this order."));
        } finally {
            shopper.stop();
        }
    }

    @Test
    public void searchFindsTheStoresVisibleSkus() throws Exception {
        // The searchappliance application runs as its own site. Its base URL is set as
        // SearchAction's domain before the search and cleared in finally before that site stops.
        WebAppTestSupport appliance = new WebAppTestSupport("searchappliance");
        System.setProperty("com.zalvedex.store.action.SearchAction.domain", appliance.base);
        try {
            // Visiting the landing page first makes the search run in store 100.
            site.get("/storeLanding.do?storeid=100");
            Response found = site.post("/search.do", "queryString=songs");
            assertTrue(found.body, found.body.contains("Great Songs of the Century"));
            // The hit links to the SKU page of 1002.
            assertTrue(found.body.contains("viewSku.do?skuid=1002"));
            assertFalse(found.body.contains("The Family Cookbook"));
            // an invisible SKU is not found
            assertTrue(site.post("/search.do", "queryString=hidden").body.contains("<span id=\"resultCount\">0</span>"));
        } finally {
            System.clearProperty("com.zalvedex.store.action.SearchAction.domain");
            appliance.stop();
        }
    }

    @Test
    public void aSkuPageAndACategorysFeaturedSkus() throws Exception {
        Response r = site.get("/viewSku.do?storeid=100&skuid=1001");
        assertTrue(r.body, r.body.contains("<h1 id=\"title\">The Family Cookbook</h1>") && r.body.contains("value=\"1001\""));
        // a category's featured SKUs include those of its sub-categories
        Response feature = site.get("/categoryFeature.do?storeid=100&categoryid=10");
        // Category 10's featured list shows the cookbook and leaves out the songs filed under
        // category 20.
        assertTrue(feature.body, feature.body.contains("The Family Cookbook") && !feature.body.contains("Great Songs of the Century"));
    }

    @Test
    public void aBuyerLeavesAnEmailAddressWithTheBillingName() throws Exception {
        site.get("/storeLanding.do?storeid=100");
        // Buy now comes first, so the e-mail is left by a buyer with the cookbook in the cart.
        site.post("/cartDispatch.do", "skuId=1001&method=Buy+now");
        Response r = site.post("/eumd.do", "email=ann%40mail.example");
        assertTrue(r.body, r.body.contains("Thank you: ann@mail.example will hear from us."));
        Connection c = ConnectionFactory.getInstance("store").getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from dbo.eumd_capture where email = 'ann@mail.example'");
            // Exactly one row must hold the address.
            assertTrue(rs.next() && rs.getInt(1) == 1);
        } finally {
            c.close();
        }
        // Takes the cookbook back out so the shared cart does not carry it into other tests of
        // this class.
        site.get("/removeFromCart.do?skuid=1001");
    }
}
