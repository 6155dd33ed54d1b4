<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Not saved</title></head><body><html:messages id="m" message="true"><p class="message"><bean:write name="m"/></p></html:messages><p id="failed">Your preferences could not be saved.</p></body></html>
