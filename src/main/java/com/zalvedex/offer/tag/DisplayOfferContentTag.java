/*
 * Renders offer content for one template slot in a JSP page. doStartTag looks up a bean by name,
 * reads one of its properties as a list of OfferContentBean items, and handles each item whose
 * slot name equals slotName. A type 1 item inlines a file read from disk, and a type 2 item
 * becomes an img tag. The result is printed to the page, or stored as a page attribute when output
 * is set. Failures surface as a JspTagException, and the tag body is never evaluated.
 */
package com.zalvedex.offer.tag;

import com.zalvedex.offer.bean.OfferContentBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

/**
 * This class is a JSP custom tag build to display content from a collection
 * of rows, where the information associated with each row is persisted
 * within an instance of OfferContentBean.
 *
 */
public class DisplayOfferContentTag extends TagSupport
{
      private String templateId = null; //unused
      /**
       * slotName selects which items render, name and property locate the list, and output, when
       * null, sends the result straight to the page writer; otherwise it names the page attribute
       * that receives it.
       */
      private String slotName   = null;
      private String name       = null;
      private String property   = null;
      private String output     = null;

      public String getTemplateId() { return templateId; }
      public void setTemplateId(String inTemplateId) { templateId = inTemplateId; }

      public String getSlotName() { return slotName; }
      public void setSlotName(String inSlotName) { slotName = inSlotName; }

      public String getName() { return name; }
      public void setName(String inName) { name = inName; }

      public String getProperty() { return property; }
      public void setProperty(String inProperty) { property = inProperty; }

      public String getOutput() { return output; }
      public void setOutput (String pOutput) { output = pOutput; }

