package com.zalvedex.util.validator;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * This class contains methods for validating typical search forms.
 * 
 */
public class KeywordSearchValidator implements Serializable
{
    private static final String DEFULT_BUNDLE_NAME = "com.zalvedex.rd.ApplicationResources";
    private static final String VAR_BUNDLE_NAME = "resourceBundleName";  
  
    /**
     *
     * @param field;
     * The field associated with the validator
     * @param errors
     * A Collection to collect the ActionError objects.
     * @param request
     * Current request object
     * @return boolean
     * Returns <code>true</code> if validation succeeds, <code>false</code>
     * if it fails.
     */
    public static boolean validateNotDefaultMessage(Object bean,
                                                    ValidatorAction va,
                                                    Field field,
                                                    ActionMessages errors,
                                                    HttpServletRequest request)
    {
        
        String bundleName = field.getVarValue(VAR_BUNDLE_NAME) != null ? field.getVarValue(VAR_BUNDLE_NAME)
                            : DEFULT_BUNDLE_NAME ;
        String value = ValidatorUtil.getValueAsString(bean, field.getProperty());
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
        if(value != null && value.trim().equalsIgnoreCase(bundle.getString(field.getVarValue("defaultMsg"))))
        {
            errors.add(field.getKey(), Resources.getActionError(request, va, field));
        }
        // Returns false if errors already held entries from other validators, not only from this
        // one.
        return errors.isEmpty();
    }
}
