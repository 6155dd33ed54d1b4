/*
 * Prints, each labelled as a sample user's encrypted password, the OneWayEncrypter output for two
 * literal strings; a NoSuchAlgorithmException from the encrypter ends the program.
 */
package com.zalvedex.util.yesmailjokeofday;

import com.zalvedex.util.crypto.OneWayEncrypter;

import java.security.NoSuchAlgorithmException;

public class Main {


	public static void main(String args[]) throws NoSuchAlgorithmException {

		OneWayEncrypter encrypter = new OneWayEncrypter();
		System.out.println("Encrypted passeword of sampleuser: "+encrypter.encryptString("PASSWORD_PLACEHOLDER"));
		System.out.println("Encrypted passeword of sampleuser: "+encrypter.encryptString("password_placeholder"));

	}
}
