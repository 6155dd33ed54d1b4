package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Category;
import com.zalvedex.store.bean.CategorySku;
import com.zalvedex.store.bean.Installment;
import com.zalvedex.store.bean.InstallmentPlan;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.store.bean.Sku;
import com.zalvedex.store.bean.Status;
import com.zalvedex.util.logging.LoggerImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the Sku entity and generates new Sku objects when requested
 *
 */
public class SkuManager extends BaseManager {

    //name of the properties file where is the information of this class
    protected static String BUNDLE_NAME = "com.zalvedex.store.SkuManager";

    //filter name contants
    private static final String GET_SKU_INFORMATION_QUERY_PROPERTY = "selectSkuInformationQuery";
    private static final String GET_ALL_SKUS_FOR_CATEGORY_QUERY_PROPERTY = "selectAllSkusForCategoryQuery";
    private static final String GET_STORE_FEATURED_SKUS = "selectStoreFeaturedSkus";
    private static final String GET_CATEGORY_FEATURED_SKUS = "selectCategoryFeaturedSkus";
    private static final String GET_CATEGORY_UNFEATURED_SKUS = "selectCategoryUnfeaturedSkus";
    private static final String GET_INSTALLMENT_PLAN = "selectSkuInstallmentPlan";
    private static final String GET_INSTALLMENT_PLAN_COUNT = "selectSkuInstallmentPlanCount";
    private static final String GET_PLAN_INSTALLMENTS = "selectPlanInstallments";
    private static final String GET_RELATED_SKUS = "selectReleatedSkus";
    private static final String GET_SKU_BROCHURE = "selectSkuBrochure";
    private static final String GET_SKU_QUERY_PROPERTY = "selectSkuQuery";
    private static final String GET_SKU_ATTRIBUTES_PROPERTY = "selectSkuAttributes";
    private static final String GET_SKU_CATEGORY_ID = "selectSkuCategoryId";
    private static final String GET_SKU_TEMPLATE = "selectSkuTemplate";
    private static final String GET_STATUS_INFORMATION_QUERY_PROPERTY = "selectStatusInformationQuery";
    private static final String SKU_ATTRIBUTES_PROPERTY= "skuAttributes";
    private static final String STATUS_ATTRIBUTES_PROPERTY= "statusAttributes";
    private static final String INSTALLMENT_ATTRIBUTES= "installmentAttributes";
    private static final String INSTALLMENT_PLAN_ATTRIBUTES= "installmentPlanAttributes";
    private static final String INSTALLMENT_PLAN_COUNT_ATTRIBUTES= "installmentPlanCountAttributes";
    private static final String SKU_BROCHURE_ATTRIBUTES= "skuBrochureAttributes";
    private static final String SKU_CATEGORY_ATTRIBUTES= "skuCategoryAttributes";
    private static final String SKU_TEMPLATE_ATTRIBUTES= "skuTemplateAttributes";

    /**
     * One processor is shared by every query in this class, including the nested queries run while
     * a result is still being read, and each helper destroys it when done.
     */
    private QueryProcessor query=null;

    /**
     * Constructor
     */
    public SkuManager(){
        query = getQueryProcessor();
    }

    /**
     * Utility method to execute a query and get values from it
     * @param queryName the name of the query to be executed
     * @param attributesName the name of the structure fields to load the query results
     * @param params the parameters required to run the query
     * @return an iterator of the filter attributes
     * @throws QueryException if some database exception occurred
     */
    protected Iterator getValueIterator(String queryName,String attributesName,Object[] params) throws QueryException{
        // The steps run in this order on every call: query text, init, type, parameters, attribute
        // layout, then process. Each call fully replaces the previous query's settings.
        query.setValue(getProperty(queryName));
        query.init();
        query.setType(0);
        query.setParameters(params);
        query.setAttributes(getAttributes(attributesName));
        query.process();
        // The caller iterates this collection after further queries have run on the same
        // processor, so any later change must keep this result independent of the next init and
        // destroy.
        Collection result = query.getResult();
        return result.iterator();
    }

