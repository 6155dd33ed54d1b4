/*
 * Reads and writes PaymentInfo rows keyed by address id and loads payment methods, all through the
 * shared Hibernate session behind one static instance. The class holds no state of its own.
 * Hibernate failures become ProfileManagerException, with the id involved in the message.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.bean.PaymentMethod;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads and writes the card details kept for the addresses of members.
 */
public class PaymentInfoManager {
	/**
	 * Built eagerly, so getInstance always returns this same object.
	 */
	private static final PaymentInfoManager INSTANCE = new PaymentInfoManager();

	public static PaymentInfoManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the PaymentInfo rows of an address, the latest first
	 */
	public List getPaymentInfoForAddress(Address address) throws ProfileManagerException {
		try {
			// Ties on effective date are broken by the higher payment info id, so the first
			// element is the newest row.
			return HibernateUtil.getSession().find(
				"from PaymentInfo p where p.addressId = ? order by p.effectiveDate desc, p.paymentInfoId desc",
				new Integer(address.getAddressId()), Hibernate.INTEGER);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the payment info of address " + address.getAddressId(), he);
		}
	}

	public PaymentMethod getPaymentMethod(int paymentMethodId) throws ProfileManagerException {
		try {
			return (PaymentMethod) HibernateUtil.getSession().get(PaymentMethod.class, new Integer(paymentMethodId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get payment method " + paymentMethodId, he);
		}
	}

	public void createPaymentInfo(PaymentInfo paymentInfo) throws ProfileManagerException {
		try {
			// An effective date set by the caller is kept; otherwise the creation time is used,
			// and that date decides the order above.
			if (paymentInfo.getEffectiveDate() == null) {
				paymentInfo.setEffectiveDate(new Date());
			}
			HibernateUtil.getSession().save(paymentInfo);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to create payment info", he);
		}
	}

	public void updatePaymentInfo(PaymentInfo paymentInfo) throws ProfileManagerException {
		try {
			// saveOrUpdate inserts when the object has no identifier yet and updates it otherwise.
			HibernateUtil.getSession().saveOrUpdate(paymentInfo);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to update payment info " + paymentInfo.getPaymentInfoId(), he);
		}
	}
}
