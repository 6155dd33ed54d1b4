<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Recipe categories</title></head><body>
<logic:iterate id="category" name="categoryList">
<h2><bean:write name="category" property="name"/></h2>
<ul><logic:iterate id="recipe" name="category" property="recipeList">
  <li><a href="openRecipe.do?recipeId=<bean:write name="recipe" property="id"/>"><bean:write name="recipe" property="title"/></a></li>
</logic:iterate></ul>
</logic:iterate>
</body></html>
