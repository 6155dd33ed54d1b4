/*
 * Builds the table-of-contents list for an issue-browsing page and picks a default issue. reset
 * reads the mapping parameter as a content category and calls init, which loads entries only while
 * toc is null or empty, so a loaded list stays on the form across resets; the list is then
 * published as request attribute toc. getTableOfContents fetches the category's contents, and
 * getTOCInOrder turns those with a strict yyyy/MM source issue into TableOfContent entries in
 * reversed natural order.
 */
package com.zalvedex.rd.form;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.tableofcontents.bean.TableOfContent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericTypeValidator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TableOfContentForm extends ActionForm implements
		Serializable
{
	private String sourceIssue;
	private List  toc;
	/**
	 * The paging fields are only stored and returned; nothing in this form computes them.
	 */
	private int currentPage = 0;
	private int previousPage = 0;
	private int nextPage = 0;
	private int totalPages = 0;

	

	public void reset(
		ActionMapping mapping,
		HttpServletRequest request)
	{
		String topContentCategory = mapping.getParameter();
		init(topContentCategory);
		request.setAttribute("toc" , toc);
		// Defaulting runs only on GET, with sourceIssue null or empty and at least one entry;
		// inside, only the null case is filled in.
		if (request.getMethod().equalsIgnoreCase("GET") && (sourceIssue == null || sourceIssue.equalsIgnoreCase(""))
				&& toc != null && toc.size() > 0 )
		{
			Date currentDate = new Date(System.currentTimeMillis());
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy/MM");
			String thisMonth = sFormat.format(currentDate);
			GenericTypeValidator.formatDate(thisMonth, "yyyy/MM" , true);
			TableOfContent tableOfContent=null;
	  		if (sourceIssue == null  )
	  		{
	  			// default to the most recent issue
	  			tableOfContent = (TableOfContent) toc.get(0);
  				sourceIssue = tableOfContent.getIssueContentId() + "";
	  
			}
			}
	}

	public String getSourceIssue()
	{
		return sourceIssue;
	}

	public void setSourceIssue(String string)
	{
		sourceIssue = string;
	}


	private void init(String topContentCategory)
	{
		// A null or empty list triggers a reload, so a failed or empty fetch is tried again on the
		// next reset.
		if(toc == null || toc.size() == 0)
		{
			toc = new ArrayList();
			toc = getTableOfContents(topContentCategory);
		}

	}
	private List getTableOfContents(String topContentCategory)
	{

		List contents = null;
		try
		{
			ContentHandler contentHandler = ContentHandler.getInstance();
			int contentCategory = RdConstants.TOC_CONTENT_CATEGORY_ID;
			// A null parameter, or one that is not an integer such as "abc", leaves
			// RdConstants.TOC_CONTENT_CATEGORY_ID in place.
			if(topContentCategory != null)
			{
				try
				{
					contentCategory = Integer.parseInt(topContentCategory);
				}
				catch(NumberFormatException nfe)
				{
					// keep the default category
				}
			}
			contents = contentHandler.getContentsForCategory(contentCategory);

 		}
 		catch(ContentManagerException e)
 		{
 			// A lookup failure yields null rather than an exception, so toc becomes null and reset
 			// skips its defaulting.
 			e.printStackTrace();
 			return null ;

 		}
 		if(contents != null )
 		{
 			return getTOCInOrder(contents);


 		}

 		return null;
	}
	private List getTOCInOrder(List contents)
	{
		List sortedList = null;
		TableOfContent tableOfContent = null;
		if(contents != null && contents.size() > 0)
		{
			sortedList = new ArrayList();
	 		Iterator conIterator = contents.iterator();
	 		Content content = null;
	 		Date result = null;

	 		while(conIterator.hasNext())
	 		{
	 			content = (Content)conIterator.next();
	 			if(content.getSourceIssue() != null )
	 			{
		 			// Strict parsing returns null for a value not matching yyyy/MM; such contents
		 			// are dropped, as are those with no source issue.
		 			result = GenericTypeValidator.formatDate(content.getSourceIssue(), "yyyy/MM" , true);
		 			if(result != null)
		 			{

		 				tableOfContent = new TableOfContent();
		 				tableOfContent.setIssueDate(result);
		 				tableOfContent.setIssueTitle(content.getTitleText());
		 				tableOfContent.setIssueContentId(content.getContentId());
		 				sortedList.add(tableOfContent);
		 			}
	 			}
	 		}
 		}

 		if(sortedList != null && sortedList.size() > 0)
 		{
 			// Sorting and then reversing gives the reverse of TableOfContent's natural order, and
 			// reset takes element 0 of that order as the default issue.
 			Collections.sort(sortedList);
 			Collections.reverse(sortedList);
 		}

		// Null when contents are empty or no entry parsed, which init stores as toc.
		return sortedList;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	public void setCurrentPage(int i)
	{
		currentPage = i;
	}

	public int getNextPage()
	{
		return nextPage;
	}

	public void setNextPage(int i)
	{
		nextPage = i;
	}

	public int getPreviousPage()
	{
		return previousPage;
	}

	public void setPreviousPage(int i)
	{
		previousPage = i;
	}

	public int getTotalPages()
	{
		return totalPages;
	}

	public void setTotalPages(int i)
	{
		totalPages = i;
	}

	public List getToc() {
		return toc;
	}

	public void setToc(List list) {
		toc = list;
	}

}
