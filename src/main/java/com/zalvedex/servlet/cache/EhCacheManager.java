package com.zalvedex.servlet.cache;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;

/**
 * <p>
 * <b>EhCacheManager </b> <br />
 * <br />
 * This servlet provides a simply means of clearing the caches associated to a
 * site without restarting the servers. The servlet creates an instance of the
 * ehcache CacheManager then gets the hit counts and flushes the caches.
 * </p>
 * 
 */
public class EhCacheManager extends HttpServlet {

	private static final String FLUSH = "flush";
	
	private static final String HIT_COUNT = "hitCount";
	
	private static final String ACTION = "action";
	
	/**
	 * Set once in init and then shared by every request.
	 */
	private CacheManager cacheManager;
	
	/**
	 * @throws ServletException
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
		// CacheManager.create() returns the shared singleton manager. A failure becomes a
		// ServletException, so the servlet is never put into service.
		try {
			// create the CacheManager from its default configuration
			cacheManager = CacheManager.create();
		} catch (CacheException cex) {
			cex.printStackTrace();
			throw new ServletException(cex);
		}
	}
	
	/**
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// create and populates rhe cache array with all available ehcaches in
		// the current webapp
		String [] cacheNames = cacheManager.getCacheNames() ;
 		
		//create a html writer for output to the browser
		PrintWriter out = response.getWriter();
		response.setContentType("text/html");
		
		String action = request.getParameter (ACTION);
		
		// getSession() creates a session if the request has none. Here it is only used to reach
		// the servlet context.
		ServletContext servletContext = request.getSession().getServletContext();
		
		String siteId = servletContext.getInitParameter ("siteId");
		
		out.println("Site ID: "+siteId+"<br>");
		
		// unknown actions do nothing; a missing or empty action flushes
		if (action != null && action.length() > 0) {
			// Action names are matched ignoring case, so "FLUSH" and "Flush" also flush.
			if (action.equalsIgnoreCase (FLUSH)) {
				System.out.println("About to flush for siteId="+siteId);
				flushCaches(cacheNames, out);
			}
			else if (action.equalsIgnoreCase (HIT_COUNT))
				getHitCount (cacheNames, out);
		}
		// flush the cache by default
		else {
			System.out.println("About to flush for siteId="+siteId);
			flushCaches(cacheNames, out);
		}
	}


	/**
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// POST behaves exactly like GET, so a POST with no action also flushes every cache.
		doGet(request, response);
	}

	/**
	 * Flush the caches named in cacheNames, which holds all available
	 * cache names known to the CacheManager.
	 * 
	 * @param cacheNames
	 * @param out
	 * @throws IOException
	 */
	private void flushCaches (String cacheNames[], PrintWriter out) throws IOException {
 
		// iterate through the cache array. For each it flushes the cache &
		// prints a description of the cache.
		
		for (int i=0; i < cacheNames.length; i++) {
			 
			Cache cache = cacheManager.getCache(cacheNames[i]);
			// Only the entries are removed. The cache stays registered with the manager.
			cache.removeAll(); 
			out.println("<br>Cache named: " + cacheNames[i] + " has been flushed.");
		}

		System.out.println("All caches successfully flushed");
	}
	
	/**
	 * 
	 * @param cacheNames
	 * @param out
	 */
	private void getHitCount (String cacheNames [], PrintWriter out) {
		// Writes statistics only and resets nothing. Disk store figures appear only for caches
		// that overflow to disk.
		for (int i=0; i < cacheNames.length; i++) {
			Cache cache = cacheManager.getCache(cacheNames[i]);
			out.println ("<b>Cache name:</b> "+cacheNames[i]);
			out.println ("<br><b>Number of times a requested element was found but was expired:</b> " + cache.getMissCountExpired());
			out.println ("<br><b>Number of times a requested element was not found in the cache:</b> " + cache.getMissCountNotFound());
			//if the cache overflows to disk
			if (cache.isOverflowToDisk()) {
				out.println ("<br><b>Number of times a requested item was found in the Disk Store:</b> " + cache.getDiskStoreHitCount());
				out.println ("<br><b>Number of elements in the Disk Store:</b> " + cache.getDiskStoreSize());
			}

			out.println ("<br><b>Number of times a requested item was found in the Memory Store:</b> " + cache.getMemoryStoreHitCount());
			out.println ("<br><b>Number of elements in the Memory Store:</b>" + cache.getMemoryStoreSize());
 			out.println ("<br><b>Number of times a requested item was found in the cache:</b> " + cache.getHitCount());
 			out.println ("<br>------------------------------------------------------------------------------------<br><br>");
		}

	}
	
}//EhCacheManager
