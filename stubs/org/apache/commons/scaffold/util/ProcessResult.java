/*
 * Stand-in for org.apache.commons.scaffold.util.ProcessResult (Struts Scaffold, not served on Maven
 * Central): the result of a business process, with the setters the project calls.
 */
package org.apache.commons.scaffold.util;

public interface ProcessResult {

    /** Name of the attribute the data is stored under. */
    void setName(String name);

    /** Scope of that attribute: request or session. */
    void setScope(String scope);

    /** The data is a single bean to be used as the form. */
    void setSingleForm(boolean singleForm);

    /** The data is a collection of further ProcessResults. */
    void setAggregate(boolean aggregate);
}
