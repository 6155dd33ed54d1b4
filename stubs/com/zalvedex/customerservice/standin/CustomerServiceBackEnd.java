/*
 * Stand-in for the customer service back end (the SERV magazine and SERVPF series account systems) that
 * customerservice.util.HTTPRequestSender asks for an account: a GET of
 * /<method>/@<user>:<password>/<uiidatarequest document> answered with an uiidataresponse document. That request
 * line carries the XML document as it is (spaces included), which no servlet container takes, so this stand-in is
 * a small HTTP server of its own on a port of this machine (the settings servHost/servPort). It answers from the
 * accounts of standin/customerservice-accounts.xml (one <account system=".." acctnbr=".."> holding the
 * uiidataresponse), and with lookup status AN (no such account) otherwise. Started with the applications by
 * the context /csbackend (its listener, port from the context parameter "port"); tests call start(port).
 */
package com.zalvedex.customerservice.standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CustomerServiceBackEnd implements ServletContextListener {

    private static final Map SERVERS = new HashMap();

    /** Opens the back end on the port (once per port) and serves it on a daemon thread. */
    public static synchronized void start(int port) throws Exception {
        if (SERVERS.containsKey(new Integer(port))) {
            return;
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        SERVERS.put(new Integer(port), server);
        Thread thread = new Thread("customer service back end stand-in :" + port) {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        try {
                            answer(socket);
                        } finally {
                            socket.close();
                        }
                    } catch (Exception e) {
                        // the next request is served anyway
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void contextInitialized(ServletContextEvent event) {
        try {
            start(Integer.parseInt(event.getServletContext().getInitParameter("port")));
        } catch (Exception e) {
            event.getServletContext().log("customer service back end stand-in not started", e);
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
    }

    private static void answer(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n';) {
            line.write(b);
        }
        String request = line.toString("UTF-8").trim();
        // GET <target> HTTP/1.x, where the target may hold spaces
        String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(" HTTP/"));
        String document = URLDecoder.decode(target.substring(target.indexOf('/', target.indexOf("/@") + 2) + 1), "UTF-8");
        Document query = parse(document);
        String body = lookup(text(query, "system"), text(query, "acctnbr"));
        byte[] bytes = body.getBytes("UTF-8");
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(bytes);
        out.flush();
    }

    /** The uiidataresponse kept for the account of the system, or one with lookup status AN. */
    static String lookup(String system, String accountNumber) throws Exception {
        InputStream accounts = CustomerServiceBackEnd.class.getResourceAsStream("/standin/customerservice-accounts.xml");
        Document all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(accounts);
        NodeList list = all.getElementsByTagName("account");
        for (int i = 0; i < list.getLength(); i++) {
            Element account = (Element) list.item(i);
            if (account.getAttribute("system").equalsIgnoreCase(system)
                    && account.getAttribute("acctnbr").equals(accountNumber.trim())) {
                Element response = (Element) account.getElementsByTagName("uiidataresponse").item(0);
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                StreamResult result = new StreamResult(new java.io.StringWriter());
                transformer.transform(new DOMSource(response), result);
                return "<?xml version=\"1.0\"?>" + result.getWriter().toString();
            }
        }
        return "<?xml version=\"1.0\"?><uiidataresponse><lookupsts>AN</lookupsts><reqacctnbr>" + accountNumber
                + "</reqacctnbr></uiidataresponse>";
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String text(Document document, String tag) {
        NodeList list = document.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent();
    }
}
