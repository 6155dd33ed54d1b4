/*
 * Answers a GET with a WSDL text whose SOAP address is the request's own URL. Answers a POST by
 * parsing the body namespace-aware, reading iToken, sArticleText and sSearchPrefix from the first
 * elements of that namespace, and comparing the token with KEY as a decimal string. On a match,
 * doPost collects capitalized runs with NAME, dropping a lone capitalized word that opens a
 * sentence unless it is in PLACES. It then has count tally keyword substrings into labels sorted
 * by tally, highest first, and turns each tally into a score through score. The result XML is
 * built by string appends, escaping the text that comes from the article, and is wrapped by
 * envelope; a parse failure or a wrong key goes to fault instead, which sets status 500.
 */
package com.zalvedex.content.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for the Inform text mining web service (SOAP, urn:inform:api:text), which cannot be
 * had. GET ?WSDL gives its description, pointing back at this servlet. A POSTed ExtractAll call
 * with the right key (iToken) mines the article text here: entities are runs of capitalized words
 * (PLACE when the place list knows them, else NAME), topics and industries come from small word
 * lists; each is scored 10 per mention (at most 100). The enriched article links each entity to
 * sSearchPrefix + entity, and the related content query string names the top topics. A wrong key
 * answers a SOAP fault.
 */
public class InformServiceServlet extends HttpServlet {

    private static final String NS = "urn:inform:api:text";

    private static final int KEY = 902112367;

    private static final List<String> PLACES = Arrays.asList("Vermont", "Burlington", "Lake Champlain", "Montpelier", "Boston");

    private static final String[][] TOPICS = {{"heart", "Health"}, {"food", "Food"}, {"diet", "Food"},
            {"walk", "Fitness"}, {"exercise", "Fitness"}, {"travel", "Travel"}, {"trip", "Travel"}};

    private static final String[][] INDUSTRIES = {{"restaurant", "Restaurants"}, {"hotel", "Hotels"},
            {"bank", "Banking"}, {"airline", "Airlines"}};

