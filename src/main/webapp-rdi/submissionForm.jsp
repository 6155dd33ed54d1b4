<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- a submittable form of the site: its heading, instructions, fields (formField(<field id>)), the story and its
     attachments (attachment0 to attachment2, in the order of their sequence numbers) --%>
<html><head><title>rdi - ${submissionForm.submittableForm.pageTitle}</title></head><body>
<h1 id="heading">${submissionForm.submittableFormHeading.headerText}</h1>
<p id="intro">${submissionForm.submittableForm.introText}</p>
<p id="instructions">${submissionForm.submittalFormInstructions.submittalInstructText} ${submissionForm.submittalFormInstructions.requireInstructText}</p>
<logic:present name="errorMsg"><ul id="errors"><logic:iterate id="m" name="errorMsg"><li>${m}</li></logic:iterate></ul></logic:present>
<html:form action="/submissionForm" method="post" enctype="multipart/form-data">
<logic:iterate id="f" name="submissionForm" property="formFieldList" scope="session">
  ${f.displayLabel}<logic:equal name="f" property="typeID" value="2">*</logic:equal>
  <logic:empty name="f" property="dropdownID"><input type="text" name="formField(${f.fieldID})"></logic:empty>
  <logic:notEmpty name="f" property="dropdownID"><select name="formField(${f.fieldID})" id="dropdown">
    <logic:iterate id="d" name="submissionForm" property="countryDropdownList" scope="session"><option>${d.name}</option></logic:iterate></select></logic:notEmpty><br>
</logic:iterate>
  ${submissionForm.submittableForm.contentLabel} <textarea name="submission">${submissionForm.submission}</textarea><br>
<logic:iterate id="a" name="submissionForm" property="submittableFormAttachments" scope="session" indexId="i">
  ${a.attachmentLabel}<logic:equal name="a" property="attachmentType" value="2">*</logic:equal>
  ${a.browseFileLabel} <input type="file" name="attachment${i}"> ${a.imageInstructText}<br>
</logic:iterate>
  <input type="submit" value="${submissionForm.submittableForm.submitLabel}">
</html:form>
</body></html>
