/*
 * Declares a java.lang.Long scripting variable named popunderPageId, which the tag creates and
 * which is visible only inside the tag's body.
 */
package com.zalvedex.popunder.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class DisplayPopUnderTagExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data) {
		return new VariableInfo[]
		{
			new VariableInfo("popunderPageId", "java.lang.Long", true, VariableInfo.NESTED), };
	}
}
