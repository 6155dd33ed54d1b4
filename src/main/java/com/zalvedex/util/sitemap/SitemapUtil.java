package com.zalvedex.util.sitemap;

/**
 * Helpers of the sitemap and feed generators.
 */
public class SitemapUtil
{
    private SitemapUtil() {}

    /**
     * The entries of a comma-separated list, each trimmed; a null or blank list gives none.
     * Empty entries ("a,,b") are kept as empty strings.
     */
    public static String[] splitCommaSeperatedString(String list)
    {
        if (list == null || list.trim().length() == 0) {
            return new String[0];
        }
        // The limit -1 keeps trailing empty entries, so "a,b," gives ["a", "b", ""] instead of
        // dropping the last one.
        String[] entries = list.split(",", -1);
        for (int i = 0; i < entries.length; i++) {
            entries[i] = entries[i].trim();
        }
        return entries;
    }
}
