<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- a channel, subchannel, topic or category page, and the must-read list --%>
<html><head><title>rdau - ${contentCategory.name}</title></head><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<p>leftNav: ${sessionScope.localeLeftNavPreferences != null}</p>
<p>category: <span id="category">${contentCategory.name}</span> (channel ${breadcrumb.topChannel.name})</p>
<p>sponsor: <span id="sponsor">${onPageAdvert.zone}</span></p>
<logic:present name="mustReadContent"><ul id="mustRead"><logic:iterate id="c" name="mustReadContent"><li>${c.titleText}</li></logic:iterate></ul></logic:present>
<logic:present name="topicMustReadContent"><ul id="topicMustRead"><logic:iterate id="c" name="topicMustReadContent"><li>${c.titleText}</li></logic:iterate></ul></logic:present>
<logic:present name="topics"><ul id="topics"><logic:iterate id="t" name="topics"><li>${t.category.name}</li></logic:iterate></ul></logic:present>
<logic:present name="subchannels"><ul id="subchannels"><logic:iterate id="s" name="subchannels"><li>${s.category.name}:
  <logic:iterate id="t" name="s" property="topics">${t.name} </logic:iterate></li></logic:iterate></ul></logic:present>
<logic:present name="subChannelTopicsListAll"><ul id="subChannelTopics"><logic:iterate id="t" name="subChannelTopicsListAll"><li>${t.name}</li></logic:iterate></ul></logic:present>
<logic:present name="latestContent"><ul id="latest"><logic:iterate id="c" name="latestContent"><li>${c.titleText}</li></logic:iterate></ul></logic:present>
<p>joke: ${joke.titleText} | cartoon: ${cartoon.titleText} | quote: ${quotableQuote.titleText} | fact: ${factAndFigure.titleText}</p>
</body></html>
