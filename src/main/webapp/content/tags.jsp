<%@ page contentType="text/html; charset=UTF-8" import="com.zalvedex.content.business.ContentHandler,com.zalvedex.rd.delegate.BreadcrumbUtil,java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%-- A test page of the tags of com.zalvedex.tags that no other view shows: an article (contentId,
     default 1001) as the article pages hold it in the request, with its breadcrumb. --%>
<%
    ContentHandler contents = ContentHandler.getInstance();
    com.zalvedex.content.bean.Content article = contents.getContent(Integer.parseInt(request.getParameter("contentId") == null ? "1001" : request.getParameter("contentId")));
    request.setAttribute("content", article);
    request.setAttribute("slideshow", contents.getContent(1004));
    request.setAttribute("cartoon", contents.getContent(6101));
    BreadcrumbUtil.overloadBreadcrumb(article, request);
    request.setAttribute("contentCategory", ((com.zalvedex.rd.delegate.Breadcrumb) request.getAttribute("breadcrumb")).getChannel());
    request.setAttribute("expectedTitle", "Ten Foods for a Healthy Heart");
    request.setAttribute("earlier", new GregorianCalendar(2026, 0, 1).getTime());
    request.setAttribute("later", new GregorianCalendar(2026, 0, 11).getTime());
    Map rated = new HashMap(Collections.singletonMap(Integer.valueOf(1002), Collections.singletonMap("10", "4")));
    rated.put(Integer.valueOf(1004), Collections.singletonMap("12", "3"));
    session.setAttribute("ratedContents", rated);
    request.setAttribute("price", Collections.singletonMap("amount", Double.valueOf(12.5)));
%>
<html><head><title>Tags</title></head><body>
<p id="compare"><z:compare value1="content" property1="titleText" value2="expectedTitle">same title</z:compare><z:compare value1="content" property1="byLine" value2="expectedTitle">same by-line</z:compare></p>
<z:categoryVoteCheck contentCategory="101" votingType="10" flagName="votedInCategory" contentName="content"/><z:categoryVoteCheck contentCategory="101" votingType="11" flagName="votedOther" contentName="content"/>
<p id="categoryVoteCheck"><%= pageContext.getAttribute("votedInCategory") %> <%= pageContext.getAttribute("votedOther") %></p>
<p id="currentDate"><z:currentDate pattern="yyyy"/></p>
<p id="dateOperation"><z:dateOperation date1Name="later" date2Name="earlier" operation="dateDiff"/></p>
<p id="isMostRecentDate"><z:isMostRecentDate value1="later" value2="earlier">later is newer</z:isMostRecentDate><z:isMostRecentDate value1="earlier" value2="later">earlier is newer</z:isMostRecentDate></p>
<p id="moneyFormat"><z:moneyFormat item="price" property="amount"/></p>
<p id="randomValue"><z:randomValue valueSet="red,blue" delimiter=","/></p>
<p id="messageWithDefault"><z:messageWithDefault key="no.such.key">default text</z:messageWithDefault></p>
<p id="uRLHostReplace"><z:uRLHostReplace url="http://www.zalvedex.com/health/" site="zalvedex.com" replacePrefixes="www,beta"/></p>
<p id="welcome"><z:welcome/></p>
<p id="writeTrackingValues"><z:writeTrackingValues writeQuestionMark="true"/></p>
<p id="getContentTypeName"><z:getContentTypeName contentTypeId="6"/></p>
<p id="getContentURL"><z:getContentURL contentName="content"/></p>
<p id="getCategoryURL"><z:getCategoryURL categoryId="100"/></p>
<z:getFriendlyBrowserTitle contentCategoryId="100"/><p id="getFriendlyBrowserTitle"><%= pageContext.getAttribute("friendlyBrowserTitle") %></p>
<z:findDisplayTemplate displayTemplateId="template" contentName="content"/><p id="findDisplayTemplate"><bean:write name="template" property="url"/></p>
<z:findImage imageId="image" imageSuffix="-f" inputImageUri="/images/walk1-d.jpg"/><p id="findImage"><%= pageContext.getAttribute("image") %></p>
<z:findSlotMedia mediaId="slotMedia" contentName="cartoon" slotId="6"/><p id="findSlotMedia"><bean:write name="slotMedia" property="contentUri"/></p>
<p id="rdContentModuleSwitch"><z:rdContentModuleSwitch contentName="content" moduleId="3">comments on</z:rdContentModuleSwitch><z:rdContentModuleSwitch contentName="content" moduleId="4">module 4 on</z:rdContentModuleSwitch></p>
<z:getContentBodyMedia contentName="slideshow" bodyMediaIndex="0" var="media0"/><z:getContentBodyMedia contentName="slideshow" bodyMediaIndex="1" var="media1"/>
<p id="getContentBodyMedia"><bean:write name="media0" property="caption"/>, <bean:write name="media1" property="caption"/></p>
<div id="photo2"></div>
<div id="displayContentBodyMedia"><z:displayContentBodyMedia contentBodyMediaName="media0" enlargeImageUri="/images/enlarge.gif"/><z:displayContentBodyMedia contentBodyMediaName="media1" enlargeImageUri="/images/enlarge.gif"/></div>
<z:getWeekFeatureIndex featureGroupName="noGroup" var="weekIndex"/><p id="getWeekFeatureIndex"><%= pageContext.getAttribute("weekIndex") %></p>
<p id="includeStaticFile"><z:includeStaticFile file="/jokes/joke9001.html" siteId="2" nbWords="3"/></p>
<z:jokeSubmissionTicker/><p id="jokeSubmissionTicker"><%= pageContext.getAttribute("money") %></p>
<z:fetchLookupLabelKey id="monthKey" lookupListMethod="getMonths" value="3"/><p id="fetchLookupLabelKey"><%= pageContext.getAttribute("monthKey") %></p>
<p id="getOptInOutList">[<z:getOptInOutList optTransactionId=""/>]</p>
<z:getSmartMarketingProperties smartMarketingListId="smartMarketing" smartMarketingEpid="smartEpid"/>
<p id="getRdAdd"><z:getRdAdd breadcrumbName="breadcrumb" adName="health" adLocation="header"/></p>
<z:storeId locale="fr"/><p id="storeId"><%= session.getAttribute("org.apache.struts.action.LOCALE") %></p>
<z:setOmnitureVariable name="pageType" value="article"/>
<z:setLaughsOmnitureVariable name="laughsSection" value="jokes"/>
<z:setSweepsOmnitureVariable defaultset="registration"/>
<p id="omnitureVariables"><%= new TreeMap((Map) request.getAttribute("omnitureVariables")) %></p>
<%-- a page writes one analytics code: the one of the site part named by ?omniture= --%>
<div id="omnitureCode"><% if ("laughs".equals(request.getParameter("omniture"))) { %><z:displayLaughsOmnitureCode/><% } else if ("sweeps".equals(request.getParameter("omniture"))) { %><z:displaySweepsOmnitureCode country="CA"/><% } else { %><z:displayOmnitureCode/><% } %></div>
</body></html>
