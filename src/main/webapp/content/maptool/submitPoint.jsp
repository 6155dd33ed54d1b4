<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Suggest a place</title></head><body>
<html:errors/>
<form action="saveMapPointSubmission.do" method="post" enctype="multipart/form-data">
<p>First name <input type="text" name="firstName"/> Last name <input type="text" name="lastName"/></p>
<p>E-mail <input type="text" name="email"/></p>
<p>Place <input type="text" name="locationName"/></p>
<p>Description <textarea name="locationDescription"></textarea></p>
<p>Street <input type="text" name="locationStreetAddress"/> City <input type="text" name="locationCity"/></p>
<p>State <input type="text" name="locationSubdivision"/> Country <input type="text" name="locationCountry"/></p>
<p>Web site <input type="text" name="locationWebsite"/></p>
<p>Photo <input type="file" name="filePath"/></p>
<input type="submit" value="Send"/>
</form>
</body></html>
