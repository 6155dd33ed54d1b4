/*
 * Unchecked exception that the factory throws when it cannot load or create a manager
 * implementation.
 */
package com.zalvedex.content.questionnaire.dao;

public class QuestionnaireManagerFactoryBrokenException extends RuntimeException {
   
}
