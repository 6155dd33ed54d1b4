<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Upload a video</title></head><body>
<html:errors/>
<form action="uploadVideo.do" method="post" enctype="multipart/form-data">
<p>Title <input type="text" name="title"/></p>
<p>Description <textarea name="description"></textarea></p>
<p>Gallery <input type="text" name="gallery"/></p>
<input type="hidden" name="parenturl"/>
<p>File <input type="file" name="filePath"/></p>
<input type="submit" value="Upload"/>
</form>
</body></html>
