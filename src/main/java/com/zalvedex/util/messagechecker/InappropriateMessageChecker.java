package com.zalvedex.util.messagechecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.akismet.Akismet;

/**
 * Utility class used to evaluate a piece of text or article for inappropriate
 * message, inappropriate words or spam. This class encapsulates the akismet
 * functionality. For akismet see http://akismet.com/ for a API information, see
 * http://akismet-java.dev.java.net/
 * 
 * 
 */
public class InappropriateMessageChecker {

	private static final String AKISMET_API_KEY_VERIFICATION_ERROR = "The Akismet API key could not be verified.";

	private static final String VALIDATION_MESSAGE_TEXT_IS_SPAM = "The submited content was identified SPAM";

	private static final String VALIDATION_MESSAGE_INAPPROPRIATE_TEXT = "The submited content was identified as inappropriate";

	/**
	 * Eagerly created single shared instance; the class holds no state, so concurrent callers do
	 * not interfere.
	 */
	private static final InappropriateMessageChecker INSTANCE = new InappropriateMessageChecker();

	private InappropriateMessageChecker() {
		// NOOP

	}

	public static InappropriateMessageChecker getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns a <code>ValidationResult</code> object which will determine if
	 * the commenData submited is inapppropriate, spam or a bad word. the
	 * comandData is checked for bad words as well as sent to Akismet as a new
	 * comment. See Akismet API for more info.
	 * 
	 * @param commentData
	 * @param apiKey
	 * @param badWordList
	 * @return <code>ValiidationResult</code>
	 * @throws MessageValidationException
	 */
	public ValidationResult commentCheck(CommentData commentData, String apiKey, List<String> badWordList)
			throws MessageValidationException {
		// Spam takes precedence: when the spam check is positive the message stays the spam one
		// even if bad words are also found.
		ValidationResult result = new ValidationResult();
		// Throws before any bad word check if the API key fails verification.
		boolean isSpam = this.checkForSpam(commentData, apiKey);
		if (isSpam) {
			// setSpam also sets inappropriate, so the following setInappropriate call is redundant
			// but harmless.
			result.setSpam(true);
			result.setInappropriate(true);
			result.setValidationMessage(VALIDATION_MESSAGE_TEXT_IS_SPAM);
		}

		// The bad word list is computed even for spam, but the words found are never added to the
		// result's offending words.
		List badWords = this.checkForBadWords(commentData, badWordList);

		if (!isSpam && badWords.size() > 0) {
			result.setInappropriate(true);
			result.setValidationMessage(VALIDATION_MESSAGE_INAPPROPRIATE_TEXT);
		}
		return result;
	}

	/**
	 * Each entry is compiled as a case-insensitive regular expression, not matched literally, so
	 * metacharacters in an entry change its meaning and an invalid pattern throws
	 * PatternSyntaxException.
	 */
	public List checkForBadWords(CommentData commentData, List<String> badWordList) {
		Iterator<String> i = badWordList.iterator();
		List result = new ArrayList();
		while (i.hasNext()) {
			String badWordPatter = i.next();
			Pattern p = Pattern.compile(badWordPatter, Pattern.CASE_INSENSITIVE);
			// A null comment text makes the matcher throw NullPointerException.
			Matcher m = p.matcher(commentData.getCommentText());
			while (m.find()) {
				// The duplicate test compares against the pattern, while the list holds matched
				// text, so repeated matches of the same word are all added.
				if (!result.contains(badWordPatter)) {
					result.add(m.group());
				}
			}
		}
		return result;
	}

	public boolean checkForSpam(CommentData commentData, String apiKey) throws MessageValidationException {
		// Each call makes a new client and verifies the key over the network before the comment
		// check, so every check costs two remote calls.
		Akismet antiSpam = new Akismet(apiKey, commentData.getBlogUrl());
		if (!antiSpam.verifyAPIKey()) {
			throw new MessageValidationException(AKISMET_API_KEY_VERIFICATION_ERROR);
		}
		// Writes a progress marker to standard output on every check.
		System.out.println("******** aksimet check started *********");
		boolean isSpam = antiSpam.commentCheck(commentData.getUserIp(), commentData.getUserAgent(), commentData
				.getHttpReferer(), commentData.getPermaLink(), commentData.getCommentType(), commentData
				.getAuthorName(), commentData.getAuthorEmail(), commentData.getAuthorUrl(), commentData
				.getCommentText(), commentData.getRequestHeaders());
		System.out.println("******** aksimet in place again *********");
		return isSpam;
	}

	/**
	 * Escapes commas and HTML-encodes ampersands, < and >, double and single
	 * quotes, and strips eval calls, quoted javascript: values and the word
	 * "script".
	 * 
	 * Use this to prevent potentially malicious users adding JavaScript or even
	 * HTML to your forum.
	 * 
	 */
	public String checkForXSS(String text) {
		if (text == null) {
			return "";
		}

		// Order matters: the removals run before HTML encoding, so their patterns still see raw
		// quotes and brackets.
		text = text.replaceAll("eval\\((.*)\\)", "");
		text = text.replaceAll("[\\\"\\'][\\s]*((?i)javascript):(.*)[\\\"\\']", "\"\"");
		// Removes the word "script" in any case; inside ordinary words such as "description" it stays.
		text = text.replaceAll("\\b((?i)script)\\b", "");

		// Each comma becomes a backslash followed by a comma.
		text = text.replaceAll(",", "\\\\,");

		// Ampersands must be encoded before the other entities, or the "&" they introduce would be
		// encoded again.
		text = text.replace("&", "&amp;");
		text = text.replace("<", "&lt;").replace(">", "&gt;");
		text = text.replace("\"", "&quot;").replace("'", "&#39;");
		return text;
	}

}
