/*
 * Client facade for the text mining SOAP service, with one facade per calling thread. getInstance
 * hands a thread its facade, whose constructor builds the JAX-WS service and its port proxy once.
 * enrich sends article text to the ExtractAll operation and copies the entities, industries,
 * topics, enriched article and related content into a MiningResult.
 */
package com.zalvedex.content.ws.inform;

import com.zalvedex.content.ws.inform.client.MiningResult;
import com.zalvedex.content.ws.inform.service.ExtractAllResult;
import com.zalvedex.content.ws.inform.service.InformX0020TextX0020MiningX0020Service;
import com.zalvedex.content.ws.inform.service.InformX0020TextX0020MiningX0020ServiceSoap;

public class InformTextMiningService {
    /**
     * Passed as the iToken argument on every ExtractAll call.
     */
    private static final int KEY_TOKEN = 902112367;
    private static ThreadLocal<InformTextMiningService> treadProxy = new ThreadLocal<InformTextMiningService>();
    private final InformX0020TextX0020MiningX0020ServiceSoap service;

    public InformTextMiningService() {
        InformX0020TextX0020MiningX0020Service informService = new InformX0020TextX0020MiningX0020Service();
        service = informService.getInformX0020TextX0020MiningX0020ServiceSoap();
    }
    
    /**
     * The ThreadLocal is keyed by calling thread, so the first call on a thread builds a facade
     * and later calls on that thread return the same one.
     */
    public static synchronized InformTextMiningService getInstance() {
        InformTextMiningService sericeFacade = treadProxy.get();
        if (sericeFacade == null) {
            sericeFacade =new InformTextMiningService();
            treadProxy.set(sericeFacade);
        }  
        return sericeFacade;
    }
    
    public MiningResult enrich(String text, String subjectUrl) {
        // The reply must carry Entities, Industries and Topics, because their lists are read
        // directly; EnrichedArticle and RC are copied as they are, null included.
        ExtractAllResult extractResult = service.extractAll(KEY_TOKEN, text, subjectUrl);
        
        MiningResult miningResult = new MiningResult();
        miningResult.setEntities(extractResult.getEntities().getEntity());
        miningResult.setIndustries(extractResult.getIndustries().getIndustry());
        miningResult.setTopics(extractResult.getTopics().getTopic());
        miningResult.setEnrichedArticle(extractResult.getEnrichedArticle());
        miningResult.setRelatedContent(extractResult.getRC());
        
        return miningResult;
    }
}
