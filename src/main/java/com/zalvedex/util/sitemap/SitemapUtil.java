package com.zalvedex.util.sitemap;

public class SitemapUtil {
}
