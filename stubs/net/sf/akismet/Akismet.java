package net.sf.akismet;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for net.sf.akismet.Akismet, the client of the Akismet spam-check service (not served
 * by Maven Central; the service cannot be had). Plain checks made here, in place of the service:
 * a key is accepted when it is a run of letters and digits; a comment is spam when it comes from
 * Akismet's documented test author "viagra-test-123" or carries three links or more.
 */
public class Akismet {

    private static final Pattern LINK = Pattern.compile("(?i)https?://|<a\\s");

    private static final int SPAM_LINKS = 3;

    private final String apiKey;

    /**
     * The blog is ignored here, while the real client sends it with every request.
     */
    public Akismet(String apiKey, String blog) {
        this.apiKey = apiKey;
    }

    public boolean verifyAPIKey() {
        return apiKey != null && apiKey.matches("[A-Za-z0-9]+");
    }

    public boolean commentCheck(String ipAddress, String userAgent, String referrer, String permalink,
            String commentType, String author, String authorEmail, String authorURL, String commentContent,
            Map other) {
        if ("viagra-test-123".equals(author)) {
            return true;
        }
        int links = 0;
        if (commentContent != null) {
            for (Matcher m = LINK.matcher(commentContent); m.find();) {
                links++;
            }
        }
        return links >= SPAM_LINKS;
    }
}
