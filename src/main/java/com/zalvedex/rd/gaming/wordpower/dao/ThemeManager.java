/*
 * Loads a Theme by id with the same open, begin, load, commit and close sequence as the other
 * managers, converting Hibernate failures into WordPowerGameManagerException.
 */
package com.zalvedex.rd.gaming.wordpower.dao;

import com.zalvedex.rd.gaming.wordpower.bean.Theme;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class ThemeManager extends BaseManager {

  private static final String BUNDLE_NAME = ThemeManager.class.getName();

  public Theme getTheme(int themeId)
    throws WordPowerGameManagerException
  {
    Session session = null;
    Transaction currentTransaction = null;
    try{
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getTheme(int themeId)",
        "Begin: getTheme");
      session = getSessionFactory().openSession();
      currentTransaction = session.beginTransaction();
      Theme theme = (Theme)session.load(Theme.class, new Integer(themeId));
      currentTransaction.commit();
      LoggerImpl.log(
        LoggerImpl.FINE,
        this.getClass().getName(),
        "getTheme(int themeId)",
        "End: getTheme");
      return theme;
    }
    catch(HibernateException he) {
      try {
        // Rolls back only if a transaction was begun. If the rollback fails, that failure is
        // thrown in place of the original one.
        if (currentTransaction != null) currentTransaction.rollback();
        LoggerImpl.log(
          LoggerImpl.SEVERE,
          this.getClass().getName(),
          "getTheme(int themeId)",
          "Failed: getTheme");
      }
      catch(HibernateException he1) {
        throw new WordPowerGameManagerException(he1);
      }
      throw new WordPowerGameManagerException(he);
    }
    finally {
      // Runs after the return value is computed, so a close failure here overrides the successful
      // result and is thrown to the caller.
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
