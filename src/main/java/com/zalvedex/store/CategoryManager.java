package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Category;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *This class act as a bridge between business layer and database laye 
 */
public class CategoryManager extends BaseManager {
    //Constants
    private static final String BUNDLE_NAME = "com.zalvedex.store.CategoryManager";
    private static final String GET_CATEGORIES_QUERY_PROPERTY = "selectCategoriesQuery";
    private static final String GET_SUBCATEGORIES_QUERY_PROPERTY = "selectSubCategoriesQuery";
    private static final String GET_SKU_TOP_CATEGORY_QUERY = "selectSkuTopCatagoryQuery";
    private static final String GET_SKU_CATEGORY_QUERY = "selectSkuCategoryQuery";
    private static final String CATEGORY_ATTRIBUTES = "categoryAttributes";
    /**
     * One QueryProcessor is shared by every call on this manager, so concurrent calls on the same
     * instance would overwrite each other's query state.
     */
    private QueryProcessor query;

    //Constructors
    public CategoryManager() {
        query = getQueryProcessor();
    }
  
    /**
     * Common method to be called for fetching data from DB.
     * @param queryName query to be fetched
     * @param attributesName attributes to be filled in.
     * @return Iterator for the result set fetched
     * @exception QueryException
     */
    protected Iterator getValueIterator(String queryName, String attributesName, Object[] params)throws QueryException{
        // The order is fixed: set the query text, init, set the type and parameters, then process;
        // each public caller must call destroy afterwards.
        query.setValue(getProperty(queryName));
        query.init();
        // select query
        query.setType(0);
        query.setParameters(params);
        query.setAttributes(getAttributes(attributesName));
        query.process();
        // Each element of the result is an ArrayList holding one row's column values.
        Collection result = query.getResult();
        return result.iterator();
    }

    public ArrayList getStoreCategories(int storeId){
        return getCategories(storeId, GET_CATEGORIES_QUERY_PROPERTY);
    }
    
    public ArrayList getSubCategories(int parentCategoryId){
        return getCategories(parentCategoryId, GET_SUBCATEGORIES_QUERY_PROPERTY);
    }
 

	/**
	 * Runs one sub-category query per top-level category, so a store with N categories costs N+1
	 * queries.
	 */
	public ArrayList getStoreCategoriesWithSubCategoriesInfo(int storeId) {
		ArrayList categoryList = getStoreCategories(storeId);		
		Iterator categoriesIterator = categoryList.iterator(); 
		Category currentcategory = null;
		while(categoriesIterator.hasNext()){
			currentcategory = (Category)categoriesIterator.next();
			//add all of its sub categories.
			ArrayList subCategoryList = getSubCategories(currentcategory.getCategoryId());
			Iterator subCategoriesIterator = subCategoryList.iterator();
			while (subCategoriesIterator.hasNext()) {
				currentcategory.addCategory((Category)subCategoriesIterator.next());
			}
		}
		return categoryList;
	}
	
    /**
    *	Fetches the category associated with a SKU and returns the specifed Category object
    * that represents it. 
    */
    public Category getSkuTopCategory(int skuId){

        Category category = null;
        try {
                    
            Object [] params = {new Integer(skuId)};
            // Only the first row is used, and null is returned when there are no rows or the query
            // fails.
            Iterator iterator = this.getValueIterator(GET_SKU_TOP_CATEGORY_QUERY, CATEGORY_ATTRIBUTES, params);	        
            if (iterator.hasNext())
            {
                ArrayList categoryValues = (ArrayList) iterator.next();
                category = this.fillCategoryBean(categoryValues);
            }

        } catch (QueryException qe) {
            // Failures are logged and swallowed, so callers cannot tell a missing category from a
            // database error.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "getSkuTopCategory(int)", qe);
        } finally {
            try {
                // Runs even after a failure so the shared query processor is always released.
                query.destroy();
            } catch (QueryException qe){
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),"getSkuTopCategory(int)", qe);
            }
        }

        return category;
    }
	
    /**
    *	Fetches the category associated with a SKU and returns the specifed Category object
    * that represents it. 
    */
    public Category getSkuCategory(int skuId){

        Category category = null;
        try {
                    
            Object [] params = {new Integer(skuId)};
            // Same flow as getSkuTopCategory, but it uses the per-SKU category query and logs
            // under that method's name.
            Iterator iterator = this.getValueIterator(GET_SKU_CATEGORY_QUERY, CATEGORY_ATTRIBUTES, params);	        
            if (iterator.hasNext())
            {
                ArrayList categoryValues = (ArrayList) iterator.next();
                category = this.fillCategoryBean(categoryValues);
            }

        } catch (QueryException qe) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "getSkuTopCategory(int)", qe);
        } finally {
            try {
                query.destroy();
            } catch (QueryException qe){
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),"getSkuTopCategory(int)", qe);
            }
        }

        return category;
    }	
		    
    /**
	  *Common method to get the categories for a store id or parent category id
	  *@param param category id /store id
	  *@param queryProperty name of the query
	  *@return the arraylist of category objects.
	  */
    protected ArrayList getCategories(int param, String queryProperty){
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        ArrayList categoryList = new ArrayList();
        Category category = null;
		try {
						
			Object [] params = {new Integer(param)};
			// The single int parameter is a store id or a parent category id, depending on which
			// query property is passed.
			Iterator iterator = this.getValueIterator(queryProperty, CATEGORY_ATTRIBUTES, params);	        
		    while (iterator.hasNext())
			{
				ArrayList categoryValues = (ArrayList) iterator.next();
				category = this.fillCategoryBean(categoryValues);
				categoryList.add(category);				
			}
		 
    	 } catch (QueryException qex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getCategories(int)", qex);
    	 }finally {
    	 	try{
    	 		query.destroy();
    	 	}catch(QueryException qex){
    	 		LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getCategories(int)", qex);
    	 	}
		 }
		 return categoryList;    
	}
    
    /**
	  *Method to convert atribute list to Category Object
	  */
    protected Category fillCategoryBean(ArrayList categoryValues){
        // Column order must match the categoryAttributes query: id, store id, title, subtitle,
        // short and long description.
        Category category = new Category();
        // The casts assume the DAO returns Integer and String values; a null id would throw
        // NullPointerException here.
        category.setCategoryId(((Integer)categoryValues.get(0)).intValue());
        category.setStoreId(((Integer)categoryValues.get(1)).intValue());
        category.setTitle((String)categoryValues.get(2));
        category.setSubtitle((String)categoryValues.get(3));
        category.setDescriptionShort((String)categoryValues.get(4));
        category.setDescriptionLong((String)categoryValues.get(5));
        return category;
    }
    
    /**
    * Method to return the configuration file name.
    */
    @Override
    public String getConfig(){
        return BUNDLE_NAME;
    }
    
}