    /**
     * Gets the information of a sku
     * @param skuId the identification number of the sku
     * @param storeId the identification number of the current store
     * @return the store sku with the information
     */
    public Sku getSkuInformation(int skuId,int storeId){
        Sku sku = new Sku();
        try{
            Object[] params = {new Integer(skuId)};
            Iterator iter = getValueIterator(GET_SKU_INFORMATION_QUERY_PROPERTY,SKU_ATTRIBUTES_PROPERTY,params);
            if (iter.hasNext()){
                // Only the first row is used. When nothing is found or the query fails, an empty
                // Sku is returned, not null.
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
            }
         }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuInformation(int, int)",qex);
         }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuInformation(int, int)",qex);
          }
       }
       return sku;
    }

    /**
     * Gets all the skus of a specific category
     * @param categoryId the identification number of the category
     * @param storeId the identification number of the current store
     * @return all the skus that belong to a category
     */
    public List getAllSkusFromCategory(int categoryId,int storeId){
        // A query failure is logged and the skus filled so far are returned, so an empty list can
        // mean either no rows or an error.
        ArrayList skusList = new ArrayList();
        try{
            // The second parameter, 1004, is passed as the last argument of every sku list query
            // in this class, and the list queries are expected to keep that parameter position.
            Object[] params = {new Integer(categoryId), new Integer(StoreConstants.STATUS_INVISIBLE)};
            Iterator iter = getValueIterator(GET_ALL_SKUS_FOR_CATEGORY_QUERY_PROPERTY,SKU_ATTRIBUTES_PROPERTY,params);
            while (iter.hasNext()){
                Sku sku = new Sku();
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
                skusList.add(sku);
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getAllSkusFromCategory(int, int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getAllSkusFromCategory(int, int)",qex);
          }
       }
       return skusList;
    }

    /**
     * Gets all the unfeatured skus of a specific category
     * @param categoryId the identification number of the category
     * @param storeId the identification number of the current store
     * @return the unfeatured skus of the category passed as argument
     */
    public List getUnfeaturedCategorySkus(int categoryId, int storeId){
        ArrayList skusList = new ArrayList();
        try{
            // The category id is bound three times, because the unfeatured query takes it at three
            // placeholders before the final parameter.
            Object[] params = {new Integer(categoryId), new Integer(categoryId), new Integer(categoryId), new Integer(StoreConstants.STATUS_INVISIBLE)};
            Iterator iter = getValueIterator(GET_CATEGORY_UNFEATURED_SKUS,SKU_ATTRIBUTES_PROPERTY,params);
            while (iter.hasNext()){
                Sku sku = new Sku();
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
                skusList.add(sku);
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getUnfeaturedCategorySkus(int, int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getUnfeaturedCategorySkus(int, int)",qex);
          }
       }
       return skusList;
    }

    /**
     * Gets all the featured skus of a store
     * @param storeId the identification number of the current store
     * @return the skus that belongs to the store passed as argument
     */
    public List getStoreFeaturedSkus(int storeId){
        ArrayList skusList = new ArrayList();
        try{
            Object[] params = {new Integer(storeId), new Integer(StoreConstants.STATUS_INVISIBLE)};
            Iterator iter = getValueIterator(GET_STORE_FEATURED_SKUS,SKU_ATTRIBUTES_PROPERTY,params);
            while (iter.hasNext()){
                CategorySku sku = new CategorySku();
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
                // Store featured skus carry their top category, while category featured skus carry
                // their direct category.
                fillTopCategoryInfo(sku);
                skusList.add(sku);
           }
       }catch(QueryException qex){
           log(LoggerImpl.SEVERE,this.getClass().getName(),"getStoreFeaturedSkus(int)",qex);
       }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getStoreFeaturedSkus(int)",qex);
          }
       }
       return skusList;
   }

    /**
     * Gets all the featured skus given its category
     * @param categoryId the identification number of the category
     * @param storeId the identification number of the current store
     * @return the category featured skus
     */
    public List getCategoryFeaturedSkus(int categoryId, int storeId){
        ArrayList skusList = new ArrayList();
        try{
            // The category id fills two placeholders in the featured query.
            Object[] params = {new Integer(categoryId), new Integer(categoryId), new Integer(StoreConstants.STATUS_INVISIBLE)};
            Iterator iter = getValueIterator(GET_CATEGORY_FEATURED_SKUS,SKU_ATTRIBUTES_PROPERTY,params);
            while (iter.hasNext()){
                CategorySku sku = new CategorySku();
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
                fillCategoryInfo(sku);
                skusList.add(sku);
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getCategoryFeaturedSkus(int, int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getCategoryFeaturedSkus(int, int)",qex);
          }
       }
       return skusList;
    }

    /**
     * Picks, for each store category, one random sku out of one random subcategory
     * @param storeId the identification number of the current store
     * @return the randomly chosen skus
     */
    public List getRandomSkusPerCategory(int storeId) {
        // Each store category adds at most one sku. Categories without subcategories, or whose
        // chosen subcategory has no skus, add nothing.
        List allSkusList = new ArrayList();
        List<Sku> randomSkusList = new ArrayList();
        CategoryManager categoryManager = new CategoryManager();
        List<Category> storeCategoriesList = categoryManager.getStoreCategories(storeId);
        Iterator i = storeCategoriesList.iterator();
        Category category;
        int categoryId;
        int subCategoryId;
        List<Category> subCategoriesList;
        while(i.hasNext()){
            category = (Category) i.next();
            categoryId = category.getCategoryId();
            subCategoriesList = categoryManager.getSubCategories(categoryId);
            if(subCategoriesList!=null && subCategoriesList.size()>0){
                // This shuffles the list returned by the category manager in place, and index 0 is
                // then the random pick.
                Collections.shuffle(subCategoriesList);
                subCategoryId = subCategoriesList.get(0).getCategoryId();
                // Every sku of the subcategory is fully loaded, including nested queries, even
                // though only one is kept.
                allSkusList = getAllSkusFromCategory(subCategoryId,storeId);
                if(allSkusList!=null && allSkusList.size()>0){
                    Collections.shuffle(allSkusList);
                    randomSkusList.add((Sku)allSkusList.get(0));
                }
            }
        }
        return (randomSkusList);
    }
    /**
     * Gets the skus associated with a parent sku
     * @param parentSkuId the identification number of the parent sku
     * @param storeId the identification number of the current store
     * @return all the skus related with the parent sku passed as argument
     */
    public List getRelatedSkus(int parentSkuId, int storeId){
        ArrayList skusList = new ArrayList();
        try{
            Object[] params = {new Integer(parentSkuId), new Integer(StoreConstants.STATUS_INVISIBLE)};
            Iterator iter = getValueIterator(GET_RELATED_SKUS,SKU_ATTRIBUTES_PROPERTY,params);
            while (iter.hasNext()){
                Sku sku = new Sku();
                fillSkuBean((ArrayList)iter.next(),storeId,sku);
                skusList.add(sku);
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getRelatedSkus(int, int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getRelatedSkus(int, int)",qex);
          }
       }
       return skusList;
    }

    /**
     * Gets the sku category id given the sku id
     * @param skuId the identification number of the sku
     * @return if the sku is found it returns the category id, -1 otherwise
     */
    public int getSkuCategoryId(int skuId){
        // -1 is returned both when the sku has no row and when the query fails.
        int categoryId = -1;
        try{
            Object[] params = {new Integer(skuId)};
            Iterator iter = getValueIterator(GET_SKU_CATEGORY_ID,SKU_CATEGORY_ATTRIBUTES,params);
            if (iter.hasNext()){
                ArrayList values = (ArrayList)iter.next();
                // Column 0 is unboxed, so a null category id in a found row fails with an
                // unchecked exception, not a logged one.
                categoryId = ((Integer)values.get(0)).intValue();
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuCategoryId(int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuCategoryId(int)",qex);
          }
       }
       return categoryId;
    }

    /**
     * Gets the sku payment installment plans
     * @param sku the sku
     * @param storeId the identification number of the current store
     */
    protected void setInstallmentPlans(Sku sku, int storeId){
           // The count query runs first, so a sku with zero plans costs only one query and gets no
           // plans at all, not even the fallback ones.
           try{
               Object[] params = {new Integer(sku.getSkuId())};
               Iterator iter = getValueIterator(GET_INSTALLMENT_PLAN_COUNT,INSTALLMENT_PLAN_COUNT_ATTRIBUTES,params);
               PaymentMethodManager paymentMethodManager = new PaymentMethodManager();
               if (iter.hasNext()){
                  ArrayList values = (ArrayList)iter.next();
                  int count = ((Integer)values.get(0)).intValue();
                  if (count > 0){
                       // When the count is above zero, the sku gets one plan per store payment
                       // method, whether or not that method has its own plan row.
                       List paymentMethodList = paymentMethodManager.getStorePaymentMethods(storeId);
                       for (int i = 0; i < paymentMethodList.size(); i++){
                           InstallmentPlan installmentPlan = new InstallmentPlan();
                           PaymentMethod paymentMethod = (PaymentMethod)paymentMethodList.get(i);
                           installmentPlan.setSkuId(sku.getSkuId());
                           installmentPlan.setPaymentMethodId(paymentMethod.getPaymentMethodId());
                           installmentPlan.setPaymentMethod(paymentMethod);
                           Object[] planParams = {new Integer(sku.getSkuId()), new Integer(paymentMethod.getPaymentMethodId())};
                           Iterator iterPlan = getValueIterator(GET_INSTALLMENT_PLAN,INSTALLMENT_PLAN_ATTRIBUTES,planParams);
                           if (iterPlan.hasNext()){
                               ArrayList planValues = (ArrayList)iterPlan.next();
                               // Column 2 of the plan row holds the description. Installments are
                               // loaded only when a plan row exists.
                               installmentPlan.setDescription((String)planValues.get(2));
                               setInstallments(installmentPlan);
                           }else{
                               // With no plan row, the payment method's local description is used
                               // and the plan has no installments.
                               installmentPlan.setDescription(paymentMethod.getDescriptionLocal());
                            }
                           sku.addInstallmentPlan(installmentPlan);
                       }
                   }
               }
           }catch(QueryException qex){
               log(LoggerImpl.SEVERE,this.getClass().getName(),"setInstallmentPlans(Sku, int)",qex);
           }finally{
             try{
               query.destroy();
             }catch(QueryException qex){
               log(LoggerImpl.SEVERE,this.getClass().getName(),"setInstallmentPlans(Sku, int)",qex);
             }
        }
    }

    /**
     * Gets the installments of the plan passed as argument
     * @param installmentPlan the installment plan
     */
     protected void setInstallments(InstallmentPlan installmentPlan){
           try{
               // Installments are keyed by the same sku id and payment method id pair that
               // selected the plan.
               Object[] params = {new Integer(installmentPlan.getSkuId()), new Integer(installmentPlan.getPaymentMethodId())};
               Iterator iter = getValueIterator(GET_PLAN_INSTALLMENTS,INSTALLMENT_ATTRIBUTES,params);
               while (iter.hasNext()){
                   Installment installment = new Installment();
                   ArrayList values = (ArrayList)iter.next();
                   installment.setSkuId((Integer)values.get(0));
                   installment.setPaymentMethodId((Integer)values.get(1));
                   // A null amount or count leaves the field at the bean's default instead of
                   // failing.
                   if (values.get(2)!=null)
                       installment.setPaymentAmount(((BigDecimal)values.get(2)).doubleValue());
                   if (values.get(3)!=null)
                        installment.setPaymentCount((Integer)values.get(3));
                   installmentPlan.addInstallment(installment);
                }
            }catch(QueryException qex){
                log(LoggerImpl.SEVERE,this.getClass().getName(),"setInstallments(InstallmentPlan)",qex);
             }finally{
                  try{
                      query.destroy();
                   }catch(QueryException qex){
                       log(LoggerImpl.SEVERE,this.getClass().getName(),"setInstallments(InstallmentPlan)",qex);
                   }
            }
     }

     /**
      * Gets the status information of the id passed as argument
      * @param statusId the identification number of the status
      * @param storeId the identificaiton number of the current store
      * @return the status with the information, null otherwise
      */
    protected Status getStatusInformation(int statusId, int storeId){
        // Null means either no row for this status and store, or a failed query.
        Status status = null;
        try{
            Object[] params = {new Integer(statusId), new Integer(storeId)};
            Iterator iter = getValueIterator(GET_STATUS_INFORMATION_QUERY_PROPERTY,STATUS_ATTRIBUTES_PROPERTY,params);
            if (iter.hasNext()){
                status = new Status();
                ArrayList values = (ArrayList)iter.next();
                status.setStatusId((Integer)values.get(0));
                status.setStoreId((Integer)values.get(1));
                status.setStatus((String)values.get(2));
                status.setDescriptionLocal((String)values.get(3));
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getStatusInformation(int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getStatusInformation(int)",qex);
          }
       }
       return status;
    }

    /**
     * Gets the sku brochure and sets it in the description brochure of the sku
     * @param sku the sku
     */
    protected void setBrochure(Sku sku){
        try{
            Object[] params = {new Integer(sku.getSkuId())};
            Iterator iter = getValueIterator(GET_SKU_BROCHURE,SKU_BROCHURE_ATTRIBUTES,params);
            StringBuffer brochure = new StringBuffer();
            while (iter.hasNext()){
                ArrayList values = (ArrayList)iter.next();
                // Rows are joined in the order the query returns them, with no separator, so
                // splitting the brochure across rows is transparent.
                brochure.append(((String)values.get(0)));
            }if (brochure.length()>0){
                sku.setDescriptionBrochure(brochure.toString());
            }
        }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"setBrochure(Sku)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"setBrochure(Sku)",qex);
          }
       }
    }

    /**
     * Gets the filename of the sku template given its identification number
     * @param templateId the identification number of the template
     * @return template filename if exists, null otherwise
     */
    protected String getDisplayTemplate(int templateId){
        // Null is returned when the template id has no row or the query fails.
        String displayTemplate = null;
        try{
            Object[] params = {new Integer(templateId)};
            Iterator iter = getValueIterator(GET_SKU_TEMPLATE,SKU_TEMPLATE_ATTRIBUTES,params);
            if (iter.hasNext()){
                ArrayList values = (ArrayList)iter.next();
                displayTemplate = (String)values.get(0);
            }
        }catch(QueryException qex){
            // The logged method name here differs from this method's own name.
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuCategoryId(int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSkuCategoryId(int)",qex);
          }
       }
       return displayTemplate;
    }

    /**
     * Fills the sku with the values obtained from the query results
     * @param values the query results
     * @param sku the sku to be filled
     */
    protected void fillSkuBean(ArrayList values, int storeId, Sku sku){
        // The column positions below follow the attributes named by skuAttributes. For example,
        // index 8 is the template id and index 15 is the keywords, so reordering that layout means
        // changing every index here.
        sku.setSkuId(((Integer)values.get(0)).intValue());
        sku.setProductId((String)values.get(1));
        sku.setTitle((String)values.get(2));
        sku.setSubtitle((String)values.get(3));
        sku.setDescriptionShort((String)values.get(4));
        sku.setDescriptionLong((String)values.get(5));
        sku.setImageSmall((String)values.get(6));
        sku.setImageLarge((String)values.get(7));
        // This nested query reuses the shared processor while the caller is still iterating its
        // own result.
        sku.setDisplayTemplate(getDisplayTemplate(((Integer)values.get(8)).intValue()));
        // Column 9 must not be null, because equals is called on it directly. Only "1" or "Y"
        // count as free shipping, so "y" or "true" give false.
        boolean freeShipping = values.get(9).equals("1") || values.get(9).equals("Y");
        sku.setFreeShipping(freeShipping);
        if (values.get(10)!=null)
           sku.setPriceRegular(((BigDecimal)values.get(10)).doubleValue());
        if (values.get(11)!=null){
           sku.setStatusId(((Integer)values.get(11)).intValue());
           // A status id with no matching row for this store leaves the status null while the
           // status id is still set.
           sku.setStatus(getStatusInformation(((Integer)values.get(11)).intValue(),storeId));
        }if (values.get(12)!=null)
           sku.setPriceSale(((BigDecimal)values.get(12)).doubleValue());
        sku.setPriceComment((String)values.get(13));
        if (values.get(14)!=null)
            sku.setShipping(((BigDecimal)values.get(14)).doubleValue());
        sku.setKeywords((String)values.get(15));
        // The brochure and installment plans load one extra query per sku, plus one query per
        // store payment method when plans exist.
        setBrochure(sku);
        setInstallmentPlans(sku,storeId);
    }


    /**
     * Fills the category sku with the information of the sku's top category
     * @param sku the category sku to be filled
     */
    protected void fillTopCategoryInfo(CategorySku sku){
        CategoryManager categoryManager = new CategoryManager();
        // The category returned here must not be null, because its fields are read directly.
        Category category = categoryManager.getSkuTopCategory(sku.getSkuId());
        sku.setCategoryId(category.getCategoryId());
        sku.setCategoryTitle(category.getTitle());
    }

    /**
     * Fills the category sku information
     * @param sku the category sku
     */
    protected void fillCategoryInfo(CategorySku sku){
        CategoryManager categoryManager = new CategoryManager();
        Category category = categoryManager.getSkuCategory(sku.getSkuId());
        sku.setCategoryId(category.getCategoryId());
        sku.setCategoryTitle(category.getTitle());
    }

    /**
    * Fills the Sku bean using the results of the main query
    * @param values the query results
    * @return the sku filled
    */
    protected Sku fillSkuBean(ArrayList values){
        // This overload reads the shorter selectSkuAttributes layout, where shipping sits at index
        // 13 rather than 14. It loads no status object, brochure, price comment, keywords or
        // installment plans.
        Sku sku = new Sku();
        sku.setSkuId(((Integer)values.get(0)).intValue());
        sku.setProductId((String)values.get(1));
        sku.setTitle((String)values.get(2));
        sku.setSubtitle((String)values.get(3));
        sku.setDescriptionShort((String)values.get(4));
        sku.setDescriptionLong((String)values.get(5));
        sku.setImageSmall((String)values.get(6));
        sku.setImageLarge((String)values.get(7));
        // Column 8 must not be null, because it is unboxed here.
        sku.setDisplayTemplate(getDisplayTemplate(((Integer)values.get(8)).intValue()));
        boolean freeShipping = values.get(9).equals("1") || values.get(9).equals("Y");
        sku.setFreeShipping(freeShipping);
        if (values.get(10)!=null)
           sku.setPriceRegular(((BigDecimal)values.get(10)).doubleValue());
        if (values.get(11)!=null)
           sku.setStatusId(((Integer)values.get(11)).intValue());
        if (values.get(12)!=null)
           sku.setPriceSale(((BigDecimal)values.get(12)).doubleValue());
        if (values.get(13)!= null)
            sku.setShipping(((BigDecimal)values.get(13)).doubleValue());
        return sku;
    }


    /**
     * Gets a sku from the database
     * @param skuId the identification number of the sku
     * @return if the sku is found it returns the sku with the information, null ortherwise
     */
    public Sku getSku(int skuId){
        Sku sku = null;
        try{
            Object[] params = {new Integer(skuId)};
            Iterator iter = getValueIterator(GET_SKU_QUERY_PROPERTY,GET_SKU_ATTRIBUTES_PROPERTY,params);
            if (iter.hasNext()){
                ArrayList itemValues = (ArrayList)iter.next();
                sku = fillSkuBean(itemValues);
            }
        }catch(Exception qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSku(int)",qex);
        }finally{
          try{
            query.destroy();
          }catch(QueryException qex){
            log(LoggerImpl.SEVERE,this.getClass().getName(),"getSku(int)",qex);
          }
        }
        return sku;
    }

    /*
     * Returns the name of properties file
     * @return the file name with all the information of the class
     */
    @Override
    public String getConfig(){
        return BUNDLE_NAME;
    }

}
