<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Heart disease risk quiz: step 2</title></head><body>
<h1>A few more questions</h1>
<div id="errors"><html:errors/></div>
<form action="<%= request.getContextPath() %>/submitHDRStep2.do" method="post">
  Sex <select name="sex"><option value="">choose</option>
    <option value="male">Male</option>
    <option value="female">Female</option>
  </select><br>
  Age <select name="age"><option value="">choose</option>
    <option value="hdr.age.20-34">20-34</option>
    <option value="hdr.age.35-39">35-39</option>
    <option value="hdr.age.40-44">40-44</option>
    <option value="hdr.age.45-49">45-49</option>
    <option value="hdr.age.50-54">50-54</option>
    <option value="hdr.age.55-59">55-59</option>
    <option value="hdr.age.60-64">60-64</option>
    <option value="hdr.age.65-69">65-69</option>
    <option value="hdr.age.70-74">70-74</option>
    <option value="hdr.age.75-79">75-79</option>
  </select><br>
  Total cholesterol (mg/dL) <select name="totalCholesterol"><option value="">choose</option>
    <option value="hdr.chol.lt160">under 160</option>
    <option value="hdr.chol.160-199">160-199</option>
    <option value="hdr.chol.200-239">200-239</option>
    <option value="hdr.chol.240-279">240-279</option>
    <option value="hdr.chol.ge280">280 or more</option>
  </select><br>
  HDL cholesterol (mg/dL) <select name="HDLLevel"><option value="">choose</option>
    <option value="hdr.hdl.ge60">60 or more</option>
    <option value="hdr.hdl.50-59">50-59</option>
    <option value="hdr.hdl.40-49">40-49</option>
    <option value="hdr.hdl.lt40">under 40</option>
  </select><br>
  Systolic blood pressure (mm Hg) <select name="systolicBloodPressure"><option value="">choose</option>
    <option value="hdr.sbp.lt120">under 120</option>
    <option value="hdr.sbp.120-129">120-129</option>
    <option value="hdr.sbp.130-139">130-139</option>
    <option value="hdr.sbp.140-159">140-159</option>
    <option value="hdr.sbp.ge160">160 or more</option>
  </select><br>
  Do you take medicine for high blood pressure? <select name="treatedBloodPressure"><option value="">choose</option>
    <option value="untreated">No</option>
    <option value="treated">Yes</option>
  </select><br>
  Do you smoke? <select name="smokingStatus"><option value="">choose</option>
    <option value="hdr.nonsmoker">No</option>
    <option value="hdr.smoker">Yes</option>
  </select><br>
  <input type="submit" value="See my risk">
</form>
</body></html>
