package com.zalvedex.util.rss;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Helpers of the feed generators: the site roots that feed links start with (bundle
 * com.zalvedex.util.rss.RssFeedGenerator: <code>environment</code> for the RD site,
 * <code>&lt;site&gt;.environment</code> for another site; each ends with "/") and the feed folders.
 */
public class RssUtil
{
    private RssUtil() {}

    private static ResourceBundle bundle()
    {
        // Same bundle as ArticleFeed.BUNDLE.
        return ResourceBundle.getBundle("com.zalvedex.util.rss.RssFeedGenerator");
    }

    /** Root URL of the RD site, ending with "/". */
    public static String getenvironment()
    {
        return bundle().getString("environment");
    }

    /** Root URL of the named site, ending with "/". */
    public static String getSiteEnvironment(String site)
    {
        // Example: site "EDWRR" reads the key "EDWRR.environment".
        return bundle().getString(site + ".environment");
    }

    /** Creates the folder and its parents when missing. */
    public static void makeDirectories(String directory)
    {
        // An existing folder is left as it is.
        new File(directory).mkdirs();
    }

    /**
     * Moves the feed file, when it exists, into the folder's "archive" subfolder, its name
     * prefixed with the time of the move (yyyyMMddHHmmss_).
     */
    public static boolean moveFileToArchiveDirectory(String directory, String fileName)
    {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            // Returns false both when there is no file and when the rename fails.
            return false;
        }
        File archive = new File(directory, "archive");
        archive.mkdirs();
        // Two moves of the same file name within one second produce the same archive name; the
        // result of renameTo then tells whether the move happened.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return file.renameTo(new File(archive, stamp + "_" + fileName));
    }
}
