/*
 * Version and query string of the related content MiningResult holds.
 */
package com.zalvedex.content.ws.inform.client;

public interface IRelatedContent {
    int getVersion();
    String getQString();
    void setVersion(int value);
    void setQString(String value);
}
