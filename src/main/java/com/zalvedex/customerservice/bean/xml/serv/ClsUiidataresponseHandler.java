package com.zalvedex.customerservice.bean.xml.serv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an uiidataresponse document of the customer service back end into a ClsUiidataresponse of
 * this package: the child element "x" of an element goes into its field eX, as text, or as the Cls
 * object of the element (ClsX of the same package) when there is one. getResult() gives the root.
 */
public class ClsUiidataresponseHandler extends DefaultHandler {
    private final String packageName;
    /**
     * One entry per open element: its Cls object, or its capitalized name when no Cls class was
     * found for it.
     */
    private final List stack = new ArrayList();
    private StringBuffer text;
    private Object result;

    public ClsUiidataresponseHandler() {
        this(ClsUiidataresponseHandler.class.getPackage().getName());
    }

    protected ClsUiidataresponseHandler(String packageName) {
        this.packageName = packageName;
    }

    public Object getResult() {
        return result;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Without namespace support the parser may leave localName empty, so qName is used then.
        String name = capitalize(localName == null || localName.length() == 0 ? qName : localName);
        text = null;
        Object element;
        try {
            // The class needs a public no-argument constructor. Any failure other than a missing
            // class stops the parse.
            element = Class.forName(packageName + ".Cls" + name).newInstance();
        } catch (ClassNotFoundException e) {
            element = null;
        } catch (Exception e) {
            throw new SAXException(e);
        }
        // The root becomes the result. With no Cls class for it, the result is null.
        if (stack.isEmpty()) {
            result = element;
        } else if (element != null) {
            values(name).add(element);
        } else {
            // Text is gathered only for elements without a Cls class. The next child's start
            // resets it, so such an element keeps text only when it has no children.
            text = new StringBuffer();
        }
        stack.add(element == null ? name : element);
    }

    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        Object top = stack.remove(stack.size() - 1);
        // Only simple, non-root elements whose text is still being gathered give a value.
        if (top instanceof String && text != null && !stack.isEmpty()) {
            // Surrounding white space is removed, and an empty element gives "".
            values((String) top).add(text.toString().trim());
        }
        text = null;
    }

    /** The list of the current element that holds its children named name; null when it has none. */
    private List values(String name) throws SAXException {
        Object parent = null;
        // Names on the stack are skipped. The children of an element without a Cls class therefore
        // land in the nearest enclosing Cls object.
        for (int i = stack.size() - 1; i >= 0 && parent == null; i--) {
            if (!(stack.get(i) instanceof String)) {
                parent = stack.get(i);
            }
        }
        try {
            Field field = parent.getClass().getField("e" + name);
            return (List) field.get(parent);
        } catch (NoSuchFieldException e) {
            // An unknown child goes into a throwaway list, so it is ignored rather than failing
            // the parse.
            return new ArrayList();
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    private static String capitalize(String name) {
        // Example: "MagRecord" becomes "Magrecord", which maps to the field eMagrecord.
        name = name.toLowerCase();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
