/*
 * Stand-in for org.apache.commons.scaffold.util.ProcessResultBase (Struts Scaffold, not served on
 * Maven Central): a plain holder of a process result, with the constructors the project calls.
 */
package org.apache.commons.scaffold.util;

public class ProcessResultBase implements ProcessResult {

    private String name;
    private String scope;
    private Object data;
    private boolean singleForm;
    private boolean aggregate;

    public ProcessResultBase(Object data) {
        this.data = data;
    }

    public ProcessResultBase(String name, String scope, Object data) {
        this.name = name;
        this.scope = scope;
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSingleForm(boolean singleForm) {
        this.singleForm = singleForm;
    }

    public void setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public Object getData() {
        return data;
    }

    public boolean isSingleForm() {
        return singleForm;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    public String toString() {
        return "ProcessResult[name=" + name + ", scope=" + scope + ", singleForm=" + singleForm
                + ", aggregate=" + aggregate + ", data=" + data + "]";
    }
}
