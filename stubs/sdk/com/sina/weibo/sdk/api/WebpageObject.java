// Stand-in for the Weibo SDK: a web page attached to a post.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
