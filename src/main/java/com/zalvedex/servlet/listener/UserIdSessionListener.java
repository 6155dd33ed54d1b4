/*
 * Puts a random UUID into each new HTTP session under "currentUserId" when it is created, so every
 * session carries its own identifier from the start.
 */
package com.zalvedex.servlet.listener;

import java.util.UUID;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class UserIdSessionListener implements HttpSessionListener {
    
    /**
     * The stored value is a java.util.UUID object, not a String.
     */
    public static final String CURRENT_USER_ID = "currentUserId";


    @Override
    public void sessionCreated(HttpSessionEvent se) {
        se.getSession().setAttribute(CURRENT_USER_ID, UUID.randomUUID());
    }


    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
        //do nothing
    }

}
