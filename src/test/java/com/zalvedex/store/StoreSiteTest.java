package com.zalvedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        System.setProperty("db.mode", "mem");
        site = new WebAppTestSupport("store");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
    }

    private static String cartItemId(String body) {
        Matcher m = Pattern.compile("name=\"(\\d+)\" value=\"(\\d+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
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

        // a quantity that is not a number is refused and the quantity stays
        Response bad = site.post("/updateCart.do", itemId + "=two");
        assertTrue(bad.body, bad.body.contains("The quantity must be a whole number."));
        assertTrue(bad.body.contains("name=\"" + itemId + "\" value=\"2\""));

        Response updated = site.post("/updateCart.do", itemId + "=3");
        assertTrue(updated.body.contains("name=\"" + itemId + "\" value=\"3\""));

        Response removed = site.get("/removeFromCart.do?skuid=1001");
        assertFalse(removed.body.contains("The Family Cookbook"));
    }
}
