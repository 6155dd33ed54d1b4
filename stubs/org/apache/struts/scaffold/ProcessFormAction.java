/*
 * Stand-in for org.apache.struts.scaffold.ProcessFormAction (Struts Scaffold, not served on Maven Central):
 * runs the business bean whose class the mapping's parameter names. The form's values are copied into a new
 * bean (with the client's address as remoteAddr when the bean takes one), execute() is called, and its
 * ProcessResult is exposed: an aggregate result result by result, a single-form result copied back into the
 * form, a named result kept under its name in its scope (request unless "session"). Forwards to "success".
 */
package org.apache.struts.scaffold;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.scaffold.util.ProcessResultBase;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessFormAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        Object bean = Class.forName(mapping.getParameter()).newInstance();
        if (form != null) {
            BeanUtils.copyProperties(bean, form);
        }
        if (PropertyUtils.isWriteable(bean, "remoteAddr")) {
            PropertyUtils.setProperty(bean, "remoteAddr", request.getRemoteAddr());
        }
        Object result = bean.getClass().getMethod("execute", new Class[0]).invoke(bean, new Object[0]);
        expose((ProcessResultBase) result, form, request);
        return mapping.findForward("success");
    }

    private void expose(ProcessResultBase result, ActionForm form, HttpServletRequest request) throws Exception {
        if (result == null) {
            return;
        }
        if (result.isAggregate()) {
            for (Iterator i = ((List) result.getData()).iterator(); i.hasNext();) {
                expose((ProcessResultBase) i.next(), form, request);
            }
        } else if (result.isSingleForm()) {
            if (form != null) {
                BeanUtils.copyProperties(form, result.getData());
            }
        } else if (result.getName() != null) {
            if ("session".equals(result.getScope())) {
                request.getSession().setAttribute(result.getName(), result.getData());
            } else {
                request.setAttribute(result.getName(), result.getData());
            }
        }
    }
}
