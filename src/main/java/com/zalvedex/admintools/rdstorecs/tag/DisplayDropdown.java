package com.zalvedex.admintools.rdstorecs.tag;

import com.zalvedex.admintools.rdstorecs.exception.QueryDestructionException;
import com.zalvedex.admintools.rdstorecs.manager.SearchManager;
import com.zalvedex.admintools.rdstorecs.view.UserView;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This DisplayDropdown class extends the BodyTagSupport class.
 * 
 */
public class DisplayDropdown extends BodyTagSupport {
	
	private Hashtable pipelines = new Hashtable();
	private StringBuffer htmlList = new StringBuffer();
	SearchManager search = new SearchManager();
	
	/**
	 * This method is called by the container at the start of the tag; it
	 * builds the dropdown options unless the user already has a pipeline.
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		HttpSession session = pageContext.getSession();
		UserView view = (UserView) session.getAttribute("userView");
		if (view != null && view.getPipelineId() > 0 ) {
			return SKIP_BODY;
		}
		else {
			try {
				pipelines = search.getPipelineIds();
			}
			catch (QueryDestructionException qdex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),"doStartTag()",qdex);
		       	// Only the message text is passed on; the original exception is logged but not
		       	// chained.
		       	throw new JspException(qdex.getMessage());
			}
			if (buildList() == true) {
				return EVAL_BODY_INCLUDE;
			}
			else {
				return SKIP_BODY;
			}
		}
	}
	
	/**
	 * This method is called by the doStartTag() method to build a String which
	 * will represent the options of the dropdown box
	 * 
	 * @return true or false
	 */
	private boolean buildList() {
		if (pipelines.size() == 0) {
			return false;
		}
		htmlList.setLength(0);
		Enumeration enumeration = pipelines.keys();
		while (enumeration.hasMoreElements()) {
			Integer key = (Integer) enumeration.nextElement();
			htmlList.append("<option value=\"");
			htmlList.append(key.toString());
			htmlList.append("\">");
			htmlList.append((String) pipelines.get(key));
			htmlList.append("</option>");
		}
		// The markup is exposed in page scope under "list" for the tag body to render.
		pageContext.setAttribute("list", htmlList.toString());
		return true;
	}
	
	/**
	 * This method is called by the Container to release all the resources of
	 * the custom tag.
	 */
	@Override
	public void release() {
		pipelines = null;
		search = null;
		htmlList = null;
	}
	
}
