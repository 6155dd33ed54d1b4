/*
 * Sets a page-scope Boolean telling whether the user has already voted, for a given voting type,
 * on any content in a given category. The container calls the setters from tag attributes before
 * doTag runs. doTag reads the session's "ratedContents" map and walks the category's contents from
 * ContentHandler. It stops at the first content holding a rating for the voting type.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class CategoryVoteCheckTag extends SimpleTagSupport
{
   /**
    * Category whose contents are checked, passed to getContentsForCategory.
    */
   private int contentCategory;
   /**
    * Matched as its decimal string against the inner map's keys, so 3 looks up "3".
    */
   private int votingType;

   /**
    * Name of the page-scope attribute that receives the result.
    */
   private String flagName;
   private String contentName;

   // ====================================================================================
   //                    Public service methods
   // ====================================================================================
   public void doTag() throws JspException {
      try {
         boolean voted = false;
         // Maps content id to that content's ratings, keyed by voting type; when absent, no vote
         // is recorded and the flag stays false.
         Map<Integer, Map<String, String>> ratedContents = (Map<Integer, Map<String, String>>)getJspContext().getAttribute("ratedContents", PageContext.SESSION_SCOPE);

         if (ratedContents != null) {
            Content inputContent = (Content)getJspContext().getAttribute(contentName, PageContext.REQUEST_SCOPE);
            ContentHandler contentHandler = ContentHandler.getInstance();

            List<Content> contents = contentHandler.getContentsForCategory(contentCategory);
            for (Iterator it = contents.iterator(); it.hasNext(); ) {
               Content currentContent = (Content)it.next();
               //If this content is in the map then it is voted previously and its ratings are
               //stored in the retrieved Map
               Map<String, String> ratedContent = ratedContents.get(new Integer(currentContent.getContentId()));
               if (ratedContent != null) {
                  String value = ratedContent.get(String.valueOf(votingType));
                  // One match is enough, so the loop exits early.
                  if (value != null) {   // This content already voted for the specified category
                     voted = true;
                     break;
                  }
               }
            }//end of for
         }

         // Written in both cases, so the page always finds true or false under flagName.
         getJspContext().setAttribute(flagName, voted);
      } catch (Exception e) {
         // Any failure, such as a session attribute of another type causing a ClassCastException,
         // is rethrown as a JspException carrying the cause.
         throw new JspException(e.getMessage(), e);
      }
   }

   //get/set methods
   public int getContentCategory() { return contentCategory; }
   public void setContentCategory(int contentCategory) { this.contentCategory = contentCategory; }

   public int getVotingType() { return votingType; }
   public void setVotingType(int votingType) { this.votingType = votingType; }

   public String getFlagName() { return flagName; }
   public void setFlagName(String flagName) { this.flagName = flagName; }

   public String getContentName() { return contentName; }
   public void setContentName(String contentName) { this.contentName = contentName; }
}
