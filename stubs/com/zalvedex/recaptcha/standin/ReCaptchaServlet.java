package com.zalvedex.recaptcha.standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the reCAPTCHA service (api.recaptcha.net / api-verify.recaptcha.net), which cannot be had.
 * It knows one key pair (init-params publicKey, privateKey). GET /challenge?k=publicKey issues a challenge:
 * a random word shown as text where the real service shows its image, with the hidden
 * recaptcha_challenge_field and the recaptcha_response_field (JavaScript that writes them; /noscript gives the
 * same as HTML). POST /verify (privatekey, remoteip, challenge, response) answers "true\nsuccess" when the
 * response is the word of that challenge, else "false\n" and the reCAPTCHA error code; a challenge is good once.
 */
public class ReCaptchaServlet extends HttpServlet {

    private static final String[] WORDS = {"harbor", "lantern", "meadow", "pebble", "quartz", "saddle", "tundra", "willow"};

    private final Map<String, String> challenges = new HashMap<String, String>();

    private final SecureRandom random = new SecureRandom();

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if (!getInitParameter("publicKey").equals(request.getParameter("k"))) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "invalid-site-public-key");
            return;
        }
        String challenge = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        // The word is one of only eight, picked at random, so any guess passes one time in eight.
        // The public reCAPTCHA service does not draw its words from a fixed list of eight.
        String word = WORDS[random.nextInt(WORDS.length)];
        synchronized (challenges) {
            challenges.put(challenge, word);
        }
        String html = "<div id=\"recaptcha_widget\">Type the word: <b id=\"recaptcha_word\">" + word + "</b><br>"
                + "<input type=\"hidden\" name=\"recaptcha_challenge_field\" value=\"" + challenge + "\">"
                + "<input type=\"text\" name=\"recaptcha_response_field\"></div>";
        if ("/noscript".equals(request.getServletPath())) {
            response.setContentType("text/html; charset=UTF-8");
            response.getWriter().write("<html><body>" + html + "</body></html>");
        } else {
            response.setContentType("text/javascript; charset=UTF-8");
            response.getWriter().write("var RecaptchaState = {challenge : '" + challenge + "'};\n"
                    + "document.write('" + html.replace("'", "\\'") + "');\n");
        }
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String word;
        synchronized (challenges) {
            word = challenges.remove(request.getParameter("challenge"));
        }
        String answer;
        if (!getInitParameter("privateKey").equals(request.getParameter("privatekey"))) {
            answer = "false\ninvalid-site-private-key";
        } else if (word == null) {
            answer = "false\ninvalid-request-cookie";
        } else if (!word.equalsIgnoreCase(String.valueOf(request.getParameter("response")).trim())) {
            answer = "false\nincorrect-captcha-sol";
        } else {
            answer = "true\nsuccess";
        }
        log("verify " + request.getParameter("challenge") + " from " + request.getParameter("remoteip") + ": " + answer.replace('\n', ' '));
        response.setContentType("text/plain; charset=UTF-8");
        response.getWriter().write(answer);
    }
}
