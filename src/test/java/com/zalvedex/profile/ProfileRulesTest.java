/*
 * Checks profile and preference behaviour against an in-memory database. It covers opt statuses
 * written by the preference form tool, password expiry and hint answers, how passwords and answers
 * are stored, email uniqueness on a profile update, and targeter rule matching. Each test runs
 * inside one Hibernate transaction that begin opens and end commits and closes, so whatever a test
 * writes is committed when it finishes. The member helper creates and saves a profile with one
 * email. The statuses helper turns an opt-status transaction id into a map from preference id to
 * opt status id, which the preference test compares.
 */
package com.zalvedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvedex.personalization.AttributeBean;
import com.zalvedex.personalization.Targeter;
import com.zalvedex.preferences.EmailAddressOptStatusManager;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profilecenter.action.preferences.ProfileCenterCollectionForm;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.security.MessageDigest;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the profile and preference jobs rest on, against H2. */
public class ProfileRulesTest {

    /**
     * Runs once before any test, so db.mode is set before the first HibernateUtil call in this
     * class.
     */
    @BeforeClass
    public static void memoryDatabases() {
        System.setProperty("db.mode", "mem");
    }

    @Before
    public void begin() throws Exception {
        // Pairs with end: every test body runs inside this one transaction.
        HibernateUtil.beginTransaction();
    }

    @After
    public void end() throws Exception {
        // JUnit runs this after a failing test too, so a failed test's writes are still committed
        // before the session is closed.
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
    }

    /**
     * Creates a member with password "pw1", question "Q?" and answer "A", all fixed, adds one
     * email of type 1 dated now, and saves it through updateProfile. The password test relies on
     * exactly these values.
     */
    private static Profile member(String name, String email) throws Exception {
        ProfileManager profileManager = new ProfileManager();
        profileManager.loadMemberProfile(LoginAuthenticator.prepareMember(name, "pw1", "Q?", "A", "127.0.0.1"));
        Email primary = new Email();
        primary.setEmailAddress(email);
        primary.setEmailType(new EmailManager().getEmailType(1));
        primary.setEffectiveDate(new Date());
        profileManager.getProfile().getMember().addEmail(primary);
        profileManager.updateProfile(profileManager.getProfile());
        return profileManager.getProfile();
    }

    /**
     * Builds a raw map keyed by the status's user preference id, with the opt status id boxed as
     * the value; if two statuses share a preference, the later one in the list wins.
     */
    private static Map statuses(Long transactionId) throws Exception {
        Map byPreference = new HashMap();
        // The manager takes an int, so the Long transaction id returned by the form tool is
        // narrowed here.
        List list = new EmailAddressOptStatusManager().getCurrentOptStatusFromOptStatusTransaction(transactionId.intValue());
        for (Iterator it = list.iterator(); it.hasNext();) {
            EmailAddressOptStatus status = (EmailAddressOptStatus) it.next();
            byPreference.put(status.getEmailAddressOptStatusCompositeId().getUserPreference().getUserPreferenceId(),
                    new Integer(status.getOptStatus().getOptStatusId()));
        }
        return byPreference;
    }

    @Test
    public void collectOptsInTheCheckedOnlySaveAlsoOptsOutTheRestAndTheFormShowsWhatIsPreferred() throws Exception {
        // The form for source 140 is loaded with no epid, as for an unknown reader; the returned
        // groups are reused by both the collect call and the save call.
        UserPreferenceFormTool tool = new UserPreferenceFormTool();
        ProfileCenterCollectionForm form = new ProfileCenterCollectionForm();
        form.setSourceId(140);
        form.setEmailAddress("rules@mail.example");
        List groups = tool.loadFormForSource(null, form);

        // Collecting with only 23 checked records just that preference: the map prints as
        // "{23=2}", so unchecked preferences get no status from a collect.
        form.setPreferences(new Integer[] {new Integer(23)});
        Map collected = statuses(tool.collectUserPreferences(groups, form, 0, "t1"));
        assertEquals("{23=2}", collected.toString());

        // Saving with only 22 checked gives 22 status 2 and the now unchecked 23 status 3.
        form.setPreferences(new Integer[] {new Integer(22)});
        Map saved = statuses(tool.saveUserPreferences(groups, form, 0, "t2"));
        assertEquals(new Integer(2), saved.get(new Integer(22)));
        assertEquals(new Integer(3), saved.get(new Integer(23)));
        // Five statuses come back, one for each preference the source's groups offer, not only for
        // the checked one.
        assertEquals(5, saved.size());

        ProfileCenterCollectionForm reloaded = new ProfileCenterCollectionForm();
        reloaded.setSourceId(140);
        // The reader is looked up again by address, and the form is reloaded with that epid and
        // the extra flag set to true.
        String epid = new EmailManager().getEmailForAddress("rules@mail.example").getEpid();
        List remaining = tool.loadFormForSource(epid, reloaded, true);
        assertEquals("rules@mail.example", reloaded.getEmailAddress());
        assertEquals(Arrays.asList(new Integer[] {new Integer(22)}), Arrays.asList(reloaded.getPreferences()));
        // The reloaded form carries the address and only 22 as checked, and the first group lists
        // two member preferences.
        assertEquals(2, ((UserPreferenceGroup) remaining.get(0)).getMemberPreferences().size());
    }

