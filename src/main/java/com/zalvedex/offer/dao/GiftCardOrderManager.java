package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.GiftCardOrder;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * GiftCardOrderManager class is responsible to retrieve and
 * manage actions on the GiftCardOrder instances.
 *
 */

public class GiftCardOrderManager {

    /**
     * Retrieves the GiftCardOrder instance identified by the giftCardOrderKey.
     *
     * @param giftCardOrderKey is an instance of the primary key
     * required to identify a GiftCardOrder instance.
     * @return an instance of the GiftCardOrder class identified by the
     * GiftCardOrder.Key parameter.
     * @throws GiftCardException if errors or unexpected errors occur.
     */

    public GiftCardOrder getGiftCardOrder(GiftCardOrder.Key giftCardOrderKey) throws GiftCardException {

        // Loads by primary key in the current session; Hibernate errors are logged and wrapped in
        // GiftCardException.
        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // call Hibernate to get the GiftCardOrder
            return (GiftCardOrder)session.load(GiftCardOrder.class, giftCardOrderKey);
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "getGiftCardOrder",
                           "Failed: getGiftCardOrder");
            throw new GiftCardException(e);
        }
    }

    /**
     * Retrieves the GiftCardOrders for a gift card id that have no recipient order yet.
     *
     * @param giftCardId the id of the gift card
     * @return the List of matching GiftCardOrder instances
     * @throws GiftCardException if errors or unexpected errors occur.
     */
    public List getGiftCardOrder(String giftCardId) throws GiftCardException {

        // A recipientOrderId of 0 marks a gift card order that has not been redeemed, so only
        // those are returned; an unknown id gives an empty list.
        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // create the query to retrieve the GiftCardOrders
            Query giftCardQuery =
                session.createQuery("FROM com.zalvedex.offer.bean.GiftCardOrder giftCardOrder " +
                                    "WHERE giftCardOrder.key.giftCardId = :giftCardId " +
                                    "and giftCardOrder.recipientOrderId = 0");

            // bind the parameter in the query
            giftCardQuery.setString("giftCardId", giftCardId);

            // fetch the list of cards
            return giftCardQuery.list();
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "getGiftCardOrder",
                           "Failed: getGiftCardOrder");
            throw new GiftCardException(e);
        }
    }

    /**
     * Retrieves the GiftCardOrders for a gift card id and product type.
     *
     * @param giftCardId the id of the gift card
     * @param productTypeId the product type of the orders
     * @return the List of matching GiftCardOrder instances
     * @throws GiftCardException if errors or unexpected errors occur.
     */
    public List getGiftCardOrder(String giftCardId,
                                 int productTypeId) throws GiftCardException {

        // Unlike the lookup by id alone, this returns orders whether or not they already have a
        // recipient order.
        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // create the query to retrieve the GiftCardOrders
            Query giftCardQuery =
                session.createQuery("FROM com.zalvedex.offer.bean.GiftCardOrder giftCardOrder " +
                                    "WHERE giftCardOrder.key.giftCardId = :giftCardId " +
                                    "and giftCardOrder.productTypeId = :productTypeId");

            // bind the parameters in the query
            giftCardQuery.setString("giftCardId", giftCardId);
            giftCardQuery.setInteger("productTypeId", productTypeId);

            // fetch the list of cards
            return giftCardQuery.list();
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "getGiftCardOrder",
                           "Failed: getGiftCardOrder");
            throw new GiftCardException(e);
        }
    }

    /**
     * Retrieves the GiftCardOrders of a donor order that have no recipient order yet.
     *
     * @param donorOrderId the id of the donor order
     * @return the List of matching GiftCardOrder instances
     * @throws GiftCardException if errors or unexpected errors occur.
     */
    public List getGiftCardOrder(int donorOrderId) throws GiftCardException {

        // Same unredeemed filter, recipientOrderId 0, but keyed by the donor order.
        try {
            Session session = HibernateUtil.getSession();

            Query query = session.createQuery("from " +
                                              "com.zalvedex.offer.bean.GiftCardOrder g " +
                                              "where g.key.donorOrderId= :donorOrderId " +
                                              "and g.recipientOrderId = 0");

            query.setParameter("donorOrderId", donorOrderId);

            return query.list();
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "getGiftCardOrder",
                           "Failed: getGiftCardOrder");
            throw new GiftCardException(e);
        }

    }

    /**
     * Inserts the GiftCardOrder db table for the supplied GiftCardOrder instance.
     *
     * @param giftCardOrder is the instance of GiftCardOrder to be persisted.
     * @throws GiftCardException if errors or unexpected errors occur.
     */
	public void createGiftCardOrder(GiftCardOrder giftCardOrder) throws GiftCardException {
        // Saves in the current session without its own transaction, so the caller decides when it
        // is committed.
        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // save the new GiftCardOrder in the database
            session.save(giftCardOrder);
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "createGiftCardOrder",
                           "Failed: createGiftCardOrder");
            throw new GiftCardException(e);
        }
    }

    /**
	 * Inserts the supplied List of GiftCardOrder instances into the
     * GiftCardOrder db table.
     *
     * @param giftCardOrders is the List of instances of GiftCardOrder to be persisted.
     * @throws GiftCardException if errors or unexpected errors occur.
     */
	public void createGiftCardOrders(List giftCardOrders) throws GiftCardException {

        // All orders in the list are saved in one transaction: either every one is committed or
        // the rollback undoes them all. An empty list commits nothing.
        Transaction tx = null;

        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // begin the transaction
            tx = session.beginTransaction();

            // save the new GiftCardOrders in the database
            for (Iterator iter = giftCardOrders.iterator();
                 iter.hasNext(); ) {
                // A list element that is not a GiftCardOrder throws ClassCastException, which is
                // not caught here, so the transaction is neither committed nor rolled back.
                GiftCardOrder giftCardOrder = (GiftCardOrder)iter.next();

                session.save(giftCardOrder);
            }

            // commit the transaction
            tx.commit();

        }
        catch (HibernateException e) {
            try {
                // When rollback fails, its exception is wrapped instead of the original save
                // error.
                if (tx != null) tx.rollback();
            }
            catch (HibernateException e2) {
                LoggerImpl.log(LoggerImpl.WARNING,
                               this.getClass().getName(),
                               "createGiftCardOrders",
                               "Failed: createGiftCardOrders");
                throw new GiftCardException(e2);
            }
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "createGiftCardOrders",
                           "Failed: createGiftCardOrders");
            throw new GiftCardException(e);
        }
    }

    /**
	 * Updates the GiftCardOrder db table for the supplied GiftCardOrder instance.
     *
     * @param giftCardOrder is the instance of GiftCardOrder to be updated.
     * @throws GiftCardException if errors or unexpected errors occur.
     */
	public void updateGiftCardOrder(GiftCardOrder giftCardOrder) throws GiftCardException {
        // saveOrUpdate inserts a transient instance or updates a persistent one, with no
        // transaction of its own; the log messages name createGiftCardOrder.
        try {
            // get the current session to be used in this operation
            Session session = HibernateUtil.getSession();

            // save or update the GiftCardOrder in the database
            session.saveOrUpdate(giftCardOrder);
        }
        catch (HibernateException e) {
            LoggerImpl.log(LoggerImpl.WARNING,
                           this.getClass().getName(),
                           "createGiftCardOrder",
                           "Failed: createGiftCardOrder");
            throw new GiftCardException(e);
        }
    }

}
