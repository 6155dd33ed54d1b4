<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- a category page: its latest content and its feature groups --%>
<html><head><title>rdro - ${contentCategory.name}</title></head><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<p>category: <span id="category">${contentCategory.name}</span></p>
<logic:present name="latestContent"><ul id="latest"><logic:iterate id="c" name="latestContent"><li>${c.titleText}</li></logic:iterate></ul></logic:present>
<p>top products: <span id="topProducts">${featureGroupTopProducts.name}</span> poll: <span id="poll">${featureGroupPoll.name}</span></p>
</body></html>
