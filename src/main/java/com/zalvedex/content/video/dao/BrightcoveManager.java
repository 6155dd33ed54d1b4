package com.zalvedex.content.video.dao;

import com.google.gson.Gson;
import com.zalvedex.content.video.BrightcoveConstants;
import com.zalvedex.content.video.bean.BrightcoveResponse;
import com.zalvedex.content.video.parser.BrightcoveResponseParser;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * This is abstract base class for Brightcove data managers and performs some common operations.  
 * This class should be used only by extending from it.
 * 
 * Connects to the Brightcove server through REST calls.
 */
public abstract class BrightcoveManager implements BrightcoveConstants{

	/**
	 * Loaded once per class load with a fixed US locale; a missing bundle fails class
	 * initialisation.
	 */
	private static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.zalvedex.content.video.dao.BrightcoveManager", Locale.US);
	
	/**
	 * Takes search parameters and search command and fetches the videos.
	 * 
	 * @param criteria search parameters
	 * @param parser	response parser
	 * @return parsed response, or null on failure
	 */
	protected BrightcoveResponse search(Map<String, String> criteria, BrightcoveResponseParser parser) {
        BrightcoveResponse searchResponse = null;
        try {            
            // The read token is added to the caller's map, which is changed as a side effect.
            criteria.put(String.valueOf(videoSearchParamsNames.token), getProperty("read.brightcove.rest.token"));
            StringBuffer urlBuffer = new StringBuffer(getProperty("read.brightcove.rest.baseURL"));
            Iterator<String> paramIterator = criteria.keySet().iterator();
            while(paramIterator.hasNext()) {
            	String paramName = paramIterator.next();
            	// Each value is URL-encoded as UTF-8; a null value throws here, which the catch
            	// below turns into a null result.
            	urlBuffer.append("&").append(paramName).append("=").append(URLEncoder.encode(criteria.get(paramName), "UTF-8"));
            }     
            HttpClient client = getHttpClient("read");
           
            GetMethod get = new GetMethod(urlBuffer.toString()); 
            
            try {
            // The HTTP status is not checked; whatever body comes back is handed to the parser.
            client.executeMethod(get);
          
            searchResponse = parser.parse(get.getResponseBodyAsString());
            } finally {
            	get.releaseConnection();
            }
        } catch(Exception e) {
        	e.printStackTrace();
        	System.out.println(" BrightcoveManager:search:" + e.getMessage());
        }
        return searchResponse;
	}
	
	/**
	 * Takes multi-part post information, that contains command, 
	 * file path for uploading videos and parameters for uploading files.
	 * 
	 * @param method command for the video server operation
	 * @param params parameters for the video server operation
	 * @param filePath file path to upload
	 * @param parser response parser
	 * @return parsed response, or null on failure
	 */
	protected BrightcoveResponse filePost(String method, Map<String, Object> params, String filePath, BrightcoveResponseParser parser) {
		BrightcoveResponse uploadResponse = null;
			
		try {
			// Write operations use their own timeouts and token, read from keys prefixed with
			// "write.".
			HttpClient client = getHttpClient("write");
			// The write token is placed inside the params map, which is then nested in the
			// JSON-RPC body.
			params.put(String.valueOf(videoUploadParamsNames.token), getProperty("write.brightcove.rest.token"));
			
            HashMap<String, Object> videoRequest = new HashMap<String, Object>();
            videoRequest.put(String.valueOf(videoUploadParamsNames.method), method);           
            videoRequest.put(String.valueOf(videoUploadParamsNames.params), params);
            
            Gson gson = new Gson();
            String json = gson.toJson(videoRequest);
           
			File f = new File(filePath);
			PostMethod filePost = new PostMethod(getProperty("write.brightcove.rest.baseURL"));
			// The JSON request is sent as the "JSON-RPC" part, and the file part is named after
			// the file's own name.
			Part[] parts = {
			        new StringPart("JSON-RPC", json),
			        new FilePart(f.getName(), f)
			};
			filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
			try {
			client.executeMethod(filePost);
			
			uploadResponse = parser.parse(filePost.getResponseBodyAsString());
			} finally {
				filePost.releaseConnection();
			}
		} catch(Exception e) {
			e.printStackTrace();
        	System.out.println(" BrightcoveManager:filePost:" + e.getMessage());
		}
		return uploadResponse;
	}
	
	/**
	 * Returns ResourceBundle instance
	 * @return configuration bundle
	 */
	protected ResourceBundle getConfig() {
		return BUNDLE;
	}

	/**
	 * Returns HttpClient instance with required configuration to make the REST call.
	 * @param operationType "read" or "write", used as property key prefix
	 * @return configured client
	 */
	private HttpClient getHttpClient(String operationType) {
		HttpClientParams initParams = new HttpClientParams();
		// Timeouts come from keys such as "read.brightcove.rest.connection.timeout"; a missing or
		// non-numeric value throws.
		initParams.setConnectionManagerTimeout(Integer.parseInt(getProperty(new StringBuilder().append(operationType).append(".").
				append("brightcove.rest.connection.timeout").toString())));
		initParams.setSoTimeout(Integer.parseInt(getProperty(new StringBuilder().append(operationType).append(".").
				append("brightcove.rest.socket.timeout").toString())));      
		return new HttpClient(initParams);
	}
	
	/**
	 * Retrieves properties for a given key
	 * @param name property key
	 * @return property value
	 */
	protected String getProperty(String name) {
			// A system property of the same name takes precedence over the settings bundle.
			// ResourceBundle.getString throws MissingResourceException for an unknown key rather
			// than returning null.
			return System.getProperty(name, getConfig().getString(name));
	}	
	
}
