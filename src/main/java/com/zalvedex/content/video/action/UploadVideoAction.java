package com.zalvedex.content.video.action;

import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.video.business.FileFormatException;
import com.zalvedex.content.video.business.VideoHandler;
import com.zalvedex.content.video.form.VideoUploadForm;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * This is the class will be used to upload a video
 */
public class UploadVideoAction extends Action {

	/**
	 * Also used as the read buffer size in uploadFormFile, so it bounds each read, not the size of
	 * the uploaded file.
	 */
	private static final int DEFAULT_MAX_UPLOAD_FILE_SIZE = 8192;	
	private static final int SUBMISSION_TYPE_ID = 171;
	private static final int EMAIL_TEMPLATE_ID = 1856;
	/**
	 * Loaded once per class; saveTemporaryFile reads the "saveToDirectory" key through
	 * getBundle(), so a subclass can point uploads elsewhere.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.content.video.action.UploadVideoAction");

	/**
	 * Upload a video
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {

		VideoUploadForm videoForm = (VideoUploadForm)form;
		String siteIdParam = request.getSession().getServletContext().getInitParameter("siteId");
		// A missing or non-numeric siteId init parameter makes parseInt throw before any login
		// check runs.
		int currentSiteId = Integer.parseInt(siteIdParam); 
		
		try {
			// Only an absent profile counts as not logged in; the rest of the flow assumes profile
			// and its member are non-null.
			Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
			if (profile == null){
				return mapping.findForward("notloggedin");
			}
	
			// Save file to temp area to be proccessed later
			String fileName = null;
			long videoId = 0;
			
			int newContentId = 0;
			
			// Save the file to be processed later
			try {
				// The file is written to disk before a content id is allocated, so every later
				// failure path has to delete it.
				fileName = saveTemporaryFile(videoForm);
			} catch (SubmissionException se){
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", se);
				ActionErrors errors = new ActionErrors();
				ActionError error = new ActionError("videoUploadForm.uploadError");
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				saveErrors(request, errors);
				return mapping.getInputForward();
			}
			
			// Get a new content id
			newContentId = ContentHandler.getInstance().getNewContentId();

			// Returns an empty string, never null, when no name can be found; getVideoMap then
			// falls back to the member name.
			String userName = getUserName(profile.getMember());
			
			HashMap<String, Object> video = getVideoMap(videoForm, profile, userName, newContentId);
			
		 	// Upload the content
			// The video file location, content id, gallery id and site id needs to be passed as part of the method  		
			try{
				VideoHandler videoHandler = new VideoHandler();
				// The gallery field must parse as an int here, though getVideoMap only null-checks
				// it; a non-numeric value escapes as NumberFormatException to the outer catch,
				// leaving the temporary file on disk.
				videoId = videoHandler.createVideo(video, fileName, newContentId, Integer.parseInt(videoForm.getGallery()), currentSiteId);
			}
			catch (FileFormatException fme){
				ActionErrors errors = new ActionErrors();
				ActionError error = new ActionError("videoUploadForm.uploadError.fileFormat");
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				saveErrors(request, errors);
				deleteFile(fileName);
				return mapping.getInputForward();
			}
			
			// A zero id is treated as a failed creation even though no exception was thrown.
			if (videoId == 0){
				ActionErrors errors = new ActionErrors();
				ActionError error = new ActionError("videoUploadForm.uploadError");
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				saveErrors(request, errors);
				deleteFile(fileName);
				return mapping.getInputForward();
			}
			
			// Send email to editor
			sendEditorialEmail(videoForm, videoId, newContentId, profile, userName);
			
			// Delete temporary file
			deleteFile(fileName);
			
			// Success
			ActionForward forward = mapping.findForward("success");
			// The parent url is appended as given, without encoding, to the configured success
			// path.
			if (videoForm.getParenturl() != null && !videoForm.getParenturl().equals("")){
				ActionForward newForward = new ActionForward();
				newForward.setPath(forward.getPath() + "?parenturl=" + videoForm.getParenturl());
				newForward.setRedirect(forward.getRedirect());
				forward = newForward;
			}
	
			return forward;
		} catch (Exception e){
			// Logs and rethrows so the container still sees the failure.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Send the editorial email
	 * @param videoForm
	 * @param videoId
	 * @param contentId
	 * @param profile
	 * @param userName
	 * @throws Exception
	 */
	private void sendEditorialEmail(VideoUploadForm videoForm, long videoId, int contentId, Profile profile, String userName) throws Exception {
		
		// Nothing is sent when no editor addresses are registered for this submission type.
		Map<String, String> params = new HashMap<String, String>();
		List recipients = SubmissionUtils.getEditorEmails(SUBMISSION_TYPE_ID);
		if (!recipients.isEmpty()) {
			params.put("video_id", "" + videoId);
			params.put("video_title", videoForm.getTitle());
			params.put("video_desc", videoForm.getDescription());
			params.put("video_gallery", videoForm.getGallery());
			params.put("video_content", "" + contentId);
			params.put("user_name", userName);
			params.put("user_username", profile.getMemberName());
			params.put("user_email", profile.getEmailAddress());
			SubmissionUtils.sendEmail(EMAIL_TEMPLATE_ID, params, null, recipients, null, null);
		}
	}
	
