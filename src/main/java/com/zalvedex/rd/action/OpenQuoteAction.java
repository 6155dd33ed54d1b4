package com.zalvedex.rd.action;

import com.zalvedex.util.TextUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action used to load quotes. The content type is taken from the mapping
 * parameter, defaulting to the quotes content type.
 * <p>
 * This action will handle the cycling of quotes within a single component.
 * </p>
 * @see CycleContentTypeAction
 */

public class OpenQuoteAction extends CycleContentTypeAction {
    private static final String CONTENT_PATTERN_URL = "quote/";
    private static final int QUOTES_CONTENT_TYPE = 34;

    /**
     * Holds the content type for the current request per thread, since one Struts Action instance
     * serves concurrent requests and the field is shared.
     */
    private static final ThreadLocal<Integer> CURRENT_CONTENT_TYPE = new ThreadLocal<Integer>();

    private int contentTypeId;
    // to be filled in by execute below to get the final content type
    // (either from the mapping parameter or the default)

    @Override
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        // The mapping parameter gives the content type, with QUOTES_CONTENT_TYPE as the fallback
        // handed to TextUtils.intValue.
        int requestContentTypeId = TextUtils.intValue(mapping.getParameter(), QUOTES_CONTENT_TYPE);
        contentTypeId = requestContentTypeId;
        CURRENT_CONTENT_TYPE.set(requestContentTypeId);
        try {
            return super.execute(mapping, form, request, response);
        } finally {
            // Cleared in finally, even when super.execute throws, so a pooled thread carries no
            // type into a later request.
            CURRENT_CONTENT_TYPE.remove();
        }
    }

    /* getters defaulting to quotes info */
    @Override
    public String getViewedContentKey() {
        return "quotes";
    }

    @Override
    public int getMaxNumberOfObjects() {
        return 90;
    }

    @Override
    public Integer getContentType() {
        Integer requestContentTypeId = CURRENT_CONTENT_TYPE.get();
        // Outside execute the ThreadLocal is empty, so the last value written to the shared field
        // is returned.
        return requestContentTypeId != null ? requestContentTypeId : contentTypeId;
    }

    @Override
    public Integer getSource() {
        return null;
    }

    @Override
    public Integer getRatingGroupId() {
        return null;
    }

    @Override
	protected String getUrlPattern(){
		return CONTENT_PATTERN_URL;
	}
}
