/*
 * Reads questions for the game feed. One method loads a single Question by id, and two run HQL
 * queries, whose text comes from this class's properties bundle, to list question ids by type and
 * game, optionally narrowed by theme. Every method opens its own session and transaction from the
 * shared SessionFactory, commits, closes the session in finally, and reports Hibernate failures as
 * WordPowerGameManagerException. A failed rollback is reported in place of the original error.
 */
package com.zalvedex.rd.gaming.wordpower.dao;

import com.zalvedex.rd.gaming.wordpower.bean.Question;
import com.zalvedex.rd.gaming.wordpower.bean.QuestionType;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class QuestionManager extends BaseManager {

  private static final String BUNDLE_NAME = QuestionManager.class.getName();

  /**
   * These are property keys, not queries. The HQL is looked up with getProperty at call time, so
   * the bundle must define both keys.
   */
  private static final String QUESTION_IDS_FOR_TYPE_GAME_QUERY =
    "questionIdsForTypeGameQuery";

  private static final String QUESTION_IDS_FOR_TYPE_GAME_THEME_QUERY =
	"questionIdsForTypeGameThemeQuery";

  public Question getQuestion(int questionId)
    throws WordPowerGameManagerException {
    Session session = null;
    Transaction currentTransaction = null;
    try{
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getQuestion(int questionId)",
        "Begin: getQuestion");
      session = getSessionFactory().openSession();
      currentTransaction = session.beginTransaction();
      Question question = (Question)session.load(Question.class, new Integer(questionId));
      currentTransaction.commit();
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getQuestion(int questionId)",
        "End: getQuestion");
      return question;
    }
    catch(HibernateException he) {
      try {
        // Rollback is attempted only when beginTransaction succeeded. The original
        // HibernateException is rethrown only if the rollback itself did not fail.
        if (currentTransaction != null) currentTransaction.rollback();
        LoggerImpl.log(
          LoggerImpl.FINE,
          this.getClass().getName(),
          "getQuestion(int questionId)",
          "Failed: getQuestion");
      }
      catch(HibernateException he1) {
        throw new WordPowerGameManagerException(he1);
      }
      throw new WordPowerGameManagerException(he);
    }
    finally {
      if (session != null) {
        try {
          session.close();
        }
        catch (HibernateException he) {
          throw new WordPowerGameManagerException(he);
        }
      }
    }
  }

  /**
   * Returns the raw query result list. The feed casts each element to Integer and removes entries
   * from it, so the query has to select integer ids.
   */
  public List getQuestionIdsForTypeGame(
    QuestionType questionType,
    int gameId)
    throws WordPowerGameManagerException {
    Session session = null;
    Transaction currentTransaction = null;
    try {
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getQuestionIdsForTypeGame(QuestionType questionType,int gameId)",
        "Begin: getQuestionIdsForTypeGame");
      session = getSessionFactory().openSession();
      currentTransaction = session.beginTransaction();
      Query questionIdQuery = session.createQuery(
      getProperty(QUESTION_IDS_FOR_TYPE_GAME_QUERY));
      // Binds the named parameters questionType, as an entity, and gameId; the HQL from the bundle
      // has to declare both names.
      questionIdQuery.setEntity("questionType", questionType);
      questionIdQuery.setInteger("gameId", gameId);
      List questionIds = questionIdQuery.list();
      currentTransaction.commit();
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getQuestionIdsForTypeGame(QuestionType questionType,int gameId)",
        "End: getQuestionIdsForTypeGame");
      return questionIds;
    }
    catch(HibernateException he) {
      try {
        if (currentTransaction != null) currentTransaction.rollback();
        LoggerImpl.log(
          LoggerImpl.SEVERE,
          this.getClass().getName(),
          "getQuestionIdsForTypeGame(QuestionType questionType,int gameId)",
          "Failed: getQuestionIdsForTypeGame");
      }
      catch(HibernateException he1) {
        throw new WordPowerGameManagerException(he1);
      }
      throw new WordPowerGameManagerException(he);
    }
    finally {
      if (session != null) {
        try {
          session.close();
        }
        catch (HibernateException he) {
          throw new WordPowerGameManagerException(he);
        }
      }
    }
  }

  /**
   * Same flow as getQuestionIdsForTypeGame, with a separate query key and a third named parameter,
   * themeId.
   */
  public List getQuestionIdsForTypeGameTheme(
	QuestionType questionType,
	int gameId,
	int themeId)
	throws WordPowerGameManagerException {
	Session session = null;
	Transaction currentTransaction = null;
	try {
	  LoggerImpl.log(
		LoggerImpl.FINE,
		this.getClass().getName(),
		"getQuestionIdsForTypeGameTheme(QuestionType questionType, int gameId, int themeId)",
		"Begin: getQuestionIdsForTypeGameTheme");
	  session = getSessionFactory().openSession();
	  currentTransaction = session.beginTransaction();
	  Query questionIdQuery = session.createQuery(
	  getProperty(QUESTION_IDS_FOR_TYPE_GAME_THEME_QUERY));
	  questionIdQuery.setEntity("questionType", questionType);
	  questionIdQuery.setInteger("gameId", gameId);
	  questionIdQuery.setInteger("themeId", themeId);
	  List questionIds = questionIdQuery.list();
	  currentTransaction.commit();
	  LoggerImpl.log(
		LoggerImpl.FINE,
		this.getClass().getName(),
		"getQuestionIdsForTypeGameTheme(QuestionType questionType, int gameId, int themeId)",
		"End: getQuestionIdsForTypeGameTheme");
	  return questionIds;
	}
	catch(HibernateException he) {
	  try {
		if (currentTransaction != null) currentTransaction.rollback();
		LoggerImpl.log(
		  LoggerImpl.SEVERE,
		  this.getClass().getName(),
		  "getQuestionIdsForTypeGameTheme(QuestionType questionType, int gameId, int themeId)",
		  "Failed: getQuestionIdsForTypeGameTheme");
	  } catch(HibernateException he1) {
		throw new WordPowerGameManagerException(he1);
	  }
	  throw new WordPowerGameManagerException(he);
	} finally {
	  // Closing in finally runs on success and failure alike. If close throws, its exception
	  // replaces the returned list or any exception from the catch block.
	  if (session != null) {
		try {
		  session.close();
		}
		catch (HibernateException he) {
		  throw new WordPowerGameManagerException(he);
		}
	  }
	}
  }

   /**
    * Names the bundle after this class; BaseManager's constructor calls it to load the query
    * properties.
    */
   public String getConfig() {
     return BUNDLE_NAME;
   }
}
