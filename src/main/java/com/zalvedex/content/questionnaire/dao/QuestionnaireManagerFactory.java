/*
 * Returns one shared QuestionnaireManager, built on the first request. The implementation class
 * name is read from the resource bundle named after this factory, or the default is used when that
 * lookup fails. The chosen class is created through its static getInstance method.
 */
package com.zalvedex.content.questionnaire.dao;

import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class QuestionnaireManagerFactory {
	/**
	 * Stays null until the first getManager call, then holds the instance for every later call.
	 */
	private static QuestionnaireManager manager;

	private static final String DEFAULT_IMPLEMENTATION = "com.zalvedex.content.questionnaire.dao.TeamsiteHibernateQuestionnaireManager";
	
	private QuestionnaireManagerFactory() {
	} // Never instantiated!

	public static QuestionnaireManager getManager()
			throws QuestionnaireManagerFactoryBrokenException {
		if (manager == null) {
			try {
				// MissingResourceException can come from getBundle when there is no bundle, or
				// from getString when the class.name key is absent. Both cases fall through to the
				// default implementation.
				ResourceBundle properties = ResourceBundle
						.getBundle(QuestionnaireManagerFactory.class.getName());
				manager = instantiateManager(properties
						.getString("class.name"));
			} catch (MissingResourceException mre) {
				manager = instantiateManager(DEFAULT_IMPLEMENTATION);
			}
		}
		return manager;
	}

	private static QuestionnaireManager instantiateManager(
			String className) throws QuestionnaireManagerFactoryBrokenException {
		try {
			// The named class must offer a public static no-argument getInstance method. Any
			// failure while loading or invoking it is reported as
			// QuestionnaireManagerFactoryBrokenException, and the original cause is not kept.
			Class implClass = Class.forName(className);
			Method getInstanceMethod = implClass.getMethod("getInstance");
			return (QuestionnaireManager) getInstanceMethod.invoke(null);
		} catch (Exception e) {
			throw new QuestionnaireManagerFactoryBrokenException();
		}
	}
}
