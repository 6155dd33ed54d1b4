package com.zalvedex.util.rss.bean;

public class WidgetFeed extends ArticleContentFeed {
}
