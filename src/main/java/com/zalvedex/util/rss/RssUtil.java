package com.zalvedex.util.rss;

public class RssUtil {
}
