/*
 * Handles a Struts request to show one bundle: it loads the bundle named by the bundleId request
 * parameter and the contents in that bundle, then flags whether the member in the session owns the
 * bundle. It may also replace the breadcrumb with a configured category before forwarding to
 * "success". Any exception is logged at SEVERE and rethrown.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.business.BundleHandler;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewBundleContentAction extends Action {

  /**
   * Request attribute holding a Boolean that is true only when a session profile exists and its
   * member's bundles include this bundle id.
   */
  private static final String HAS_BUNDLE_ACCESS = "hasBundleAccess";

  public ActionForward execute(ActionMapping mapping, ActionForm form, 
    HttpServletRequest request, HttpServletResponse response) 
    throws Exception {

    try {
      // A missing or non-numeric bundleId makes parseInt throw NumberFormatException, which the
      // catch below logs and rethrows.
      Bundle bundle = BundleHandler.getInstance().getBundle(
        Integer.parseInt(request.getParameter("bundleId")));
      List bundledContents = ContentHandler.getInstance().getContentByBundle(
        bundle.getBundleId());

      if (request.getSession().getAttribute("sessionProfile") != null) {
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        MemberBundle memberBundle = 
          MemberContentHandler.getMemberBundle(profile.getMember().getMemberBundles(), 
          bundle.getBundleId());
        if (memberBundle != null) {
          request.setAttribute(HAS_BUNDLE_ACCESS, true);
        } else {
          request.setAttribute(HAS_BUNDLE_ACCESS, false);
        }
      } else {
        request.setAttribute(HAS_BUNDLE_ACCESS, false);
      }

      overloadBreadcrumb(bundle, request);

      request.setAttribute("bundledContents", bundledContents);
      request.setAttribute("bundle", bundle);

      return mapping.findForward("success");
    } catch (Exception e) {
      LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
      // Rethrowing after logging still lets Struts exception handling decide the response.
      throw e;
    }
  }
  
  /**
   * Reads the key "<bundleId>.overload.category", so bundle 42 reads "42.overload.category". A
   * missing key leaves the breadcrumb unchanged, while a non-numeric value throws
   * NumberFormatException to execute.
   */
  private void overloadBreadcrumb(Bundle bundle, HttpServletRequest request) throws Exception {
    try {
      String categoryId = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES.getString(
        bundle.getBundleId() + ".overload.category");
      
      BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(categoryId), request);
    } catch (MissingResourceException mre) {
      // no overload category configured for this bundle
    }
  }
  
}
