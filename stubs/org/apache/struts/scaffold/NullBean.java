/*
 * Stand-in for org.apache.struts.scaffold.NullBean (Struts Scaffold, not served on Maven Central):
 * an empty bean that stands for "no value" in a process result.
 */
package org.apache.struts.scaffold;

public class NullBean {
}
