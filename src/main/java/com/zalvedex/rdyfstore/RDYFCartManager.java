/*
 * Stores shopping carts and their item lines in a database and reprices them with a
 * buy-three-get-one-free rule. Each method that touches the database uses the one shared
 * QueryProcessor in the same order: set the query text from a property key, init it, set a type,
 * parameters and usually attributes, process it, read result rows as ArrayLists of columns, and
 * destroy it in a finally block. Loading is nested: getNewRDYFCart inserts a cart and calls
 * getRDYFCart, which calls addItemsIntoCart, so each caller reads its rows before passing the
 * query on. Item changes end in applyUpdatesToCart, which recomputes the lines, deletes every
 * stored line and inserts the new ones.
 */
package com.zalvedex.rdyfstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
import com.zalvedex.rdyfstore.bean.RDYFCategorySku;
import com.zalvedex.store.CartManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RDYFCartManager extends CartManager {
    /**
     * Quantity given to each newly added line, and also the first parameter of the cart insert in
     * getNewRDYFCart.
     */
    private static final int      DEFAULT_QUANTITY           = 1;
    /**
     * Passed as the bundle name to every LoggerImpl.log call in this class; getConfig returns the
     * same text.
     */
    private static final String   BUNDLE_NAME                = "com.zalvedex.rdyfstore.RDYFCartManager";
    /**
     * Keys handed to getProperty and getAttributes to fetch query text and column attribute lists;
     * the SQL itself is not in this class.
     */
    private static final String   ADD_ITEM_QUERY_PROPERTY    = "addItemQuery";
    private static final String   GET_ALL_ITEMS_QUERY_PROPERTY = "selectAllItemsQuery";
    private static final String   GET_ALL_ITEMS_ATTRIBUTES_PROPERTY = "selectAllItemsAttributes";
    private static final String   GET_ITEM_QUERY_PROPERTY    = "selectItemQuery";   
    private static final String   GET_ITEM_BY_ID_QUERY_PROPERTY   = "selectItemByIdQuery";
    private static final String   GET_ITEM_ATTRIBUTES_PROPERTY = "selectItemAttributes";
    private static final String   GET_ITEM_ID_QUERY_PROPERTY = "rdyfSelectItemIdQuery";
    private static final String   GET_ITEM_ID_QUERY_ATTRIBUTES = "rdyfSelectItemIdAttributes";    
    private static final String   ADD_CART_QUERY_PROPERTY    = "addCartQueryProperty"; 
    private static final String   ADD_CART_QUERY             = "addCartQuery";
    private static final String   GET_CART_QUERY_PROPERTY    = "selectCartQuery";
    private static final String   GET_CART_ATTRIBUTES_PROPERTY    = "selectCartAttributes";
    private static final String   GET_INPUT_CART_ATTRIBUTES  = "inputCartAttributes";
    private static final String   UPDATE_ITEM_QUERY_PROPERTY = "updateCartItemQuery";
    private static final String   REMOVE_CART_ITEMS_QUERY_PROPERTY = "rdyfDeleteAllItemsInCartQuery";
    /**
     * Reached only through getRDYFCart() and setRDYFCart(); the other methods work on carts passed
     * in or on locals of the same name.
     */
    private              RDYFCart cart                       = null;
    private              RDYFSkuManager skuManager = null;
    /**
     * One processor shared by every method, so calls on one manager must not overlap: each call
     * re-sets the value, parameters and attributes and destroys the processor when done.
     */
    private QueryProcessor query = null;

    public RDYFCartManager() {
        super();
        query =  getQueryProcessor();
        skuManager = new RDYFSkuManager();
    }
    
    public RDYFCart getRDYFCart() {
         return cart;
    }

    public void setRDYFCart(RDYFCart cart) {
        this.cart = cart;
    }
    

/**
 * Returns null when the insert gives back no row or throws a QueryException; otherwise it returns
 * the fully loaded cart, items included.
 */
public RDYFCart getNewRDYFCart(String sessionId, int storeId) {
    RDYFCart cart = null;

    try
    {
        query.setValue(this.getProperty(ADD_CART_QUERY));
        query.init();
        query.setType(0);
        // The parameters are the default quantity and the session id, in that order, matching the
        // cart insert query.
        Object[] params = new Object[] { new Integer( DEFAULT_QUANTITY ), sessionId };
        query.setParameters(params);
        query.setAttributes(getAttributes(GET_INPUT_CART_ATTRIBUTES));
        query.process();

        Collection results = query.getResult();
        Iterator iterator = results.iterator();

        if ( iterator.hasNext() ) {
                ArrayList values    = (ArrayList)iterator.next();
                // The new cart id arrives as a BigDecimal in the first column, unlike getRDYFCart,
                // which reads its id column as an Integer.
                int       pCartId      = ((BigDecimal)values.get( 0 )).intValue();
                // This nested call reconfigures and destroys the shared query, so the id has to be
                // read from the result first; the finally below then destroys it a second time.
                cart = getRDYFCart(pCartId, storeId);
        }
    }
    catch ( QueryException qe )
    {
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"getNewCart(String sessionId,int storeId)", "QueryException:  " + qe.getMessage());
    } finally {
        try {
            query.destroy();
        } catch (QueryException qe) {
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"getNewCart(String sessionId,int storeId)", "QueryException destroying query:  " + qe.getMessage());
        }
    }
    return cart;
}

 /**
  * Returns null when no row matches cartId. Any Exception is caught here, so a bad column cast is
  * logged and not thrown.
  */
 public RDYFCart getRDYFCart(int cartId, int storeId) {
		RDYFCart cart = null;
		
		try {
			query.setValue(getProperty(GET_CART_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			Object[] params = { new Integer(cartId) };
			query.setParameters(params);
			String[] attributes = getAttributes(GET_CART_ATTRIBUTES_PROPERTY);
			query.setAttributes(attributes);
			query.process();

			Collection results = query.getResult();
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCart(int cartId,int storeId)", "Cart Results = " + results);

			Iterator iterator = results.iterator();

			if (iterator.hasNext()) {
				ArrayList itemValues = (ArrayList) iterator.next();
				// Columns are read by position: 0 cart id, 1 customer id, 2 session id, which ties
				// this code to the attribute list under GET_CART_ATTRIBUTES_PROPERTY.
				int pCartId = ((Integer) itemValues.get(0)).intValue();
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCart(int cartId,int storeId)", "pCartId = " + pCartId);
				int customerId = ((Integer) itemValues.get(1)).intValue();
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCart(int cartId,int storeId)", "customerId = " + customerId);
				String sessionId = (String) itemValues.get(2);
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCart(int cartId,int storeId)", "sessionId = " + sessionId);

				cart = new RDYFCart();
				cart.setCartId(pCartId);
				cart.setCustomerId(customerId);
				cart.setSessionId(sessionId);

				// Runs only after the cart row has been read, because it reuses the shared query
				// for the item select.
				addItemsIntoCart(cartId, cart, storeId);
			}
		} catch (Exception qex) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass()
					.getName(),"getCart(int cartId,int storeId)", "QueryException:  " + qex.getMessage());
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass()
						.getName(),"getCart(int cartId,int storeId)",
						"QueryException while destroying query:  "
								+ qex.getMessage());
			}
		}
		return cart;
	}
    
	/**
	 * Appends one item to the given cart for each result row; on a QueryException it logs the
	 * error and leaves the cart holding whatever rows were added before the failure.
	 */
	public void addItemsIntoCart(int cartId, RDYFCart cart, int storeId) {
	    
	    try
	    {
	        query.setValue( getProperty( GET_ALL_ITEMS_QUERY_PROPERTY ) );
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","value = " + query.getValue());
	        query.init();
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","Query inited");
	        query.setType(0);  
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","Setting params");        
	        Object[] params = new Object[] { new Integer( cartId ) };
	        query.setParameters( params );
	        String[] attributes = getAttributes( GET_ALL_ITEMS_ATTRIBUTES_PROPERTY );
	        query.setAttributes( attributes );
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","processing");
	        query.process();
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","getting results");
	        Collection results = query.getResult();
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","Results = " + results);
	        
	        Iterator iterator = results.iterator();

	        while ( iterator.hasNext() )
	        {
	            RDYFCartItem cartItem = new RDYFCartItem();
	            ArrayList values    = (ArrayList)iterator.next();

	            // Column order here is 0 item id, 1 cart id, 2 sku id, 3 title, 4 quantity, 5 unit
	            // price, 6 extended price; getRDYFCartItem reads cart and sku ids in swapped
	            // positions.
	            int pCartItemId = ((Integer)values.get( 0 )).intValue();
	            int pCartId = ((Integer)values.get( 1 )).intValue();
	            int pSkuId = ((Integer)values.get( 2 )).intValue();	            
	            String pTitle = (String) values.get(3);
	            int pQuantity = ((Integer)values.get( 4 )).intValue();
	            double pPriceUnit = ((BigDecimal)values.get( 5 )).doubleValue();
	            double pPriceExtended=((BigDecimal)values.get( 6 )).doubleValue();
	            
	            // The SKU is looked up for each row so that determineBuy3Get1FreeCartItems can
	            // later test isBuy31Free on it.
	            RDYFCategorySku sku = skuManager.getRDYFSkuInformation(pSkuId,storeId);
	 
	            cartItem.setCartItemId(pCartItemId);
	            cartItem.setCartId(pCartId);
	            cartItem.setSkuId(pSkuId);
	            cartItem.setTitle(pTitle);
	            cartItem.setQuantity(pQuantity);	            
	            cartItem.setPriceUnit(pPriceUnit);
	            cartItem.setPriceExtended(pPriceExtended);            
	            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","SKU = " + sku);
	            cartItem.setRDYFSku(sku);	            
	            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","CartItem Id = " + pCartItemId);
	            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","cartId = " + cartItem.getCartId());
	            cart.addCartItem(cartItem);
	        }
	    }
	    catch ( QueryException qex )
	    {
	        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","QueryException: "  + qex.getMessage());
	    } finally {
	        try {
	            query.destroy();
	        } catch (QueryException qex) {
	            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"addItemsIntoCart(int cartId,  Cart cart,int storeId)","QueryException destroying query: "  + qex.getMessage());
	        }
	    }
	}
	    
	/**
	 * Inserts one line of quantity 1 straight into the database without going through
	 * applyUpdatesToCart, so no free-unit split is made. Unit price is the sale price unless it is
	 * zero or less: sale 0 and regular 12.50 give 12.50.
	 */
	@Override
	public void addCartItem(int skuId, int cartId,int storeId)
	{
	    RDYFCategorySku sku = skuManager.getRDYFSkuInformation(skuId,storeId);
	    String pSkuTitle = sku.getTitle();
	    double pSkuPriceUnit = sku.getPriceSale(); 
		if (pSkuPriceUnit <= 0) {
			pSkuPriceUnit = sku.getPriceRegular();
		}
	    // The extended price column holds the shipping charge, set to 0.0 when the SKU has free
	    // shipping.
	    double pSkuPriceExtended = sku.getShipping();
	    if (sku.getFreeShipping())
	       pSkuPriceExtended = 0.0;
		

		try {
			query.setValue(getProperty(ADD_ITEM_QUERY_PROPERTY));
			query.init();
			query.setType(3);

			// Parameter order (sku, cart, title, quantity, unit price, extended price) has to
			// match the insert query under ADD_ITEM_QUERY_PROPERTY.
			Object[] params = new Object[] { 
							                new Integer(skuId), 
							                new Integer(cartId), 
							                pSkuTitle, 
							                new Integer(DEFAULT_QUANTITY),
							                new Double(pSkuPriceUnit),
							                new Double(pSkuPriceExtended)
							               };
			query.setParameters(params);

			String[] attributes = getAttributes(GET_ALL_ITEMS_ATTRIBUTES_PROPERTY);
			query.setAttributes(attributes);
			query.process();
		} catch (QueryException qex) {
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass()
					.getName(),"addCartItem(int skuId,int cartId ,int storeId)", "QueryException: " + qex.getMessage());
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass()
						.getName(),"addCartItem(int skuId,int cartId ,int storeId)",
						"QueryException destroying query: "
								+ qex.getMessage());
			}
		}
	}
    
    /**
     * Returns null when no row matches or a QueryException is logged.
     */
    public RDYFCartItem getRDYFCartItem(int cartItemId, int storeId)
    {
        RDYFCartItem cartItem = null;
        
        try
        {
            query.setValue( getProperty( GET_ITEM_BY_ID_QUERY_PROPERTY ) );
            query.init();
            query.setType( 0 );
            Object[] params = new Object[] { new Integer( cartItemId ) };
            query.setParameters( params );
            String[] attributes = getAttributes( GET_ITEM_ATTRIBUTES_PROPERTY );
            query.setAttributes( attributes );
            query.process();
            
           Collection results = query.getResult();
           Iterator iterator = results.iterator();
           
           if ( iterator.hasNext() )
           {
                ArrayList itemValues = (ArrayList)iterator.next();

                int pCartItemId = ((Integer)itemValues.get( 0 )).intValue();
	            int pSkuId = ((Integer)itemValues.get( 1 )).intValue();
	            int pCartId = ((Integer)itemValues.get( 2 )).intValue();
	            String pTitle = (String) itemValues.get(3);
	            int pQuantity = ((Integer)itemValues.get( 4 )).intValue();
	            // Prices in this result are cast to Double, while addItemsIntoCart reads the same
	            // fields as BigDecimal.
	            double pPriceUnit =	(Double) itemValues.get(5);
	            double pPriceExtended = (Double) itemValues.get(6);

                RDYFCategorySku sku = skuManager.getRDYFSkuInformation(pSkuId,storeId); 

                cartItem = new RDYFCartItem();

                cartItem.setCartItemId(pCartItemId);
                cartItem.setSkuId(pSkuId);
                cartItem.setCartId(pCartId);
                cartItem.setTitle(pTitle);
                cartItem.setQuantity(pQuantity);	            
	            cartItem.setPriceUnit(pPriceUnit);
	            cartItem.setPriceExtended(pPriceExtended);
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCartItem(int cartItemId, int storeId)","Setting SKU = " + sku);
                // The SKU goes in through setSku here, whereas the other loaders call setRDYFSku.
                cartItem.setSku(sku);
           }
        }
        catch( QueryException qex )
        {
            log( LoggerImpl.SEVERE, this.getClass().getName(), "getCartItem(int)", qex );
        }
        finally
        {
            try
            {
                query.destroy();
            }
            catch( QueryException qex )
            {
                log( LoggerImpl.SEVERE, this.getClass().getName(), "getCartItem(int)", qex );
            }
        }
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getCartItem(int cartItemId, int storeId)","returning CartItem SKU = " + cartItem);
        return cartItem;
    }

	/**
	 * Builds the line in memory at the regular price with shipping as its extended price, then
	 * rewrites the whole cart, so the line gets its database id and any free-unit split only
	 * through applyUpdatesToCart.
	 */
	public void addCartItem(RDYFCart cart, int skuId,int storeId) {
		RDYFCartItem item = new RDYFCartItem();
		RDYFCategorySku sku = skuManager.getRDYFSkuInformation(skuId,storeId);
		item.setSkuId(skuId);
		item.setCartId(cart.getCartId());
        item.setTitle(sku.getTitle());
		item.setQuantity(DEFAULT_QUANTITY);
		item.setPriceUnit(sku.getPriceRegular());
		item.setPriceExtended(sku.getShipping());
		item.setRDYFSku(sku);
		cart.addCartItem(item);

		applyUpdatesToCart(cart,storeId);
	}
	
    /**
     * Inserts the line as it stands. The sku id is taken from the attached SKU object, not from
     * getSkuId, so the item must have its RDYFSku set.
     */
    public void addCartItem( RDYFCartItem cartItem )
    {
        try
        {
            query.setValue( getProperty( ADD_ITEM_QUERY_PROPERTY ) );
            query.init();
            query.setType( 3 );
            Object[] params = new Object[] 
                              { 
                                new Integer( cartItem.getRDYFSku().getSkuId() ), 
				                new Integer( cartItem.getCartId() ), 
				                cartItem.getTitle(), 
                                new Integer(cartItem.getQuantity()),
                                new Double(cartItem.getPriceUnit()),
                                new Double(cartItem.getPriceExtended())
                              };
            query.setParameters( params );
            String[] attributes = getAttributes( GET_ALL_ITEMS_ATTRIBUTES_PROPERTY );
            query.setAttributes( attributes );
            query.process();
        }
        catch( QueryException qex )
        {
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"addCartItem(int skuId,int cartId ,int storeId)", "QueryException: " + qex.getMessage());
        }
        finally
        {
            try
            {
                query.destroy();
            }
            catch( QueryException qex )
            {
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(),"addCartItem(int skuId,int cartId ,int storeId)", "QueryException destroying query: " + qex.getMessage());
            }
        }
    }
    
    
    
	/**
	 * Adds one unit to the first line matching skuId, then reprices and rewrites the whole cart.
	 * Nothing is added if no line matches. getAllCartItem() must return a HashSet, or the cast
	 * throws.
	 */
	public void updateCartItem(RDYFCart cart, int skuId,int storeId) {
		// The break stops after the first match, so only one line gains a unit even if several
		// lines share the SKU.
		Set cartItemsSet = (HashSet)cart.getAllCartItem();
		Iterator cartItems = cartItemsSet.iterator();
		while (cartItems.hasNext()) {
			RDYFCartItem cartItem = (RDYFCartItem)cartItems.next();
			if (cartItem.getSkuId() == skuId) {
                int quantity = cartItem.getQuantity() + 1;
                cartItem.setQuantity(quantity);
                break;
			}
		}
		applyUpdatesToCart(cart,storeId);
	}
	
	/**
	 * Order matters: the new lines are worked out before removeAllItemsInCart clears the cart's
	 * in-memory items, and only then is every line inserted again and added back to the cart.
	 */
	public void applyUpdatesToCart(RDYFCart cart, int storeId) {
	    RDYFCart updCart = determineBuy3Get1FreeCartItems(cart,storeId);
	    removeAllItemsInCart(cart);
		Set cartItemsSet = (HashSet)updCart.getAllCartItem();
		Iterator cartItems = cartItemsSet.iterator();
		while (cartItems.hasNext()) {
			RDYFCartItem updItem = (RDYFCartItem)cartItems.next();
			System.out.println("updItem.getTitle() "+updItem.getTitle());
			System.out.println("updItem.getPriceUnit() "+updItem.getPriceUnit());
			addCartItem(updItem);
			// The item id is fetched from the database right after each insert, as the first row
			// getRDYFCartItemId returns for the cart; it is 0 if none comes back.
			updItem.setCartItemId(getRDYFCartItemId(updCart.getCartId()));
			cart.addCartItem(updItem);
		}
	}
	
	/**
	 * Returns a new cart with the same id, customer and session. Lines without the offer are
	 * copied unchanged; each offer SKU becomes a full-price line and, if earned, a zero-priced
	 * line.
	 */
	public RDYFCart determineBuy3Get1FreeCartItems( RDYFCart cart, int storeId )
	{
	    RDYFCart combCart = new RDYFCart();
	    Set cartItemsSet = (HashSet)cart.getAllCartItem();
	    Iterator cartItems = cartItemsSet.iterator();
	    // First pass merges lines of equal SKU by adding quantities into the first such line. The
	    // merged objects are the caller's own items, so their quantities change in place.
	    while (cartItems.hasNext()) {
	        RDYFCartItem cartItem = (RDYFCartItem)cartItems.next();
	    	Set combItemSet = (HashSet)combCart.getAllCartItem();
	    	Iterator combItems = combItemSet.iterator();
		    boolean itemFound = false;
	    	while (combItems.hasNext()) {
	        	RDYFCartItem combItem = (RDYFCartItem)combItems.next();
			    if ( cartItem.getSkuId() == combItem.getSkuId() )
			    {
			   		combItem.setQuantity( combItem.getQuantity() + cartItem.getQuantity() );
		            itemFound = true;
		        }
			}
			if (!itemFound) {
			    combCart.addCartItem(cartItem);
			}
	    }
	    
		RDYFCart updatedCart = new RDYFCart();
		updatedCart.setCartId(cart.getCartId());
		updatedCart.setCustomerId(cart.getCustomerId());
		updatedCart.setSessionId(cart.getSessionId());
    	Set combItemSet = (HashSet)combCart.getAllCartItem();
    	Iterator combItems = combItemSet.iterator();	
    	RDYFSkuManager skuManager = new RDYFSkuManager();
    	int ix = 0;
    	int qty = 0;
    	int itemCount = 0;
    	int prevFreeSkuId = -1;
        RDYFCartItem fullPriceItem = null;
        RDYFCartItem freeItem = null;
	    while (combItems.hasNext()) {
	        RDYFCartItem combItem = (RDYFCartItem)combItems.next();
	        // Lines whose SKU lacks the offer are copied unchanged and do not touch the counter or
	        // the pending lines.
	        if (!combItem.getRDYFSku().isBuy31Free() ){
	        	 updatedCart.addCartItem(combItem);
	        	 continue;
	        }
	        qty = combItem.getQuantity();
	        
	        // After the merge each SKU appears once, so this branch flushes the previous SKU's
	        // pending pair and restarts the count for each new offer SKU.
	        if (combItem.getSkuId() != prevFreeSkuId) {
		        if (fullPriceItem != null) {
			        updatedCart.addCartItem(fullPriceItem);
	       		    fullPriceItem = null;
	            }
	       		if (freeItem != null) {
	    			updatedCart.addCartItem(freeItem);
	        		freeItem = null;
	       		}
	        	prevFreeSkuId = combItem.getSkuId();
	        	itemCount = 0;
	        }
	        
	        // every fourth unit is free, the rest are charged at the regular price
	        for (ix=0; ix < qty; ix++) {
	        	// Worked case: quantity 9 counts units 1 to 3 full, 4 free, 5 to 7 full, 8 free, 9
	        	// full, giving a full-price line of 7 and a free line of 2.
	        	itemCount++;
		        if (itemCount == 4) {
	        		itemCount = 0;
	        		if (freeItem == null) {
				    	// The free line is a clone with quantity 1 and unit price 0.0; later free
				    	// units only raise its quantity.
				    	freeItem = (RDYFCartItem)combItem.clone();
				    	freeItem.setQuantity(1);
				    	freeItem.setPriceUnit(0.0);
	        	    } else {
	        		    freeItem.setQuantity(freeItem.getQuantity()+1);
	        	    }
				} else {
				    if (fullPriceItem == null) {
					    fullPriceItem = (RDYFCartItem) combItem.clone();
					    fullPriceItem.setQuantity(1);
			    	    // The full-price line is repriced from a fresh SKU lookup at the regular
			    	    // price, dropping any sale price the merged line carried.
			    	    RDYFCategorySku sku = skuManager.getRDYFSkuInformation(fullPriceItem.getRDYFSku().getSkuId(),storeId);
					    fullPriceItem.setPriceUnit(sku.getPriceRegular());
				    } else {
					    fullPriceItem.setQuantity(fullPriceItem.getQuantity() + 1);
					}
	        	}
	        }
	    }
    	// The last offer SKU's pair is still pending when the loop ends, so it is flushed here.
    	if (fullPriceItem != null) {
			updatedCart.addCartItem(fullPriceItem);
			fullPriceItem = null;
		}
		if (freeItem != null) {
			updatedCart.addCartItem(freeItem);
   		    freeItem = null;
        }		    
        return updatedCart;
	}
	
	/**
	 * Deletes every stored line for the cart's id and then empties the cart's in-memory item set.
	 * A failed delete is logged and the in-memory set is still cleared.
	 */
	public void removeAllItemsInCart(RDYFCart cart)
	{
	    LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"removeAllItemsInCart(RDYFCart cart)","CartId = " + cart.getCartId());
	    try
	    {
	        query.setValue( getProperty( REMOVE_CART_ITEMS_QUERY_PROPERTY ) );
	        query.init();
	        query.setType( 2 );
	        Object[] params = new Object[] { new Integer( cart.getCartId() ) };
	        query.setParameters(params);
	        query.process();
	    }
	    catch ( QueryException qex )
	    {
	        log( LoggerImpl.SEVERE, this.getClass().getName(), "removeAllItemsInCart(RDYFCart cart)", qex );
	    }
	    finally
	    {
	        try
	        {
	            query.destroy();
	        }
	        catch( QueryException qex )
	        {
	            log( LoggerImpl.SEVERE, this.getClass().getName(), "removeAllItemsInCart(RDYFCart cart)", qex );
	        }
	    }
	    if ( cart != null )
	        cart.removeAllCartItems();
	}

 
    /**
     * Returns the first column of the first row for the cart, or 0 when there is no row or the
     * query fails.
     */
    public int getRDYFCartItemId(int cartId) {
        
		int pCartItemId = 0;

		try {
			query.setValue(getProperty(GET_ITEM_ID_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			Object[] params = { new Integer(cartId) };
			query.setParameters(params);
			String[] attributes = getAttributes(GET_ITEM_ID_QUERY_ATTRIBUTES);
			query.setAttributes(attributes);
			query.process();
			
			Collection results = query.getResult();
			Iterator iterator = results.iterator();
	
			if (iterator.hasNext()) {
				ArrayList itemValues = (ArrayList) iterator.next();
	
				 pCartItemId = ((Integer) itemValues.get(0)).intValue();
				 LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(),"getRDYFCartItemId(int cartId)","Cart Item ID = " + pCartItemId);
			}
		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getRDYFCartItemId(int cartId)", qex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getRDYFCartItemId(int cartId)", qex);
			}
		}
	return pCartItemId;
	}        
    
    /**
     * Returns the same string as BUNDLE_NAME.
     */
    @Override
    public String getConfig()
    {
        return "com.zalvedex.rdyfstore.RDYFCartManager";
    }

}
