/*
 * Gives the parent search handler a fixed bundle path for store searches; the constructor sets it
 * once and getPropertyFile returns it on every call.
 */
package com.zalvedex.rd.delegate.rdstore;

import com.zalvedex.rd.delegate.GeneralSearchHandler;

public class RdStoreSearchHandler extends GeneralSearchHandler {
	public static final String RDSTORE = "store";
	public static final String SMALL_SEARCH = "small";
	public static final String REGULAR_SEARCH = "regular";

	private static final String BUNDLE = "com.zalvedex.rd.delegate.rdstore.RdStoreSearchHandler";
	private String propertyFile = null;

	public RdStoreSearchHandler() {
        this.propertyFile = BUNDLE;
      }

	@Override
	protected String getPropertyFile() {
        return propertyFile;
      }
}
