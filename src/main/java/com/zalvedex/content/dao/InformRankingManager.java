package com.zalvedex.content.dao;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.InformRanking;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

/**
 * Provides database access to create/read 
 * inform ranking data.
 */
public class InformRankingManager
{
    /**
     * Create a new inform ranking.
     * 
     * @param informRanking inform ranking to be created.
     * @throws ContentManagerException
     */
    public static void createInformRanking(InformRanking informRanking) throws ContentManagerException
    {
        try
        {            
            Session session = HibernateUtil.getSession();
            // The save uses the shared session from HibernateUtil; flushing and committing are
            // left to whoever manages that session.
            session.save(informRanking);        
        }
        catch (HibernateException he)
        {
            LoggerImpl.log(LoggerImpl.WARNING, 
                    InformRankingManager.class.getName(), 
                    "createInformRanking(InformRanking informRanking)", 
                    "Failed: createInformRanking");
            
            he.printStackTrace();
            throw new ContentManagerException(he);
        }
    }
    
    /**
     * Get inform rankings for a subject
     * @param subject matter referenced by the content item
     * @throws ContentManagerException
     */
    public static List <InformRanking> getRankingsForSubject(String subject) throws ContentManagerException
    {
        // Stays null only if the query throws, and then an exception is raised instead, so callers
        // always receive the list from Hibernate.
        List <InformRanking> rankings = null;
        
        try 
        {
            Session session = HibernateUtil.getSession();
   
            Criteria criterias = session.createCriteria(InformRanking.class);
            // Matches on the subject part of the composite key; highest scores come first.
            criterias.add(Expression.eq("key.subject", subject));
            
            //order by score
            criterias.addOrder(Order.desc("score"));
            
            rankings = criterias.list();
        } 
        catch (HibernateException he) 
        {        
            LoggerImpl.log(LoggerImpl.SEVERE,
                    InformRankingManager.class.getName(),
                    "getRankingsForSubject(String subject)",      
                    "HibernateException getting inform rankings: " + he.getMessage());               
            throw new ContentManagerException(he);
        }
    
        return rankings;
    }
    
    /**
     * Get entity inform rankings for a content item
     * 
     * @param contentId the content to get contents for
     * @throws ContentManagerException
     */
    public static List <InformRanking> getContentEntities(int contentId) throws ContentManagerException
    {
        List <InformRanking> rankings = null;
        
        try 
        {
            ContentHandler contentHandler = ContentHandler.getInstance();
            Content content = contentHandler.getContent(contentId);
            Session session = HibernateUtil.getSession();
   
            Criteria criterias = session.createCriteria(InformRanking.class);
            // The content is looked up first so the key comparison is against the entity, not its
            // id.
            criterias.add(Expression.eq("key.content", content));
            
            // Entities are every category except TOPIC and INDUSTRY, so any new category value is
            // treated as an entity by default.
            String [] notIn = {"TOPIC", "INDUSTRY"};
            criterias.add(Expression.not(Expression.in("category", notIn)));
            
            criterias.addOrder(Order.asc("key.subject"));
            
            rankings = criterias.list();
        } 
        catch (HibernateException he) 
        {        
            LoggerImpl.log(LoggerImpl.SEVERE,
                    InformRankingManager.class.getName(),
                    "getContentEntities(int contentId)",      
                    "HibernateException getting inform rankings: " + he.getMessage());               
            throw new ContentManagerException(he);
        }
    
        return rankings;
    }
    
    /**
     * Get subject topic inform rankings for a content item
     * 
     * @param contentId the content to get contents for
     * @throws ContentManagerException
     */
    public static List <InformRanking> getContentTopics(int contentId) throws ContentManagerException
    {
        List <InformRanking> rankings = null;
        
        try 
        {
            ContentHandler contentHandler = ContentHandler.getInstance();
            Content content = contentHandler.getContent(contentId);
            Session session = HibernateUtil.getSession();
   
            Criteria criterias = session.createCriteria(InformRanking.class);
            criterias.add(Expression.eq("key.content", content));
            // Only TOPIC rows; INDUSTRY rows are returned by neither this method nor
            // getContentEntities.
            criterias.add(Expression.eq("category", "TOPIC"));
            
            criterias.addOrder(Order.asc("key.subject"));
            
            rankings = criterias.list();
        } 
        catch (HibernateException he) 
        {        
            LoggerImpl.log(LoggerImpl.SEVERE,
                    InformRankingManager.class.getName(),
                    "getContentTopics(int contentId)",      
                    "HibernateException getting inform rankings: " + he.getMessage());               
            throw new ContentManagerException(he);
        }
    
        return rankings;
    }
    
