package com.zalvedex.util.validator;

import com.zalvedex.dao.PropertiesBundle;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * This is a month validator to verify that the field will contain a valid month.

 * 
 */
public class MonthValidator implements Serializable
{
	public static final String ATTRIBUTES_SPLITER = ",";
	private static final String MONTH_VALUES = "monthValues";
	private static final String BUNDLE_NAME = "resources.com.zalvedex.util.validator.MonthValidator";
    private static PropertiesBundle bundle = PropertiesBundle.getInstance(BUNDLE_NAME);
    
	/**
	 * Checks if the field contains one of the configured month values.
	 *
	 * @param bean The bean validation is being performed on.
	 * @param va The <code>ValidatorAction</code> that is currently being performed.
	 * @param field The <code>Field</code> object associated with the current
	 *      field being validated.
	 * @param errors The <code>ActionErrors</code> object to add errors to if
	 *      any validation errors occur.
	 * @param request Current request object.
	 *
	 */
	public static boolean validateMonth(Object bean,
								   ValidatorAction va,
								   Field field,
								   ActionMessages errors,
								   HttpServletRequest request)
	{		
		String value = null;

		if ((field.getProperty() != null) && (field.getProperty().length() > 0))
		{
			value = ValidatorUtil.getValueAsString(bean,field.getProperty());
		}

		boolean isValid = false;
		String[] validValues = MonthValidator.getAttributes(MONTH_VALUES);
		for (int i = 0; i < validValues.length; i++)
		{
			if (value != null && value.equals(validValues[i]))
			{
				isValid = true;
                break;
			}
		}

		if (!isValid)
		{			
			errors.add(field.getKey(), Resources.getActionError(request, va, field));
		}

		return errors.isEmpty();

	}
    
    /**
     * Splits the bundle property on commas and trims each entry. Example: "01, 02 ,03" becomes
     * {"01","02","03"}. A missing property throws NullPointerException.
     */
    protected static String[] getAttributes(String property)
    {
        String attributesProperty = bundle.getProperty(property);

        String[] splitAttributes = attributesProperty.split(ATTRIBUTES_SPLITER);
        String[] attributes = new String[splitAttributes.length];

        for (int i=0;i<splitAttributes.length;i++)
        {
            attributes[i] = splitAttributes[i].trim();
        }

        return attributes;

    }
}
