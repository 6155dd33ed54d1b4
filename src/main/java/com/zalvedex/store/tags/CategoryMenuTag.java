/*
 * Builds a menu from the category tree in the session and loops over it, exposing each menu entry
 * as a page attribute while the body is rendered once per entry. Every top-level category is
 * copied without children. Only a top-level category that is the current category, or that has the
 * current category as a direct child, gets copies of its direct subcategories attached. doStartTag
 * builds the list and publishes the first entry, doAfterBody flushes each rendered body and
 * advances, and doEndTag resets the iteration state.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.bean.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class CategoryMenuTag extends BodyTagSupport
{

   // current category id
   private int currentCategoryId = 0;
   /**
    * Holds the copies built for one tag use and is rebuilt at each doStartTag, so subcategories
    * are added to copies rather than to the session's category objects.
    */
   private List categoryMenuList;
   
   /**
    * Name of the page attribute that receives the current menu entry.
    */
   private String id;
   /**
    * Optional name of a page attribute that receives the zero-based position as a string; when it
    * is null, no index is published.
    */
   private String indexId;

   private Iterator iterator;
   // index SHOULD be initialized to 0
   private int index = 0;

   public String getId()
   {
      return (this.id);
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public String getIndexId()
   {
      return (this.indexId);
   }

   public void setIndexId(String indexId)
   {
      this.indexId = indexId;
   }


   public int doStartTag() throws JspException
   {
      categoryMenuList = new ArrayList();
      
      // Requires the session attributes "categoryid" (a numeric string) and "categories" (a list
      // of Category); a missing or non-numeric id makes parseInt throw a NumberFormatException out
      // of the tag.
      currentCategoryId = Integer.parseInt((String) pageContext.getSession().getAttribute("categoryid"));
      List categories = (List)pageContext.getSession().getAttribute("categories");
      scanCategories(categories);

      iterator = categoryMenuList.iterator();
      // An empty category list skips the body entirely.
      if (iterator.hasNext())
      {
         Object element = iterator.next();
         // The first entry is published before the body runs, together with index 0.
         pageContext.setAttribute(id, element);
         if (indexId != null)
         {
            pageContext.setAttribute(indexId, Integer.toString(index));
         }
         //NOTE: evaluate the body into the buffer
         return (EVAL_BODY_BUFFERED);
      }
      else
      {
         return (SKIP_BODY);
      }
   }


   public int doAfterBody() throws JspException
   {
      // Writes the body rendered for the previous entry to the enclosing writer and empties the
      // buffer, so the next pass starts blank.
      ResponseUtils.writePrevious(pageContext, bodyContent.getString());
      bodyContent.clearBody();

      if (iterator.hasNext())
      {
         // Incremented before publishing, so entries get 0, 1, 2 and so on in list order.
         index++; // the first index should be 0
         if (indexId != null)
         {
            pageContext.setAttribute(indexId, Integer.toString(index));
         }
         Object element = iterator.next();
         pageContext.setAttribute(id, element);
         return EVAL_BODY_BUFFERED;
      }
      else
      {
         return (SKIP_BODY);
      }
   }


   public int doEndTag() throws JspException
   {
      // Also clears id and indexId, so both must be set again before this tag instance runs again.
      reinitialize();
      return (EVAL_PAGE);
   }

   /**
    * Release allocated resources.
    */
  public void release() 
  {
      super.release();
      reinitialize();
  }

  
   /** 
    * Reinitialize instance variables.
    */
   public void reinitialize()
   {
      currentCategoryId = 0;
      id = null;
      indexId = null;
      iterator = null;
      index = 0;
   }

   private void scanCategories(List categories)
   {
      // The menu keeps the order of the session list, with one entry per top-level category.
      for (int i = 0; i < categories.size(); i++)
      {
         Category category = (Category)categories.get(i);
         
         // copy level 0 without subcategories
         Category newCategory = copyCategory(category);
         
         // add subcategories if this is a current category branch
         addSubcategories(category, newCategory);
         
         categoryMenuList.add(newCategory);      
      }
   }
   
   private void addSubcategories(Category category, Category newCategory)
   {
      // Only one level of subcategories is copied, and those copies carry no children of their
      // own.
      if (isCurrenCategoryBranch(category))
      {
         List subcategories = category.getAllCategories();
         for (int i = 0; i < subcategories.size(); i++)
         {
            newCategory.addCategory(copyCategory((Category)subcategories.get(i)));
         }  
      }
   }
   
   private boolean isCurrenCategoryBranch(Category category)
   {
      List subcategories = category.getAllCategories();
      
      // Matches only when the category itself or a direct child is current. For example, with
      // current id 7 under child 5 of top category 1, category 1 does not match and gets no
      // subcategories.
      if (category.getCategoryId() == currentCategoryId)
      {
         return true;
      }
      for (int i = 0; i < subcategories.size(); i++)
      {
         Category subcategory = (Category)subcategories.get(i);
         if (subcategory.getCategoryId() == currentCategoryId)
         {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Copies only the id, store id, title, subtitle and both descriptions, so the copy starts with
    * no subcategories.
    */
   private Category copyCategory(Category category)
   {
      Category newCategory = new Category();
      newCategory.setCategoryId(category.getCategoryId());
      // these two values are used in the URL link
      newCategory.setStoreId(category.getStoreId());
      newCategory.setTitle(category.getTitle());
   
      newCategory.setSubtitle(category.getSubtitle());
      newCategory.setDescriptionShort(category.getDescriptionShort());
      newCategory.setDescriptionLong(category.getDescriptionLong());
            
      return newCategory;
   }
}
