/*
 * Builds a breadcrumb path from the top of the session's category tree down to the current
 * category and loops over it, exposing each category on the path as a page attribute while the
 * body renders once per step. A depth-first search collects the path from the current category
 * upward. The list is then reversed, so iteration runs from the top level down. Optional
 * attributes receive the zero-based position and the index of the last step.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.bean.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class CategoryNavTag extends BodyTagSupport
{

   // current category id
   private int currentCategoryId = 0;
   // set once the current category has been found
   private boolean categoryFound = false;
   /**
    * Holds the path in the order found, current category first, until doStartTag reverses it;
    * these are the session's own category objects, not copies.
    */
   private List categoryNavList;
   
   private String id;
   private String indexId;
   /**
    * Optional name of a page attribute that receives the path size minus one, which is the index
    * of the last entry.
    */
   private String sizeId;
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

   public String getSizeId()
   {
      return(this.sizeId);
   }

   public void setSizeId(String sizeId)
   {
      this.sizeId = sizeId;
   }

  
   public int doStartTag() throws JspException
   {
      categoryNavList = new ArrayList();

      // Requires "categoryid" as a numeric string and "categories" as a list in the session;
      // parseInt throws on a missing or non-numeric id.
      currentCategoryId = Integer.parseInt((String) pageContext.getSession().getAttribute("categoryid"));
      List categories = (List)pageContext.getSession().getAttribute("categories");
      // set up the category list
      scanCategories(categories);
      // reverse the list
      Collections.reverse(categoryNavList);
      iterator = categoryNavList.iterator();
      if(iterator.hasNext())
      {
         if (sizeId != null)
         {
            // For a path Top > Shoes > Boots the size is 3 and the published value is "2", which
            // matches the index of the final step.
            pageContext.setAttribute(sizeId, Integer.toString(categoryNavList.size()-1));
         }
         if (indexId != null)
         {
            pageContext.setAttribute(indexId, Integer.toString(index));
         }
         Object element = iterator.next();
         pageContext.setAttribute(id, element);
         //NOTE: evaluate the body into the buffer
         return(EVAL_BODY_BUFFERED);
      }
      else
      {
         return (SKIP_BODY);
      }
   }


   public int doAfterBody() throws JspException
   {
      // Sends the previous step's rendered body to the enclosing writer and empties the buffer for
      // the next pass.
      ResponseUtils.writePrevious(pageContext, bodyContent.getString());
      bodyContent.clearBody();

      if (iterator.hasNext())
      {
         // The index runs 0, 1, 2 from the top level down to the current category.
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
      // categoryFound must be cleared so a reused instance starts a fresh search instead of
      // stopping at once.
      categoryFound = false;
      id = null;
      indexId = null;
      sizeId = null;
      iterator = null;
      index = 0;
   }

   private void scanCategories(List categories)
   {
      for (int i = 0; i < categories.size(); i++)
      {
         Category category = (Category)categories.get(i);
         // Depth-first search: a match adds the category and stops. Otherwise the subtree is
         // searched, and if the match was inside it, this ancestor is appended after its
         // descendants, giving current-first order. If nothing matches, the list stays empty and
         // the body is skipped.
         if (category.getCategoryId() == currentCategoryId)
         {
            categoryNavList.add(category);
            categoryFound = true;
            return;
         } 
         else
         {
            // The recursion shares categoryFound and categoryNavList, so after a hit each
            // enclosing call adds its own category and returns at once.
            scanCategories(category.getAllCategories());
            if (categoryFound)
            {
               categoryNavList.add(category);
               return;
            }
         }
      }
   }
}
