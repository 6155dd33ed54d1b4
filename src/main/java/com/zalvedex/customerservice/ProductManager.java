/*
 * Reads product records through the inherited query processor and turns result rows into
 * ProductBean objects: a list for a location, one product by numeric id, or one by a string id.
 * Each lookup runs the same steps on the shared query field: set the statement from a bundle key,
 * init, set type, parameters and attributes, process, read the result, then destroy in a finally
 * block. The query and iterator fields are reused by every call, so calls on one instance must not
 * overlap. Query failures come back as ProductException with the original message.
 */
package com.zalvedex.customerservice;

import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A bridge class between the front end customersevice webapp and the back-end dao stuff
 */
public class ProductManager extends BaseManager {
	
	/**
	 * The resource bundle to be used
	 */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.ProductManager";
	/**
	 * Each pair of keys names a statement property and its attribute list, read through the
	 * inherited getProperty and getAttributes.
	 */
	public static final String GET_PRODUCTS_QUERY_PROPERTY = "getProductsQueryProperty";
	public static final String GET_PRODUCTS_ATTRIBUTES = "productAttributesList";
	public static final String GET_PRODUCT_INFO_QUERY_PROPERTY = "getProductInfoQueryProperty";
	public static final String GET_PRODUCT_INFO_ATTRIBUTES = "productInfoAttributesList";
	public static final String GET_PRODUCT_ORACLE_QUERY_PROPERTY = "getProductOracleQueryProperty";
	public static final String GET_PRODUCT_ORACLE_ATTRIBUTES = "productOracleAttributesList";
	
	/**
	 * The query processor
	 */
	private QueryProcessor query = null;
	
	/**
	 * The resultset iterator
	 */
	private Iterator iterator = null;

	/**
	 * Construct the class - get the query processor
	 */
	public ProductManager() {
		// Obtained once here and reused by every lookup, which calls init on it again each time.
		this.query = getQueryProcessor();
	}
	
	/**
	 * Return the bundle name
	 */
	public String getConfig() {
		return BUNDLE_NAME;
	}
	
	/**
	 * Retrieve the products for the given locationId
	 */
	public ArrayList getProducts(int locationId) throws ProductException {
		Collection results = null;
		ArrayList productValues = null;
		ArrayList products = null;
		ProductBean tempProduct = null;
		Object[] params = new Object[1];
		Object[] attributes = getAttributes(GET_PRODUCTS_ATTRIBUTES);
		params[0] = new Integer(locationId);
		try {
			query.setValue(getProperty(GET_PRODUCTS_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			// Created only after the query succeeds, so an empty result gives an empty list rather
			// than null.
			products = new ArrayList();
			while (iterator.hasNext()) {
				// Each row is a list read by position: 0 is an Integer id turned into a String,
				// then title, client abbreviation, product line abbreviation and fulfillment
				// system at 1 to 4.
				productValues = (ArrayList) iterator.next();
				tempProduct = new ProductBean();
				tempProduct.setProductId(((Integer)productValues.get(0)).toString());
				tempProduct.setTitle((String)productValues.get(1));
				tempProduct.setClientAbbreviation((String)productValues.get(2));
				tempProduct.setProductLineAbbreviation((String)productValues.get(3));
				tempProduct.setFulfillmentSystem((String) productValues.get(4));
				products.add(tempProduct);
			}
		}
		catch (QueryException qe) {
			throw new ProductException(qe.getMessage());
		}
		finally {
			// A failure in destroy throws a new ProductException, which replaces any exception
			// already leaving the try block.
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				throw new ProductException(qe.getMessage());
			}
		}
		return products;
	}
	
	/**
	 * Returns the first matching row as a ProductBean, or null when the query returns no rows; any
	 * later rows are ignored.
	 */
	public ProductBean getProductInfo(int productId) throws ProductException {
		ProductBean productInfo = null;
		Collection results = null;
		ArrayList productValues = null;
		Object[] params = new Object[1];
		Object[] attributes = getAttributes(GET_PRODUCT_INFO_ATTRIBUTES);
		params[0] = new Integer(productId);
		try {
			query.setValue(getProperty(GET_PRODUCT_INFO_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			if (iterator.hasNext()) {
				productValues = (ArrayList) iterator.next();
				productInfo = new ProductBean();
				// The row holds no id column, so the id comes from the argument and the columns
				// start at title.
				productInfo.setProductId(productId);
				productInfo.setTitle((String)productValues.get(0));
				productInfo.setClientAbbreviation((String)productValues.get(1));
				productInfo.setProductLineAbbreviation((String)productValues.get(2));
				productInfo.setFulfillmentSystem((String)productValues.get(3));
				// Location is an Integer at index 4, turned into a String by concatenation, e.g.
				// 12 becomes "12".
				productInfo.setLocationId(((Integer) productValues.get(4)).intValue() + "");
			}
		}
		catch (QueryException qe) {
			throw new ProductException(qe.getMessage());
		}
		finally {
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				throw new ProductException(qe.getMessage());
			}
		}
		return productInfo;
	}
	
	/**
	 * Looks up a product by oracleId alone; system is not sent to the query and is only copied
	 * into the bean's fulfillment system. Returns null when nothing matches.
	 */
	public ProductBean lookupProduct(String oracleId, String system) throws ProductException {
		ProductBean product = null;
		Collection results = null;
		ArrayList productValues = null;
		Object[] params = new Object[1];
		Object[] attributes = getAttributes(GET_PRODUCT_ORACLE_ATTRIBUTES);
		params[0] = oracleId;
		try {
			query.setValue(getProperty(GET_PRODUCT_ORACLE_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			if (iterator.hasNext()) {
				productValues = (ArrayList) iterator.next();
				product = new ProductBean();
				// Here the id column is a BigDecimal, so concatenation uses its toString; index 4
				// is not read, and location at index 5 is already a String.
				product.setProductId(((BigDecimal)productValues.get(0)) + "");
				product.setTitle((String)productValues.get(1));
				product.setClientAbbreviation((String)productValues.get(2));
				product.setProductLineAbbreviation((String)productValues.get(3));
				product.setFulfillmentSystem(system);
				product.setLocationId((String)productValues.get(5));
			}
		}
		catch (QueryException qe) {
			throw new ProductException(qe.getMessage());
		}
		finally {
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				throw new ProductException(qe.getMessage());
			}
		}
		return product;
	}

}
