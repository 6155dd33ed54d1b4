<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Your subscriptions</h1>
<html:errors/>
<h2>Your bundles</h2>
<ul><logic:iterate id="mb" name="memberBundles" type="com.zalvedex.profile.bean.MemberBundle">
<li><bean:write name="mb" property="memberBundleCompositeId.bundle.name"/>
<logic:equal name="mb" property="autoRenew" value="true">(renews automatically) <a href="/subscriptionCancel.do?bundleId=<bean:write name="mb" property="memberBundleCompositeId.bundle.bundleId"/>">stop renewing</a></logic:equal>
<logic:notEqual name="mb" property="autoRenew" value="true"><a href="/subscriptionAutoRenew.do?bundleId=<bean:write name="mb" property="memberBundleCompositeId.bundle.bundleId"/>">renew automatically</a></logic:notEqual></li>
</logic:iterate></ul>
<h2>Content you bought</h2>
<ul><logic:iterate id="c" name="memberContents"><li><bean:write name="c" property="titleText"/></li></logic:iterate></ul>
<h2>Bundles on sale</h2>
<ul><logic:iterate id="b" name="gatedBundles"><li><bean:write name="b" property="name"/></li></logic:iterate></ul>
</body></html>
