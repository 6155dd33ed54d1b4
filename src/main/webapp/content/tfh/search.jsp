<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>The Family Handyman search</title></head><body>
<form action="searchByCategory.do" method="post"><select name="categoryParent"><logic:iterate id="c" name="parentCategories"><option value="<bean:write name="c" property="contentCategoryId"/>"><bean:write name="c" property="name"/></option></logic:iterate></select>
<logic:present name="childCategories"><select name="categoryChild"><logic:iterate id="c" name="childCategories"><option value="<bean:write name="c" property="contentCategoryId"/>"><bean:write name="c" property="name"/></option></logic:iterate></select></logic:present>
<input type="submit" value="Search"/></form>
<form action="searchByIssue.do" method="post"><input type="text" name="issueYear"/><input type="text" name="issueMonth"/><input type="submit" value="Search"/></form>
<form action="searchTFHByKeywordForm.do" method="post"><input type="text" name="keywordField"/><input type="submit" value="Search"/></form>
</body></html>
