/*
 * Looks up a bean by name and reads one of its properties as a list of OfferContentBean items. For
 * each item whose slot name equals slotName, it stores that item's URI in a page attribute named
 * by valueName. It then evaluates the tag body, so the body can read that value. Errors are
 * wrapped in JspTagException.
 */
package com.zalvedex.offer.tag;

import com.zalvedex.offer.bean.OfferContentBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;

public class HoldOfferContentValueTag extends TagSupport
{
      /**
       * valueName names the page-scope attribute that is written, name and property locate the
       * list, and slotName picks the matching items.
       */
      private String valueName;
      private String templateId;
      private String slotName;
      private String name;
      private String property;

      public String getValueName() { return valueName; }
      public void setValueName(String valueName) { this.valueName = valueName; }

      public String getTemplateId() { return this.templateId; }
      public void setTemplateId(String inTemplateId) { this.templateId = inTemplateId; }

      public String getSlotName() { return slotName; }
      public void setSlotName(String inSlotName) { this.slotName = inSlotName; }

      public String getName() { return name; }
      public void setName(String inName) { this.name = inName; }

      public String getProperty() { return property; }
      public void setProperty(String inProperty) { this.property = inProperty; }

      /**
       * Stores the URI of the matching slot in the page attribute named by valueName.
       */
      public int doStartTag() throws JspException {
            Object bean = null;
            Object propertyValue = null;
            ArrayList offerContent = null;
            OfferContentBean tempOfferContent = null;
            HashMap tempOfferContentParameters = null;

            try {
                  bean = RequestUtils.lookup(pageContext, getName(), null);

                  if (bean == null)
                        throw new JspTagException("HoldOfferContentValueTag > doStartTag() > name field is required");

                  propertyValue = PropertyUtils.getProperty(bean, getProperty());

                  if (propertyValue != null) {
                        if (!(propertyValue instanceof Collection))
                              throw new JspTagException("DisplayOfferContentTag > doStartTag() > property must specify a Collection");

                        // A Collection that is not an ArrayList fails this cast, and the catch
                        // below rewraps the error as a JspTagException.
                        offerContent = (ArrayList) propertyValue;

                        for (int i=0; i < offerContent.size(); i++) {
                              if (!(offerContent.get(i) instanceof OfferContentBean))
                                    throw new JspTagException("DisplayOfferContentTag > doStartTag() > Collection contains items of a type other than OfferContentBean");

                              tempOfferContent = (OfferContentBean)offerContent.get(i);

                              // Each match overwrites the attribute, so the last matching item's
                              // URI wins, and with no match the attribute keeps any earlier value.
                              // PageContext.setAttribute throws NullPointerException on a null
                              // name or value.
                              if (tempOfferContent.getTemplateSlotName().equals(getSlotName()))
                                    pageContext.setAttribute(valueName, tempOfferContent.getUri());
                        }
                  } else {
                        // A null property value is not an error here: the bean's class goes to the
                        // servlet log, and the body still runs.
                        pageContext.getServletContext().log("object1 class: " + bean.getClass());
                        pageContext.getServletContext().log("object1 instanceOf Collection?: " + (bean instanceof Collection));
                  }

                  // EVAL_BODY_INCLUDE passes the body through unbuffered, so content inside the
                  // tag sees the attribute just set.
                  return EVAL_BODY_INCLUDE;
            } catch (Exception ex) {
                  throw new JspTagException("HoldOfferContentValueTag > doStartTag() > " + ex.getMessage());
            }
      }

    /**
     * Continues evaluating the rest of the page.
     */
      public int doEndTag() {
            return EVAL_PAGE;
      }
}
