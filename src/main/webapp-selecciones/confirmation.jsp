<%@ page contentType="text/html; charset=UTF-8" %>
<%-- the change of address has been received --%>
<html><body>
<p id="status">Hemos recibido su cambio de domicilio.</p>
<p>nueva dirección: <span id="newAddress">${confirmation.newAddress.address1}, ${confirmation.newAddress.city}</span></p>
</body></html>