      /**
       * Writes the content of the matching slot to the page, or stores it
       * in the page attribute named by output.
       */
      public int doStartTag() throws JspException {
            Object bean                     = null;
            Object propertyValue            = null;
            ArrayList offerContent          = null;
            OfferContentBean tempOfferContent  = null;
            HashMap tempOfferContentParameters = null;
            // Declared outside the try so that the finally block can reach them.
            FileReader reader               = null;
            BufferedReader bufferedReader   = null;
            String tempString               = null;

            try {
                  // A null scope makes Struts search the page, request, session and application
                  // scopes in turn for this name.
                  bean = RequestUtils.lookup(pageContext, getName(), null);

                  if (bean == null)
                        throw new JspTagException("DisplayOfferContentTag > doStartTag() > name field is required");

                  propertyValue = PropertyUtils.getProperty(bean, getProperty());

                  // A null property value is not treated as an error: the else branch prints the
                  // bean's class into the page instead.
                  if (propertyValue != null) {
                        if (!(propertyValue instanceof Collection))
                              throw new JspTagException("DisplayOfferContentTag > doStartTag() > property must specify a Collection");

                        // The check above admits any Collection, but this cast needs an ArrayList.
                        // Any other Collection type throws ClassCastException, which the outer
                        // catch turns into a JspTagException.
                        offerContent = (ArrayList) propertyValue;

                        for (int i=0; i < offerContent.size(); i++) {
                              if (!(offerContent.get(i) instanceof OfferContentBean))
                                    throw new JspTagException("DisplayOfferContentTag > doStartTag() > Collection contains items of a type other than OfferContentBean");

                              tempOfferContent = (OfferContentBean)offerContent.get(i);

                              // Every matching item is rendered in list order, so two items for
                              // the same slot produce two outputs. An item whose slot name is null
                              // throws NullPointerException here.
                              if (tempOfferContent.getTemplateSlotName().equals(getSlotName()))
                                    switch (tempOfferContent.getType()) {
                                          case 1:   // Include file
                                                try {
                                                      // The URI is appended directly to a fixed directory,
                                                      // so it needs a leading slash to form a path inside
                                                      // it.
                                                      reader = new FileReader("/rdappls/sites/rddotcom/webapps/ROOT" + tempOfferContent.getUri());
                                                      bufferedReader = new BufferedReader(reader);

                                                      String tmpOut = "";
                                                      // readLine strips line terminators and nothing is
                                                      // put back, so a file with lines "a" and "b" yields
                                                      // "ab".
                                                      while (bufferedReader.ready()) {
                                                            tmpOut += bufferedReader.readLine();
                                                      }

                                                      if (getOutput() == null) {	
                                                            pageContext.getOut().println(tmpOut);
													  } else {
															pageContext.setAttribute(getOutput(), tmpOut);
													  }

                                                } catch (FileNotFoundException fnfe) {
                                                      // A missing file is only logged, and the slot then
                                                      // renders nothing. Any other IOException reaches the
                                                      // outer catch and aborts the tag.
                                                      LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doStartTag()", "FileNotFoundException > " + fnfe.getMessage());
                                                }
                                                break;

                                          case 2:   // Image Tag
                                                tempOfferContentParameters = tempOfferContent.getParameters();

                                                // Each parameter key that is absent is skipped, and
                                                // border falls back to 0. For example, uri "/i.gif"
                                                // with only height 10 gives <img src="/i.gif"
                                                // height="10" border="0">.
                                                tempString = "<img src=\"" + tempOfferContent.getUri() + "\"";
                                                if (tempOfferContentParameters.get("height") != null)
                                                      tempString += " height=\"" + tempOfferContentParameters.get("height") + "\"";
                                                if (tempOfferContentParameters.get("width") != null)
                                                      tempString += " width=\"" + tempOfferContentParameters.get("width") + "\"";
                                                if (tempOfferContentParameters.get("alt_tag") != null)
                                                      tempString += " alt=\"" + tempOfferContentParameters.get("alt_tag") + "\"";
                                                if (tempOfferContentParameters.get("vspace") != null)
                                                      tempString += " vspace=\"" + tempOfferContentParameters.get("vspace") + "\"";
                                                if (tempOfferContentParameters.get("hspace") != null)
                                                      tempString += " hspace=\"" + tempOfferContentParameters.get("hspace") + "\"";
                                                if (tempOfferContentParameters.get("border") != null)
                                                      tempString += " border=\"" + tempOfferContentParameters.get("border") + "\"";
                                                else
                                                      tempString += " border=\"0\"";
                                                tempString += ">";

												if (getOutput() == null) {                                                      
													pageContext.getOut().println(tempString);
												} else {
												     	// When output is set, the attribute receives the
												     	// bare URI, not the img markup built above.
												     	pageContext.setAttribute(getOutput(), tempOfferContent.getUri());
												}

                                                break;

                                          default:
                                                // An unknown type logs the item's URI and then
                                                // aborts the whole tag, including items not yet
                                                // processed.
                                                LoggerImpl.log(LoggerImpl.INFO, "OfferContent UNDEFINED URI: " + tempOfferContent.getUri());
                                                throw new JspTagException("DisplayOfferContentTag > doStartTag() > unknown offer content type");
                                    }
                        }
                  } else {
                        pageContext.getOut().println("object1 class: " + bean.getClass() + "<br>");
                        pageContext.getOut().println("object1 instanceOf Collection?: " + (bean instanceof Collection) + "<br>");
                  }

            } catch(Exception ex) {
                  // Every exception is rewrapped with only its message, including the
                  // JspTagExceptions thrown above, so those messages carry the prefix twice and
                  // the original stack trace is lost.
                  throw new JspTagException("DisplayOfferContentTag > doStartTag() > " + ex.getMessage());
            } finally {
                  // CRITICAL: if a reader variable is still defined, close it
                  if (reader != null) {
                        try {
                              // Runs whether the try block succeeded or failed. An IOException
                              // while closing is thrown from finally and replaces any exception
                              // already in flight.
                              reader.close();
                              if (bufferedReader != null)
                                    bufferedReader.close();
                        } catch (IOException ioe) {
                              throw new JspTagException("DisplayOfferContentTag > doStartTag() > error closing file or buffered reader");
                        }
                  }
            }

            // SKIP_BODY means any content between the start and end tags is not evaluated.
            return SKIP_BODY;
      }

      /**
       * Continues evaluating the rest of the page.
       */
      public int doEndTag() {
	    return EVAL_PAGE;
      }
}
