/*
 * Provides the joke variant of "email this content". Its template values include a short teaser
 * read from the joke's body file on disk. The file is found through a resource bundle named by the
 * "contentRoot" servlet init parameter, keyed by the "siteId" init parameter, with a "default"
 * root as fallback.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.submission.form.FriendForm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

public class SubmitEmailThisJoke extends SubmitEmailThisContent {

    @Override
    protected Map<String, String> getEmailParameters(FriendForm friendForm)
            throws Exception {
        Map<String, String> params = new Hashtable<String, String>(4);
        params.put("senderEmail", friendForm.getEmailAddress());
        params.put("comment", friendForm.getSubmission());

        ResourceBundle contentRoots = ResourceBundle.getBundle(getServlet().getServletContext().getInitParameter("contentRoot"));
        String siteId = getServlet().getServletContext().getInitParameter("siteId");
        ContentHandler cHandler = ContentHandler.getInstance();
        
        Content joke = cHandler.getContent(friendForm.getContentId().intValue());
        // Only the first content body is used; its URL is a path appended to the site's content
        // root.
        String fileName = ((ContentBody) joke.getContentBodies().get(0)).getBodyUrl();
        File contentBodyFile = new File(contentRoots.getString(siteId) + fileName);
        
        // A file missing under the site root is looked up again under the "default" root. If it is
        // missing there too, the FileInputStream below throws.
        if (!contentBodyFile.exists()){
            contentBodyFile = new File(contentRoots.getString("default") + fileName);
        }
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(contentBodyFile), "UTF-8"));

        StringBuffer line = new StringBuffer();
        boolean htmlCode = false;
        int spacesEncountered = 0;
        int read;
        char character;
        try {
        // read the teaser text up to the fifth space, skipping markup, stopping at end of stream
        while (((read = reader.read()) > 0) && (spacesEncountered < 5)) {
            character = (char) read;
            if ((character == '<') || (character == '>')) {
                htmlCode = !htmlCode;
            }
            if (!htmlCode && (character != '>')) {
                line.append(character);
                if (character == ' ') {
                    spacesEncountered++;
                }
            }
        }
        } finally {
            // The reader is closed even if reading fails.
            reader.close();
        }

        // Trimming removes the fifth space, so the example above becomes "Why did the chicken
        // cross...".
        params.put("jokeTeaser", line.toString().trim() + "...");
        params.put("jokeUrl", friendForm.getArticleURL());
        return params;
    }

    @Override
    protected int getEmailTemplateId() {
        return 1507;
    }

    @Override
    protected String getEmailSubject(FriendForm form) {
        StringBuffer subjectLine = new StringBuffer();
        subjectLine.append(form.getFirstName());
        // The subject is built from the sender's first name, for example "Ann Sent You a Joke From
        // Sample Magazine".
        subjectLine.append(" Sent You a Joke From Sample Magazine");
        return subjectLine.toString();
    }

}
