/*
 * Handles a request for promotional content by loading a content item and a bundle from the
 * `contentId` and `bundleId` request parameters. A pair where the content does not belong to the
 * bundle goes to the `failure` forward. Content that has no bundles, or a session member holding a
 * gated grant for it, is sent to the `opencontent` forward with `contentId` appended. Any other
 * request stays on the promo page: the breadcrumb may be overridden, related content and both
 * beans are put in the request, and the `success` forward is used. Every exception is logged as
 * severe and then rethrown.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.business.BundleHandler;
import com.zalvedex.profile.business.MemberContentHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenPromoPageAction extends Action {
	
    
    
	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception {
		try {
		    
		    // A missing or non-numeric parameter makes `Integer.parseInt` throw
		    // `NumberFormatException`, which the catch block below logs and rethrows.
		    int contentId = Integer.parseInt(request.getParameter("contentId"));
		    int bundleId = Integer.parseInt(request.getParameter("bundleId"));
		    
		    ContentHandler contentHandler = ContentHandler.getInstance(); 
		    Content content = contentHandler.getContent(contentId);
		    Bundle bundle = BundleHandler.getInstance().getBundle(bundleId);
            // The profile is null when no one is signed in, so the gate check below tests it
            // before calling `getMember()`.
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");

		    // This membership check runs before the gate, so a mismatched pair gives `failure`
		    // even when the content would otherwise open freely.
		    if (!contentHandler.isContentInBundle(content, bundle)){
                LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "Attempt to match content " + contentId + " with bundle " + bundleId + " and doesn't belong.");
                return mapping.findForward( "failure" );
		    }
		    

		    // Content in no bundle is ungated, and a member with a gated grant has already paid.
		    // Either way the promo page is skipped in favour of the real content page.
		    if (content.getBundles().isEmpty() || (profile != null && MemberContentHandler.hasGatedGrant(content, profile.getMember())))
		    {
		        ActionForward forward = mapping.findForward( "opencontent" );
		        
		        // A new forward is built so that the mapping's own `opencontent` forward is never
		        // modified. Its path gains the id, so for example `/open.do` with content 42
		        // becomes `/open.do?contentId=42`, while the redirect and context-relative flags
		        // are copied over.
		        ActionForward newForward = new ActionForward();
		        newForward.setPath(forward.getPath() + "?" + "contentId" + "=" + contentId);
		        newForward.setRedirect(forward.getRedirect());
		        newForward.setContextRelative(forward.getContextRelative());
		        
                return newForward;
		    }
		    
	        // The breadcrumb override and the related content are set only on the promo path,
	        // since the other two outcomes leave this page.
	        overloadBreadcrumb(bundle, request);
	        ContentRequestUtil.setRelatedContentInRequest(content, request);
	        
            request.setAttribute("content", content);
            request.setAttribute("bundle", bundle);
            return mapping.findForward( "success" );
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

    /**
     * Reads the key `<bundleId>.overload.category` from the purchase properties, so bundle 7 reads
     * `7.overload.category`. If the key is missing, `MissingResourceException` is swallowed and
     * the breadcrumb is left as it was. A non-numeric value throws `NumberFormatException`, which
     * propagates to `execute`.
     */
    private void overloadBreadcrumb(Bundle bundle, HttpServletRequest request) throws Exception {
        
        try {
            String categoryId = ProfileActionResources.DEFAULT_PURCHASE_PROPERTIES.getString(bundle.getBundleId() + ".overload.category");
            BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(categoryId), request);        
         } catch (MissingResourceException mre) {
             // do nothing...don't overload as it isn't needed
         }
    }
}
