/*
 * Holds the outcome of one enrich call: entity, topic and industry lists plus the enriched article
 * text and related content. Each list getter returns null until its setter has run.
 */
package com.zalvedex.content.ws.inform.client;

import java.util.ArrayList;
import java.util.List;

public class MiningResult {
    private List<IEntity> entities;
    private List<ITopic> topics;
    private List<IIndustry> industries;
    private String enrichedArticle;
    private IRelatedContent relatedContent;

    /**
     * Returns the held list itself, so a caller's edits change this result.
     */
    public List<IEntity> getEntities() {
        return entities;
    }

    /**
     * Copies the elements into a new list typed to the interface, so later changes to the argument
     * list do not show here; a null argument makes addAll throw.
     */
    public void setEntities(List<? extends IEntity> entities) {
        this.entities = new ArrayList<IEntity>();
        this.entities.addAll(entities);
    }

    public List<ITopic> getTopics() {
        return topics;
    }

    public void setTopics(List<? extends ITopic> topics) {
        this.topics = new ArrayList<ITopic>();
        this.topics.addAll(topics);
    }

    public List<IIndustry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<? extends IIndustry> industries) {
        this.industries = new ArrayList<IIndustry>();
        this.industries.addAll(industries);
    }

    public String getEnrichedArticle() {
        return enrichedArticle;
    }

    public void setEnrichedArticle(String enrichedArticle) {
        this.enrichedArticle = enrichedArticle;
    }

    public IRelatedContent getRelatedContent() {
        return relatedContent;
    }

    public void setRelatedContent(IRelatedContent relatedContent) {
        this.relatedContent = relatedContent;
    }
}
