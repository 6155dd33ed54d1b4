<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Recipes found</title></head><body>
<p>Found <span id="count"><bean:write name="searchInfo" property="numberOfResults" scope="session"/></span> recipes.</p>
<ul id="recipes"><logic:iterate id="recipe" name="searchInfo" property="searchResults" scope="session">
  <li><a href="openRecipe.do?recipeId=<bean:write name="recipe" property="id"/>"><bean:write name="recipe" property="title"/></a> (<bean:write name="recipe" property="caloriesPerServing"/> calories)</li>
</logic:iterate></ul>
</body></html>
