package com.zalvedex.content.questionnaire;

/**
 * Raised when a questionnaire (poll, quiz) or its results cannot be read or stored.
 */
public class QuestionnaireException extends Exception {

    public QuestionnaireException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(); use the String constructor for a message of your
     * own.
     */
    public QuestionnaireException(Throwable cause) {
        super(cause);
    }
}
