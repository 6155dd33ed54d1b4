<%@ page contentType="text/html; charset=UTF-8" %>
<%-- a card sent, or a card opened by its recipient --%>
<html><head><title>rdau - your card</title></head><body>
<p id="status">${empty sessionScope.greeting ? 'Your card has been sent.' : 'You have a card.'}</p>
<p>card: <span id="card">${greetingContent.titleText}</span></p>
<p>from: <span id="from">${sessionScope.greeting.senderFirstName}</span> message: <span id="message">${sessionScope.greeting.message}</span></p>
<p><a href="openThankYouForm.do?greetingContentId=${sessionScope.greeting.contentId}">Say thank you</a></p>
</body></html>
