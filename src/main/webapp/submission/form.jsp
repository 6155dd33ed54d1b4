<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ page import="java.util.HashMap,java.util.Map,org.apache.commons.beanutils.PropertyUtils,org.apache.struts.Globals,org.apache.struts.action.ActionMapping,org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%-- The submission form of every opener and save mapping: a save mapping posts back to itself; an
     opener posts to the save named by ?save=... (a mapping path such as saveArticleProposal), with the
     fields and the submission type of that save (SAVES). --%>
<%!
    /**
     * Per save: the submission type its page posts (sql/submission.sql; "cause": the cause the reader voted for in
     * the make-it-matter poll, kept by /getStates.do), then the fields its form and Action read beyond the name,
     * e-mail and story: "address" the postal address and phone, "@name" a file, "#name" a hidden field (the opener
     * form's value; articleURL: the address of the content the opener names), "name=value" a box to tick, else a
     * text field. The tell-a-friend and e-mail-this saves (type 2) are opened by /openTellAFriendForm.do?contentId=.
     */
    private static final Map<String, String> SAVES = new HashMap<String, String>();
    static {
        SAVES.put("/saveSubmitFormCommon", "8 address");
        SAVES.put("/saveArticleProposal", "9 address");
        SAVES.put("/saveCostCuttingTactics", "10 address");
        SAVES.put("/saveEmailTheEditor", "11 address");
        SAVES.put("/saveFunniestFamilyStoriesSubmission", "12 address");
        SAVES.put("/saveSubmitaHero", "13 address");
        SAVES.put("/saveFordContestSubmission", "25 address rdOffer=true fordEmails=true");
        SAVES.put("/saveAskTheExpert", "14");
        SAVES.put("/saveAskTheFirstBoomer", "15 lastName");
        SAVES.put("/saveAskTheMarriageExpert", "16 lastName");
        SAVES.put("/submitAskTheColumnist", "17 lastName");
        SAVES.put("/submitElectionCandidate", "18");
        SAVES.put("/saveAskTheCeleb", "111 address submissionSubject");
        SAVES.put("/saveSubmitAJoke", "3 address submissionSubject optionalSubmissionTypeId=4");
        SAVES.put("/saveSubmitMakeItMatterPoll", "cause address");
        SAVES.put("/saveSubmitMakeItMatterPollVote", "cause address");
        SAVES.put("/saveCookingContest", "23 address submissionSubject");
        SAVES.put("/saveAmazingAnimalsSubmission", "20 address @filePath");
        SAVES.put("/saveBuildNotBoughtContestSubmission", "21 address age @filePath @filePath2 @filePath3");
        SAVES.put("/saveCanineHeroContestSubmission", "22 address @filePath");
        SAVES.put("/saveDoveContestSubmission", "24 address age @filePath");
        SAVES.put("/saveFunnyPhotosSubmission", "26 address @filePath");
        SAVES.put("/saveGivingBack", "27 address whenWhere whoWasInvolved whatWasDone howWasDone result"
                + " @file1 @file2 @file3 @file4 @file5 @file6 @file7 @file8 @file9 @file10");
        SAVES.put("/saveGoRedSweepsSubmission", "28 address age @filePath");
        SAVES.put("/saveGoodFoodGardenSubmission", "29 address age @filePath @filePath2");
        SAVES.put("/saveGreatGarageSubmission", "30 address @filePath");
        SAVES.put("/saveHomeMakeoverSubmission", "31 address @beforeFormFile @afterFormFile");
        SAVES.put("/saveNatureContestSubmission", "32 address @filePath");
        SAVES.put("/saveNickOfTimeSubmission", "33 address @filePath");
        SAVES.put("/saveSmileContestSubmission", "34 address @filePath");
        SAVES.put("/saveSubmitTFH", "165 address @filePath");
        SAVES.put("/saveThanksgivingRecipe", "35 address recipeTitle healthyReason preparationTime servings ingredients recipeSteps"
                + " @file1 @file2 @file3 @file4 @file5 @file6 @file7 @file8 @file9 @file10");
        SAVES.put("/saveTrashToTreasureSubmission", "36 address @formFilePic1 @formFilePic2 @formFilePic3");
        SAVES.put("/submitSweeps", "37 address charity noOfPeopleToInvite additionalInfo sweepsEntryPointId sweepsPrizeId promotable=true");
        SAVES.put("/saveTellAFriend", "2 recipientName recipientEmailAddress #contentId #subjectLine #articleURL");
        SAVES.put("/submitEmailThisArticle", "2 recipientName recipientEmailAddress #contentId #subjectLine #articleURL");
        SAVES.put("/submitEmailThisJoke", "2 recipientName recipientEmailAddress #contentId #subjectLine #articleURL");
    }

    /** The form's value of the property, ready for the page ("" when the form has none). */
    private static String value(Object form, String property) throws Exception {
        Object v = form != null && PropertyUtils.isReadable(form, property) ? PropertyUtils.getProperty(form, property) : null;
        return v == null ? "" : ResponseUtils.filter(String.valueOf(v));
    }
