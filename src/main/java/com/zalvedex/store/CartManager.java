/*
 * Keeps one shopping cart in memory and mirrors it to a database through named queries read from
 * this manager's property bundle. Every method drives the single shared QueryProcessor through the
 * same cycle: set the query text, init, set a type code, bind positional parameters, optionally
 * set result attributes, process, read rows, and destroy in a finally block. Cart loading flows
 * from getCart into addItemsIntoCart, and each item read asks SkuManager for that row's SKU
 * details. Query failures are logged and swallowed, so callers get null, false or an unchanged
 * object instead of an exception.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Sku;
import com.zalvedex.util.logging.LoggerImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Loads and updates a shopping cart and its items through the queries
 * configured in this manager's bundle.
 */
public class CartManager extends BaseManager {

	/**
	 * Every item inserted by addCartItem starts with this quantity.
	 */
	private static final int DEFAULT_QUANTITY = 1;
	private static final String BUNDLE_NAME = "com.zalvedex.store.CartManager";
	/**
	 * The keys below are looked up with getProperty for query text or with getAttributes for
	 * result attribute lists, as each method shows.
	 */
	private static final String ADD_ITEM_QUERY_PROPERTY = "addItemQuery";
	private static final String GET_ALL_ITEMS_QUERY_PROPERTY = "selectAllItemsQuery";
	private static final String GET_ALL_ITEMS_ATTRIBUTES_PROPERTY = "selectAllItemsAttributes";
	private static final String GET_ITEM_QUERY_PROPERTY = "selectItemQuery";
	private static final String GET_ITEM_BY_ID_QUERY_PROPERTY = "selectItemByIdQuery";
	private static final String GET_ITEM_ATTRIBUTES_PROPERTY = "selectItemAttributes";
	private static final String REMOVE_ITEM_QUERY_PROPERTY = "deleteItemQuery";
	private static final String ADD_CART_QUERY_PROPERTY = "addCartQueryProperty";
	private static final String ADD_CART_QUERY = "addCartQuery";
	private static final String GET_CART_QUERY_PROPERTY = "selectCartQuery";
	private static final String GET_CART_ATTRIBUTES_PROPERTY = "selectCartAttributes";
	private static final String GET_INPUT_CART_ATTRIBUTES = "inputCartAttributes";
	private static final String GET_IS_ITEM_ADDED_QUERY_PROPERTY = "selectIsCartItemAddedQuery";
	private static final String GET_IS_ITEM_ADDED_ATTRIBUTES_PROPERTY = "selectIsCartItemAddedAttributes";
	private static final String UPDATE_ITEM_QUERY_PROPERTY = "updateCartItemQuery";
	private static final String UPDATE_ITEM_BY_ID_QUERY_PROPERTY = "updateItemByIdQuery";
	
	/**
	 * The cart this manager works on; set by initCart or setCart, and changed in memory by
	 * addCartItem and removeCartItem. getNewCart and getCart return carts without storing them
	 * here.
	 */
	private Cart cart = null;
	private SkuManager skuManager = null;
	/**
	 * One query processor shared by every method; each call reconfigures it from scratch and
	 * destroys it in finally, so a method that calls another one must finish reading its own rows
	 * first.
	 */
	private QueryProcessor query = null;


	/**
	 * Obtains the processor once from the base class and creates its own SkuManager for SKU
	 * lookups.
	 */
	public CartManager() {
		super();
		query = getQueryProcessor();
		skuManager = new SkuManager();
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}


