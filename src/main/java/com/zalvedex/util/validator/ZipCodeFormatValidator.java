package com.zalvedex.util.validator;

import com.zalvedex.dao.PropertiesBundle;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorUtil;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionMessages;

/**
 * This is a zip code validator to verify that the field will contain a 
 * valid zipcode format. And it uses the following format XXXXX or XXXXX-XXXX.

 * 
 */
public class ZipCodeFormatValidator implements Serializable
{
	private static final String BUNDLE_NAME = "resources.com.zalvedex.util.validator.ZipCodeFormatValidator";
	private static final String VALID_ZIP_VALUES = "validZipValues";
    private static PropertiesBundle bundle = PropertiesBundle.getInstance(BUNDLE_NAME);
    
	/**
	 * Checks if the field has a valid zip code format.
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
	public static boolean validateZipCodeFormat(Object bean,
								   ValidatorAction va,
								   Field field,
								   ActionMessages errors,
								   HttpServletRequest request)
	{		
		String value = null;
			
		String valid = bundle.getProperty(VALID_ZIP_VALUES);
		String character = null;
		int hyphenCount = 0;
		boolean hasError = false;
		if ((field.getProperty() != null) && (field.getProperty().length() > 0))
		{
			value = ValidatorUtil.getValueAsString(bean,field.getProperty());
		}
		if (value == null)
		{
			return errors.isEmpty();
		}
		
		if(value.trim().length() != 5 && value.trim().length() != 10)
		{
			errors.add(field.getKey(), new ActionError("errors.zipCode.format"));
			hasError = true;
		}
		else
		{
			// The loop runs over the trimmed length but reads the untrimmed value, so leading
			// spaces shift which characters are checked. The same error can also be added once for
			// each bad character.
			for(int i = 0;  i < value.trim().length();  i++)
			{
				character = "" + value.substring(i, i+1); 
				if(character.equals("-"))
				{
					hyphenCount++;
				}
				if(valid.indexOf(character) == -1)
				{
					errors.add(field.getKey(), new ActionError("errors.zipCode.format") );
					hasError = true;
				}
			}
		}
		if( !hasError )
		{
			// is there more than one '-'?
			// is there hyphen in the right place?
			if (hyphenCount > 1 ||
				(value.trim().length() == 10 && value.trim().charAt(5) != '-'))
			{
				errors.add(field.getKey(), new ActionError("errors.zipCode.format") );
			}
		}
		
		return errors.isEmpty();

	}
    
  
}
