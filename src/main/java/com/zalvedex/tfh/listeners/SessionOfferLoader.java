package com.zalvedex.tfh.listeners;

import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Loads different offer information to the session based on a generated
 * random number.
 */
public class SessionOfferLoader implements HttpSessionListener {
    
    private static final String APPLICATION_RESOURCES = "applicationResources";

    /**
     * Puts the offer file name, offer copy, tracking id and upsell image in the session
     */  
    public void sessionCreated(HttpSessionEvent sessionEvent) {
        // Get the resource bundle
        String resources = sessionEvent.getSession().getServletContext().getInitParameter(APPLICATION_RESOURCES);
        // A missing applicationResources init parameter or bundle throws outside the try, so
        // session creation fails rather than being logged.
        ResourceBundle bundle = ResourceBundle.getBundle(resources); 
        
        try {
            
            // Get the name of the offer files
            String offerFiles = bundle.getString("offer.files");
            ArrayList offerFileList = new ArrayList();
            StringTokenizer tokenizer = new StringTokenizer(offerFiles, ",");   //Tokens are broken up by commas
            while (tokenizer.hasMoreTokens()) {
                offerFileList.add(tokenizer.nextToken().trim());                //add each token to the arraylist
            }
            
            // Get the offer copy
            String offerCopy = bundle.getString("offer.copy");
            ArrayList offerCopyList = new ArrayList();
            // Copy is split on "|" rather than commas, so copy text may contain commas.
            tokenizer = new StringTokenizer(offerCopy, "|");    //Tokens are separated by "|"
            while (tokenizer.hasMoreTokens()) {
                offerCopyList.add(tokenizer .nextToken().trim());
            }
            
            //  Get the Tracking IDs
            String offerTrkIds = bundle.getString("offer.trkids");
            ArrayList offerTrkIdList = new ArrayList();
            tokenizer = new StringTokenizer(offerTrkIds, ",");  //separated by commas
            while (tokenizer.hasMoreTokens()) {
                offerTrkIdList.add(tokenizer.nextToken().trim());
            }
            
            // Get the upsell images
            String upsellImages = bundle.getString("upsell.images");
            ArrayList upsellImageList = new ArrayList();
            tokenizer = new StringTokenizer(upsellImages, ",");
            while (tokenizer.hasMoreTokens()) {
                upsellImageList.add(tokenizer.nextToken().trim());
            }
            
            Random random = new Random();
            // The four lists must line up by position: index fileNum picks one entry from each. A
            // shorter copy, tracking id or image list throws IndexOutOfBoundsException, which is
            // only logged and leaves the session without offer attributes. An empty offer.files
            // makes nextInt(0) throw.
            int fileNum = random.nextInt(offerFileList.size());     //Get random number based on the size of offerFileList (how many offers we have to show)
            String selectedOfferFile = (String) offerFileList.get(fileNum); //Selected offer file has the offer file associated with the random number
            String selectedOfferCopy = (String) offerCopyList.get(fileNum); //Gets the offer copy associated with the random number
            String selectedOfferTrkId = (String) offerTrkIdList.get(fileNum);   //The TrkId associated with the random number
            String selectedUpsellImage = (String) upsellImageList.get(fileNum); //Gets the upsell image associated with the random number
            
            // Save the selected offers in the session
            sessionEvent.getSession().setAttribute("offerFile", selectedOfferFile);
            sessionEvent.getSession().setAttribute("offerCopy", selectedOfferCopy);
            sessionEvent.getSession().setAttribute("offerTrkId", selectedOfferTrkId);
            sessionEvent.getSession().setAttribute("upsellImage", selectedUpsellImage);
            

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "sessionCreated()", e);
            e.printStackTrace();
        }
    }
    
    public void sessionDestroyed(HttpSessionEvent se) {
        ; // NOOP
    }
}
