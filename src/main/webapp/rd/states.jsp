<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- the make-it-matter story form's states, and the submission type of the cause the reader voted for --%>
<html><head><title>rd - make it matter</title></head><body>
<select name="state"><logic:present name="makeItMatterSubdivisions" scope="session"><logic:iterate id="s" name="makeItMatterSubdivisions" scope="session">
  <option value="<bean:write name="s" property="subdivisionCode"/>"><bean:write name="s" property="name1"/></option></logic:iterate></logic:present></select>
<input type="hidden" name="submissionTypeId" value="<bean:write name="makeItMatterSubmissionTypeId" scope="session"/>">
</body></html>
