package com.zalvedex.util.validator;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;
import net.tanesha.recaptcha.http.SimpleHttpLoader;

/**
 * This class contains methods to verify captcha and get the required
 * private and public keys.
 *  
 */
public class CaptchaValidator implements Serializable
{
     
    private static ResourceBundle resource   = null;
    
    /* Loads the captcha keys from the properties bundle */
    static
	{
    	resource = ResourceBundle.getBundle("com.zalvedex.util.CaptchaValidator");
    }

    /* This method is used to validate the captcha characters entered by user using the reCAPTCHA API */
    public static boolean validateCaptcha(HttpServletRequest request, String captchaChallenge, String captchaResponse)
    { 
		Enumeration keys = resource.getKeys();  
		String privateKeyValue = "";
		String value[] = null;
		String key = "";
		while(keys.hasMoreElements())
       	{
			key = (String)keys.nextElement();
			if(key.contains("privateKey"))
			{
				privateKeyValue = resource.getString(key);
			}
		}

    	String remoteAddr = request.getRemoteAddr();
    	ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
    	reCaptcha.setPrivateKey(privateKeyValue);
    	// the answer is checked by the verify server that the verifyUrl setting names
    	reCaptcha.setHttpLoader(new SimpleHttpLoader() {
    		public String httpPost(String url, String postdata) {
    			return super.httpPost(System.getProperty("recaptcha.verifyUrl", resource.getString("verifyUrl")), postdata);
    		}
    	});
    	ReCaptchaResponse reCaptchaResponse = reCaptcha.checkAnswer(remoteAddr, captchaChallenge, captchaResponse);
    	if (reCaptchaResponse.isValid()) 
    	{
            return true;
    	} 
    	else 
    	{
    		return false;
    	}
    }

    /* This method is used to get the public key for the captcha to be included in the html page*/
    public static String getPublicKey()
    {
    	Enumeration keys = resource.getKeys(); 
    	String publicKeyValue = "";
 		String value[] = null;
 		String key = "";
 		while(keys.hasMoreElements())
 		{
 			key = (String)keys.nextElement();
 			if(key.contains("publicKey"))
 			{
 				publicKeyValue = resource.getString(key);
		    }
 		}
 		return publicKeyValue;
    }
    
}
