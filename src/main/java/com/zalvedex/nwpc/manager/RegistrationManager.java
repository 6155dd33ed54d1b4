/*
 * Registers a school by recording its email opt preferences, inserting one order on a fresh
 * database connection, emailing the fulfillment house, and then committing and sending the school
 * contact a confirmation email. register drives the steps in order. The transaction id from
 * setOptPreferences goes into the order built by createOrder. The fulfillment-house email decides
 * whether the inserted order is committed or rolled back. setOptPreferences is called without the
 * connection. Offer id, template ids and the fulfillment-house address are read with getProperty,
 * and the result of the confirmation email never changes what register returns.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.nwpc.bean.Registration;
import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.zalvedex.nwpc.NwpcConstants;

/**
 * @usage DAO Layer Class of the WordPowerCessation application encapsulating
 *        business logic for registrations
 */
public class RegistrationManager extends BaseManager {

    /**
     * The bundle name containing manager related Strings
     */
    protected static String BUNDLE_NAME =
            "com.zalvedex.nwpc.manager.RegistrationManager";

    /**
     * The confirmationEmail ID used in the conofirmation email
     */
    private static final String CONFIRMATION_EMAIL_ID = "confirmationEmailId";

    /**
     * fulfillmentHouseEmailId used in order confirmation email to FH
     */
    private static final String FULFILLMENT_HOUSE_EMAIL_ID = "fulfillmentHouseEmailId";

    /**
     * fulfillmentHouseEmailAddress ID used in order confirmation email to FH
     */
    private static final String FULFILLMENT_HOUSE_EMAIL_ADDRESS = "fulfillmentHouseEmailAddress";

    /**
     * Property key whose value is parsed as an int to pick the offer in createOrder; a non-numeric
     * value throws NumberFormatException, which createOrder does not catch, so it reaches
     * register's generic catch and register returns false.
     */
    private static final String OFFER_ID = "offerId";

