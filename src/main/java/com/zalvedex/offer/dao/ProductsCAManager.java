package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.ProductsCA;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * ProductsCAManager class manages the retrieval of products
 */

public class ProductsCAManager {
	public ProductsCAManager() {

	}

	/**
	 * Retrieves the product details for the specified productNumber
	 * @param productNumber key to identify the product in the product table
	 * @return instance of ProductsCA for the product number chosen
	 */
	public ProductsCA getProduct(String productNumber) throws Exception {
		// Loads the product by number in the current session; Hibernate failures are logged at
		// severe level and rethrown.
		try {
			Session session = HibernateUtil.getSession();
			return (ProductsCA) session.load(ProductsCA.class, productNumber);
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
							"ProductsCAManager", "Failed: getProduct");
			throw he;
		}
	}

}
