package com.zalvedex.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Taglib to set omniture variables in the request for specified key(s). If the OmnitureFilter
 * is used the taglib will check for existence of an omniture variables map in the request. If it
 * doens't exist, it will create and set a new one. If it does exist, it will add (and override)
 * to it. If you are using this from a non-dynamic .jsp file, you will need to write your own
 * equivalent of OmnitureFilter.
 *
 * The omniture variables map is a simple map with key = omniture variable name and value = partial or
 * variable name.
 *
 * Note: The current constraints on the taglib is simply '' or ',' where you can have a single item
 * enclosed in single quotes of a string of items separated by commas.
 */
public class SetSweepsOmnitureVariableTag extends TagSupport {
	/**
	 * Loaded once at class initialisation. A missing bundle makes the class fail to load.
	 */
	private static final ResourceBundle OMNITURE_POPERTIES = ResourceBundle.getBundle("com.zalvedex.omniture.OmnitureConfig");
	private String name;
	private String value;
	private String defaultset;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDefaultset(String defaultset) {
		this.defaultset = defaultset;
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// A name with a non-null value takes precedence; defaultset is used only when name is
		// empty or value is null. With neither, the request is untouched.
		if ((name != null && !name.equals("")) && value != null) {
			// Note that the value that could be reset here is NOT the translated value, it is the value returned from the action
			Map<String, String> omnitureVariables = (Map<String, String>) pageContext.getRequest().getAttribute(OMNITURE_POPERTIES.getString("omniture.variables.map.name"));
			// A map already in the request from the filter or earlier tags is reused, so later
			// tags overwrite the same keys.
			if (omnitureVariables == null) {
				omnitureVariables = new HashMap<String, String>();
			}

			if (name.indexOf(",") > -1) {
				// "a,,b" sets "a" and "b". Blank entries are skipped, but names are not trimmed,
				// so " b" keeps its space.
				String[] names = name.split(",");
				for (int i=0; i<names.length; i++) {
					if (names[i] != null && !names[i].equals("")) {
						omnitureVariables.put(names[i], value);
					}
				}
			} else {
				omnitureVariables.put(name, value);
			}
			// Set again even for an existing map, so a newly created map is stored.
			pageContext.getRequest().setAttribute(OMNITURE_POPERTIES.getString("omniture.variables.map.name"), omnitureVariables);
		}
		else if(defaultset != null && !defaultset.equals("")){
			Map<String, String> omnitureVariables = (Map<String, String>) pageContext.getRequest().getAttribute(OMNITURE_POPERTIES.getString("omniture.variables.map.name"));
			if (omnitureVariables == null) {
				omnitureVariables = new HashMap<String, String>();
			}
			// Defaultset "home" reads "omniture.default.set.home.keys". "x, y" gives trimmed keys
			// x and y, each valued from "omniture.default.set.home.x" and so on. Any missing key
			// throws MissingResourceException.
			String[] defaultKeys = OMNITURE_POPERTIES.getString("omniture.default.set." + defaultset + ".keys").split(",");
			for(int i=0; i<defaultKeys.length; i++){
				String defaultVal = OMNITURE_POPERTIES.getString("omniture.default.set." + defaultset + "." + defaultKeys[i].trim());
				omnitureVariables.put(defaultKeys[i].trim(), defaultVal);
			}
			pageContext.getRequest().setAttribute(OMNITURE_POPERTIES.getString("omniture.variables.map.name"), omnitureVariables);
		}
		return EVAL_PAGE;
	}

}
