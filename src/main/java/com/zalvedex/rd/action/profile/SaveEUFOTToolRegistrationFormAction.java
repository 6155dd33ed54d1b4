package com.zalvedex.rd.action.profile;

import com.zalvedex.rd.RdCookieBaker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;

/**
 * Save the data collected by EU FOT required for the asset tool subscription for the asset tool.
 * 
 */
public class SaveEUFOTToolRegistrationFormAction extends SaveToolRegistrationFormAction {

    /**
     * Access is granted only by adding this cookie. The form and request are not used.
     */
    public void giveAccessToUser(ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        response.addCookie(RdCookieBaker.bakeEUFOTCookie());
    }
}
