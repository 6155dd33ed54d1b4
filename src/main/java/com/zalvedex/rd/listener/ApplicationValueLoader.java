package com.zalvedex.rd.listener;

import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.sf.hibernate.HibernateException;

/*** Application listener class that loads shared variables prior to anything else.
 * This listener is hooked up in the web.xml deployment descriptor. The class name
 * is specified as the value running under (listener, listener-class) name = value pair.
 * Additionally, the 'applicationValueLoaderClass' initialization parameter is also set
 * in the deployment descriptor (which maps to an interface implementation object) in order to carry out the
 * the the custom initialization desired to by caller.
 *
 */

public class ApplicationValueLoader implements ServletContextListener {

    private static final String APPLICATION_VALUE_LOADER_CLASS = "applicationValueLoaderClass";


    /**
     * Nothing is released on shutdown; the Hibernate session used at startup is already closed in
     * contextInitialized.
     */
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
    }


    public void contextInitialized(ServletContextEvent servletContextEvent) {

        System.out.println("Inside contextInitialized");
        try {

            /* Load application custom data */

            ServletContext servletContext = servletContextEvent.getServletContext();

            System.out.println("Inside contextInitialized after getServletContext");

            /* Open a HibernateSession to be used with operation */
            HibernateUtil.openSession();

            System.out.println("Inside contextInitialized after openSession");


            /* Instantiate the loader class named by the context init parameter. */

            RdApplicationValueLoader rdApplicationValueLoader =
                    (RdApplicationValueLoader) Class.forName(servletContext.getInitParameter(APPLICATION_VALUE_LOADER_CLASS)).newInstance();

            System.out.println("Inside contextInitialized Fter rdApplicationValueLoader");

            rdApplicationValueLoader.loadValues(servletContext);

            System.out.println("Inside contextInitialized fter loadValues ");

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "contextInitialized(ServletContextEvent servletContextEvent)", "Failed: contextInitialized");
            // Rethrowing unchecked makes the container fail deployment of this web application
            // instead of starting it with shared values half loaded.
            throw new RuntimeException("Error loading " + servletContextEvent.getServletContext().getServletContextName() + " :" + e.getMessage(), e);
         } finally {
            System.out.println("Inside contextInitialized inside finally");
            try {
                /* Close the 'to be reused' HibernateSession */
                HibernateUtil.closeSession();
                System.out.println("Inside contextInitialized after closeSession");

            } catch (HibernateException he) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "contextInitialized()", "Closing hibernate session failed: " + he.getMessage());
                // A failure to close also aborts startup, and it replaces any exception already
                // thrown from the try block.
                throw new RuntimeException("Error loading " + servletContextEvent.getServletContext().getServletContextName() + " :" + he.getMessage(), he);
            }
        }

    }
}
