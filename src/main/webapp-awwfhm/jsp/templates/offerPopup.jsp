<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/awwfhm.tld" prefix="aww" %>
<html><head><title>Offer</title></head><body>
<aww:offer offerId="1" dynamicTrackingOverride="true"/>
<p id="offerTitle"><bean:write name="categoryOffer" property="offer.title" scope="session"/></p>
<p id="offerBlurb"><bean:write name="categoryOffer" property="offer.offerBlurb" scope="session"/></p>
<a id="offerLink" href="<bean:write name="offer" property="link.linkUrl"/>">Subscribe now</a>
</body></html>
