package com.zalvedex.profile.security;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Signs members in and out and keeps their logins: password (stored as a salted PBKDF2 hash; one
 * stored as a plain SHA-256 digest still verifies), secret hint question and answer (stored the same
 * way), password expiration and the auto-login guid.
 */
public class LoginAuthenticator {
	/**
	 * Days a password stays valid when its expiration is extended without a number of days.
	 */
	private static final int PASSWORD_LIFETIME_DAYS = 365;
	private static final String PASSWORD_CHARACTERS = "abcdefghjkmnpqrstuvwxyz23456789";
	private static final int RANDOM_PASSWORD_LENGTH = 8;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int HASH_ITERATIONS = 600000;

	/**
	 * Creates the member of a login name, or updates the password and hint of the member that
	 * has it.
	 *
	 * @return the member id
	 */
	public static int prepareMember(String memberName, String password, String hintQuestion, String hintAnswer,
		String ipAddress) throws LoginAuthenticatorException {
		try {
			MemberManager memberManager = new MemberManager();
			Member member = memberManager.getMember(memberName);
			if (member == null) {
				member = new Member();
				member.setMemberName(memberName);
				member.setCreateDate(new Date());
				member.setIpAddress(ipAddress);
			}
			member.setPassword(hash(password));
			member.setQuestion(hintQuestion);
			member.setAnswer(hash(normalize(hintAnswer)));
			member.setPasswordExpirationDate(daysFromNow(PASSWORD_LIFETIME_DAYS));
			memberManager.updateMember(member);
			return member.getMemberId();
		} catch (ProfileManagerException pme) {
			throw new LoginAuthenticatorException("Failed to prepare member " + memberName, pme);
		}
	}

	/**
	 * Checks a login name and password and loads the member's profile.
	 *
	 * @return the profile, or null if the name is unknown or the password wrong
	 * @throws LoginAuthenticatorException if the profile cannot be loaded
	 */
	public Profile login(String memberName, String password, String ipAddress, int applicationId)
		throws LoginAuthenticatorException {
		Member member = getMember(memberName);
		if (member == null || password == null || !matches(password, member.getPassword())) {
			return null;
		}
		try {
			ProfileManager profileManager = new ProfileManager();
			profileManager.loadMemberProfile(member.getMemberId());
			return profileManager.getProfile();
		} catch (ProfileException pe) {
			throw new LoginAuthenticatorException("Failed to load the profile of " + memberName, pe);
		}
	}

	/**
	 * Ends the session of the member and removes the auto-login cookie.
	 */
	public void logout(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
		Cookie cookie = CookieBaker.bakeAutoLoginCookie("");
		cookie.setMaxAge(0);
		cookie.setPath("/");
		response.addCookie(cookie);
	}

	/**
	 * @return true if the answer matches the member's answer to the hint question
	 */
	public boolean secretQuestionAnswered(String memberName, String hintQuestion, String hintAnswer)
		throws LoginAuthenticatorException {
		Member member = getMember(memberName);
		return member != null && hintAnswer != null
			&& String.valueOf(member.getQuestion()).equals(String.valueOf(hintQuestion))
			&& matches(normalize(hintAnswer), member.getAnswer());
	}

	public void updateSecretHintQuestionAnswer(String memberName, String hintQuestion, String hintAnswer)
		throws LoginAuthenticatorException {
		Member member = getMember(memberName);
		if (member == null) {
			throw new LoginAuthenticatorException("No member " + memberName);
		}
		member.setQuestion(hintQuestion);
		member.setAnswer(hash(normalize(hintAnswer)));
		save(member);
	}

	/**
	 * @return false if there is no member of that name
	 */
	public boolean updateNewPassword(String memberName, String newPassword) throws LoginAuthenticatorException {
		Member member = getMember(memberName);
		if (member == null || newPassword == null) {
			return false;
		}
		member.setPassword(hash(newPassword));
		save(member);
		return true;
	}

	/**
	 * Sets when the password of a member expires: after the given number of days (a negative
	 * number expires it at once), or after the usual lifetime when days is null.
	 *
	 * @return false if the name is unknown or the password is not the member's
	 */
	public boolean extendPasswordExpirationDate(String memberName, String password, Integer days)
		throws LoginAuthenticatorException {
		Member member = getMember(memberName);
		if (member == null || password == null || !matches(password, member.getPassword())) {
			return false;
		}
		member.setPasswordExpirationDate(daysFromNow(days == null ? PASSWORD_LIFETIME_DAYS : days.intValue()));
		save(member);
		return true;
	}

	/**
	 * Gives the member a new auto-login guid.
	 *
	 * @return the guid, for the auto-login cookie
	 */
	public static String setGuidForMember(Member member) throws LoginAuthenticatorException {
		member.setGuid(UUID.randomUUID().toString());
		save(member);
		return member.getGuid();
	}

	public static String generateRandomPassword() {
		StringBuffer password = new StringBuffer();
		for (int i = 0; i < RANDOM_PASSWORD_LENGTH; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(RANDOM.nextInt(PASSWORD_CHARACTERS.length())));
		}
		return password.toString();
	}

	private static Member getMember(String memberName) throws LoginAuthenticatorException {
		try {
			return new MemberManager().getMember(memberName);
		} catch (ProfileManagerException pme) {
			throw new LoginAuthenticatorException("Failed to look up member " + memberName, pme);
		}
	}

	private static void save(Member member) throws LoginAuthenticatorException {
		try {
			new MemberManager().updateMember(member);
		} catch (ProfileManagerException pme) {
			throw new LoginAuthenticatorException("Failed to save member " + member.getMemberName(), pme);
		}
	}

	private static Date daysFromNow(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	private static String normalize(String hintAnswer) {
		return hintAnswer == null ? "" : hintAnswer.trim().toLowerCase();
	}

	/**
	 * @return a new random salt and the PBKDF2 hash of the text with it, Base64, as "salt:hash"
	 */
	static String hash(String text) {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(pbkdf2(text, salt));
	}

	/**
	 * @return true if the text is the one hashed into the stored value: a "salt:hash" of hash(), or
	 * a digest() stored before the hashes were salted
	 */
	static boolean matches(String text, String stored) {
		if (stored == null) {
			return false;
		}
		int colon = stored.indexOf(':');
		if (colon < 0) {
			return digest(text).equals(stored);
		}
		Base64.Decoder decoder = Base64.getDecoder();
		return MessageDigest.isEqual(pbkdf2(text, decoder.decode(stored.substring(0, colon))),
			decoder.decode(stored.substring(colon + 1)));
	}

	private static byte[] pbkdf2(String text, byte[] salt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(text.toCharArray(), salt, HASH_ITERATIONS, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
