package com.zalvedex.content.ws.inform.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * wsdlLocation is a remote HTTP address, so the WSDL is fetched at runtime whenever the default
 * constructor is used.
 */
@WebServiceClient(name = "Inform_x0020_Text_x0020_Mining_x0020_Service", 
                  wsdlLocation = "http://text.inform.com/extract/zalvedex/Extract.asmx?WSDL",
                  targetNamespace = "urn:inform:api:text") 
public class InformX0020TextX0020MiningX0020Service extends Service {

    /**
     * The WSDL URL location as defined in the @WebServiceClient annotation.
     */
    private final static URL INFORMX0020TEXTX0020MININGX0020SERVICE_WSDL_LOCATION;

    private final static Logger logger = Logger.getLogger(InformX0020TextX0020MiningX0020Service.class.getName());

    static {
        // Stays null if the URL cannot be built; the default constructor then passes a null WSDL
        // location to Service.
        URL url = null;
        try {
            URL baseUrl;
            // The WSDL's address is a setting (wsdl.url of InformService.properties, or the system
            // property inform.wsdl.url); an absolute address ignores the base URL.
            baseUrl = InformX0020TextX0020MiningX0020Service.class.getResource(".");
            url = new URL(baseUrl, System.getProperty("inform.wsdl.url",
                    java.util.ResourceBundle.getBundle("com.zalvedex.content.ws.inform.InformService").getString("wsdl.url")));
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location of the Inform service");
            logger.warning(e.getMessage());
        }
        INFORMX0020TEXTX0020MININGX0020SERVICE_WSDL_LOCATION = url;
    }

    /**
     * Use this constructor to point at another WSDL, such as a local copy, or a different service
     * name.
     */
    public InformX0020TextX0020MiningX0020Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public InformX0020TextX0020MiningX0020Service() {
        // The QName must match the service name in the WSDL, or Service creation fails.
        super(INFORMX0020TEXTX0020MININGX0020SERVICE_WSDL_LOCATION, new QName("urn:inform:api:text", "Inform_x0020_Text_x0020_Mining_x0020_Service"));
    }

    /**
     * 
     * @return
     *     returns InformX0020TextX0020MiningX0020ServiceSoap
     */
    @WebEndpoint(name = "Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap")
    public InformX0020TextX0020MiningX0020ServiceSoap getInformX0020TextX0020MiningX0020ServiceSoap() {
        // The port QName must match the WSDL port name.
        return super.getPort(new QName("urn:inform:api:text", "Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap"), InformX0020TextX0020MiningX0020ServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns InformX0020TextX0020MiningX0020ServiceSoap
     */
    @WebEndpoint(name = "Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap")
    public InformX0020TextX0020MiningX0020ServiceSoap getInformX0020TextX0020MiningX0020ServiceSoap(WebServiceFeature... features) {
        // Same port as above with per-proxy WebServiceFeatures applied.
        return super.getPort(new QName("urn:inform:api:text", "Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap"), InformX0020TextX0020MiningX0020ServiceSoap.class, features);
    }

}
