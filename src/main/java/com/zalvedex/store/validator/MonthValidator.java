package com.zalvedex.store.validator;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * This class looks for the month value in the true month abbreviation values
 * (stored in MonthValidator.properties) and if there is a match it returns true,
 * otherwise it returns false
 */
public class MonthValidator implements Serializable {

    public static final String ATTRIBUTES_SPLITER = ",";

    private static final String MONTH_VALUES = "monthValues";

    private static final String BUNDLE_NAME = "com.zalvedex.store.validator.MonthValidator";
    private static PropertiesBundle bundle = PropertiesBundle.getInstance(BUNDLE_NAME);

    /**
     * Validate the month value.
     * If the value is not one of the configured month values,
     * it is incorrect value
     *
     * @param bean             The bean validation is being performed on.
     * @param va               The <code>ValidatorAction</code>
     *                         that is currently being performed.
     * @param field            The <code>Field</code> object associated with
     *                         the current field being validated.
     * @param errors           The <code>ActionMessages</code> object (what Struts 1.2 passes)
     *                         to add errors to if any validation errors
     *                         occur.
     * @param request          Current request object.
     * @return True if no errors have been collected; False otherwise.
     */
    public static boolean validateMonth(
            Object bean,
            ValidatorAction va,
            Field field,
            ActionMessages errors,
            HttpServletRequest request) {

        // With no property configured, the value stays null and can never match, so the field is
        // reported as invalid.
        String value = null;
        if (field.getProperty() != null && field.getProperty().length() > 0) {
           value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        }
        LoggerImpl.log(LoggerImpl.INFO, "value = " + value);

        boolean isValid = false;
        // Values come from the comma separated monthValues entry, trimmed, so "Jan, Feb" matches
        // "Jan" and "Feb"; matching is exact and case sensitive.
        String[] validValues = getAttributes(MONTH_VALUES);
        LoggerImpl.log(LoggerImpl.INFO, "values size = " + validValues.length);
        for (int i = 0; i < validValues.length; i++) {
            if (value != null && value.equals(validValues[i])) {
                isValid = true;
                break;
            }
        }

        // The error is added under the field key, and the result reflects every error collected so
        // far, not only this field's.
        if (!isValid) {
            errors.add(
                        field.getKey(),
                        Resources.getActionError(request, va, field));
        }
        // Returns false if any earlier validator already added errors, even when this month is
        // valid.
        return errors.isEmpty();
   }

    protected static String[] getAttributes(String property) {
        // A missing monthValues entry makes the split fail, so the property must be configured.
        String attributesProperty = bundle.getProperty(property);
        String[] splitAttributes = attributesProperty.split(ATTRIBUTES_SPLITER);
        String[] attributes = new String[splitAttributes.length];
        for (int i = 0; i < splitAttributes.length; i++) {
            attributes[i] = splitAttributes[i].trim();
        }
        return attributes;
    }
}