    /**
     * Returns true only when the order insert, the fulfillment-house email and the commit all
     * succeed. Any exception from setOptPreferences or createOrder leaves success false, so no
     * order is kept and no email is sent.
     */
    public boolean register(Registration registrationInfo) {
        boolean success = false;
        Database db = new Database();
        Connection conn = null;
        try {
            db.dbInit(1);
            conn = db.getConnection();
            //set Email OPT preferences
            int optStatusTransactionId = setOptPreferences(registrationInfo);
            //create new order for the school
            success = createOrder(registrationInfo, optStatusTransactionId, conn);
            // When the insert reports failure, both emails are skipped and the method falls
            // through to the finally block with success false, without an explicit commit or
            // rollback here.
            if (success) {
                //need to send email to Fullfillment housr
                success = sendEmailToFulFillmentHouse(registrationInfo);
                // The fulfillment-house email gates the transaction: if it fails, the order
                // inserted on this connection is rolled back, so a stored order always has a
                // matching fulfillment email.
                if (success) {
                    // Commit happens before the confirmation email, so the school is only told
                    // about an order that is already stored; the confirmation's own boolean result
                    // is ignored.
                    conn.commit();
                    //send confirmation email to registartion school
                    sendConfirmationEmail(registrationInfo);
                } else {
                    //if it is rollback then success = false;
                    conn.rollback();
                }
            }
        } catch (SQLException sqle) {
            // A failing commit or rollback lands here and forces a false result even after both
            // earlier steps succeeded.
            success = false;
            sqle.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every path; errors while closing are only printed and never change
            // the returned value.
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
                if (db != null) {
                    db.dbClose();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Builds a single-item order for the configured offer and inserts it on the caller's
     * connection, so register's commit or rollback decides whether it persists. Returns
     * insertOrder's result, or false when the offer lookup throws OfferException; other runtime
     * exceptions propagate to register.
     */
    private boolean createOrder(Registration registrationInfo, int optId, Connection conn) {
        OrderHandler oHandler = new OrderHandler();
        new PreferenceManager();
        OfferManager offerManager = new OfferManager();
        OfferBean offer = new OfferBean();
        Order order = new Order();
        OrderItem orderItem = new OrderItem();
        OrderItemGroup orderItemGroup = new OrderItemGroup();
        Profile profile = new Profile();
        PaymentInfo payInfo = new PaymentInfo();
        boolean success = false;

        try {
            //create profiles
            offer = offerManager.getOfferById(Integer.parseInt(getProperty(OFFER_ID)));
            // One Profile serves as both billing and shipping profile; it takes the ship-to name
            // and address but the school contact's email.
            profile.setFirstName(registrationInfo.getShipFirstName());
            profile.setLastName(registrationInfo.getShipLastName());
            profile.setAddress1(registrationInfo.getShipAddress1());
            profile.setAddress2(registrationInfo.getShipAddress2());
            profile.setCity(registrationInfo.getShipCity());
            profile.setState(registrationInfo.getShipState());
            profile.setPostalCode(registrationInfo.getShipZip());
            profile.setPhone(registrationInfo.getShipPhone());
            profile.setEmail(registrationInfo.getSchoolContactEmail());
            profile.setEmailOptOut(null);
            profile.setIsBillProfile(true);
            profile.setIsShipProfile(true);
            //add order items to order
            orderItem.setItemListNumber(1);
            // Quantity is fixed at one, while promotion key, price, term and product type all come
            // from the looked-up offer.
            orderItem.setPromoKey(offer.getPromotionKey());
            orderItem.setQuantity(1);
            orderItem.setSubmittedPrice(offer.getPrice());
            orderItem.setSubmittedTerm(offer.getTerm());
            orderItem.setSubmittedProductTypeId(offer.getProductId());
            //add orameritem to order group
            orderItemGroup.addOrderItem(orderItem);
            orderItemGroup.setShippingProfile(profile);
            //set payment nfo
            payInfo.setPaymentTypeId(6);
            payInfo.setBillingProfile(profile);
            //set order object and insert it into DB
            order.addOrderItemGroup(orderItemGroup);
            // Matches the shared profile set as shipping profile above and as billing profile on
            // the payment info.
            order.setBillingIsShipping(true);
            order.setFulfillmentChannelId(offer.getFulfillmentSystemId());
            order.setOrderType(1);
            order.setPaymentInfo(payInfo);
            order.setTrackingId(registrationInfo.getTid());
            // optId is -1 when the registration had no contact email, because setOptPreferences
            // skips the preference update in that case.
            order.setOptStatusTransactionId(optId);
            success = oHandler.insertOrder(conn, order, false);

        } catch (OfferException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Updates the two preference lists for the contact email and returns the transaction id of
     * that update. A null email returns -1 without any update. A null status throws
     * PreferenceException, which stops register before an order is created.
     */
    private int setOptPreferences(Registration registrationInfo) throws PreferenceException,
            ProfileException, ProfileManagerException, DuplicateEmailException {
        //set email OPT preferences to the user based on his selection
        String email = registrationInfo.getSchoolContactEmail();
        if (email == null) {
            return -1;
        }
        // The two lists are parallel: the name at index i is paired with the flag at index i. For
        // example, opting out of RD offers but not partner offers gives NWPC=false and
        // PartnerOffers=true.
        List preferenceListName = new ArrayList();
        List optList = new ArrayList();
        //opt in to NWPC emails unless the user opted out of RD offers
        preferenceListName.add("NWPC");
        optList.add(new Boolean(!registrationInfo.isOptOutRdOffers()));
        //opt in to partner offers unless the user opted out of them
        preferenceListName.add("PartnerOffers");
        optList.add(new Boolean(!registrationInfo.isOptOutPartnerOffers()));
        //create address object for school content
        Address schoolAddress = getAddressFromRegistrationInfo(registrationInfo);
        // The school address built from the registration travels with the preference update, along
        // with the tracking id, the NWPC source id and the registration's lid.
        PreferenceCenterManager preferenceCenterManager = new PreferenceCenterManager();
        //update the opt preferences for the email address
        Long status = preferenceCenterManager.updateOptPreference(email, preferenceListName,
                optList, registrationInfo.getTid(), new Integer(NwpcConstants.NWPC_SOURCE_ID),
                new Integer(registrationInfo.getLid()), schoolAddress);
        if (status == null) {
            throw new PreferenceException("Failed to update opt prefrences" +
                    " on email address: " + email);
        }
        return status.intValue();
    }

    /**
     * Sends the confirmation template to the school contact's email. Any exception, including a
     * non-numeric template id property, is logged as SEVERE and yields false instead of
     * propagating.
     */
    private boolean sendConfirmationEmail(Registration registrationInfo) {
        EmailSenderClient client = new EmailSenderClient();
        boolean success = false;
        try {
            client.init();
            ArrayList recipients = new ArrayList();
            recipients.add(registrationInfo.getSchoolContactEmail());
            HashMap attributes = new HashMap();
            attributes.put("recipients", recipients);
            attributes.put("templateId", Integer.valueOf(getProperty(CONFIRMATION_EMAIL_ID)));
            //prepare parameters map to be used by Email System
            HashMap parameters = new HashMap();
            // The template parameter is the contact's first and last names joined by a single
            // space.
            parameters.put("schoolContact", registrationInfo.getSchoolContactFirstName() + " " +
                    registrationInfo.getSchoolContactLastName());
            attributes.put("parameters", parameters);
            client.sendMessage(attributes);
            client.destroy();
            success = true;
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "sendConfirmationEmail", ex);
        }
        return success;
    }

    /**
     * Emails the registration details to the fulfillment-house address from configuration, using
     * the template id from FULFILLMENT_HOUSE_EMAIL_ID. Any exception is logged and returns false,
     * which makes register roll back the order.
     */
    private boolean sendEmailToFulFillmentHouse(Registration registrationInfo) {
        EmailSenderClient client = new EmailSenderClient();
        boolean success = false;
        try {
            client.init();
            String recipient = getProperty(FULFILLMENT_HOUSE_EMAIL_ADDRESS);
            ArrayList recipients = new ArrayList();
            recipients.add(recipient);
            //prepare from email address
            String emailFrom = "" + registrationInfo.getPrincipalName() + " <" + registrationInfo.getSchoolContactEmail() + ">";
            ArrayList froms = new ArrayList();
            froms.add(emailFrom);
            HashMap attributes = new HashMap();
            attributes.put("recipients", recipients);
            attributes.put("froms", froms);
            attributes.put("templateId", Integer.valueOf(getProperty(FULFILLMENT_HOUSE_EMAIL_ID)));
            //prepare parameters map to be used by Email System
            HashMap parameters = new HashMap();
            //check if the PO number is null then set it to N/A
            String poNumber = registrationInfo.getSchoolPONumber();
            // A null or empty PO number is sent as "N/A", so the template always receives a value
            // for it.
            if (poNumber == null || poNumber.length() == 0) {
                parameters.put("poNumber", "N/A");
            } else {
                parameters.put("poNumber", registrationInfo.getSchoolPONumber());
            }
            parameters.put("schoolContact", registrationInfo.getSchoolContactFirstName() + " " +
                    registrationInfo.getSchoolContactLastName());
            parameters.put("email", registrationInfo.getSchoolContactEmail());
            parameters.put("principalName", registrationInfo.getPrincipalName());
            parameters.put("schoolName", registrationInfo.getSchoolName());
            // A null student count throws here; the exception is caught below, the method returns
            // false, and the order is rolled back.
            parameters.put("studentsNumber", registrationInfo.getStudentCount().toString());
            parameters.put("schoolAddress", registrationInfo.getSchoolAddress());
            parameters.put("schoolPhone", registrationInfo.getSchoolPhone());
            parameters.put("city", registrationInfo.getSchoolCity());
            parameters.put("state", registrationInfo.getSchoolState());
            parameters.put("zip", registrationInfo.getSchoolZip());
            // Sends "true" when the contact did not opt out of RD offers, the same flag
            // setOptPreferences stores for the NWPC list.
            parameters.put("emailOptStatus", String.valueOf(!registrationInfo.isOptOutRdOffers()));
            attributes.put("parameters", parameters);
            client.sendMessage(attributes);
            client.destroy();
            success = true;
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),
                    "sendEmailToFulFillmentHouse", ex);
        }
        return success;
    }

    /**
     * Builds the school's US address from the registration data.
     */
    private Address getAddressFromRegistrationInfo(Registration registrationInfo)
            throws ProfileManagerException {
        AddressManager addressManager = new AddressManager();
        //create address object for school address
        Address address = new Address();
        address.setAddress1(registrationInfo.getSchoolAddress());
        // The school name is stored in the second address line, below the street address.
        address.setAddress2(registrationInfo.getSchoolName());
        address.setCity(registrationInfo.getSchoolCity());
        address.setFirstName(registrationInfo.getSchoolContactFirstName());
        address.setLastName(registrationInfo.getSchoolContactLastName());
        address.setPostalCode(registrationInfo.getSchoolZip());
        // The country is always US; the state code is appended to the country code, so state "NY"
        // looks up subdivision "US-NY".
        Country country = AddressManager.getCountryForCode("US");
        String subdivisionCode = registrationInfo.getSchoolState();
        Subdivision subdivision = AddressManager.getSubdivisionForCode(country.getCountryCode() +
                "-" + subdivisionCode);
        address.setCountry(country);
        address.setSubdivision(subdivision);
        // The effective date is the moment the address is built.
        address.setEffectiveDate(new Date());
        //set the address type
        AddressType addressType = addressManager.getAddressType(NwpcConstants.NWPC_SCHOOL_ADDRESS_TYPE);
        address.setType(addressType);
        return address;
    }


    /**
     * Supplies BUNDLE_NAME to BaseManager as this manager's configuration name.
     */
    @Override
    protected String getConfig() {
        return BUNDLE_NAME;
    }
}
