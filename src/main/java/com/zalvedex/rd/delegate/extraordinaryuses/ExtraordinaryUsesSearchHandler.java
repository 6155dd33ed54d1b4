package com.zalvedex.rd.delegate.extraordinaryuses;

import com.zalvedex.rd.delegate.GeneralSearchHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearchException;

import java.net.SocketTimeoutException;

/**
 * Handles Google searches build on/around Extraordinary Uses type search
 * criteria
 */
public class ExtraordinaryUsesSearchHandler extends GeneralSearchHandler {
	/**
	 * PROBLEM and ITEM are the allowed values for searchByKeyword's type argument.
	 */
	public static final int PROBLEM = 0;

	public static final int ITEM = 1;

	private static final String BUNDLE = "com.zalvedex.rd.delegate.extraordinaryuses.ExtraordinaryUsesSearchHandler";

	public static final String TOPIC = "topic:1015|topic:425|topic:426|topic:184";

	private String propertyFile = null;

	public ExtraordinaryUsesSearchHandler() {
		this.propertyFile = "com.zalvedex.rd.delegate.extraordinaryuses.ExtraordinaryUsesSearchHandler";

	}

	/**
	 * Performs a keyword search over Extraordinary Uses content
	 * 
	 * @param queryString
	 *            the query
	 * @param startNumber
	 *            paging related
	 * @param type
	 *            can be PROBLEM or ITEM
	 * @return GoogleResult
	 */
	public GoogleResult searchByKeyword(String queryString, int startNumber,
			int type) throws GoogleSearchException, SocketTimeoutException {
		int limit = 50;
		String articleType = "";
		// Any type other than PROBLEM is treated as ITEM.
		if (type == ExtraordinaryUsesSearchHandler.PROBLEM) {
			// If the property is missing or unreadable, the limit falls back to 1 via
			// TextUtils.intValue's default.
			limit = TextUtils.intValue(getPropertyValue("problem.resultNumber"),
					1);
			articleType = "problem";
		} else {
			limit = TextUtils
					.intValue(getPropertyValue("item.resultNumber"), 1);
			articleType = "item";
		}

		// Both types search the same content types with the same filter, and articleType is not
		// passed on. Only the limit differs.
		return super.search(queryString, startNumber, limit,
				"contentType:29|contentType:30", null);
	}

	protected String getPropertyFile() {
		return propertyFile;
	}
}
