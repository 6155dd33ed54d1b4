/*
 * Walks a visitor through the rd application's profile features over HTTP. These include member
 * pages that ask for a login, registration and its checks, and edits to the profile, address, card
 * and password. They also include newsletter sign-ups, automatic renewal, a choice purchase and
 * the forgotten-password flow. Class setup starts a message service first, read back by
 * received(), then the site at the root context on an in-memory database. member() creates members
 * directly through the profile classes inside a Hibernate transaction, token() carries the Struts
 * form token from a page into the next post, and logsIn() checks a password without the web layer.
 * Tests share one site and session, so they log out or start a new session where the next step
 * needs a fresh visitor.
 */
package com.zalvedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.sql.ConnectionFactory;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The profile jobs through the rd application, as a visitor uses them: the members' page guard,
 * the profile center's newsletters and the forgotten password.
 */
public class ProfileJobsTest {

    private static WebAppTestSupport messageService;
    private static String messages;
    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        messageService = WebAppTestSupport.messageService();
        messages = messageService.base + "/messages";
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        messageService.stop();
    }

    /** A member made as registration makes one: login, hint, primary email. */
    public static void member(String name, String password, String question, String answer, String email) throws Exception {
        // Opens the transaction that the commit below ends, so the login, profile and e-mail are
        // written together.
        HibernateUtil.beginTransaction();
        // prepareMember creates the login with its hint question and answer and returns the member
        // id. That id is then used to load the member's profile.
        int id = LoginAuthenticator.prepareMember(name, password, question, answer, "127.0.0.1");
        ProfileManager profileManager = new ProfileManager();
        profileManager.loadMemberProfile(id);
        Email primary = new Email();
        primary.setEmailAddress(email);
        primary.setEmailType(new EmailManager().getEmailType(1));
        // The e-mail gets type 1 and the current time as its effective date before it is added to
        // the member and the profile is saved.
        primary.setEffectiveDate(new Date());
        profileManager.getProfile().getMember().addEmail(primary);
        profileManager.updateProfile(profileManager.getProfile());
        // Committed and the session closed before returning, so the member exists when the test
        // goes on to use the site.
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
    }

    private static String received() throws Exception {
        InputStream in = new URL(messages).openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    private static String token(WebAppTestSupport.Response page) {
        // Finds the Struts form token in the page and returns it as an extra '&name=value' pair,
        // failing the test with the page shown when there is none. For example, a page containing
        // TOKEN" value="ab12 gives '&org.apache.struts.taglib.html.TOKEN=ab12'.
        Matcher token = Pattern.compile("TOKEN\" value=\"(\\w+)").matcher(page.body);
        assertTrue(page.body, token.find());
        return "&org.apache.struts.taglib.html.TOKEN=" + token.group(1);
    }

    @Test
    public void aVisitorSentToLogInRegistersOnceKeepsDetailsAddressCardAndPasswordAndIsSentBack() throws Exception {
        // A member already owning the name 'taken' and its e-mail, so the first registration below
        // meets both duplicates.
        member("taken", "pw", "Q?", "A", "taken@example.com");
        WebAppTestSupport.Response page = site.get("/loggedInDispatch.do?page=2");
        // A member page asked for while logged out shows the login form, which carries the
        // asked-for URL to return to.
        assertTrue(page.body, page.body.contains("Please log in") && page.body.contains("/loggedInDispatch.do?page=2"));
        page = site.get("/subscriptionManager.do");
        assertTrue(page.body, page.body.contains("Please log in"));

        page = site.get("/registerLanding.do");
        assertTrue(page.body, page.body.contains("RD Insider newsletter"));
        // Three errors come back at once: a taken name, mismatched passwords and an e-mail that
        // belongs to another member.
        page = site.post("/rdSavePurchaseRegister.do", "username=taken&password=secret9&confirmPassword=secret8"
                + "&emailAddress=taken@example.com&hintQuestion=Town%3F&hintAnswer=Leeds&sourceId=4" + token(page));
        assertTrue(page.body, page.body.contains("This login name is taken") && page.body.contains("Password confirmation does not match.")
                && page.body.contains("This email address already belongs to another member."));
        // Kept so that posting it a second time can be shown to fail as a taken name.
        String registration = "username=newbie&password=secret9&confirmPassword=secret9&emailAddress=new@example.com"
                + "&hintQuestion=Town%3F&hintAnswer=Leeds&sourceId=4&preferences=22" + token(page);
        page = site.post("/rdSavePurchaseRegister.do", registration);
        assertTrue(page.body, page.body.contains("Thank you for registering") && page.body.contains("newbie"));
        // The welcome mail goes to the new address.
        assertTrue(received().contains("new@example.com"));
        page = site.post("/rdSavePurchaseRegister.do", registration);
        assertTrue(page.body, page.body.contains("This login name is taken"));

        page = site.get("/openUserInfo.do");
        assertTrue(page.body, page.body.contains("value=\"new@example.com\""));
        // Each post takes a fresh token from the page just returned. An e-mail owned by another
        // member is refused, and a free one is saved.
        page = site.post("/saveUserInfo.do", "username=newbie&emailAddress=taken@example.com&hintQuestion=Town%3F&hintAnswer=" + token(page));
        assertTrue(page.body, page.body.contains("This email address already belongs to another member."));
        page = site.post("/saveUserInfo.do", "username=newbie&emailAddress=newer@example.com&hintQuestion=Town%3F&hintAnswer=" + token(page));
        assertTrue(page.body, page.body.contains("newer@example.com"));

        page = site.get("/openAddress.do");
        page = site.post("/saveAddress.do", "firstName=Nina&lastName=Bee&address1=1+Main+St&city=Albany&subdivisionCode=US-NY"
                + "&country=US&postalCode=12207" + token(page));
        assertTrue(page.body, page.body.contains("Albany"));
        page = site.get("/openPaymentInfo.do");
        // The page shows the card masked to its last four digits, with the holder's name and the
        // expiry.
        page = site.post("/savePaymentInfo.do", "cardType=1&cardNumber=4111111111111111&securityCode=123&nameOnCard=Nina+Bee"
                + "&expiryMonth=12&expiryYear=2030" + token(page));
        assertTrue(page.body, page.body.contains("Visa ************1111") && page.body.contains("Nina Bee, expires 12/2030"));

        // A wrong current password is refused. The right one redirects to the subscription
        // manager.
        page = site.post("/submitChangePassword.do", "oldPassword=wrong&newPassword=fresh7&confirmPassword=fresh7");
        assertTrue(page.body, page.body.contains("Your current password is not correct."));
        page = site.post("/submitChangePassword.do", "oldPassword=secret9&newPassword=fresh7&confirmPassword=fresh7");
        assertTrue(page.location, page.location.endsWith("/subscriptionManager.do"));
        page = site.get("/subscriptionManager.do");
        assertTrue(page.body, page.body.contains("Bundles on sale") && page.body.contains("Gated recipes"));

        site.get("/logout.do");
        page = site.get("/loggedInDispatch.do");
        assertTrue(page.body, page.body.contains("Please log in"));
        // The old password must no longer log in, so the members' page shows no welcome. The new
        // password then does.
        page = site.post("/login.do", "username=newbie&password=secret9");
        assertFalse(page.body, site.get("/loggedInDispatch.do").body.contains("Welcome back"));
        site.post("/login.do", "username=newbie&password=fresh7");
        page = site.get("/loggedInDispatch.do");
        assertTrue(page.body, page.body.contains("Welcome back") && page.body.contains("newbie"));

        page = site.get("/openProfile.do");
        assertTrue(page.body, page.body.contains("value=\"newbie\"") && page.body.contains("value=\"Albany\""));
        // Changes address, birth date, gender, occupation and income in one post. The reload below
        // checks the city, occupation and birth year.
        site.post("/updateProfile.do", "username=newbie&emailAddress=newer@example.com&hintQuestion=Town%3F"
                + "&hintAnswer=******&firstName=Nina&lastName=Bee&address1=2+Oak+St&city=Troy&subdivisionCode=US-NY"
                + "&country=US&postalCode=12180&birthYear=1980&birthMonth=4&birthDay=9&gender=F&occupation=Teacher"
                + "&annualIncome=50000");
        page = site.get("/openProfile.do");
        assertTrue(page.body, page.body.contains("value=\"Troy\"") && page.body.contains("value=\"Teacher\"")
                && page.body.contains("value=\"1980\""));
        // another member's address is refused
        site.post("/updateProfile.do", "username=newbie&emailAddress=taken@example.com&hintQuestion=Town%3F"
                + "&hintAnswer=******&firstName=Nina&lastName=Bee&address1=2+Oak+St&city=Troy&subdivisionCode=US-NY"
                + "&country=US&postalCode=12180&birthYear=1980&birthMonth=4&birthDay=9&gender=F&occupation=Teacher"
                + "&annualIncome=50000");
        // After the update that gave another member's address, one row still holds it, so that
        // change was not saved.
        assertEquals(1, WebAppTestSupport.count("default", "select count(*) from email where email_address = 'taken@example.com'", 1));
    }

    @Test
    public void profileCenterSignsAnAddressUpForTheCheckedNewsletters() throws Exception {
        // The preference page lists preference 22 with its newsletter name.
        WebAppTestSupport.Response page = site.get("/openPreferencePage.do?sourceId=140");
        assertTrue(page.body, page.body.contains("value=\"22\"") && page.body.contains("RD Insider newsletter"));

        // An address without @ is refused with the message.
        page = site.post("/collectAllPreferences.do", "firstname=Ann&emailAddress=ann.mail.example&sourceId=140&preferences=22");
        assertTrue(page.body, page.body.contains("Please enter a valid email address."));

        page = site.post("/collectAllPreferences.do",
                "firstname=Ann&emailAddress=ann@mail.example&sourceId=140&preferences=22&preferences=20");
        // The reply shows a request number, which later opens the thank-you page for this sign-up.
        Matcher number = Pattern.compile("request number: (\\d+)").matcher(page.body);
        assertTrue(page.body, number.find());

        page = site.get("/profilecenter/showThankYouPage.do?transactionId=" + number.group(1));
        // The thank-you page lists both checked newsletters and not an unchecked one.
        assertTrue(page.body, page.body.contains("ann@mail.example") && page.body.contains("RD Insider newsletter")
                && page.body.contains("Offers from Reader&#39;s Digest") && !page.body.contains("Laughs newsletter"));

        // the Canadian page, a single sign-up with its address and a single one that sends the reader on
        page = site.post("/saveCAPreferences.do", "firstname=Cy&emailAddress=cy@mail.example&sourceId=140&preferences=23");
        // The Canadian save shows its own address and list, not Ann's request number.
        assertTrue(page.body, page.body.contains("For cy@mail.example") && page.body.contains("<li class=\"in\">Laughs newsletter</li>")
                && !page.body.contains("request number: " + number.group(1)));
        page = site.get("/savePreferenceWithAddress.do?preferenceId=24&emailAddress=dee@mail.example&firstName=Dee&preferences=24");
        assertTrue(page.body, page.body.contains("For dee@mail.example") && page.body.contains("<li class=\"in\">Diabetes newsletter</li>"));
        page = site.get("/saveBAFSinglePreference.do?preferenceId=23&emailAddress=baf@mail.example&preferences=23"
                + "&redirectUrl=localhost/openJokesHome.do");
        assertTrue(page.status + " " + page.location, page.status == 302 && page.location.startsWith("http://localhost/openJokesHome.do"));
        assertEquals(1, WebAppTestSupport.count("default", "select count(*) from email_address_opt_status"
                + " where email_address = 'baf@mail.example' and user_preference_id = 23 and opt_status_id = 2", 1));
        // A redirectUrl naming another host is not followed. The visitor goes to the thank-you
        // page instead.
        page = site.get("/saveBAFSinglePreference.do?preferenceId=23&emailAddress=bee@mail.example&preferences=23"
                + "&redirectUrl=www.other.example/");
        assertTrue(page.status + " " + page.location, page.status == 302 && page.location.endsWith("/profilecenter/thankYou.jsp"));
        // another visitor asking for Ann's request number is not shown her address
        site.newSession();
        site.get("/openPreferencePage.do?sourceId=140");
        assertFalse(site.get("/profilecenter/showThankYouPage.do?transactionId=" + number.group(1)).body.contains("ann@mail.example"));
        assertFalse(site.get("/preferences/showThankYouPage.do?transactionId=" + number.group(1)).body.contains("ann@mail.example"));
    }

    @Test
    public void siteNewsletterSignUpNeedsAValidAddress() throws Exception {
        // The site sign-up checks the address too, with its own wording.
        WebAppTestSupport.Response page = site.post("/preferences/savePreferences.do", "emailAddress=lee.mail.example&sourceId=4&preferences=23");
        assertTrue(page.body, page.body.contains("Email address is invalid."));
        page = site.post("/preferences/savePreferences.do", "emailAddress=lee@mail.example&sourceId=4&preferences=23");
        // Only the chosen newsletter is listed.
        assertTrue(page.body, page.body.contains("lee@mail.example") && page.body.contains("Laughs newsletter")
                && !page.body.contains("RD Insider newsletter"));
    }

    @Test
    public void firstStepRegistersAndEditingTheProfileNeedsTheSecurityCheck() throws Exception {
        WebAppTestSupport.Response page = site.get("/registerLanding.do");
        // Both posts share this form. Only confirmPassword differs: secret8 is refused and secret9
        // is accepted.
        String form = "username=stepper&password=secret9&emailAddress=step@example.com&hintQuestion=Town%3F&hintAnswer=Leeds"
                + "&sourceId=4&rdSubscriber=true";
        page = site.post("/registerFirstStep.do", form + "&confirmPassword=secret8" + token(page));
        assertTrue(page.body, page.body.contains("Password confirmation does not match."));
        page = site.post("/registerFirstStep.do", form + "&confirmPassword=secret9" + token(page));
        assertTrue(page.body, page.body.contains("Thank you for registering") && page.body.contains("stepper"));
        String mail = received();
        // The mail names the new address but must not contain the password.
        assertTrue(mail, mail.contains("step@example.com") && !mail.contains("secret9"));

        // Right after registering, the profile edit page still asks for a login until the security
        // check is passed.
        page = site.get("/rdOpenEditProfile.do");
        assertTrue(page.body, page.body.contains("Please log in"));
        site.post("/securityCheck.do", "username=stepper&password=secret9");
        page = site.get("/rdOpenEditProfile.do");
        assertTrue(page.body, page.body.contains("Your profile") && page.body.contains("value=\"step@example.com\""));
        page = site.get("/rdOpenUserInfo.do");
        // rdSubscriber=true from registration shows as the selected option.
        assertTrue(page.body, page.body.contains("action=\"/rdSaveUserInfo.do\"") && page.body.contains("<option value=\"true\" selected=\"selected\">"));
        page = site.post("/rdSaveUserInfo.do", "username=stepper&emailAddress=stepped@example.com&hintQuestion=Town%3F&hintAnswer=******"
                + "&rdSubscriber=false" + token(page));
        assertTrue(page.body, page.body.contains("stepped@example.com") && page.body.contains("subscriber: false"));
        // This post takes its token from a freshly opened address page.
        page = site.post("/rdSaveAddress.do", "firstName=Sam&lastName=Step&address1=3+Elm+St&city=Rome&subdivisionCode=US-NY"
                + "&country=US&postalCode=13440" + token(site.get("/openAddress.do")));
        assertTrue(page.body, page.body.contains("Sam Step") && page.body.contains("Rome US-NY 13440"));
        // The non-rd edit page still asks for a login, even after the security check.
        assertTrue(site.get("/openEditProfile.do").body.contains("Please log in"));
        site.post("/rdUpdateProfile.do", "username=stepper&emailAddress=stepped@example.com&hintQuestion=Town%3F&hintAnswer=******"
                + "&firstName=Sam&lastName=Step&address1=3+Elm+St&city=Utica&subdivisionCode=US-NY&country=US&postalCode=13501");
        page = site.get("/rdOpenProfile.do");
        assertTrue(page.body, page.body.contains("action=\"/rdUpdateProfile.do\"") && page.body.contains("value=\"Utica\""));
        site.get("/logout.do");
        // the subscriber box left unchecked
        page = site.get("/registerLanding.do");
        // Registering without the rdSubscriber field must still succeed.
        page = site.post("/registerFirstStep.do", "username=nonsub&password=secret9&confirmPassword=secret9&emailAddress=nonsub@example.com"
                + "&hintQuestion=Town%3F&hintAnswer=Leeds&sourceId=4" + token(page));
        assertTrue(page.body, page.body.contains("Thank you for registering") && page.body.contains("nonsub"));
        site.get("/logout.do");
        // a member without the subscriber attribute keeps the choice sent with the profile
        member("plainsub", "secret9", "Q?", "A", "plainsub@example.com");
        site.get("/registerLanding.do");
        site.post("/login.do", "username=plainsub&password=secret9");
        site.post("/securityCheck.do", "username=plainsub&password=secret9");
        page = site.get("/rdOpenEditProfile.do");
        assertTrue(page.body, page.body.contains("value=\"plainsub@example.com\""));
        site.post("/rdUpdateProfile.do", "username=plainsub&emailAddress=plainsub@example.com&hintQuestion=Q%3F&hintAnswer=******"
                + "&firstName=Pat&lastName=Plain&address1=4+Elm+St&city=Utica&subdivisionCode=US-NY&country=US&postalCode=13501"
                + "&rdSubscriber=true");
        page = site.get("/rdOpenUserInfo.do");
        assertTrue(page.body, page.body.contains("<option value=\"true\" selected=\"selected\">"));
        site.get("/logout.do");
    }

    @Test
    public void theToolRegistrationSignsTheVisitorUpAndGivesTheToolsCookie() throws Exception {
        site.get("/openEUFOTToolRegistrationForm.do");
        WebAppTestSupport.Response page = site.post("/saveEUFOTToolRegistrationForm.do",
                "firstName=Tia&emailAddress=tia@mail.example&sourceId=4&preferences=23");
        assertTrue(page.body, page.body.contains("Thank you for registering, Tia"));
        assertTrue(page.headers.toString(), page.headers.toString().contains("eufotCookie="));
        assertEquals(1, WebAppTestSupport.count("default", "select count(*) from email_address_opt_status"
                + " where email_address = 'tia@mail.example' and user_preference_id = 23 and opt_status_id = 2", 1));
    }

    @Test
    public void aSubscriberTurnsAutomaticRenewalOnAndOff() throws Exception {
        member("renewer", "secret9", "Q?", "A", "renewer@example.com");
        // Bundle 10 is given to renewer directly in the database, with auto_renew off and the
        // expiry one year ahead.
        Connection c = ConnectionFactory.getInstance().getConnection();
        try {
            c.createStatement().executeUpdate("INSERT INTO member_bundle (member_id, bundle_id, auto_renew, expiration_date)"
                    + " SELECT member_id, 10, 0, DATEADD(YEAR, 1, NOW()) FROM member WHERE member_name = 'renewer'");
        } finally {
            c.close();
        }
        site.post("/login.do", "username=renewer&password=secret9");
        // Turning renewal on shows the bundle as renewing automatically. Cancelling removes that
        // mark and offers the link again.
        WebAppTestSupport.Response page = site.get("/subscriptionAutoRenew.do?bundleId=10");
        assertTrue(page.body, page.body.contains("Gated recipes") && page.body.contains("(renews automatically)"));
        page = site.get("/subscriptionCancel.do?bundleId=10");
        assertTrue(page.body, page.body.contains("renew automatically</a>") && !page.body.contains("(renews automatically)"));
        site.get("/logout.do");
    }

    @Test
    public void choicePurchaseRegistersVisitorsForContentOfTheBundleOnly() throws Exception {
        // Content 1001 is refused as already sent or expired, while 1002 offers registration with
        // sourceId 4.
        WebAppTestSupport.Response page = site.get("/openRegisterChoicePurchase.do?bundleId=10&contentId=1001");
        assertTrue(page.body, page.body.contains("already sent or has expired"));
        page = site.get("/openRegisterChoicePurchase.do?bundleId=10&contentId=1002");
        assertTrue(page.body, page.body.contains("Register") && page.body.contains("name=\"sourceId\" value=\"4\""));

        member("buyer", "secret9", "Q?", "A", "buyer@example.com");
        site.post("/login.do", "username=buyer&password=secret9");
        page = site.get("/openRegisterChoicePurchase.do?bundleId=10&contentId=1002");
        // choice=content is posted with the address, first to the plain save path and then to the
        // rd one.
        String address = "choice=content&firstName=Bo&lastName=Buyer&address1=1+Main+St&city=Albany"
                + "&subdivisionCode=US-NY&country=US&postalCode=12207" + token(page);
        assertTrue(site.post("/savePurchaseAddress.do", address).body.contains("Bo Buyer"));
        page = site.post("/rdSavePurchaseAddress.do", address);
        page = site.post("/savePaymentInfo.do", "cardType=1&cardNumber=4111111111111111&securityCode=123&nameOnCard=Bo+Buyer"
                + "&expiryMonth=12&expiryYear=2030" + token(page));
        assertTrue(page.body, page.body.contains("Place your order"));
        // The order made with the test card comes back declined.
        page = site.get("/processGatedContentOrder.do");
        assertTrue(page.body, page.body.contains("Your card was declined."));
        site.get("/logout.do");
    }

    /**
     * Logs in through the authenticator directly, outside the site. The session is closed in
     * finally, so each call starts with a new one and sees what the site has committed by then.
     */
    private static boolean logsIn(String name, String password) throws Exception {
        try {
            return new LoginAuthenticator().login(name, password, "127.0.0.1", 13) != null;
        } finally {
            HibernateUtil.closeSession();
        }
    }

    @Test
    public void forgottenPasswordIsResetAfterTheRightAnswerAndMailed() throws Exception {
        member("tforget", "oldsecret", "First pet?", "Rex", "tom@mail.example");

        // An unknown address is refused, while a known one shows that member's question.
        WebAppTestSupport.Response page = site.post("/emailSubmit.do", "emailAddress=nobody@mail.example");
        assertTrue(page.body, page.body.contains("We have no member with this email address."));

        page = site.post("/emailSubmit.do", "emailAddress=tom@mail.example");
        assertTrue(page.body, page.body.contains("First pet?"));

        page = site.post("/challengeSubmit.do", "hintAnswer=Tom");
        assertTrue(page.body, page.body.contains("That is not the answer to your secret question."));

        // The answer is accepted ignoring case and surrounding spaces, since ' rex ' passes for
        // 'Rex' while 'Tom' fails.
        page = site.post("/challengeSubmit.do", "hintAnswer=+rex+");
        assertTrue(page.body, page.body.contains("Your password was reset"));
        assertTrue(received().contains("tom@mail.example"));
        // the request's transaction commits just after the page is sent
        for (int wait = 0; wait < 20 && logsIn("tforget", "oldsecret"); wait++) {
            Thread.sleep(100);
        }
        // Checked once more after the loop, so running out of tries fails with this message.
        assertFalse("the old password still logs in", logsIn("tforget", "oldsecret"));

        // three wrong answers end the tries, even when the e-mail address is given again
        site.newSession();
        site.post("/emailSubmit.do", "emailAddress=tom@mail.example");
        // Three wrong answers after giving the address. The fourth try, made after the address is
        // given again, is told there were too many.
        for (int wrong = 0; wrong < 3; wrong++) {
            site.post("/challengeSubmit.do", "hintAnswer=Tom");
        }
        site.post("/emailSubmit.do", "emailAddress=tom@mail.example");
        page = site.post("/challengeSubmit.do", "hintAnswer=Tom");
        assertTrue(page.body, page.body.contains("Too many wrong answers"));
    }
}
