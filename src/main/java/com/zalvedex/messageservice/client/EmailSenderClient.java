package com.zalvedex.messageservice.client;

import com.google.gson.Gson;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.bean.EmailTemplateInfo;
import com.zalvedex.messageservice.client.bean.MessageTemplateBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Hands templated e-mail messages to the message service, which renders the template with the
 * parameters and delivers it. Each message is posted as JSON to the URL named by the setting
 * <code>messageservice.url</code> (messageservice.properties, or a system property of that name);
 * the service answers with the id it gave the message.
 * <p>
 * A message is a map with the keys <code>templateId</code>, <code>recipients</code> (a list of
 * addresses), <code>parameters</code> (placeholder name to value) and, optionally,
 * <code>subject</code>, <code>froms</code> and <code>replies</code> (lists of addresses).
 */
public class EmailSenderClient {

    private static final String SETTINGS = "messageservice.properties";

    /**
     * Checked first as a system property, then in the settings file.
     */
    private static final String URL_KEY = "messageservice.url";

    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * Null until init succeeds and again after destroy; post then calls init.
     */
    private URL serviceUrl;

    /**
     * Looks up the message service.
     */
    public void init() throws EmailException {
        String url = System.getProperty(URL_KEY);
        // The settings file is read only when no system property is set.
        if (url == null) {
            Properties settings = new Properties();
            InputStream in = EmailSenderClient.class.getClassLoader().getResourceAsStream(SETTINGS);
            if (in == null) {
                throw new EmailException(SETTINGS + " is not on the class path");
            }
            try {
                settings.load(in);
                in.close();
            } catch (IOException e) {
                throw new EmailException(e);
            }
            url = settings.getProperty(URL_KEY);
        }
        if (url == null || url.trim().length() == 0) {
            throw new EmailException(URL_KEY + " is not set");
        }
        // MalformedURLException is an IOException, so a bad URL also ends as EmailException.
        try {
            serviceUrl = new URL(url.trim());
        } catch (IOException e) {
            throw new EmailException(e);
        }
    }

    /**
     * Releases the service; a later send looks it up again.
     */
    public void destroy() throws EmailException {
        serviceUrl = null;
    }

    /**
     * Sends one message given as a map of its attributes (see the class comment).
     */
    public void sendMessage(Map attributes) throws EmailException {
        // Only these six keys are sent; other attributes are ignored.
        Map message = new LinkedHashMap();
        Object templateId = attributes.get("templateId");
        message.put("templateId", templateId == null ? null : String.valueOf(templateId));
        message.put("subject", attributes.get("subject"));
        // A non-Collection value fails with ClassCastException; null becomes an empty list.
        message.put("recipients", toStrings((Collection) attributes.get("recipients")));
        message.put("froms", toStrings((Collection) attributes.get("froms")));
        message.put("replies", toStrings((Collection) attributes.get("replies")));
        message.put("parameters", toStrings((Map) attributes.get("parameters")));
        post(message);
    }

    /**
     * Sends one message given as a bean and returns the id the message service gave it.
     */
    public String sentMessage(MessageTemplateBean messageTemplate) throws EmailException {
        // Also sends the template description, and returns the service's answer.
        EmailTemplateInfo templateInfo = messageTemplate.getEmailTemplateInfo();
        Map message = new LinkedHashMap();
        message.put("templateId", templateInfo == null ? null : templateInfo.getTemplateId());
        message.put("description", templateInfo == null ? null : templateInfo.getDescription());
        message.put("subject", messageTemplate.getSubject());
        message.put("recipients", toStrings(messageTemplate.getRecipients()));
        message.put("parameters", toStrings(templateInfo == null ? null : templateInfo.getParameters()));
        return post(message);
    }

    private String post(Map message) throws EmailException {
        if (serviceUrl == null) {
            init();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) serviceUrl.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(new Gson().toJson(message).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Bodies of 400 and above come from the error stream, which may be null.
            String answer = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // Only 200 counts as accepted, not other 2xx statuses.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new EmailException("The message service refused the message (" + status + "): " + answer);
            }
            // The trimmed body is the message id.
            return answer.trim();
        } catch (IOException e) {
            throw new EmailException("The message service at " + serviceUrl + " cannot be reached: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A null stream gives an empty string; the body is decoded as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /**
     * Drops null elements: [1, null, "b"] gives ["1", "b"]; null gives an empty list.
     */
    private static List toStrings(Collection values) {
        List result = new ArrayList();
        if (values != null) {
            for (Iterator i = values.iterator(); i.hasNext();) {
                Object value = i.next();
                if (value != null) {
                    result.add(String.valueOf(value));
                }
            }
        }
        return result;
    }

    /**
     * Keeps null values: {1=null, k=2} gives {"1"=null, "k"="2"}. Keys that print alike, such as 1
     * and "1", merge into one entry.
     */
    private static Map toStrings(Map values) {
        Map result = new HashMap();
        if (values != null) {
            for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                result.put(String.valueOf(entry.getKey()),
                        entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