    private static final Pattern NAME = Pattern.compile("\\b[A-Z][a-z]+(?:\\s+[A-Z][a-z]+)*");

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String address = request.getRequestURL().toString();
        response.setContentType("text/xml;charset=UTF-8");
        response.getWriter().write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
                + " xmlns:s=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NS + "\" targetNamespace=\"" + NS + "\">\n"
                + "<wsdl:types><s:schema elementFormDefault=\"qualified\" targetNamespace=\"" + NS + "\">\n"
                + "<s:element name=\"ExtractAll\"><s:complexType><s:sequence>"
                + "<s:element name=\"iToken\" type=\"s:int\"/><s:element name=\"sArticleText\" type=\"s:string\" minOccurs=\"0\"/>"
                + "<s:element name=\"sSearchPrefix\" type=\"s:string\" minOccurs=\"0\"/></s:sequence></s:complexType></s:element>\n"
                + "<s:element name=\"ExtractAllResponse\"><s:complexType><s:sequence>"
                + "<s:element name=\"ExtractAllResult\" type=\"tns:ExtractAllResult\" minOccurs=\"0\"/></s:sequence></s:complexType></s:element>\n"
                + "<s:complexType name=\"ExtractAllResult\"><s:sequence>"
                + "<s:element name=\"Entities\" type=\"tns:ArrayOfEntity\" minOccurs=\"0\"/>"
                + "<s:element name=\"Topics\" type=\"tns:ArrayOfTopic\" minOccurs=\"0\"/>"
                + "<s:element name=\"Industries\" type=\"tns:ArrayOfIndustry\" minOccurs=\"0\"/>"
                + "<s:element name=\"EnrichedArticle\" type=\"s:string\" minOccurs=\"0\"/>"
                + "<s:element name=\"RC\" type=\"tns:RelatedContent\" minOccurs=\"0\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"ArrayOfEntity\"><s:sequence><s:element name=\"Entity\" type=\"tns:Entity\" minOccurs=\"0\" maxOccurs=\"unbounded\" nillable=\"true\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"Entity\"><s:sequence><s:element name=\"Name\" type=\"s:string\" minOccurs=\"0\"/>"
                + "<s:element name=\"Score\" type=\"s:int\"/><s:element name=\"Category\" type=\"s:string\" minOccurs=\"0\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"ArrayOfTopic\"><s:sequence><s:element name=\"Topic\" type=\"tns:Topic\" minOccurs=\"0\" maxOccurs=\"unbounded\" nillable=\"true\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"Topic\"><s:sequence><s:element name=\"Name\" type=\"s:string\" minOccurs=\"0\"/><s:element name=\"Score\" type=\"s:int\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"ArrayOfIndustry\"><s:sequence><s:element name=\"Industry\" type=\"tns:Industry\" minOccurs=\"0\" maxOccurs=\"unbounded\" nillable=\"true\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"Industry\"><s:sequence><s:element name=\"Name\" type=\"s:string\" minOccurs=\"0\"/><s:element name=\"Score\" type=\"s:int\"/></s:sequence></s:complexType>\n"
                + "<s:complexType name=\"RelatedContent\"><s:sequence><s:element name=\"Version\" type=\"s:int\"/><s:element name=\"QString\" type=\"s:string\" minOccurs=\"0\"/></s:sequence></s:complexType>\n"
                + "</s:schema></wsdl:types>\n"
                + "<wsdl:message name=\"ExtractAllSoapIn\"><wsdl:part name=\"parameters\" element=\"tns:ExtractAll\"/></wsdl:message>\n"
                + "<wsdl:message name=\"ExtractAllSoapOut\"><wsdl:part name=\"parameters\" element=\"tns:ExtractAllResponse\"/></wsdl:message>\n"
                + "<wsdl:portType name=\"Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap\"><wsdl:operation name=\"ExtractAll\">"
                + "<wsdl:input message=\"tns:ExtractAllSoapIn\"/><wsdl:output message=\"tns:ExtractAllSoapOut\"/></wsdl:operation></wsdl:portType>\n"
                + "<wsdl:binding name=\"Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap\" type=\"tns:Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap\">"
                + "<soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\"/><wsdl:operation name=\"ExtractAll\">"
                + "<soap:operation soapAction=\"" + NS + "/ExtractAll\" style=\"document\"/>"
                + "<wsdl:input><soap:body use=\"literal\"/></wsdl:input><wsdl:output><soap:body use=\"literal\"/></wsdl:output>"
                + "</wsdl:operation></wsdl:binding>\n"
                + "<wsdl:service name=\"Inform_x0020_Text_x0020_Mining_x0020_Service\">"
                + "<wsdl:port name=\"Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap\" binding=\"tns:Inform_x0020_Text_x0020_Mining_x0020_ServiceSoap\">"
                + "<soap:address location=\"" + address + "\"/></wsdl:port></wsdl:service>\n"
                + "</wsdl:definitions>\n");
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/xml;charset=UTF-8");
        String token;
        String text;
        String prefix;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document call = factory.newDocumentBuilder().parse(request.getInputStream());
            token = value(call, "iToken");
            text = value(call, "sArticleText");
            prefix = value(call, "sSearchPrefix");
        } catch (Exception e) {
            fault(response, "soap:Client", "The request is not an ExtractAll call: " + e.getMessage());
            return;
        }
        if (!String.valueOf(KEY).equals(token)) {
            fault(response, "soap:Client", "Unknown key");
            return;
        }
        text = text == null ? "" : text;
        prefix = prefix == null ? "" : prefix;

        Map<String, Integer> entities = new LinkedHashMap<String, Integer>();
        for (Matcher m = NAME.matcher(text); m.find();) {
            String name = m.group();
            if (m.start() == 0 || text.substring(0, m.start()).trim().matches("(?s).*[.!?]$")) {
                // a capital at the start of a sentence names nothing by itself
                if (name.indexOf(' ') < 0 && !PLACES.contains(name)) {
                    continue;
                }
            }
            entities.put(name, entities.containsKey(name) ? entities.get(name) + 1 : 1);
        }
        Map<String, Integer> topics = count(text, TOPICS);
        Map<String, Integer> industries = count(text, INDUSTRIES);

        StringBuffer xml = new StringBuffer();
        xml.append("<ExtractAllResponse xmlns=\"").append(NS).append("\"><ExtractAllResult><Entities>");
        for (Map.Entry<String, Integer> e : entities.entrySet()) {
            xml.append("<Entity><Name>").append(escape(e.getKey())).append("</Name><Score>").append(score(e.getValue()))
                    .append("</Score><Category>").append(PLACES.contains(e.getKey()) ? "PLACE" : "NAME").append("</Category></Entity>");
        }
        xml.append("</Entities><Topics>");
        for (Map.Entry<String, Integer> t : topics.entrySet()) {
            xml.append("<Topic><Name>").append(t.getKey()).append("</Name><Score>").append(score(t.getValue())).append("</Score></Topic>");
        }
        xml.append("</Topics><Industries>");
        for (Map.Entry<String, Integer> i : industries.entrySet()) {
            xml.append("<Industry><Name>").append(i.getKey()).append("</Name><Score>").append(score(i.getValue())).append("</Score></Industry>");
        }
        String enriched = text;
        for (String name : entities.keySet()) {
            enriched = enriched.replace(name, "<a href=\"" + prefix + name.replace(' ', '+') + "\">" + name + "</a>");
        }
        StringBuffer query = new StringBuffer();
        for (String topic : topics.keySet()) {
            query.append(query.length() == 0 ? "topics=" : "+").append(topic);
        }
        xml.append("</Industries><EnrichedArticle>").append(escape(enriched)).append("</EnrichedArticle>")
                .append("<RC><Version>1</Version><QString>").append(escape(query.toString())).append("</QString></RC>")
                .append("</ExtractAllResult></ExtractAllResponse>");
        response.getWriter().write(envelope(xml.toString()));
    }

    private static Map<String, Integer> count(String text, String[][] words) {
        Map<String, Integer> found = new LinkedHashMap<String, Integer>();
        String lower = text.toLowerCase();
        for (String[] word : words) {
            for (int at = lower.indexOf(word[0]); at >= 0; at = lower.indexOf(word[0], at + 1)) {
                found.put(word[1], found.containsKey(word[1]) ? found.get(word[1]) + 1 : 1);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(found.entrySet());
        java.util.Collections.sort(entries, new java.util.Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        Map<String, Integer> sorted = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> e : entries) {
            sorted.put(e.getKey(), e.getValue());
        }
        return sorted;
    }

    private static int score(int mentions) {
        return Math.min(100, mentions * 10);
    }

    private static String value(Document call, String name) {
        NodeList nodes = call.getElementsByTagNameNS(NS, name);
        return nodes.getLength() == 0 ? null : ((Element) nodes.item(0)).getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static void fault(HttpServletResponse response, String code, String message) throws IOException {
        response.setStatus(500);
        response.getWriter().write(envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>"));
    }
}
