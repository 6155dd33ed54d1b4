/*
 * Stand-in for de.ispsoft.jaxme.JMAnyElement (JaxMe 1 runtime, not served on Maven Central; the
 * served jaxme 0.3.1 and jaxme2 0.5.1 jars hold only org.apache.ws.jaxme). Marks an element object
 * read from XML.
 */
package de.ispsoft.jaxme;

public interface JMAnyElement {
}
