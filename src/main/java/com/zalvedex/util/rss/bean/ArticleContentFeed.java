package com.zalvedex.util.rss.bean;

public class ArticleContentFeed {
}
