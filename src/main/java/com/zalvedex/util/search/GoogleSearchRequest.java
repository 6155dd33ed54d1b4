/*
 * Turns a set of search settings into the URL of a search-appliance query that asks for XML
 * results. Callers fill the fields through the setters, in any order, and then call
 * buildRequestParameters once they are ready. That method checks that domain, client and site
 * collection are present, then appends the query term, the optional exclude and sort values, the
 * fixed client, site and output pairs, and finally only those optional parameters whose fields
 * hold a usable value. The result is one string: the domain, then "/search?", then name=value
 * pairs joined by '&'.
 */
package com.zalvedex.util.search;

import com.zalvedex.util.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoogleSearchRequest
{
            
    /**
     * These values are not used inside this class; when one is passed to setFilter,
     * buildRequestParameters sends it unchanged, so ENABLE_FILTERING produces "filter=1".
     */
    public static final String ENABLE_FILTERING             = "1";
    public static final String DISABLE_FILTERING            = "0";
    public static final String DISABLE_DUPLICATE_SNIPPET_FILTERING = "s";
    public static final String DISABLE_DUPLICATE_DIRECTORY_FILTERING = "p";
    
    /**
     * Charset handed to URLEncoder for the request and exclude values; if it is not supported, the
     * resulting UnsupportedEncodingException is wrapped in a GoogleBuildRequestException.
     */
    private static final String DEFAULT_ENCODING ="UTF-8";     
    
    /**
     * resultNumber and startNumber are sent as num and start only when greater than zero, so their
     * default of 0 leaves both parameters out.
     */
    private int resultNumber;
    private int startNumber;
    /**
     * -1 means "do not send numgm"; 0 and above are sent, so setting 0 still adds "numgm=0".
     */
    private int keyMatchMax = -1;
    
    private String request;
    private String domain;
    private String client;
    private String siteCollection;
    private String restrictCollection;
    private String filter;
    private String inputEncoding;
    private String outputEncoding;
    private String extraFields;
    private String requiredFields;
    private String partialFields;
    /**
     * Holds a string flag rather than a boolean; only the exact value "true" switches the query to
     * the as_oq form.
     */
    private String orOperation;
    private String sort;
    private String exclude;
    


    /**
     * @return Returns the request.
     */
    public String getRequest() 
    {
        return request;
    }
    
    /**
     * @param request The request to set.
     */
    public void setRequest(String request) 
    {
        this.request = request;
    }
    
    
    /**
     * @return Returns the resultNumber.
     */
    public int getResultNumber() 
    {
        return resultNumber;
    }
    
    /**
     * @param resultNumber The resultNumber to set.
     */
    public void setResultNumber(int resultNumber) 
    {
        this.resultNumber = resultNumber;
    }
    
    
    /**
     * @return Returns the startNumber.
     */
    public int getStartNumber() 
    {
        return startNumber;
    }
    
    /**
     * @param startNumber The startNumber to set.
     */
    public void setStartNumber(int startNumber) 
    {
        this.startNumber = startNumber;
    }
    
    
    /**
     * @return Returns the domain.
     */
    public String getDomain() 
    {
        return domain;
    }
    
    /**
     * @param domain The domain to set.
     */
    public void setDomain(String domain) 
    {
        this.domain = domain;
    }
    
    
    /**
     * @return Returns the client.
     */
    public String getClient() 
    {
        return client;
    }
    
    /**
     * @param client The client to set.
     */
    public void setClient(String client) 
    {
        this.client = client;
    }
    
    
    /**
     * @return Returns the siteCollection.
     */
    public String getSiteCollection() 
    {
        return siteCollection;
    }
    
    /**
     * @param siteCollection The siteCollection to set.
     */
    public void setSiteCollection(String siteCollection) 
    {
        this.siteCollection = siteCollection;
    }
    
    
    /**
     * @return Returns the restrictCollection.
     */
    public String getRestrictCollection() 
    {
        return restrictCollection;
    }
    
    /**
     * @param restrictCollection The restrictCollection to set.
     */
    public void setRestrictCollection(String restrictCollection) 
    {
        this.restrictCollection = restrictCollection;
    }
    
    /**
     * @return Returns the filter.
     */
    public String getFilter() 
    {
        return filter;
    }
    
    /**
     * @param filter The filter to set.
     */
    public void setFilter(String filter) 
    {
        this.filter = filter;
    }
    
    
    /**
     * @return Returns the inputEncoding.
     */
    public String getInputEncoding() 
    {
        return inputEncoding;
    }
    
    /**
     * @param inputEncoding The inputEncoding to set.
     */
    public void setInputEncoding(String inputEncoding) 
    {
        this.inputEncoding = inputEncoding;
    }
    
    
    /**
     * @return Returns the outputEncoding.
     */
    public String getOutputEncoding() 
    {
        return outputEncoding;
    }
    
    /**
     * @param outputEncoding The outputEncoding to set.
     */
    public void setOutputEncoding(String outputEncoding) 
    {
        this.outputEncoding = outputEncoding;
    }
    
    
    /**
     * @return Returns the extraFields.
     */
    public String getExtraFields() 
    {
        return extraFields;
    }

    /**
     * @param extraFields The extraFields to set.
     */
    public void setExtraFields(String extraFields) 
    {
        this.extraFields = extraFields;
    }
    
    /**
     * @return Returns the requiredFields.
     */
    public String getRequiredFields() 
    {
        return requiredFields;
    }

    /**
     * @param requiredFields The requiredFields to set.
     */
    public void setRequiredFields(String requiredFields) 
    {
        this.requiredFields = requiredFields;
    }
    
    
    
    /**
     * @return Returns the partialFields.
     */
    public String getPartialFields() 
    {
        return partialFields;
    }

    /**
     * @param partialFields The partialFields to set.
     */
    public void setPartialFields(String partialFields) 
    {
        this.partialFields = partialFields;
    }
    

    /**
     * @return Returns the keyMatchMax.
     */
    public int getKeyMatchMax() 
    {
        return keyMatchMax;
    }

    /**
     * @param pKeyMatchMax The keyMatchMax to set.
     */
    public void setKeyMatchMax(int pKeyMatchMax) 
    {
        this.keyMatchMax = pKeyMatchMax;
    }   

    /**
     * Any value other than "true", including null or "TRUE", leaves the query term in the plain q=
     * parameter.
     */
    public void setTermOROperation(String orOperation)
    {
        this.orOperation = orOperation;
    }
    
    public String getTermOROperation()
    {
        return orOperation;
    }
    
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {

        this.sort = sort;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    /**
     * The method reads the fields but does not change them, so it can be called again after
     * further setter calls.
     */
    public String buildRequestParameters() throws GoogleBuildRequestException
    {
        StringBuffer googleRequest = new StringBuffer();
        
        // All three required values are checked before anything is appended, so a null or empty
        // domain, client or siteCollection fails without producing a partial URL.
        if(domain== null || domain.length() < 1 ||
           client== null || client.length() < 1 ||
           siteCollection== null || siteCollection.length() < 1 )  
        {
            throw new GoogleBuildRequestException("A domain, client and site collection are required");
        }

        googleRequest.append( domain + "/search?" );
           
        // When request is null, no q or as_oq pair is written at all.
        if( request != null ) 
        {
            try
            {
                // With orOperation "true" and request "cats dogs", the text has no " -inurl", so
                // the query goes out as "as_oq=cats+dogs&"; a request containing " -inurl" still
                // uses q=.
                if (orOperation != null && orOperation.equals("true"))
                {
                    //if search term is not google web search build request with op equivalent
                    //otherwise use standard request parameter
                    if(request.indexOf(" -inurl") == -1)
                    {
                        //construct request op equivalent
                        googleRequest.append("as_oq=" 
                                +  URLEncoder.encode(request, DEFAULT_ENCODING) + "&" );
                    }
                    else
                    {
                        googleRequest.append( "q=" 
                                +  URLEncoder.encode(request, DEFAULT_ENCODING) + "&" );
                    }
                }
                else
                {                    
                    googleRequest.append( "q=" 
                                        +  URLEncoder.encode(request, DEFAULT_ENCODING) + "&" );
                }
            }
            catch(UnsupportedEncodingException uee) 
            {
                throw new GoogleBuildRequestException( uee );
            }
        }
        
        // Unlike the other optional values, exclude is checked with TextUtils and is URL-encoded
        // before it is sent as as_eq.
        if (TextUtils.isNotEmpty(exclude)) {
            try
            {
                googleRequest.append( "as_eq=" + URLEncoder.encode(exclude, DEFAULT_ENCODING) + "&");
            }
            catch(UnsupportedEncodingException uee)
            {
                throw new GoogleBuildRequestException( uee );
            }
        }

        // The sort value is appended without URL encoding, so any reserved characters in it reach
        // the URL as they are.
        if (TextUtils.isNotEmpty(sort)) {
            googleRequest.append( "sort=" + sort + "&");
        }
               
        // These three pairs are always written, so the buffer always ends with '&' before the
        // trailing character is dropped.
        googleRequest.append( "client="    + client         + "&" );
        googleRequest.append( "site="      + siteCollection + "&" );
        googleRequest.append( "output="    + "xml_no_dtd"   + "&" );   
        
        if( resultNumber > 0 ) 
        {
            googleRequest.append( "num=" + resultNumber + "&" );
        }
        if( startNumber > 0 ) 
        {
            googleRequest.append( "start=" + startNumber + "&" );  
        }
        // This value and the optional ones below are appended as given, without URL encoding; each
        // one is skipped when null or empty.
        if( filter != null && filter.length() > 0)
        {
            googleRequest.append( "filter=" + filter + "&" );  
        }
        if( restrictCollection != null && restrictCollection.length() > 0) 
        {
            googleRequest.append( "restrict=" + restrictCollection + "&" ); 
        }
        if( inputEncoding != null && inputEncoding.length() > 0) 
        {
            googleRequest.append( "ie=" + inputEncoding + "&" ); 
        }
        if( outputEncoding != null && outputEncoding.length() > 0) 
        {
            googleRequest.append( "oe="+ outputEncoding + "&" );  
        }
        if( extraFields != null && extraFields.length() > 0) 
        {
            googleRequest.append( "getfields=" + extraFields + "&" );  
        }
        if( requiredFields != null && requiredFields.length() > 0) 
        {
            googleRequest.append( "requiredfields=" + requiredFields + "&" );  
        }
        if( partialFields != null && partialFields.length() > 0) 
        {
            googleRequest.append( "partialfields=" + partialFields + "&" );  
        }
        if( keyMatchMax > -1 ) 
        {
            googleRequest.append( "numgm=" + keyMatchMax + "&" );  
        }
        
        // drop the trailing '&'
        googleRequest.deleteCharAt(googleRequest.length()-1);
        
        return googleRequest.toString();
    }
    
    
}
