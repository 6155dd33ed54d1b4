<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Recipe search</title></head><body>
<form action="searchRecipes.do" method="post">
<p>Keywords: <input type="text" name="keywords"/></p>
<p><select name="recipeTypes"><option value="All">All</option><logic:iterate id="o" name="recipeTypesList" scope="application"><option value="<bean:write name="o" property="key"/>"><bean:write name="o" property="value"/></option></logic:iterate></select></p>
<input type="submit" value="Search"/>
</form>
</body></html>
