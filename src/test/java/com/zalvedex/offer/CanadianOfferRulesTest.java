/*
 * Checks the Canadian offer rules against seeded rows through Hibernate on the in-memory database.
 * Handlers compute taxes and transaction codes and pick intake keys, while managers look up
 * catalogues, products and promo keys. The database mode is set once before any test, and the
 * shared Hibernate session is closed after the last one.
 */
package com.zalvedex.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvedex.offer.bean.CatalogueCA;
import com.zalvedex.offer.bean.PromoKey;
import com.zalvedex.offer.bean.PromoKeyCA;
import com.zalvedex.offer.bean.TaxCAAmounts;
import com.zalvedex.offer.business.CAPromokeyHandler;
import com.zalvedex.offer.business.CAOrderHandler;
import com.zalvedex.offer.business.CATaxHandler;
import com.zalvedex.offer.dao.CatalogueCAManager;
import com.zalvedex.offer.dao.ProductsCAManager;
import com.zalvedex.offer.dao.PromoKeyCAManager;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Arrays;

import net.sf.hibernate.HibernateException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Canadian taxes and intake keys of the Canadian offers, against the seed rows of sql/rda_content.sql. */
public class CanadianOfferRulesTest {

    @BeforeClass
    public static void mem() {
        // Set before any handler or manager opens a Hibernate session.
        System.setProperty("db.mode", "mem");
    }

    @AfterClass
    public static void close() throws Exception {
        // Closes the session the handlers and managers used, once all tests have run.
        HibernateUtil.closeSession();
    }

    @Test
    public void eachProvinceGetsItsTaxesAndQuebecTaxesTheGst() {
        CATaxHandler handler = new CATaxHandler();
        TaxCAAmounts ontario = handler.retrieveTaxes(100.0, "ON", "MAG");
        // Ontario has one tax: 13% of 100.0 is 13.0, giving a total of 113.0.
        assertEquals(13.0, ontario.getTax(0), 0.0001);
        assertEquals("HST", ontario.getDescEn(0));
        assertEquals(113.0, ontario.getTotal(), 0.0001);
        // a total of whole cents is not rounded up
        assertEquals(32.77, handler.retrieveTaxes(29.0, "ON", "MAG").getTotal(), 0.0001);
        // QST is charged on the price with the GST, and the total is rounded up to the cent
        TaxCAAmounts quebec = handler.retrieveTaxes(24.97, "QC", "MAG");
        // GST: 24.97 × 5% = 1.2485.
        assertEquals(1.2485, quebec.getTax(0), 0.0001);
        // The QST base is 24.97 + 1.2485 = 26.2185, and 7.5% of it is 1.9663875.
        assertEquals(1.966388, quebec.getTax(1), 0.0001);
        // 24.97 + 1.2485 + 1.9663875 = 28.1848875, rounded up to 28.19.
        assertEquals(28.19, quebec.getTotal(), 0.0001);
        // Alberta charges the same first tax as Quebec and no second one; its second amount is
        // 0.0.
        assertEquals(1.2485, handler.retrieveTaxes(24.97, "AB", "MAG").getTax(0), 0.0001);
        assertEquals(0.0, handler.retrieveTaxes(24.97, "AB", "MAG").getTax(1), 0.0001);
    }

    @Test
    public void aCataloguesIntakeKeysFollowTheOracleIdsThatHaveOne() {
        // Three oracle ids are asked for, and RDC9 has no intake key, so it is dropped.
        ArrayList keys = new CAPromokeyHandler().retrieveIntakeKeys("CAT2010", Arrays.asList("RDC2", "RDC9", "RDC1"));
        assertEquals(2, keys.size());
        // Keys keep the order of the ids asked for: RDC2 gives IK1002 before RDC1 gives IK1001.
        assertEquals("IK1002", ((PromoKey) keys.get(0)).getPromoKey());
        assertEquals("IK1001", ((PromoKey) keys.get(1)).getPromoKey());
    }

    @Test
    public void aCataloguesProductsAreFoundAndAPromoKeysTypeGivesTheOrdersTopsCode() throws Exception {
        // A catalogue is found by its composite key of catalogue id and oracle id.
        CatalogueCA.Key key = new CatalogueCA.Key();
        key.setCatalogueId(1);
        key.setOracleId("RDC2");
        assertEquals("RDC2", new CatalogueCAManager().getCatalogue(key).getKey().getOracleId());
        assertEquals("RDC1", new ProductsCAManager().getProduct("RDC1").getProductNumber());
        CAOrderHandler handler = new CAOrderHandler();
        // characters 5 and 6 of the key name the promotion type: 12 is a catalogue's, 99 is not
        assertEquals(CAOrderHandler.UNPAID_CATALOGUE_ORDER, handler.deriveTopsTransactionCode("RDCA012X", CAOrderHandler.BILL_PAYMENT_TYPE));
        // With the same catalogue key, the payment type decides: BILL_PAYMENT_TYPE gives the
        // unpaid code and CC_PAYMENT_TYPE the paid one.
        assertEquals(CAOrderHandler.PAID_CATALOGUE_ORDER, handler.deriveTopsTransactionCode("RDCA012X", CAOrderHandler.CC_PAYMENT_TYPE));
        // A non-catalogue type with bill payment gives the unpaid non-gift code.
        assertEquals(CAOrderHandler.UNPAID_NON_GIFT_ORDER, handler.deriveTopsTransactionCode("RDCA099X", CAOrderHandler.BILL_PAYMENT_TYPE));
    }

    @Test
    public void aPromoKeyNamesItsCatalogueAndAnUnknownKeyIsRefused() throws Exception {
        PromoKeyCA promoKey = new PromoKeyCAManager().getPromoKey("RDCA10");
        assertEquals(1, promoKey.getCatalogueId());
        assertEquals("Reader's Digest Canada 2010", promoKey.getNotes());
        try {
            // RDCA11 has no seeded row, so the lookup throws HibernateException rather than
            // returning null.
            new PromoKeyCAManager().getPromoKey("RDCA11");
            fail("an unknown promo key was found");
        } catch (HibernateException expected) {
            // logged and passed on to the caller
        }
    }
}
