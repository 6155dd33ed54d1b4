package com.zalvedex.content.ws.inform.service;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.zalvedex.content.ws.inform.service package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.zalvedex.content.ws.inform.service
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RelatedContent }
     * 
     */
    public RelatedContent createRelatedContent() {
        // JAXB finds this registry through XmlSeeAlso on the SEI; every bound type needs a factory
        // method here.
        return new RelatedContent();
    }

    /**
     * Create an instance of {@link ExtractAllResult }
     * 
     */
    public ExtractAllResult createExtractAllResult() {
        return new ExtractAllResult();
    }

    /**
     * Create an instance of {@link ArrayOfIndustry }
     * 
     */
    public ArrayOfIndustry createArrayOfIndustry() {
        return new ArrayOfIndustry();
    }

    /**
     * Create an instance of {@link Industry }
     * 
     */
    public Industry createIndustry() {
        return new Industry();
    }

    /**
     * Create an instance of {@link ArrayOfEntity }
     * 
     */
    public ArrayOfEntity createArrayOfEntity() {
        return new ArrayOfEntity();
    }

    /**
     * Create an instance of {@link Entity }
     * 
     */
    public Entity createEntity() {
        return new Entity();
    }

    /**
     * Create an instance of {@link Topic }
     * 
     */
    public Topic createTopic() {
        return new Topic();
    }

    /**
     * Create an instance of {@link ExtractAllResponse }
     * 
     */
    public ExtractAllResponse createExtractAllResponse() {
        return new ExtractAllResponse();
    }

    /**
     * Create an instance of {@link ArrayOfTopic }
     * 
     */
    public ArrayOfTopic createArrayOfTopic() {
        return new ArrayOfTopic();
    }

    /**
     * Create an instance of {@link ExtractAll }
     * 
     */
    public ExtractAll createExtractAll() {
        return new ExtractAll();
    }

}