	/**
	 * Delete a file off the server
	 * @param filePath
	 */
	private void deleteFile(String filePath){
		try {
			// File.delete reports failure by returning false, not by throwing, so an undeleted
			// file is not logged here.
			File file = new File(filePath);
			file.delete();
		} catch (Exception e){
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "deleteFile(String filePath)", e);
		}
	}
	
	/**
	 * Save the uploaded form file to the local drive
	 * @param formFile
	 * @param path
	 * @throws SubmissionException
	 */
	private void uploadFormFile(FormFile formFile, String path) throws SubmissionException {
		InputStream stream = null;
		OutputStream fos = null;
		// Caps each read at the buffer length; the loop copies the whole stream regardless of
		// size.
		int maxFileSize = DEFAULT_MAX_UPLOAD_FILE_SIZE;
		String savePath = path;
		
		try {
			stream = formFile.getInputStream();
			fos = new FileOutputStream(savePath);

			// Get bytes from file and output stream 
			byte[] buffer = new byte[maxFileSize];
			int bytesRead = 0;
			// read may return fewer bytes than requested; only bytesRead bytes are written each
			// pass.
			while ((bytesRead = stream.read(buffer, 0, maxFileSize)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SubmissionException(ex);
		} finally {

			try {
				// If opening the output file failed, fos is null and this close throws, replacing
				// the original exception and skipping the stream close below.
				fos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, ex.getMessage());
				throw new SubmissionException(ex);
			}
			try {
				stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				LoggerImpl.log(LoggerImpl.SEVERE, ex.getMessage());
				throw new SubmissionException(ex);
			}

		}
	}
	
	/**
	 * Save the temporary file 
	 * @param videoUploadForm
	 * @return the path of the saved file
	 * @throws SubmissionException
	 */
	private String saveTemporaryFile(VideoUploadForm videoUploadForm) throws SubmissionException {
		// save the uploaded file in the configured directory
		FormFile file = videoUploadForm.getFilePath();
		StringBuffer fileName = new StringBuffer();
		// The millisecond prefix keeps two uploads of the same file name apart, e.g.
		// "1700000000000_clip.mp4", unless both land in the same millisecond.
		fileName.append(System.currentTimeMillis());
		fileName.append("_");
		StringBuffer path = new StringBuffer();
		path.append(getBundle().getString("saveToDirectory"));
		// keep only the last path element of the client's file name
		fileName.append(new File(file.getFileName()).getName().replace(" ", ""));
		// The configured directory is concatenated directly, so its value must end with a path
		// separator.
		path.append(fileName);
		uploadFormFile(file, path.toString());            
		return path.toString();
	}

	/**
	 * Create a video map to be used to create a video from the api.
	 * @param videoForm
	 * @param profile
	 * @param userName
	 * @param contentId
	 * @return
	 */
	private HashMap<String, Object> getVideoMap(VideoUploadForm videoForm, Profile profile, String userName, int contentId){
		HashMap<String, Object> video = new HashMap<String, Object>();
		video.put("referenceId", contentId);
		video.put("name", videoForm.getTitle());
		video.put("shortDescription", videoForm.getDescription());
		// Created inactive, so the video is not shown before an editor acts on it.
		video.put("itemState", "INACTIVE");
		if(videoForm.getGallery()!=null){
			ArrayList<String> tags = new ArrayList<String>();
			tags.add(videoForm.getGallery());
			video.put("tags", tags);
		}
		HashMap<String, Object> customFields = new HashMap<String, Object>(); 
		customFields.put("submitted_email", profile.getEmailAddress());
		if(userName!=null && !userName.equals(""))
			customFields.put("submitted_by", userName);
		else 
			customFields.put("submitted_by", profile.getMember().getMemberName());
		video.put("customFields", customFields);
		return video;
	}
	
	/**
	 * Get the first and last name of the user from the current address of type 5
	 * @param member
	 * @return
	 */
	private String getUserName(Member member){
		
		String userName = "";
		try {
			AddressManager am = new AddressManager();
			// An address of type 5 supplies the name; any failure, including a null address,
			// yields an empty name.
			Address address = am.getCurrentAddressByType(member, 5);
			if (address.getFirstName() != null && address.getLastName() != null) {
				// Both names must be present; with either one missing the result stays empty.
				userName = "" + address.getFirstName() + " " + address.getLastName();
			}
		} catch (Exception ex) {
			// do nothing
		}		
		return userName;
	}
	
	/**
	 * Return the bundle object, this will allow subclass to provide different bundle objects
	 * @return the resource bundle
	 */
	protected ResourceBundle getBundle() {
		return bundle;
	}	
}
