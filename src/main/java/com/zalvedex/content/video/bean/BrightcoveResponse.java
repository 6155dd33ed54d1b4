package com.zalvedex.content.video.bean;

/**
 * What the Brightcove video API answers; the parsers of content.video.parser build one from its JSON.
 */
public class BrightcoveResponse {


}
