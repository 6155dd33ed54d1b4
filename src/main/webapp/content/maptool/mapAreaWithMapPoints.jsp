<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body>
<h1 id="area"><bean:write name="content" property="titleText"/></h1>
<logic:present name="restaurants"><p>Restaurants (<bean:write name="restaurantsTotalCount"/>):
<logic:iterate id="point" name="restaurants"> <span class="point"><bean:write name="point" property="name"/></span></logic:iterate></p></logic:present>
<logic:present name="hotels"><p>Hotels (<bean:write name="hotelsTotalCount"/>):
<logic:iterate id="point" name="hotels"> <span class="point"><bean:write name="point" property="name"/></span></logic:iterate></p></logic:present>
<logic:present name="relatedMapAreaList"><p>Nearby:
<logic:iterate id="area" name="relatedMapAreaList"> <span class="related"><bean:write name="area" property="titleText"/></span></logic:iterate></p></logic:present>
</body></html>
