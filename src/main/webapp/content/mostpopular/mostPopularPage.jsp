<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Most popular</title></head><body>
<logic:present name="mostRecentArticles"><h2>Most recent</h2><ol><logic:iterate id="c" name="mostRecentArticles"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ol></logic:present>
<logic:present name="mostEmailedArticles"><h2>Most emailed</h2><ol><logic:iterate id="c" name="mostEmailedArticles"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ol></logic:present>
<logic:present name="mostCommentedArticles"><h2>Most commented</h2><ol><logic:iterate id="c" name="mostCommentedArticles"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ol></logic:present>
</body></html>
