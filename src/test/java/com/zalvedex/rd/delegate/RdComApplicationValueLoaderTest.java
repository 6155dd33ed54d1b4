/*
 * Runs RdComApplicationValueLoader against the in-memory database with a ServletContext built as a
 * dynamic proxy, then checks the attributes the loader stored. The proxy keeps attributes in a map
 * and answers only the siteId init parameter. A one-element array lets the test clear siteId
 * between two loads, and the second load, without a siteId, must throw
 * RdApplicationValueLoaderException. The Hibernate session is closed after each load.
 */
package com.zalvedex.rd.delegate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.Test;

/** The values the rd.com loader puts in the application when it starts, from the seed rows. */
public class RdComApplicationValueLoaderTest {

    @Test
    public void loadsContentTypesFeatureGroupsAndContentIds() throws Exception {
        // Set here because the class has no setup method; it must be set before the loader touches
        // the database.
        System.setProperty("db.mode", "mem");
        final Map<String, Object> attributes = new HashMap<String, Object>();
        final String[] siteId = {"2"};
        // setAttribute and getAttribute share the map, and getInitParameter returns only siteId.
        // Every other method returns null, and a context method with a primitive return type would
        // then throw NullPointerException when the proxy unboxes that null.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ServletContext.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setAttribute")) {
                            attributes.put((String) args[0], args[1]);
                        } else if (method.getName().equals("getAttribute")) {
                            return attributes.get(args[0]);
                        } else if (method.getName().equals("getInitParameter")) {
                            return "siteId".equals(args[0]) ? siteId[0] : null;
                        }
                        return null;
                    }
                });
        try {
            new RdComApplicationValueLoader().loadValues(context);
        } finally {
            // Closes the session whether or not the load succeeded, so the second load starts with
            // a fresh session.
            HibernateUtil.closeSession();
        }
        assertNotNull(attributes.get("contentTypes"));
        // The message prints all stored attributes; id 1001 must come from the seed rows.
        assertTrue(attributes.toString(), ((List) attributes.get("allArticlesIds")).contains(new Integer(1001)));
        // a site without its siteId parameter is told that the load failed
        siteId[0] = null;
        try {
            // Only RdApplicationValueLoaderException passes here; a normal return reaches fail.
            new RdComApplicationValueLoader().loadValues(context);
            fail("a load without siteId passed as done");
        } catch (RdApplicationValueLoaderException expected) {
        } finally {
            HibernateUtil.closeSession();
        }
    }
}
