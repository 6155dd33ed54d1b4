<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the change of address form: the current and the new address, the date of the change and the e-mail --%>
<html><head><title>Selecciones - cambio de domicilio</title></head><body>
<div id="errors"><html:errors/></div>
<html:form action="/changeAddress">
  Cuenta <html:text property="accountNumber"/><br>
  Nombre <html:text property="currentFirstName"/> Apellido <html:text property="currentLastName"/><br>
  Dirección <html:text property="currentAddress1"/> <html:text property="currentAddress2"/> Ciudad <html:text property="currentCity"/><br>
  Estado <html:select property="currentState"><logic:iterate id="s" name="states" scope="session"><option value="${s.stateAbbreviation}">${s.stateName}</option></logic:iterate></html:select>
  País <html:select property="currentCountry"><logic:iterate id="c" name="countries" scope="session"><option value="${c.countryId}">${c.countryName}</option></logic:iterate></html:select>
  CP <html:text property="currentPostalCode"/> Teléfono <html:text property="currentPhone"/><br>
  Nuevo: Nombre <html:text property="newFirstName"/> Apellido <html:text property="newLastName"/><br>
  Dirección <html:text property="newAddress1"/> <html:text property="newAddress2"/> Ciudad <html:text property="newCity"/><br>
  Estado <html:select property="newState"><logic:iterate id="s" name="states" scope="session"><option value="${s.stateAbbreviation}">${s.stateName}</option></logic:iterate></html:select>
  País <html:select property="newCountry"><logic:iterate id="c" name="countries" scope="session"><option value="${c.countryId}">${c.countryName}</option></logic:iterate></html:select>
  CP <html:text property="newPostalCode"/> Teléfono <html:text property="newPhone"/><br>
  Fecha del cambio: <html:select property="addressEffectiveDay"><html:options collection="days" property="value" labelProperty="label"/></html:select>
  <html:select property="addressEffectiveMonth"><html:options collection="months" property="value" labelProperty="label"/></html:select>
  <html:select property="addressEffectiveYear"><html:options collection="years" property="value" labelProperty="label"/></html:select><br>
  Correo <html:text property="email"/> <html:checkbox property="optOut"/> <html:checkbox property="optOutPartner"/><br>
  <html:submit value="Enviar"/>
</html:form>
</body></html>
