<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- the results of a search: the page of results, the total and the "narrow search" panel --%>
<html><head><title>rdi - search</title></head><body>
<form action="search.do"><input type="text" name="query" value="${param.query}"><input type="submit" value="Search"></form>
<p>results: <span id="total">${empty totalResultsNumber ? 0 : totalResultsNumber}</span> (page ${pageNo})</p>
<logic:present name="googleResultsPage"><ul id="results"><logic:iterate id="item" name="googleResultsPage"><li>${item.title}</li></logic:iterate></ul></logic:present>
<logic:present name="narrowSearchItems"><ul id="narrow"><logic:iterate id="n" name="narrowSearchItems"><li>${n.title}</li></logic:iterate></ul></logic:present>
</body></html>
