/*
 * A checked exception for the submission layer. It can flag a failed file by name, or record that
 * it wraps a DuplicateSweepsEntryException.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.sweeps.DuplicateSweepsEntryException;

public class SubmissionException extends Exception
{
	private boolean fileError = false;
	private String fileName = null;
	private boolean duplicateSweepsError = false;

	public SubmissionException(String message) {
		super(message);
	}

	public SubmissionException(String message, String fileName)
	{
		super(message);
		fileError = true;
		this.fileName = fileName;
	}

	public SubmissionException(Exception e) {
		super(e);
		// Only a direct instance counts, so an exception nested deeper, or a message-only wrap,
		// leaves the flag false.
		if(e instanceof DuplicateSweepsEntryException)
			duplicateSweepsError = true;
	}

	public boolean isFileError() {
		return fileError;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isDuplicateSweepsError() {
		return duplicateSweepsError;
	}
}
