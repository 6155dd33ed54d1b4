/*
 * Body of one ExtractAll reply, bound by field access, in this element order: three array wrappers
 * for entities, topics and industries, then the enriched article text and a related content block.
 * A child element missing from the reply leaves its field null, and enrich reads all five through
 * these getters.
 */
package com.zalvedex.content.ws.inform.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtractAllResult", propOrder = {
    "entities",
    "topics",
    "industries",
    "enrichedArticle",
    "rc"
})
public class ExtractAllResult {

    @XmlElement(name = "Entities")
    protected ArrayOfEntity entities;
    @XmlElement(name = "Topics")
    protected ArrayOfTopic topics;
    @XmlElement(name = "Industries")
    protected ArrayOfIndustry industries;
    @XmlElement(name = "EnrichedArticle")
    protected String enrichedArticle;
    // Bound to the RC element, which getRC and setRC also spell out; enrich passes this value
    // straight into MiningResult.
    @XmlElement(name = "RC")
    protected RelatedContent rc;

    public ArrayOfEntity getEntities() {
        return entities;
    }

    public void setEntities(ArrayOfEntity value) {
        this.entities = value;
    }

    public ArrayOfTopic getTopics() {
        return topics;
    }

    public void setTopics(ArrayOfTopic value) {
        this.topics = value;
    }

    public ArrayOfIndustry getIndustries() {
        return industries;
    }

    public void setIndustries(ArrayOfIndustry value) {
        this.industries = value;
    }

    public String getEnrichedArticle() {
        return enrichedArticle;
    }

    public void setEnrichedArticle(String value) {
        this.enrichedArticle = value;
    }

    public RelatedContent getRC() {
        return rc;
    }

    public void setRC(RelatedContent value) {
        this.rc = value;
    }
}
