package com.zalvedex.personalization;

/**
 * Gives targeters.
 */
public class TargeterManager {

	/**
	 * @return a targeter, to be initialized with the targeter id
	 */
	public static Targeter getTargeterInstance(Integer targeterId) {
		// A fresh, unloaded targeter on every call; nothing is shared between callers.
		return new Targeter();
	}
}
