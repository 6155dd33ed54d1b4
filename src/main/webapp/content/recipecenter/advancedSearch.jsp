<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Recipe search</title></head><body>
<form action="searchRecipes.do" method="post">
<p>Keywords: <input type="text" name="keywords"/></p>
<p>recipeTypes:<logic:iterate id="o" name="recipeTypesList" scope="application"> <label><input type="checkbox" name="recipeTypes" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<p>seasons:<logic:iterate id="o" name="seasonsList" scope="application"> <label><input type="checkbox" name="seasons" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<p>dietaryPreferences:<logic:iterate id="o" name="dietaryPreferencesList" scope="application"> <label><input type="checkbox" name="dietaryPreferences" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<p>preparationTimes:<logic:iterate id="o" name="preparationTimesList" scope="application"> <label><input type="checkbox" name="preparationTimes" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<p>difficultyLevels:<logic:iterate id="o" name="difficultyLevelsList" scope="application"> <label><input type="checkbox" name="difficultyLevels" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<p>cuisines:<logic:iterate id="o" name="cuisinesList" scope="application"> <label><input type="checkbox" name="cuisines" value="<bean:write name="o" property="key"/>"/><bean:write name="o" property="value"/></label></logic:iterate></p>
<input type="submit" value="Search"/>
</form>
</body></html>
