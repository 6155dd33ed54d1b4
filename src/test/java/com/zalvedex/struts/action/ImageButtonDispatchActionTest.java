/*
 * Calls ImageButtonDispatchAction.getOperation with a list of method names and a proxy request,
 * and checks which name it returns: the first listed name that has a ".x" parameter, or null.
 */
package com.zalvedex.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** How ImageButtonDispatchAction picks the method: the first listed name whose image button ("name.x") was clicked. */
public class ImageButtonDispatchActionTest {

    private static HttpServletRequest requestWith(String... parameters) {
        final Map<String, String[]> map = new HashMap<String, String[]>();
        for (String p : parameters) {
            // Every name gets the same single value, so only the parameter names differ between
            // cases.
            map.put(p, new String[] {"7"});
        }
        // Only getParameterMap answers; every other request method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(ImageButtonDispatchActionTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class},
                (proxy, method, args) -> "getParameterMap".equals(method.getName()) ? map : null);
    }

    @Test
    public void clickedButtonNamesTheMethod() {
        // The space after the comma does not stop cancel from matching.
        assertEquals("cancel", ImageButtonDispatchAction.getOperation("save, cancel", requestWith("cancel.x", "cancel.y")));
        // Both buttons are present: save wins because it comes first in the list, not in the
        // request.
        assertEquals("save", ImageButtonDispatchAction.getOperation("save,cancel", requestWith("cancel.x", "save.x")));
        // "save" without .x and "cancel.y" alone match nothing.
        assertNull(ImageButtonDispatchAction.getOperation("save,cancel", requestWith("save", "cancel.y")));
    }
}
