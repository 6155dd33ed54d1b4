/*
 * Loads one feature group's slideshows into the nowPlayingSlideshows attributes, then forwards to
 * success whatever happened. The inherited getPresentationDate hook is overridden to take the date
 * from DateUtils.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoadSlideshowsForFeatureGroupAction extends SlideshowAction
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			// The mapping's parameter takes precedence; the featureGroupId request parameter is
			// read only when the mapping has none.
			String featureGroupId = mapping.getParameter();

			if (featureGroupId == null)
			{
				featureGroupId = request.getParameter("featureGroupId");
			}
			
			// A missing or non-numeric id makes parseInt throw, and the Throwable catch only logs
			// it, so the page still renders.
			loadFeatureGroupSlideshows(request, Integer.parseInt(featureGroupId), "nowPlayingSlideshows", "nowPlayingSlideshowBodyMediaList");
		} catch (Throwable e)
		{
			e.printStackTrace();
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
		}

		return mapping.findForward("success");
	}

	@Override
	protected Date getPresentationDate(HttpServletRequest request) throws Exception
	{
		return DateUtils.getPresentationDate(request);
	}
}
