/*
 * Stand-in for de.ispsoft.jaxme.JMFileManager (JaxMe 1 runtime, not served on Maven Central; the
 * served jaxme 0.3.1 and jaxme2 0.5.1 jars hold only org.apache.ws.jaxme). Reads the elements kept
 * in XML files: select(file) parses the file, or each .xml file of a folder, with the handler class
 * set before (a SAX ContentHandler whose public getResult() gives the element it built) and
 * returns the elements read.
 */
package de.ispsoft.jaxme;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class JMFileManager {

    private Class handlerClass;

    public void setJMContentHandlerClass(Class handlerClass) {
        this.handlerClass = handlerClass;
    }

    public Iterator select(String fileName) throws Exception {
        File file = new File(fileName);
        File[] files;
        if (file.isDirectory()) {
            files = file.listFiles((dir, name) -> name.endsWith(".xml"));
            Arrays.sort(files);
        } else {
            files = new File[] {file};
        }
        List elements = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            ContentHandler handler = (ContentHandler) handlerClass.newInstance();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(files[i].toURI().toString()));
            elements.add(handlerClass.getMethod("getResult").invoke(handler));
        }
        return elements.iterator();
    }
}
