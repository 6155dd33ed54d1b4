package com.zalvedex.struts.action;

import com.zalvedex.struts.config.RDSecureActionConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.SecureRequestProcessor;

public class RDSecureRequestProcessor extends SecureRequestProcessor {

    protected boolean processPreprocess(HttpServletRequest request, HttpServletResponse response) {
        String path = null;
        try {
            path = processPath(request, response);
        } catch (IOException e) {
        }

        RDSecureActionConfig mapping = null;
        try {
            // Every mapping must be configured as RDSecureActionConfig, because any other class
            // makes this cast throw a ClassCastException that nothing here catches.
            mapping = (RDSecureActionConfig) processMapping(request, response, path);
        } catch (java.io.IOException ioe) {
        }
        if (mapping == null) {
            return false;
        }

        boolean noCache = (Boolean.valueOf(mapping.getNocache())).booleanValue();
        if (noCache == true) {
            response.setHeader("Pragma", "No-cache");
            response.setHeader("Cache-Control", "no-cache");
            // An Expires value of 1 millisecond after the epoch is a date long past, so caches
            // treat the response as already stale.
            response.setDateHeader("Expires", 1);
        }

        return super.processPreprocess( request, response );
    }
}
