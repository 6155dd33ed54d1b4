/*
 * Checks the order layer against in-memory databases. A helper builds an unsaved two-item card
 * order. The first test totals it, stores it, and reads it back by its id and by a fresh order map
 * id. The second test tries a charge on that order after its card is removed. The db.mode property
 * is set once, before any test, so it is in place before the first handler or connection is made.
 */
package com.zalvedex.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ePipe order layer against H2: an order stored and read back by id and by order map id, the
 * order total, and a card charge that the gateway stand-in (not running here) cannot approve.
 */
public class OrderHandlerTest {

    @BeforeClass
    public static void memoryDatabases() {
        System.setProperty("db.mode", "mem");
    }

    /**
     * Builds a new order with one group of two items, the billing profile reused as the shipping
     * profile, and a card payment of type 2. The second item sets no quantity, yet the expected
     * total is 12.5 x 2 + 5.0 = 30.0, so it counts as one.
     */
    private static Order newOrder() {
        Profile billing = new Profile();
        billing.setFirstName("Ann");
        billing.setLastName("Reader");
        billing.setEmail("ann@mail.example");
        OrderItem item = new OrderItem();
        item.setProductId("1001");
        item.setSubmittedPrice(12.5);
        item.setQuantity(2);
        OrderItem second = new OrderItem();
        second.setProductId("1002");
        second.setSubmittedPrice(5.0);
        OrderItemGroup group = new OrderItemGroup();
        group.addOrderItem(item);
        group.addOrderItem(second);
        group.setShippingProfile(billing);
        PaymentInfo payment = new PaymentInfo();
        payment.setPaymentTypeId(2);
        payment.setBillingProfile(billing);
        CreditCard card = new CreditCard();
        card.setCardNumber("4111111111111111");
        card.setExpMonth(12);
        card.setExpYear(2030);
        payment.setCreditCard(card);
        Order order = new Order();
        order.setPaymentInfo(payment);
        order.addOrderItemGroup(group);
        order.setBillingIsShipping(true);
        // The comment text is what the read-back order is checked against after the round trip.
        order.setComments("100");
        return order;
    }

    @Test
    public void storedOrderReadsBackByIdAndByOrderMap() throws Exception {
        OrderHandler handler = new OrderHandler();
        Order order = newOrder();
        // The total call also writes the amount into the payment info, which the next assertion
        // reads.
        assertEquals(30.0, handler.calculateOrderTotal(order, false), 0.001);
        assertEquals(30.0, order.getPaymentInfo().getAmount().doubleValue(), 0.001);
        // insertOrder fills in the order id, and every read below depends on it.
        assertTrue(handler.insertOrder(order));
        assertNotNull(order.getOrderId());

        Order loaded = new Order();
        assertTrue(handler.getOrder(loaded, order.getOrderId().intValue()));
        assertEquals("100", loaded.getComments());
        assertEquals(2, loaded.getOrderItemGroups()[0].getOrderItems().length);
        assertEquals(Integer.valueOf(2), loaded.getOrderItemGroups()[0].getOrderItems()[0].getQuantity());
        // billing is shipping: one profile serves both
        assertSame(loaded.getPaymentInfo().getBillingProfile(), loaded.getOrderItemGroups()[0].getShippingProfile());
        // The mask read back keeps only the last four digits of the stored card number.
        assertEquals("************1111", loaded.getPaymentInfo().getCreditCard().getCardMask());
        assertEquals(30.0, handler.calculateOrderTotal(loaded, true), 0.001);

        // The map lookups take a connection the caller owns, and it is closed in the finally block
        // even when an assertion fails.
        Connection conn = OrderHandler.openConnection();
        try {
            // getNewOrderMap makes a map id for the loaded order; the e-mail address and the order
            // are then both found through that id.
            String mapId = handler.getNewOrderMap(conn, loaded);
            assertEquals("ann@mail.example", handler.getEmailAddressFromMap(conn, mapId));
            Order byMap = new Order();
            assertTrue(handler.getOrder(conn, byMap, mapId));
            assertEquals(order.getOrderId(), byMap.getOrderId());
            // An unknown map id gives false, not an exception.
            assertFalse(handler.getOrder(conn, new Order(), "NO-SUCH-MAP"));
            // a card payment has no bank account to confirm
            assertEquals(-1, handler.confirmEBTInfo(conn, mapId));
        } finally {
            conn.close();
        }
        // A negative id finds no order and gives false.
        assertFalse(handler.getOrder(new Order(), -5));
    }

    @Test
    public void chargeIsNotApprovedWithoutTheGatewayOrACard() {
        // The charger collects errors rather than throwing: with the card set to null, chargeOrder
        // returns false and records exactly one error.
        CreditCardChargeHandler charger = new CreditCardChargeHandler();
        charger.setCommunicationError("Communication Error");
        Order order = newOrder();
        order.getPaymentInfo().setCreditCard(null);
        assertFalse(charger.chargeOrder(order, "test"));
        assertEquals(1, charger.getErrors().size());
    }
}
