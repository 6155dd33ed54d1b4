package com.zalvedex.tags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Reads session parameters that are used for tracking and writes out a list of
 * name/value pairs. A comma separated initialization parameter called
 * trackingParameterList is used to get the possible names of parameters stored
 * in the session that correspond to tracking parameters.
 * 
 * New parameters that are not stored in the session can be passed to this tag
 * by calling the addOverrideValue() method. A trackingParamName attribute is
 * provided to restrict the tag from getting all session tracking parameters.
 */
public class WriteTrackingValuesTag extends TagSupport implements ParameterFetchingTag {
    private boolean writeLeadingAmpersand;
    private boolean writeQuestionMark;
    private String trackingParamName;
    private String[] trackingParams;
    /**
     * Keys are the names to skip; the mapped value is always the empty string and is never read.
     */
    private HashMap ignoreParams = new HashMap();
    private HashMap overrideValues = new HashMap();

    public boolean getWriteQuestionMark() {
        return this.writeQuestionMark;
    }

    public void setWriteQuestionMark(boolean writeQuestionMark) {
        this.writeQuestionMark = writeQuestionMark;
    }

    public boolean getWriteLeadingAmpersand() {
        return this.writeLeadingAmpersand;
    }

    public void setWriteLeadingAmpersand(boolean writeLeadingAmpersand) {
        this.writeLeadingAmpersand = writeLeadingAmpersand;
    }

    public String getTrackingParamName() {
        return this.trackingParamName;
    }

    public void setTrackingParamName(String trackingParamName) {
        this.trackingParamName = trackingParamName;
    }

    /**
     * Accumulates across calls: each call adds its comma-separated names to those already ignored,
     * until release() clears them.
     */
    public void setIgnoreList(String ignoreList) {
        if (ignoreList != null) {
            StringTokenizer ignoreTokens = new StringTokenizer(ignoreList, ",");
            while (ignoreTokens.hasMoreTokens()) {
                ignoreParams.put(ignoreTokens.nextToken(), "");
            }
        }
    }

    /**
     * A later call with the same name replaces the earlier value. Overrides are written even if
     * their name is in the ignore list.
     */
    public void addOverrideValue(String name, String value) {
        overrideValues.put(name, value);
    }

    public int doStartTag() throws JspException {
        return Tag.EVAL_BODY_INCLUDE;
    }

    /**
     * A trackingParamName attribute wins over the init-parameter list. trackingParams is not
     * cleared by release(), so once filled it is reused by a pooled instance.
     */
    public int doEndTag() throws JspException {
        try {
            // Get the names of all parameters to get for tracking.
            if (trackingParamName != null) {
                trackingParams = new String[] { trackingParamName };
            }
            if (trackingParams == null) {
                trackingParams = getTrackingParameterNames();
            }

            // Nothing at all is written, not even the leading "?" or "&", when the list is empty.
            List sessionParams = getTrakingParameters();
            if (sessionParams.size() > 0) {
                writeTrackingParams(sessionParams);
            }
        } catch (Exception e) {
            throw new JspException(e.getMessage(), e);
        }

        // Resetting here lets a pooled tag instance start the next use without the previous page's
        // flags, ignores or overrides.
        release();
        return Tag.EVAL_PAGE;
    }

    /**
     * Gets the names of all session variables that contain tracking parameters
     * from the application scope.
     * 
     * @return the names of all session variables that contain tracking
     * parameters
     */
    private String[] getTrackingParameterNames() {
        // A missing trackingParameterList makes the tokenizer throw a NullPointerException, which
        // doEndTag turns into a JspException.
        String paramList = pageContext.getServletContext().getInitParameter("trackingParameterList");

        // Initialize the array of parameters based on the initialization
        // parameter.
        StringTokenizer tokens = new StringTokenizer(paramList, ",");
        String[] trackingParams = new String[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            trackingParams[i] = tokens.nextToken();
            i++;
        }

        return trackingParams;
    }

    /**
     * 
     * @return the list of parameter names and values retrieved from the session
     * and replaced by the override values.
     * 
     */
    private List getTrakingParameters() {
        // Overrides come first, in HashMap iteration order, so their order in the output is not
        // fixed.
        List paramList = new ArrayList();
        String paramValue;

        // First add the overwritten parameters.
        Iterator overrideKeys = overrideValues.keySet().iterator();
        String keyName;
        while (overrideKeys.hasNext()) {
            keyName = (String) overrideKeys.next();
            TrackingParameter tp = new TrackingParameter();
            tp.setName(keyName);
            tp.setValue((String) overrideValues.get(keyName));
            paramList.add(tp);
        }

        // For each tracking parameter in the session.
        // If this contains a parameter that has not been overwritten add it to
        // the List of parameters.
        for (int i = 0; i < trackingParams.length; i++) {
            paramValue = (String) pageContext.getSession().getAttribute(trackingParams[i]);
            // Only String session values are used; a non-String attribute fails the cast and ends
            // the tag with a JspException.
            if (paramValue != null && !overrideValues.containsKey(trackingParams[i]) && !ignoreParams.containsKey(trackingParams[i])) {
                TrackingParameter tp = new TrackingParameter();
                tp.setName(trackingParams[i]);
                tp.setValue(paramValue);
                paramList.add(tp);
            }
        }

        return paramList;
    }

    /**
     * Names and values are written as is, with no URL encoding. For a=1 and b=2 with
     * writeQuestionMark set the output is "?a=1&b=2".
     */
    private void writeTrackingParams(List sessionParams) throws IOException {
        JspWriter out = pageContext.getOut();
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < sessionParams.size(); i++) {
            TrackingParameter tp = (TrackingParameter) sessionParams.get(i);
            // writeQuestionMark takes precedence when both leading flags are set.
            if (i == 0) {
                if (writeQuestionMark) {
                    buffer.append("?");
                } else if (writeLeadingAmpersand) {
                    buffer.append("&");
                }
            } else {
                buffer.append("&");
            }
            buffer.append(tp.getName());
            buffer.append("=");
            buffer.append(tp.getValue());
        }

        out.print(buffer.toString());
    }

    @Override
    public void release() {
        this.writeQuestionMark = false;
        this.writeLeadingAmpersand = false;
        ignoreParams = new HashMap();
        overrideValues = new HashMap();
    }

    /**
     * Lets a ParameterFetchingTag child feed values in; they are treated exactly like overrides.
     */
    public void addParameter(String name, String value) {
        addOverrideValue(name, value);
    }

    /**
     * Holds one name/value pair to be written.
     */
    private class TrackingParameter {
        private String name;
        private String value;

        /**
         * @return Returns the name.
         */
        public String getName() {
            return name;
        }

        /**
         * @param name The name to set.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return Returns the value.
         */
        public String getValue() {
            return value;
        }

        /**
         * @param value The value to set.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
