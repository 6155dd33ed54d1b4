package com.zalvedex.sweeps;

import com.zalvedex.util.logging.LoggerImpl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import java.util.ResourceBundle;

public class SweepstakesFaqs {
    
    private static final String BUNDLE = "com.zalvedex.util.SweepstakesFaqs";
    
    /**
     * Picks a random Qn/An pair from the bundle. This assumes the keys are exactly Q1..QN and
     * A1..AN. A missing key, or any other failure, is logged and gives back an empty map.
     */
    public HashMap getRandomFaqQuestion() {
        
        HashMap hmap = new HashMap();
        int count = 0;
        int rand = 0;
        int START = 1;
        
        
        try {
            
            //get the bundle
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE);
            Enumeration keys = bundle.getKeys();
            
            //get END for rand
            while (keys.hasMoreElements()) {
                count++;
                keys.nextElement();
            }
            // Two keys make up each pair. For example, 10 keys give END = 5, so rand falls in 1 to
            // 5. An odd extra key is dropped by the integer division.
            int END = count / 2;
            
            //generate a random number within span
            rand = showRandomInteger(START,END);
           
            String prefixQuestion ="Q";
            String prefixAnswer ="A";
            String question = null;
            String answer = null;
            
            //construct the prefix with rand number
            question = bundle.getString(prefixQuestion + String.valueOf(rand));
            answer = bundle.getString(prefixAnswer + String.valueOf(rand));
            
            //place question,answer in a map
            hmap.put("question",question);
            hmap.put("answer",answer);
            
        } catch ( Exception ex ) {
            LoggerImpl.log(BUNDLE, LoggerImpl.SEVERE, this.getClass().getName(),"getRandomFaqQuestion()","Exception:  " + ex.getMessage());
        }
            
        return hmap;
        
    }
    
    /**
     * Returns a uniform int from aStart to aEnd, both included. For example, (1,5) gives a range
     * of 5, a fraction of 0 to 4, and a result of 1 to 5. An empty bundle gives END 0, which makes
     * this throw.
     */
    private static int showRandomInteger(int aStart, int aEnd){
        Random random = new Random();
        if (aStart > aEnd) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        //get the range, casting to long to avoid overflow problems
        long range = (long)aEnd - (long)aStart + 1;
        // compute a fraction of the range, 0 <= frac < range
        int fraction = (int)(range * random.nextDouble());
        return fraction + aStart;
    }
}
