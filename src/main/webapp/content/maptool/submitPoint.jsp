<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Suggest a place</title></head><body>
<html:errors/>
<form action="saveMapPointSubmission.do" method="post" enctype="multipart/form-data">
<input type="hidden" name="formVersion" value="1"/>
<input type="hidden" name="submissionTypeId" value="<bean:write name="mapPointSubmissionForm" property="submissionTypeId"/>"/>
<p>First name <input type="text" name="firstName"/> Last name <input type="text" name="lastName"/></p>
<p>E-mail <input type="text" name="emailAddress"/> Phone <input type="text" name="phoneNumber"/></p>
<p>Your address <input type="text" name="address1"/> <input type="text" name="address2"/> City <input type="text" name="city"/></p>
<p>State <select name="subdivision"><logic:present name="subdivisions" scope="session"><logic:iterate id="state" name="subdivisions" scope="session">
  <option value="<bean:write name="state" property="subdivisionCode"/>"><bean:write name="state" property="name1"/></option></logic:iterate></logic:present></select>
  ZIP code <input type="text" name="postalCode"/> Country <input type="text" name="country" value="<bean:write name="mapPointSubmissionForm" property="country" ignore="true"/>"/></p>
<p>Place <input type="text" name="locationName"/></p>
<p>Description <textarea name="locationDescription"></textarea></p>
<p>Street <input type="text" name="locationStreetAddress"/> City <input type="text" name="locationCity"/></p>
<p>State <select name="locationSubdivision"><logic:present name="locationSubdivisions" scope="session"><logic:iterate id="state" name="locationSubdivisions" scope="session">
  <option value="<bean:write name="state" property="subdivisionCode"/>"><bean:write name="state" property="name1"/></option></logic:iterate></logic:present></select>
  Country <input type="text" name="locationCountry" value="<bean:write name="mapPointSubmissionForm" property="locationCountry" ignore="true"/>"/></p>
<p>Web site <input type="text" name="locationWebsite"/></p>
<p>Photo <input type="file" name="filePath"/></p>
<logic:present name="userPreferenceGroupList" scope="session"><logic:iterate id="group" name="userPreferenceGroupList" scope="session">
  <logic:iterate id="member" name="group" property="memberPreferences">
  <p><input type="checkbox" name="preferences" value="<bean:write name="member" property="userPreference.userPreferenceId"/>"/>
  <bean:write name="member" property="userPreference.userPreferenceName"/></p></logic:iterate>
</logic:iterate></logic:present>
<input type="submit" value="Send"/>
</form>
</body></html>
