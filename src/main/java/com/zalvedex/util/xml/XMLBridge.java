package com.zalvedex.util.xml;

import org.xml.sax.InputSource;

/**
 * Sends a request whose answer is XML and turns the answer into the objects that stand for it.
 */
public interface XMLBridge
{
    /**
     * Reads the XML answer of the source (for a URL source, the answer of that request).
     * @return the object of the answer's root element, or null when the request or the reading
     *         failed (the failure is logged)
     */
    Object sendRequest(InputSource in);
}