%>
<%
    ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
    String target = mapping.getPath();
    if (!target.startsWith("/save") && !target.startsWith("/submit")) {
        String save = request.getParameter("save");
        target = "/" + (save != null && save.matches("\\w+") ? save : "saveSubmitFormCommon");
    }
    Object form = request.getAttribute(mapping.getAttribute());
    String[] fields = (SAVES.containsKey(target) ? SAVES.get(target) : "").split(" ");
    String type = fields[0].equals("cause") ? (String) session.getAttribute("makeItMatterSubmissionTypeId") : fields[0];
    if (type == null || type.length() == 0) {
        type = value(form, "submissionTypeId");
    }
%>
<html><head><title>Send us your submission</title></head><body>
<h1>Send us your submission</h1>
<logic:present name="breadcrumb" scope="request"><p id="breadcrumb"><logic:iterate id="crumb" name="breadcrumb" property="categories"><bean:write name="crumb" property="name"/> / </logic:iterate></p></logic:present>
<logic:present name="content" scope="request"><p id="about">About <bean:write name="content" property="titleText"/></p></logic:present>
<div id="errors"><html:errors/></div>
<form action="<%= request.getContextPath() + target %>.do" method="post" enctype="multipart/form-data">
  <input type="hidden" name="submissionTypeId" value="<%= ResponseUtils.filter(type) %>">
  <logic:present name="content" scope="request"><z:getContentURL contentName="content" var="articleURL"/></logic:present>
  First name <input name="firstName" value="<%= value(form, "firstName") %>"><br>
  Email <input name="emailAddress" value="<%= value(form, "emailAddress") %>"><br>
  <% for (int i = 1; i < fields.length; i++) {
         String field = fields[i];
         if (field.equals("address")) { %>
  Last name <input name="lastName" value="<%= value(form, "lastName") %>"><br>
  Address <input name="address1" value="<%= value(form, "address1") %>"><br>
  Address (line 2) <input name="address2" value="<%= value(form, "address2") %>"><br>
  City <input name="city" value="<%= value(form, "city") %>"><br>
  State <select name="subdivision"><logic:present name="subdivisions" scope="session"><logic:iterate id="state" name="subdivisions" scope="session" type="com.zalvedex.profile.bean.Subdivision">
    <option value="<bean:write name="state" property="subdivisionCode"/>"<%= state.getSubdivisionCode().equals(value(form, "subdivision")) ? " selected" : "" %>><bean:write name="state" property="name1"/></option></logic:iterate></logic:present></select><br>
  ZIP code <input name="postalCode" value="<%= value(form, "postalCode") %>"><br>
  Country <input name="country" value="<%= value(form, "country") %>"><br>
  Phone <input name="phoneNumber" value="<%= value(form, "phoneNumber") %>"><br>
  <%     } else if (field.startsWith("#")) { %>
  <input type="hidden" name="<%= field.substring(1) %>" value="<%= pageContext.getAttribute(field.substring(1)) != null
          ? ResponseUtils.filter((String) pageContext.getAttribute(field.substring(1))) : value(form, field.substring(1)) %>">
  <%     } else if (field.startsWith("@")) { %>
  <%= field.substring(1) %> <input type="file" name="<%= field.substring(1) %>"><br>
  <%     } else if (field.contains("=")) { %>
  <input type="checkbox" name="<%= field.split("=")[0] %>" value="<%= field.split("=")[1] %>"> <%= field.split("=")[0] %><br>
  <%     } else { %>
  <%= field %> <input name="<%= field %>" value="<%= value(form, field) %>"><br>
  <%     }
     } %>
  Your story <textarea name="submission"><%= value(form, "submission") %></textarea><br>
  <logic:present name="userPreferenceGroupList" scope="session"><logic:iterate id="group" name="userPreferenceGroupList" scope="session">
    <logic:iterate id="member" name="group" property="memberPreferences">
    <input type="checkbox" name="preferences" value="<bean:write name="member" property="userPreference.userPreferenceId"/>">
    <bean:write name="member" property="userPreference.userPreferenceName"/><br></logic:iterate>
  </logic:iterate></logic:present>
  <input type="submit" value="Send">
</form>
</body></html>
