/*
 * Singleton facade over the static InformRankingManager calls, keyed by content and subject. The
 * three save methods turn entities, industries and topics from the inform client into one
 * InformRanking per item for a single content, and each is written through createInformRanking.
 * getRankingBasedRelatedContent gathers a content's entity and topic subjects and asks the manager
 * for the top-ranked related content ids. It then loads those contents through a new
 * ContentManager.
 */
package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.InformRanking;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.InformRankingManager;
import com.zalvedex.content.ws.inform.client.IEntity;
import com.zalvedex.content.ws.inform.client.IIndustry;
import com.zalvedex.content.ws.inform.client.ITopic;

import java.util.List;

public class InformRankingHandler {
	
  /**
   * Created when the class loads, and the private constructor below leaves getInstance as the only
   * way to reach it.
   */
  private static InformRankingHandler instance = new InformRankingHandler();
  
  private InformRankingHandler() {}
  
  public void createInformRanking(InformRanking informRanking)
  throws ContentManagerException {
    InformRankingManager.createInformRanking(informRanking);
  }
  
  public List<InformRanking> getRankingsForSubject(String subject)
  throws ContentManagerException {
    return InformRankingManager.getRankingsForSubject(subject);
  }
  
  public List<InformRanking> getContentEntities(int contentId)
  throws ContentManagerException {
    return InformRankingManager.getContentEntities(contentId);
  }
  
  public List<InformRanking> getContentTopics(int contentId)
  throws ContentManagerException {
    return InformRankingManager.getContentTopics(contentId);
  }
  
  /**
   * Returns null rather than an empty list when the content has neither entities nor topics.
   * Otherwise both subject arrays and topCount are passed unchanged to the ranked query, and the
   * ids it returns are loaded as Content.
   */
  public List<Content> getRankingBasedRelatedContent(int contentId, int topCount)
  throws ContentManagerException {
    String[] entities 
      = getSubjectArray(InformRankingManager.getContentEntities(contentId));
    
    String[] topics 
      = getSubjectArray(InformRankingManager.getContentTopics(contentId));
    
    // Both arrays must be empty to skip the query, so a content with two entities and no topics
    // still runs it with a zero-length topics array.
    if (entities.length < 1 && topics.length < 1) {
      return null;
    }
    
    List contentIds = InformRankingManager.getTopRankedRelatedContent(
      contentId, entities, topics, topCount);
    
    return new ContentManager().getContentsForIds(contentIds);
  }
  
  /**
   * Maps each ranking to its key's subject, keeping list order. A null or empty list gives a
   * zero-length array, so callers only test length.
   */
  private String[] getSubjectArray(List<InformRanking> rankings) {
    if (rankings != null && rankings.size() > 0) {
      int rankingSize = rankings.size();
      String[] rankingSubjects = new String[rankingSize];
      for (int i = 0; i < rankingSize; i++) {
        rankingSubjects[i] = rankings.get(i).getKey().getSubject();
      }

      return rankingSubjects;
    }
    
    return new String[0];
  }
  
  /**
   * Stores a ranking for each entity of the given content.
   * @param entities
   * @param contentId
   * @throws ContentManagerException
   */
  public void saveInformEnities(List<IEntity> entities, int contentId)
  throws ContentManagerException {
    // The content is loaded once and shared by every ranking key. Unlike the industry and topic
    // methods, the category is taken from each entity.
    ContentHandler contentHandler = ContentHandler.getInstance();
    Content content = contentHandler.getContent(contentId);
    
    InformRanking.Key rankingKey = null;
    InformRanking ranking = null;
    // An empty list writes nothing but still loads the content. An exception from
    // createInformRanking stops the loop at that item.
    for (IEntity entity : entities) {
      rankingKey = new InformRanking.Key();
      rankingKey.setContent(content);
      rankingKey.setSubject(entity.getName());
      
      ranking = new InformRanking();
      ranking.setKey(rankingKey);
      ranking.setCategory(entity.getCategory());
      ranking.setScore(entity.getScore());
      
      this.createInformRanking(ranking);
    }
  }
  
  /**
   * Stores a ranking in category INDUSTRY for each industry of the given content.
   * @param industries
   * @param contentId
   * @throws ContentManagerException
   */
  public void saveInformIndustries(List<IIndustry> industries, int contentId)
  throws ContentManagerException {
    ContentHandler contentHandler = ContentHandler.getInstance();
    Content content = contentHandler.getContent(contentId);
    
    InformRanking.Key rankingKey = null;
    InformRanking ranking = null;
    for (IIndustry industry : industries) {
      rankingKey = new InformRanking.Key();
      rankingKey.setContent(content);
      rankingKey.setSubject(industry.getName());
      
      ranking = new InformRanking();
      ranking.setKey(rankingKey);
      // The category is fixed here rather than read from the industry.
      ranking.setCategory("INDUSTRY");
      ranking.setScore(industry.getScore());
      
      this.createInformRanking(ranking);
    }
  }
  
  /**
   * Stores a ranking in category TOPIC for each topic of the given content.
   * @param topics
   * @param contentId
   * @throws ContentManagerException
   */
  public void saveInformTopics(List<ITopic> topics, int contentId)
  throws ContentManagerException {
    ContentHandler contentHandler = ContentHandler.getInstance();
    Content content = contentHandler.getContent(contentId);
    
    InformRanking.Key rankingKey = null;
    InformRanking ranking = null;
    for (ITopic topic : topics) {
      rankingKey = new InformRanking.Key();
      rankingKey.setContent(content);
      rankingKey.setSubject(topic.getName());
      
      ranking = new InformRanking();
      ranking.setKey(rankingKey);
      // The category is fixed here rather than read from the topic.
      ranking.setCategory("TOPIC");
      ranking.setScore(topic.getScore());
      
      this.createInformRanking(ranking);
    }
  }
  
	public static InformRankingHandler getInstance() {
    return instance;
  }
} /* end class InformRankingHandler */