	/**
	 * Loads the cart into the cart field, creating it first when no row exists. Example:
	 * initCart(42, 7, s, 1) finds nothing, inserts cart 42 for customer 7 with session s, then
	 * reloads it; if the insert fails, the field stays null.
	 */
	public void initCart(int cartId, int customerId, String sessionId,int storeId){
		cart = getCart(cartId,storeId);
		if (cart == null) {
			try {
			
				// The insert binds three positional parameters in the order cart id, customer id,
				// session id; no result is read, so no attributes are set.
				query.setValue(getProperty(ADD_CART_QUERY_PROPERTY));
				query.init();
				query.setType(3);
				
				Object[] params = new Object[3];
				params[0] = new Integer(cartId);
				params[1] = new Integer(customerId);
				params[2] = sessionId;
				query.setParameters(params);
				query.process();
				
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, getClass().getName(), "initCart(int, int, Sring)", qex);
			} finally {
				
				try {
					query.destroy();
				} catch (QueryException qex) {
					log(LoggerImpl.SEVERE, getClass().getName(), "initCart(int, int, Sring)", qex);
				}
			}
			// Reload so the field holds the stored row with its items, not just the inputs.
			cart = getCart(cartId,storeId);
		}
	}

	/**
	 * Inserts a new cart row and returns it fully loaded, or null on failure or an empty result.
	 * The local variable shadows the field, so the manager's current cart is left untouched.
	 */
	public Cart getNewCart(String sessionId,int storeId){
		Cart cart = null;
		try {
			int cartId;
		
			query.setValue(getProperty(ADD_CART_QUERY));
			query.init();
			query.setType(0);

			Object[] params = new Object[2];

			// The first parameter is always 1 and the second is the session id.
			params[0] = new Integer(1);
			params[1] = sessionId;
			query.setParameters(params);

			query.setAttributes(getAttributes(GET_INPUT_CART_ATTRIBUTES));
			query.process();

			Collection result = query.getResult();
			Iterator iter = result.iterator();

			if (iter.hasNext()) {
				// Only the first row is used; its first column carries the new cart id as a
				// BigDecimal, truncated to int by intValue.
				ArrayList values = (ArrayList) iter.next();
				cartId = ((BigDecimal) values.get(0)).intValue();
		
				cart = getCart(cartId,storeId);
			}
		} catch (com.zalvedex.dao.QueryException qe) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "getNewCart(String sessionId,int storeId)", "QueryException:  " + qe.getMessage());
		} finally {
			
			try {
				query.destroy();
			} catch (com.zalvedex.dao.QueryException qe) {
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "getNewCart(String sessionId,int storeId)", "QueryException destroying query:  " + qe.getMessage());
			}
		}
		return cart;
		}

    /**
     * Reads one cart row by id and builds a Cart with its items; returns null when no row matches
     * or anything fails, since every Exception is caught here. The storeId only flows into the SKU
     * lookups for items.
     */
    public Cart getCart(int cartId,int storeId) {
				 Cart cart = null;
		try {
			
			query.setValue(getProperty(GET_CART_QUERY_PROPERTY));
			query.init();
			query.setType(0);

			Object[] params = new Object[1];
			params[0] = new Integer(cartId);
			query.setParameters(params);
			
			String[] attributes = getAttributes(GET_CART_ATTRIBUTES_PROPERTY);
			query.setAttributes(attributes);
			query.process();

			Collection result = query.getResult();
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCart(int cartId,int storeId)", "Cart Results = " + result);
			Iterator iter = result.iterator();

			if (iter.hasNext()) {
				// Columns are positional: 0 cart id, 1 customer id, 2 session id, each cast to the
				// exact type shown. A different type raises ClassCastException before the Cart is
				// created, and the broad catch turns that into a null result.
				ArrayList values = (ArrayList) iter.next();
				int pCartId = ((Integer) values.get(0)).intValue();
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCart(int cartId,int storeId)", "pCartId = " + pCartId);
				int customerId = ((Integer) values.get(1)).intValue();
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCart(int cartId,int storeId)", "customerId = " + customerId);
				String sessionId = (String) values.get(2);
				// The session id is masked in the log; only whether it is null is recorded.
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCart(int cartId,int storeId)", "sessionId = " + (sessionId == null ? "null" : "[hidden]"));
				cart = new Cart();
				cart.setCartId(pCartId);
				cart.setCustomerId(customerId);
				cart.setSessionId(sessionId);
				// Row values are copied out before this call because addItemsIntoCart reconfigures
				// and destroys the same shared query; this method's finally then calls destroy
				// again.
				addItemsIntoCart(cartId, cart, storeId);
			}
		} catch (Exception qex) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "getCart(int cartId,int storeId)", "QueryException:  " + qex.getMessage());
		} finally {
			try {
				query.destroy();
				
			} catch (QueryException qex) {
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "getCart(int cartId,int storeId)", "QueryException while destroying query:  " + qex.getMessage());
			}
		}
		return cart;
    }

	/**
	 * Appends one CartItem per result row to the given cart through cart.addCartItem, looking up
	 * each row's SKU with the store id. Items already in the cart are not cleared here.
	 */
	public void addItemsIntoCart(int cartId, Cart cart,int storeId) {
		try {
		
			query.setValue(getProperty(GET_ALL_ITEMS_QUERY_PROPERTY));
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "value = " + query.getValue());
			query.init();
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "Query inited");
			query.setType(0);
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "Setting params");
			Object[] params = new Object[1];
			params[0] = new Integer(cartId);
			query.setParameters(params);
			
			String[] attributes = getAttributes(GET_ALL_ITEMS_ATTRIBUTES_PROPERTY);
			query.setAttributes(attributes);
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "processing");
			query.process();
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "getting results");
			Collection result = query.getResult();
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "Results = " + result);
			Iterator iter = result.iterator();
			while (iter.hasNext()) {
				
				CartItem cartItem = new CartItem();
				// Row layout: 0 item id, 1 cart id, 2 SKU id, 3 title, 4 quantity, 5 unit price, 6
				// extended price; prices arrive as BigDecimal and are converted to double.
				ArrayList values = (ArrayList) iter.next();
				int cartItemId = ((Integer) values.get(0)).intValue();
				int rowCartId = ((Integer) values.get(1)).intValue();
				int skuId = ((Integer) values.get(2)).intValue();
				String title = (String) values.get(3);
				int quantity = ((Integer) values.get(4)).intValue();
				double priceUnit = ((BigDecimal) values.get(5)).doubleValue();
				double priceExtended = ((BigDecimal) values.get(6)).doubleValue();	
				// One SKU lookup per row, so a cart with n items makes n calls to SkuManager.
				Sku sku = skuManager.getSkuInformation(skuId,storeId);
				
				cartItem.setCartItemId(cartItemId);
				cartItem.setCartId(rowCartId);
				cartItem.setSkuId(skuId);
				cartItem.setTitle(title);
				cartItem.setQuantity(quantity);
				cartItem.setPriceUnit(priceUnit);
				cartItem.setPriceExtended(priceExtended);
			
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "SKU = " + sku);
				cartItem.setSku(sku);
				
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "CartItem Id = " + cartItemId);
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "cartId = " + cartItem.getCartId());
				
				cart.addCartItem(cartItem);
			}
		} catch (QueryException qex) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "QueryException: " + qex.getMessage());
		} finally {
			
			try {
				query.destroy();
				
			} catch (QueryException qex) {
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "addItemsIntoCart(int cartId,  Cart cart,int storeId)", "QueryException destroying query: " + qex.getMessage());
			}
		}
	}

    /**
     * Inserts one unit of a SKU into a cart at the current price, then reads the row back and adds
     * it to the in-memory cart. The SKU lookup must return a SKU, and the cart field must be set
     * whenever the read-back finds the row.
     */
    public void addCartItem(int skuId, int cartId,int storeId) {
       
	   Sku sku = skuManager.getSkuInformation(skuId,storeId);
 
	   String title = sku.getTitle();
	   // A positive sale price wins; otherwise the regular price is used. Example: sale 0.0 and
	   // regular 19.99 gives 19.99; sale 14.99 gives 14.99.
	   double price = sku.getPriceSale();
	   if (price <= 0.0) {
		   price = sku.getPriceRegular();
	   }
	   
	   // The stored extended price is the SKU's shipping amount, forced to 0.0 for free shipping:
	   // shipping 5.00 with free shipping gives 0.0.
	   double priceExtended = sku.getShipping();
	   
	   if(sku.getFreeShipping()==true){
		   priceExtended=0.0;
	   }

	   try {
		   
		   query.setValue(getProperty(ADD_ITEM_QUERY_PROPERTY));
		   query.init();
		   query.setType(3);
		  
		   // Parameter order: SKU id, cart id, title, quantity, unit price, extended price.
		   Object[] params = new Object[6];
		   params[0] = new Integer(skuId);
		   params[1] = new Integer(cartId);
		   params[2] = title;
		   params[3] = new Integer(DEFAULT_QUANTITY);
		   params[4] = new Double(price);
		   params[5] = new Double(priceExtended);
		   query.setParameters(params);
		   
		   String[] attributes = getAttributes(GET_ALL_ITEMS_ATTRIBUTES_PROPERTY);
	
		   
		   query.setAttributes(attributes);
		   
		   
		   query.process();
		   
		   
	   } catch (QueryException qex) {
		 LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "addCartItem(int skuId,int cartId ,int storeId)", "QueryException: " + qex.getMessage());
	   } finally {
		   
		   try {
			   query.destroy();
		   } catch (QueryException qex) {
			   LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "addCartItem(int skuId,int cartId ,int storeId)", "QueryException destroying query: " + qex.getMessage());
		   }
	   }
	   // The read-back runs after the finally has destroyed the insert query; if it finds no
	   // matching row, it returns null and the in-memory cart is not changed.
	   CartItem cartItem = getCartItem(cartId, skuId,storeId);
	   if (cartItem != null) {
	   
	         cart.addCartItem(cartItem);
	   }
    }

    /**
     * Adds one to the stored quantity of the cart's item for this SKU; the item must exist, since
     * its quantity is read directly. Quantities of 1 or more go up by one (2 becomes 3), while 0
     * or a negative value is written back unchanged.
     */
    public void updateCartItem(int cartId, int skuId,int storeId) {
    	CartItem cartItem = getCartItem(cartId, skuId,storeId);
    	int quantity = cartItem.getQuantity();
    	LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "updateCartItem(int cartId,int skuId,int storeId)","quantity before= " + quantity);
    	if (quantity >= 1) {
    		quantity++;
    	}
    	LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "updateCartItem(int cartId,int skuId,int storeId)", "quantity after= " + quantity);
    	try {
    		query.setValue(getProperty(UPDATE_ITEM_QUERY_PROPERTY));
    		query.init();
    		query.setType(1);
    		// Parameter order: new quantity, cart id, SKU id.
    		Object[] params = new Object[3];
    		params[0] = new Integer(quantity);
    		params[1] = new Integer(cartId);
    		params[2] = new Integer(skuId);
    		query.setParameters(params);
    		query.process();
    		// Reached only when process succeeds; it updates the item loaded above, which is a
    		// separate object from any item held in the cart field.
    		cartItem.setQuantity(quantity);
    	} catch (QueryException qex) {
    		LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "updateCartItem(int cartId,int skuId,int storeId)", "QueryException: " + qex.getMessage());
    	} finally {
    		try {
    			query.destroy();
    		} catch (QueryException qex) {
    			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "updateCartItem(int cartId,int skuId,int storeId)", "QueryException destroying query: " + qex.getMessage());
    		}
    	}
    }

    /**
     * Looks up an item by cart and SKU and returns the first matching row as a CartItem with its
     * SKU attached, or null when none matches or a query fails; failures here are logged at INFO
     * level.
     */
    public CartItem getCartItem(int cartId, int skuId,int storeId) {
    	CartItem cartItem = null;
    	try {
    		
    		query.setValue(getProperty(GET_ITEM_QUERY_PROPERTY));
    		query.init();
    		query.setType(0);
    		
    		Object[] params = new Object[2];
    		params[0] = new Integer(cartId);
    		params[1] = new Integer(skuId);
    		query.setParameters(params);
			
    		String[] attributes = getAttributes(GET_ITEM_ATTRIBUTES_PROPERTY);
    		query.setAttributes(attributes);
    		query.process();
    		
    		Collection result = query.getResult();
    		Iterator iter = result.iterator();
    		if (iter.hasNext()) {
    			ArrayList values = (ArrayList) iter.next();
    			// The column order here is 0 item id, 1 SKU id, 2 cart id, unlike
    			// addItemsIntoCart, and the prices are cast to Double rather than BigDecimal.
    			int pCartItemId = ((Integer) values.get(0)).intValue();
    			int pSkuId = ((Integer) values.get(1)).intValue();
    			int pCartId = ((Integer) values.get(2)).intValue();
    			String title = (String) values.get(3);
    			int quantity = ((Integer) values.get(4)).intValue();
    			double priceUnit = ((Double) values.get(5)).doubleValue();
    			double priceExtended = ((Double) values.get(6)).doubleValue();
    			
    			Sku sku = skuManager.getSkuInformation(pSkuId,storeId);
    			
    			cartItem = new CartItem();
    			cartItem.setCartItemId(pCartItemId);
    			cartItem.setSkuId(pSkuId);
    			cartItem.setCartId(pCartId);
    			cartItem.setTitle(title);
    			cartItem.setQuantity(quantity);
    			cartItem.setPriceUnit(priceUnit);
    			cartItem.setPriceExtended(priceExtended);
    			
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartId, int skuId, int storeId)", "Setting SKU = " + sku);
                cartItem.setSku(sku);    			
    		}
    	} catch (QueryException qex) {
    		LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartId, int skuId, int storeId)", "QueryException:  " + qex.getMessage());
    	} finally {
    		try {
    			query.destroy();
    		} catch (QueryException qex) {
    			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartId, int skuId, int storeId)", "QueryException destroying query:  " + qex.getMessage());
    		}
    	}
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartId, int skuId, int storeId)", "returning CartItem SKU = " + cartItem);
        return cartItem;
    }
    
    /**
     * Reports whether any row matches the cart and SKU; the early return still runs the finally,
     * so the query is destroyed. Any exception yields false.
     */
    public boolean isItemAdded(int cartId, int skuId){
    	try{
    			query.setValue(getProperty(GET_IS_ITEM_ADDED_QUERY_PROPERTY));
    			query.init();
    			query.setType(0);
    		
    			Object[] params = new Object[2];
    			params[0] = new Integer(cartId);
    			params[1] = new Integer(skuId);
    			query.setParameters(params);
    			String[] attributes = getAttributes(GET_IS_ITEM_ADDED_ATTRIBUTES_PROPERTY);
    			query.setAttributes(attributes);
    			query.process();
    		
    			Collection result = query.getResult();
    			Iterator iter = result.iterator();
    			if (iter.hasNext()) {
    				return true;
    			}
    	
    	} catch (Exception qex) {
    			log(LoggerImpl.SEVERE, getClass().getName(), "getCart(int)", qex);
    	} finally {
    			
    			try {
    				query.destroy();
    				
    			} catch (QueryException qex) {
    				log(LoggerImpl.SEVERE, getClass().getName(), "getCart(int)", qex);
    			}
    		}
    		return false;
    	}

    /**
     * Deletes the item row by its id, then drops the item from the in-memory cart if one is set.
     * The in-memory removal runs even when the delete failed, because it sits after the try block.
     */
    public void removeCartItem(CartItem cartItem) {
    	int cartItemId = cartItem.getCartItemId();
    	LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "removeCartItem(CartItem cartItem)", "CartItemId to remove = " + cartItemId);
    	try {
    		query.setValue(getProperty(REMOVE_ITEM_QUERY_PROPERTY));
    		query.init();
    		
    		query.setType(2);
    		
			
    		Object[] params = new Object[1];
    		params[0] = new Integer(cartItemId);
    		query.setParameters(params);
    		query.process();
    	} catch (QueryException qex) {
    		log(LoggerImpl.SEVERE, getClass().getName(), "removeCartItem(CartItem)", qex);
    	} finally {
    		try {
    			query.destroy();
    			
    		} catch (QueryException qex) {
    			log(LoggerImpl.SEVERE, getClass().getName(), "removeCartItem(CartItem)", qex);
    		}
    	}
    	if (cart != null) {
    	    cart.removeCartItem(cartItem);
    	}
    }
    
    /**
     * Writes an absolute quantity for an item by its id; the passed object's quantity changes only
     * after the update succeeds. Example: quantity 5 binds the parameters (5, itemId).
     */
    public void setCartItemQuantity(CartItem cartItem, int quantity) {
         int cartItemId = cartItem.getCartItemId();
         try {
           
            query.setValue(getProperty(UPDATE_ITEM_BY_ID_QUERY_PROPERTY));
            query.init();
            query.setType(1);
            
            Object[] params = new Object[2];
            params[0] = new Integer(quantity);
            params[1] = new Integer(cartItemId);
            query.setParameters(params);
            query.process();
            
            cartItem.setQuantity(quantity);
        } catch (QueryException qex) {
            log(LoggerImpl.SEVERE, getClass().getName(), "updateCartItem(CartItem)", qex);
        } finally {
            try {
                query.destroy();
            } catch (QueryException qex) {
                log(LoggerImpl.SEVERE, getClass().getName(), "updateCartItem(CartItem)", qex);
            }
        }
    }    

    /**
     * Works like the cart-and-SKU lookup but is keyed by item id alone, reusing the same attribute
     * list and column layout; returns null when no row matches.
     */
    public CartItem getCartItem(int cartItemId, int storeId) {
        CartItem cartItem = null;
        try {
            
            query.setValue(getProperty(GET_ITEM_BY_ID_QUERY_PROPERTY));
            query.init();
            query.setType(0);
            
            Object[] params = new Object[1];
            params[0] = new Integer(cartItemId);
            query.setParameters(params);
            
            String[] attributes = getAttributes(GET_ITEM_ATTRIBUTES_PROPERTY);
            query.setAttributes(attributes);
            query.process();
            
            Collection result = query.getResult();
            Iterator iter = result.iterator();
            if (iter.hasNext()) {
                ArrayList values = (ArrayList) iter.next();
                int pCartItemId = ((Integer) values.get(0)).intValue();
                int pSkuId = ((Integer) values.get(1)).intValue();
                int pCartId = ((Integer) values.get(2)).intValue();
                String title = (String) values.get(3);
                int quantity = ((Integer) values.get(4)).intValue();
                double priceUnit = ((Double) values.get(5)).doubleValue();
                double priceExtended = ((Double) values.get(6)).doubleValue();
                
                Sku sku = skuManager.getSkuInformation(pSkuId, storeId);
                
                cartItem = new CartItem();
                cartItem.setCartItemId(pCartItemId);
                cartItem.setSkuId(pSkuId);
                cartItem.setCartId(pCartId);
                cartItem.setTitle(title);
                cartItem.setQuantity(quantity);
                cartItem.setPriceUnit(priceUnit);
                cartItem.setPriceExtended(priceExtended);
                
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartItemId, int storeId)", "Setting SKU = " + sku);
                cartItem.setSku(sku);    
            }
        } catch (QueryException qex) {
            log(LoggerImpl.SEVERE, getClass().getName(), "getCartItem(int)", qex);
        } finally {
            try {
                query.destroy();
            } catch (QueryException qex) {
                log(LoggerImpl.SEVERE, getClass().getName(), "getCartItem(int)", qex);
            }
        }
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "getCartItem(int cartItemId, int storeId)", "returning CartItem SKU = " + cartItem);
        
        return cartItem;

    }
    
    /**
     * True only when the item's SKU status equals the out-of-stock constant; each call reloads the
     * item and its SKU.
     */
    public boolean isOutOfStock(int cartItemId, int storeId) {
        int status = getCartItemStatus(cartItemId, storeId);
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "isOutOfStock(int cartItemId, int storeId)", "Status: " + status);
        
        if (status == StoreConstants.STATUS_OUT_OF_STOCK) {
            return true;
        }
           
        return false;
    }
    
    /**
     * True only when the item's SKU status equals the invisible constant; like isOutOfStock, it
     * reloads the item and SKU on each call.
     */
    public boolean isInvisible(int cartItemId, int storeId) {
        int status = getCartItemStatus(cartItemId, storeId);
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, getClass().getName(), "isInvisible(int cartItemId, int storeId)", "Status: " + status);
        if (status == StoreConstants.STATUS_INVISIBLE) {
            return true;
        }
           
        return false;
    }

    /**
     * Loads the item by id and returns its SKU's status id; both the item and its SKU must exist,
     * since neither is checked for null.
     */
    protected int getCartItemStatus(int cartItemId, int storeId) {
        CartItem cartItem = getCartItem(cartItemId, storeId);
        Sku sku = cartItem.getSku();
        return sku.getStatusId();
    }
    
	/**
	 * Supplies this manager's bundle name as its configuration.
	 */
	@Override
	public String getConfig() {
		return BUNDLE_NAME;
	}
}
