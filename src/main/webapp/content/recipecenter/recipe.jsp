<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title><bean:write name="recipe" property="title"/></title></head><body>
<h1 id="title"><bean:write name="recipe" property="title"/></h1>
<p><bean:write name="recipe" property="description"/></p>
<h2>Ingredients</h2><p id="ingredients"><bean:write name="recipe" property="ingredients"/></p>
<h2>Instructions</h2><p><bean:write name="recipe" property="instructions"/></p>
<p>Serves <bean:write name="recipe" property="numberOfServing"/>, <bean:write name="recipe" property="caloriesPerServing"/> calories each.</p>
<p>Categories:<logic:iterate id="c" name="recipeCategoryList"> <span class="category"><bean:write name="c" property="name"/></span></logic:iterate></p>
</body></html>