    @Test
    public void passwordRulesAndHintAnswer() throws Exception {
        member("rpass", "rpass@mail.example");
        LoginAuthenticator authenticator = new LoginAuthenticator();
        // A wrong password is refused, and the expiry date is left alone.
        assertFalse(authenticator.extendPasswordExpirationDate("rpass", "wrong", null));
        // With -1 the expiry moves into the past, as the next login shows by reporting the
        // password as expired.
        assertTrue(authenticator.extendPasswordExpirationDate("rpass", "pw1", new Integer(-1)));
        assertTrue(authenticator.login("rpass", "pw1", "127.0.0.1", 13).getPasswordExpired().booleanValue());
        // The stored answer "A" matches " a ", so the answer is compared trimmed and regardless of
        // case; the question must also match, as the next line shows.
        assertTrue(authenticator.secretQuestionAnswered("rpass", "Q?", " a "));
        assertFalse(authenticator.secretQuestionAnswered("rpass", "Other?", "A"));
        // Updating the password of a member that does not exist returns false rather than
        // throwing.
        assertFalse(authenticator.updateNewPassword("nobody", "x"));

        // the same password or answer is stored differently for each member; a value stored as a plain SHA-256 digest still verifies
        Member first = new MemberManager().getMember("rpass");
        // The second member gets the same password "pw1" and answer "A" from the member helper,
        // which is what makes the unequal stored values meaningful.
        Member second = member("rpass2", "rpass2@mail.example").getMember();
        assertFalse(first.getPassword().equals(second.getPassword()));
        assertFalse(first.getAnswer().equals(second.getAnswer()));
        // Overwrites the stored values with bare SHA-256 hex digests; the login and the answer
        // checks below must still verify them.
        second.setPassword(sha256("old1"));
        second.setAnswer(sha256("b"));
        new MemberManager().updateMember(second);
        assertTrue(authenticator.login("rpass2", "old1", "127.0.0.1", 13) != null);
        // "B" matches the stored digest of "b", so the answer is brought to lower case before it
        // is hashed for the comparison; "C" does not match.
        assertTrue(authenticator.secretQuestionAnswered("rpass2", "Q?", "B"));
        assertFalse(authenticator.secretQuestionAnswered("rpass2", "Q?", "C"));
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 text, two digits per byte, 64 characters in all.
     */
    private static String sha256(String text) throws Exception {
        StringBuffer hex = new StringBuffer();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        for (int i = 0; i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two; byte 0x0a
            // gives "10a" and then "0a", never a lone "a".
            hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }

    @Test
    public void anEmailOfAnotherMemberIsRefusedOnUpdate() throws Exception {
        member("rfirst", "shared@mail.example");
        Profile second = member("rsecond", "own@mail.example");
        ProfileValidator validator = new ProfileValidator();
        // The name lookup ignores case, since "RFIRST" finds rfirst; the email check below ignores
        // case the same way.
        assertTrue(validator.validateMember("RFIRST"));
        assertFalse(validator.validateUniqueMemberEmail("Shared@mail.example"));
        // With only its own email the second profile passes, because no exception is thrown.
        validator.validateEmailUniquenessForUpdate(second);

        // The taken address is added to the in-memory email list without saving, so the validator
        // must check the emails the profile object holds.
        Email taken = new Email();
        taken.setEmailAddress("shared@mail.example");
        taken.setEmailType(new EmailManager().getEmailType(1));
        taken.setEffectiveDate(new Date(System.currentTimeMillis() + 1000));
        second.getMember().getEmails().add(taken);
        try {
            validator.validateEmailUniquenessForUpdate(second);
            fail("another member's email was taken");
        } catch (DuplicateEmailException expected) {
            // the address belongs to rfirst
        }
    }

    @Test
    public void targeterTakesTheFirstMatchingRuleElseItsDefault() throws Exception {
        // Raw JDBC on the Hibernate session's connection puts the inserts in the test's own
        // transaction, so initializeTargeter can read them before end commits.
        Statement statement = HibernateUtil.getSession().connection().createStatement();
        statement.executeUpdate("insert into targeter values (90, 900)");
        // From the assertions: the rule on attribute 1 yields 901 and the one on attribute 3
        // yields 902, and targeter 90 falls back to 900.
        statement.executeUpdate("insert into targeter_rule values (90, 1, 1, 'true', 901), (90, 2, 3, 'true', 902)");
        statement.close();
        Targeter targeter = new Targeter();
        targeter.initializeTargeter(new Integer(90));

        ArrayList attributes = new ArrayList();
        attributes.add(attribute(3, "true"));
        // Attribute 3 is listed first and attribute 1 is given as "TRUE", yet 901 wins: rules are
        // tried in their own order, and the value match ignores case.
        attributes.add(attribute(1, "TRUE"));
        targeter.setAttributesToMatch(attributes);
        targeter.processRulesToAttributesMatch();
        assertEquals(new Integer(901), targeter.getOutcome());

        // The same list object is cleared and refilled without calling setAttributesToMatch again;
        // an outcome of 900 shows that the targeter reads the list it was given.
        attributes.clear();
        attributes.add(attribute(1, "false"));
        targeter.processRulesToAttributesMatch();
        assertEquals(new Integer(900), targeter.getOutcome());
    }

    private static AttributeBean attribute(int id, String value) {
        AttributeBean attribute = new AttributeBean();
        attribute.setAttributeId(id);
        attribute.setAttributeValue(value);
        return attribute;
    }
}
