/*
 * Stores a Locale under Struts' Globals.LOCALE_KEY in each new HTTP session. The Locale comes from
 * the "defaultLocale" context init parameter, split on underscores into language, country and
 * variant, or is the JVM default when that parameter is missing or blank.
 */
package com.zalvedex.servlet.listener;

import java.util.Locale;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.struts.Globals;

/**
 * Listener that sets default locale value in session
 */
public class LocaleSessionListener implements HttpSessionListener {

  private static final String DEFAULT_LOCALE_CONTEXT_PARAM = "defaultLocale";

  private static final String UNDERSCORE_CHAR = "_";

  @Override
  public void sessionCreated(final HttpSessionEvent se) {
    Locale locale = Locale.getDefault();
    String defaultLocale = se.getSession().getServletContext().getInitParameter(DEFAULT_LOCALE_CONTEXT_PARAM);
    // Trimming is used only for the blank test; the untrimmed value is split, so surrounding
    // spaces stay in the parts.
    if (defaultLocale != null && defaultLocale.trim().length() > 0) {
        // A limit of 3 gives one to three parts and leaves any further underscores in the variant,
        // e.g. "en_US" gives language "en" and country "US", and "de_DE_A_B" gives variant "A_B".
        String[] localeDefinitions = defaultLocale.split(UNDERSCORE_CHAR, 3);
        switch (localeDefinitions.length) {
            case 1: 
                locale = new Locale(localeDefinitions[0]);
                break;
            case 2:
                locale = new Locale(localeDefinitions[0], localeDefinitions[1]);
                break;
            case 3:
                locale = new Locale(localeDefinitions[0], localeDefinitions[1], localeDefinitions[2]);
                break;
            default:
                break;
        }
    }
    // The attribute is set in every case, falling back to the JVM default locale when no parameter
    // applies.
    se.getSession().setAttribute(Globals.LOCALE_KEY, locale);
  }

  @Override
  public void sessionDestroyed(final HttpSessionEvent se) {
    // do nothing
  }

}
