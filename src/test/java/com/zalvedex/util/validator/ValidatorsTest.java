/*
 * Loads the webapp's validator-rules.xml together with a test form file and runs Commons Validator
 * on map beans, as Struts would. It checks the search keyword rule and the month and zip-code
 * formats. The captcha test asks the reCAPTCHA test server for challenges and checks
 * CaptchaValidator against them.
 */
package com.zalvedex.util.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorResources;
import org.apache.struts.action.ActionErrors;
import org.junit.Test;

/** The project's validators: the pluggable ones as rd's validator-rules.xml declares them, and the captcha check. */
public class ValidatorsTest {

    /** A request as the validators see it: from 127.0.0.1, with nothing else set. */
    private static final HttpServletRequest REQUEST = (HttpServletRequest) Proxy.newProxyInstance(
            ValidatorsTest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
            (proxy, method, args) -> "getRemoteAddr".equals(method.getName()) ? "127.0.0.1" : null);

    /**
     * Each call builds fresh ValidatorResources from both files, rules first. It passes the bean,
     * an empty ActionErrors and REQUEST as parameters keyed by class name, then returns whatever
     * errors the rules added.
     */
    private static ActionErrors validate(String form, Map<String, String> bean) throws Exception {
        InputStream rules = new FileInputStream("src/main/webapp/WEB-INF/validator-rules.xml");
        InputStream forms = ValidatorsTest.class.getResourceAsStream("validation-test.xml");
        Validator validator = new Validator(new ValidatorResources(new InputStream[] {rules, forms}), form);
        ActionErrors errors = new ActionErrors();
        validator.setParameter(Validator.BEAN_PARAM, bean);
        validator.setParameter("org.apache.struts.action.ActionMessages", errors);
        validator.setParameter("javax.servlet.http.HttpServletRequest", REQUEST);
        validator.validate();
        return errors;
    }

    @Test
    public void keywordSearchRejectsTheSearchBoxDefaultText() throws Exception {
        Map<String, String> search = new HashMap<String, String>();
        // Padding and mixed case must still be recognised as the search box's default text, giving
        // one errors.required on keyword.
        search.put("keyword", " search the SITE ");
        ActionErrors errors = validate("searchForm", search);
        assertEquals(1, errors.size("keyword"));
        assertEquals("errors.required", ((org.apache.struts.action.ActionMessage) errors.get("keyword").next()).getKey());
        search.put("keyword", "gardening");
        assertTrue(validate("searchForm", search).isEmpty());
    }

    @Test
    public void monthAndZipCodeAcceptOnlyTheirFormats() throws Exception {
        Map<String, String> payment = new HashMap<String, String>();
        payment.put("expirationMonth", "09");
        payment.put("billPostalCode", "10570-7000");
        // Both the five-digit form and the hyphenated five-plus-four form pass.
        assertTrue(validate("paymentForm", payment).isEmpty());
        payment.put("billPostalCode", "10570");
        assertTrue(validate("paymentForm", payment).isEmpty());
        // Each pair breaks one rule. Month 13 is out of range and 9 lacks its leading zero. The
        // zip codes have four digits, a space instead of a hyphen, a misplaced hyphen, or a
        // letter.
        String[][] wrong = {{"13", "10570"}, {"9", "10570"}, {"09", "1057"}, {"09", "10570 7000"}, {"09", "105-7-7000"}, {"09", "1057A"}};
        for (String[] w : wrong) {
            payment.put("expirationMonth", w[0]);
            payment.put("billPostalCode", w[1]);
            assertFalse(w[0] + " " + w[1], validate("paymentForm", payment).isEmpty());
        }
    }

    @Test
    public void captchaAcceptsOnlyTheChallengesWord() throws Exception {
        WebAppTestSupport recaptcha = new WebAppTestSupport("recaptcha");
        try {
            // Sends the captcha check to this test server's verify address.
            System.setProperty("recaptcha.verifyUrl", recaptcha.base + "/verify");
            String[] first = challenge(recaptcha);
            assertTrue(CaptchaValidator.validateCaptcha(REQUEST, first[0], first[1]));
            String[] second = challenge(recaptcha);
            // The second challenge's word with an x appended must be refused.
            assertFalse(CaptchaValidator.validateCaptcha(REQUEST, second[0], second[1] + "x"));
            assertEquals("6LcStandInPublicKey", CaptchaValidator.getPublicKey());
        } finally {
            System.clearProperty("recaptcha.verifyUrl");
            recaptcha.stop();
        }
    }

    /** The challenge id and word of a challenge the service issues for the site's public key. */
    private static String[] challenge(WebAppTestSupport recaptcha) throws Exception {
        String page = recaptcha.get("/noscript?k=" + CaptchaValidator.getPublicKey()).body;
        // Group 1 is the word and group 2 the challenge id. DOTALL is not set, so both must sit on
        // one line of the page.
        Matcher m = Pattern.compile("recaptcha_word\">(\\w+)<.*recaptcha_challenge_field\" value=\"(\\w+)\"").matcher(page);
        assertTrue(page, m.find());
        // Id first, word second, the order validateCaptcha takes them in.
        return new String[] {m.group(2), m.group(1)};
    }
}
