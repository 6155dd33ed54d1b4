/*
 * Loads a Game by id inside its own short session and transaction, using the SessionFactory shared
 * through BaseManager. It converts Hibernate failures into WordPowerGameManagerException, and its
 * bundle is named after the class.
 */
package com.zalvedex.rd.gaming.wordpower.dao;

import com.zalvedex.rd.gaming.wordpower.bean.Game;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class GameManager extends BaseManager {

  private static final String BUNDLE_NAME = GameManager.class.getName();

  public Game getGame(int gameId) throws WordPowerGameManagerException {
    Session session = null;
    Transaction currentTransaction = null;
    try{
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getGame(int gameId)",
        "Begin: getGame");
      session = getSessionFactory().openSession();
      currentTransaction = session.beginTransaction();
      // The session is closed in the finally block right after this returns, so anything the
      // caller reads from the game, such as its rounds, is read after this session has ended.
      Game game = (Game)session.load(Game.class, new Integer(gameId));
      currentTransaction.commit();
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getGame(int gameId)",
        "End: getGame");
      return game;
    }
    catch(HibernateException he) {
      // If openSession or beginTransaction failed, currentTransaction is still null and there is
      // nothing to roll back.
      try {
        if (currentTransaction != null) {
          currentTransaction.rollback();
        }
        LoggerImpl.log(
          LoggerImpl.SEVERE,
          this.getClass().getName(),
          "getGame(int gameId)",
          "Failed: getGame");
      }
      catch(HibernateException he1) {
        throw new WordPowerGameManagerException(he1);
      }
      throw new WordPowerGameManagerException(he);
    }
    finally {
      // An exception thrown while closing replaces any exception already on its way out of the try
      // or catch blocks.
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

  protected String getConfig() {
    return BUNDLE_NAME;
  }
  
}
