/*
 * At web application startup, reads the child content categories of a fixed parent category inside
 * a Hibernate transaction and stores them, with a fixed id string, as servlet context attributes
 * shared by every page. Shutdown does nothing. Any failure is logged and rethrown as a
 * RuntimeException, and the Hibernate session is closed whether loading succeeded or not.
 */
package com.zalvedex.selecciones.listener;

import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.sf.hibernate.HibernateException;

public class  ApplicationValueLoader implements ServletContextListener {
	/**
	 * Parent id given to getContentCategoriesForParent; changing it changes the category list
	 * every page reads.
	 */
	private static final int SELECCIONES_TOP_PARENT_CATEGORY_ID = 17;
	
	public ApplicationValueLoader() {}

    public void contextDestroyed (ServletContextEvent servletContextEvent) {

    }
    
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        
    	try {
    		ServletContext servletContext = servletContextEvent.getServletContext();
    		
    		// The transaction must be open before the manager queries; it is committed below only
    		// after both attributes are set.
    		HibernateUtil.beginTransaction();
    		
			ContentCategoryManager ccm = new ContentCategoryManager();

			//get the content categories that will be applied to all pages
			servletContext.setAttribute("applicationContentCategories", ccm.getContentCategoriesForParent(SELECCIONES_TOP_PARENT_CATEGORY_ID));
			// Stored as a String, so readers must compare it as text.
			servletContext.setAttribute("ApplicationIdNumber", "14");
			
			HibernateUtil.commitTransaction();
			
    	}
    	catch (Exception e) {
    		LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "contextInitialized(ServletContextEvent servletContextEvent)", "Failed: contextInitialized");
    		// The original exception is kept as the cause, and the context name is added to the
    		// message.
    		throw new RuntimeException("Error loading " + servletContextEvent.getServletContext().getServletContextName() + " :" + e.getMessage(), e);
    	}
    	finally {
    		try {
    			HibernateUtil.closeSession();
    		} 
    		catch (HibernateException he) {
    			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "contextInitialized()", "Closing hibernate session failed: " + he.getMessage());
    			// Thrown from finally, this exception replaces any exception already thrown by the
    			// catch block above.
    			throw new RuntimeException("Error loading " + servletContextEvent.getServletContext().getServletContextName() + " :" + he.getMessage(), he);
    		}
    	}
    	
    }
}
