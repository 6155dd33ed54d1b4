package com.zalvedex.content.video.business;

/**
 * Thrown when user tries to upload incompatible file formats
 */
public class FileFormatException extends Exception {

	/**
	 * Constructor for FileFormatException
	 * @param message error message
	 */
	FileFormatException(String message) {
		// The constructor is package-private, so only classes in this package can throw this
		// exception.
		super(message);
	}
}
