<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="/WEB-INF/tlds/ads.tld" prefix="ads" %>
<ads:setAdZone zone="health"/>
<html><head><title>Ads</title>
<script type="text/javascript">
var adzone = 'health'; var keyword = ''; var ord = Math.random() * 10000000000000000;
function eatReferrerCookieAdZone(zone) { return zone; }
<ads:adReferrerSwitch/>
</script>
</head>
<body>
<ads:ad width="728" height="90" module="top"/>
<ads:ad size="300x250" module="right" overridePosition="2"/>
<ads:ad size="300x250" module="right"/>
<ads:ad width="300" height="250" refreshTime="30"/>
<p>Zone: ${onPageAdvert.zone}, tiles: ${onPageAdvert.tile}</p>
<ads:popUnder popUpNumber="1" slotId="7" width="400"/>
</body></html>
