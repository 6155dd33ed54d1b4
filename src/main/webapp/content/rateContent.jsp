<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Rate</title></head><body>
<h1><bean:write name="content" property="titleText"/></h1>
<z:getContentVoteCount contentId="${content.contentId}" rankingCharacteristicId="10" voteCountName="overallVotes"/>
<p id="overallVotes"><bean:write name="overallVotes"/> votes so far</p>
<logic:present name="ratingGroup">
<form action="submitContentRating.do" method="post">
<input type="hidden" name="contentId" value="<bean:write name="content" property="contentId"/>"/>
<input type="hidden" name="ratingGroupId" value="<bean:write name="ratingGroupId"/>"/>
<h2 id="group"><bean:write name="ratingGroup" property="name"/></h2>
<logic:iterate id="characteristic" name="ratingGroup" property="characteristics">
  <p><bean:write name="characteristic" property="name"/>
  <input type="text" name="grade_<bean:write name="characteristic" property="id"/>"/></p>
</logic:iterate>
</form>
</logic:present>
<logic:notPresent name="ratingGroup"><p id="none">No such rating group.</p></logic:notPresent>
</body></html>
