/*
 * Parses strings such as "en_GB" into a Locale; null or blank input yields null.
 */
package com.zalvedex.util.locale;

import java.util.Locale;

public class LocaleUtils
{

	public static Locale getLocaleForString(String localeString)
	{
		Locale locale = null;
		String language = null;
		String country = null;

		if (localeString != null && !localeString.trim().equals(""))
		{
			localeString = localeString.trim();
			language = localeString.substring(0, 2);
			// Index 2, the separator, is skipped; trimmed input shorter than five characters
			// throws.
			country = localeString.substring(3, 5);
			locale = new Locale(language, country);
		}
		;

		return locale;
	}

}
