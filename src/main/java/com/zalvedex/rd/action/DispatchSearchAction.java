/*
 * Routes site search submissions to per-section search pages from one Struts DispatchAction, which
 * calls the public method named by the request parameter configured on the action mapping. Most
 * methods only return a named forward from the mapping. searchRecipes and searchTFHArticles
 * instead take the query field of the DynaActionForm, URL-encode it as UTF-8 and build a new
 * forward whose path carries that value. Every method passes null as the Cache-Control header
 * value before returning.
 */
package com.zalvedex.rd.action;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.DispatchAction;

/**
 * Implementation of <strong>DispatchAction</strong> that uses a single
 * action class to support multiple search sub-functions.
 */

public class DispatchSearchAction extends DispatchAction {

	/**
	 * The configured generalSearch forward is returned as is; unlike the recipe and TFH searches,
	 * no query value is added to its path.
	 */
	public ActionForward searchGeneralArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("generalSearch");
	}

	public ActionForward searchRecipes(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Get the form
		DynaActionForm searchForm = (DynaActionForm) form;
		// manually define the forward
		ActionForward configuredForward = mapping
				.findForward("recipeSearch");
		// Struts freezes configured forwards after startup, so setting the path on the one from
		// the mapping would throw IllegalStateException; a new forward is built and only the
		// redirect flag is copied across.
		ActionForward newForward = new ActionForward();
		String url = configuredForward.getPath();

		// The query is added with '&', so the recipeSearch path must already contain a '?'. A
		// query of "low fat" is encoded as low+fat, and a path of /recipes?section=1 becomes
		// /recipes?section=1&search=low+fat. A null query makes URLEncoder.encode throw
		// NullPointerException.
		newForward.setPath(url
				+ "&" + "search" + "="
				+ URLEncoder.encode((String) searchForm.get("query"), "UTF-8"));
		newForward.setRedirect(configuredForward.getRedirect());
		response.setHeader("Cache-Control", null);
		return newForward;
	}

	public ActionForward searchTFHArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Get the form
		DynaActionForm searchForm = (DynaActionForm) form;
		// manually define the forward
		ActionForward configuredForward = mapping.findForward("tfhSearch");
		ActionForward newForward = new ActionForward();
		String url = configuredForward.getPath();

		// Here the path starts the query string with '?', so the tfhSearch path must have none. A
		// query of "a&b" is encoded as a%26b, which keeps the ampersand from splitting the
		// parameter.
		newForward
				.setPath(url
						+ "?"
						+ "keywordField"
						+ "="
						+ URLEncoder.encode((String) searchForm.get("query"),
								"UTF-8"));
		// Copying the redirect and context-relative flags makes the new forward resolve the same
		// way the configured tfhSearch forward does.
		newForward.setRedirect(configuredForward.getRedirect());
		newForward.setContextRelative(configuredForward.getContextRelative());
		response.setHeader("Cache-Control", null);
		return newForward;
	}

	public ActionForward searchTrueStoriesArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("trueStoriesSearch");
	}

	public ActionForward searchPeopleArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("peopleSearch");
	}

	public ActionForward searchColumnistsArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("columnistsSearch");
	}

	public ActionForward searchNationalInterestArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("nationalInterestSearch");
	}

	public ActionForward searchHealthArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("healthSearch");
	}

	public ActionForward searchGamesHumourArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("gamesHumourSearch");
	}

	public ActionForward searchFoodArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("foodSearch");
	}

	public ActionForward searchFamilyArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("familySearch");
	}

	public ActionForward searchHomeGardenArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("homeGardenSearch");
	}

	public ActionForward searchMoneyArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("moneySearch");
	}

	public ActionForward searchLoveArticles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setHeader("Cache-Control", null);
		return mapping.findForward("loveSearch");
	}

}
