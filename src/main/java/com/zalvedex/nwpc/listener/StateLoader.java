/*
 * On web-application startup, loads all state codes through StateManager and stores them in the
 * servlet context under "stateCodes" for pages to read. contextDestroyed does nothing.
 */
package com.zalvedex.nwpc.listener;

import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class StateLoader implements ServletContextListener {
	
	public StateLoader() {
	}
	
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
	}
	
	/**
	 * Call managers here then pricipe them in the context
	 * for view Layers like jsp pages
	 **/
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		ServletContext context = servletContextEvent.getServletContext();
		StateManager stateManager = new StateManager();
		try {
			context.setAttribute("stateCodes", stateManager.getAllStateCodes());
			
		} catch (Exception ex) {
			LoggerImpl.log(
					LoggerImpl.SEVERE,
					getClass().getName(),
					"contextInitialized(ServletContextEvent)",
					"Failed: contextInitialized");
			// Wrapping the error in a RuntimeException lets it leave the listener, so the
			// container sees the failure along with the context name and the cause's message.
			throw new RuntimeException(
					"Error loading "+servletContextEvent.getServletContext().getServletContextName()+" :"+ex.getMessage() , ex);
		}
		
	}

}
