package com.zalvedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.test.WebAppTestSupport;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of part 1 through the rd application, as a visitor uses them: the members' page guard,
 * the profile center's newsletters and the forgotten password.
 */
public class ProfileJobsTest {

    private static Server messageService;
    private static String messages;
    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        messageService = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext context = new WebAppContext("src/main/webapp-messageservice", "/messageservice");
        context.setParentLoaderPriority(true);
        messageService.setHandler(context);
        messageService.start();
        messages = "http://127.0.0.1:" + ((ServerConnector) messageService.getConnectors()[0]).getLocalPort()
                + "/messageservice/messages";
        System.setProperty("messageservice.url", messages);
        site = new WebAppTestSupport("");
    }

    @AfterClass
    public static void stop() throws Exception {
        site.stop();
        messageService.stop();
        System.clearProperty("messageservice.url");
    }

    /** A member made as registration makes one: login, hint, primary email. */
    static void member(String name, String password, String question, String answer, String email) throws Exception {
        HibernateUtil.beginTransaction();
        int id = LoginAuthenticator.prepareMember(name, password, question, answer, "127.0.0.1");
        ProfileManager profileManager = new ProfileManager();
        profileManager.loadMemberProfile(id);
        Email primary = new Email();
        primary.setEmailAddress(email);
        primary.setEmailType(new EmailManager().getEmailType(1));
        primary.setEffectiveDate(new Date());
        profileManager.getProfile().getMember().addEmail(primary);
        profileManager.updateProfile(profileManager.getProfile());
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
    }

    private static String received() throws Exception {
        InputStream in = new URL(messages).openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    @Test
    public void membersPageSendsAVisitorWithoutProfileToLogIn() throws Exception {
        WebAppTestSupport.Response page = site.get("/loggedInDispatch.do?page=2");
        assertTrue(page.body, page.body.contains("Please log in") && page.body.contains("/loggedInDispatch.do?page=2"));
        page = site.get("/subscriptionManager.do");
        assertTrue(page.body, page.body.contains("Please log in") && page.body.contains("/subscriptionManager.do"));
    }

    @Test
    public void profileCenterSignsAnAddressUpForTheCheckedNewsletters() throws Exception {
        WebAppTestSupport.Response page = site.get("/openPreferencePage.do?sourceId=140");
        assertTrue(page.body, page.body.contains("value=\"22\"") && page.body.contains("RD Insider newsletter"));

        page = site.post("/collectAllPreferences.do", "firstname=Ann&emailAddress=ann.mail.example&sourceId=140&preferences=22");
        assertTrue(page.body, page.body.contains("Please enter a valid email address."));

        page = site.post("/collectAllPreferences.do",
                "firstname=Ann&emailAddress=ann@mail.example&sourceId=140&preferences=22&preferences=20");
        Matcher number = Pattern.compile("request number: (\\d+)").matcher(page.body);
        assertTrue(page.body, number.find());

        page = site.get("/profilecenter/showThankYouPage.do?transactionId=" + number.group(1));
        assertTrue(page.body, page.body.contains("ann@mail.example") && page.body.contains("RD Insider newsletter")
                && page.body.contains("Offers from Reader&#39;s Digest") && !page.body.contains("Laughs newsletter"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheRightAnswerAndMailed() throws Exception {
        member("tforget", "oldsecret", "First pet?", "Rex", "tom@mail.example");

        WebAppTestSupport.Response page = site.post("/emailSubmit.do", "emailAddress=nobody@mail.example");
        assertTrue(page.body, page.body.contains("We have no member with this email address."));

        page = site.post("/emailSubmit.do", "emailAddress=tom@mail.example");
        assertTrue(page.body, page.body.contains("First pet?"));

        page = site.post("/challengeSubmit.do", "hintAnswer=Tom");
        assertTrue(page.body, page.body.contains("That is not the answer to your secret question."));

        page = site.post("/challengeSubmit.do", "hintAnswer=+rex+");
        assertTrue(page.body, page.body.contains("Your password was reset"));
        assertTrue(received().contains("tom@mail.example"));
        try {
            new LoginAuthenticator().login("tforget", "oldsecret", "127.0.0.1", 13);
            fail("the old password still logs in");
        } catch (LoginAuthenticatorException expected) {
            // the old password is gone
        } finally {
            HibernateUtil.closeSession();
        }
    }
}