    /**
     * Get a list of the content ids which have matching topics or entities as
     * related content, in desc order.  The sum of all ranking scores will be used.
     * 
     * @param contentId excluded from top ranking content
     * @param entities list of entity ids to get content for
     * @param topics list of topic ids to get content for
     * @param topCount the maximum number of content ids to return, no limit if not positive
     * @return list of content ids
     * @throws ContentManagerException
     */
    public static List getTopRankedRelatedContent(int contentId, String [] entities, String [] topics, int topCount) 
            throws ContentManagerException
    {
        try 
        {   
            Session session = HibernateUtil.getSession();

            //prepare query params
            StringBuffer queryString = new StringBuffer(
                    "SELECT ranking.key.content.contentId " +
                    "FROM InformRanking ranking WHERE ranking.key.content.contentId != ?  " +
                    " AND ranking.key.subject in ( ");

            // The IN list is built from the two arrays in order, entities then topics, and the
            // parameters are bound below in that same order; changing one order without the other
            // misbinds subjects.
            if (entities.length > 0)
                queryString.append(stringPrepare(entities));
                
            // The comma is only needed when both arrays contributed placeholders. If both arrays
            // are empty the IN list is left empty, so at least one subject must be supplied for a
            // valid query.
            if(entities.length > 0 && topics.length > 0)
                queryString.append(",");
            
            if (topics.length > 0)
                queryString.append(stringPrepare(topics));            
            
            queryString.append(")");
            
            queryString.append(" GROUP BY ranking.key.content.contentId " +
            "ORDER BY sum(ranking.score) DESC ");
                
            // Parameter 0 is the excluded content id; subject parameters start at 1. For two
            // entities and one topic, the query reads "in ( ?,?,? )" and binds indexes 1 and 2 to
            // entities, 3 to the topic.
            Query query = session.createQuery(queryString.toString());
            
            //set params
            query.setInteger(0, contentId);
            
            //set param for subject
            int index = 1;
            // A null array fails with NullPointerException on the length checks above, before any
            // query is built.
            for(int i = 0; i < entities.length; i++)
            {
                query.setString(index, entities[i]);
                index++;
            }
            
            for(int i = 0; i < topics.length; i++)
            {
                query.setString(index, topics[i]);
                index++;
            }
            
            //limits the list to the given num items            
            if (topCount > 0)            
                query.setMaxResults(topCount);
                        
            // Rows are content ids only, grouped so each id appears once, ordered by its summed
            // score with the highest first.
            return query.list(); 
        } 
        catch (HibernateException he) 
        {        
            LoggerImpl.log(LoggerImpl.SEVERE,
                    InformRankingManager.class.getName(),
                    "getContentTopics(int contentId)",      
                    "HibernateException getting inform rankings: " + he.getMessage());               
            throw new ContentManagerException(he);
        }
    }
    
    /**
     * FOR INTERNAL USE
     * 
     * Builds one ? placeholder per string so each value can be
     * bound as a query parameter.
     * 
     * @param strings values to prepare query placeholders for
     */
    private static String stringPrepare(String [] strings)
    {
        StringBuffer prepare = new StringBuffer("");
        prepare.append("?");
        
        // The first placeholder is always written, so even an empty array yields one "?"; callers
        // here only invoke this for non-empty arrays, which keeps placeholder count equal to bound
        // parameters. Three strings give "?,?,?".
        for(int i = 1; i < strings.length; i++)
        {
            prepare.append(",?");
        }
                        
        return prepare.toString();
    }
}
