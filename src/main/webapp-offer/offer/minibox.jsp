<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/offer.tld" prefix="offer" %>
<%-- The rd.com minibox: the offer package the minibox slot's targeter picks, ordered in one step. --%>
<html><head><title>Subscribe</title></head><body>
<div id="errors"><html:errors/><logic:present name="baseErrors" scope="session"><html:errors name="baseErrors"/></logic:present></div>
<offer:loadOfferPackage slotId="100" packageName="miniboxPackage" templateUriName="miniboxTemplate">
  <h1 id="package"><bean:write name="miniboxPackage" property="name"/></h1>
  <p id="headline"><offer:displayOfferContent name="miniboxPackage" property="offerContent" slotName="headline"/></p>
</offer:loadOfferPackage>
<offer:displayAd slotId="200"><p id="ad"><a href="<%= request.getContextPath() %>/offerLanding.do?opid=1<offer:writeAdSlotParameters adId='<%= ((com.zalvedex.offerrpersonalization.bean.Ad) pageContext.getAttribute("currentAd")).getAdId() %>' slotId="200"/>">Subscribe</a></p></offer:displayAd>
<form method="post" action="<%= request.getContextPath() %>/miniBox.do">
  <input type="hidden" name="success_url" value="/offer/miniboxThanks.jsp"/>
  <p>Name <input type="text" name="bill_first_name"/> <input type="text" name="bill_last_name"/></p>
  <p>Address <input type="text" name="bill_street_1"/> <input type="text" name="bill_street_2"/> City <input type="text" name="bill_city"/>
    State <input type="text" name="bill_state"/> Zip <input type="text" name="bill_zip"/> E-mail <input type="text" name="bill_email"/></p>
  <input type="submit" value="Bill me"/>
</form>
</body></html>
