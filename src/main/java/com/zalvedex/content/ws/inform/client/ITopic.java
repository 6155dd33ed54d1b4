/*
 * Name and integer score of a topic listed in MiningResult.
 */
package com.zalvedex.content.ws.inform.client;

public interface ITopic {
    String getName();
    int getScore();
    void setName(String value);
    void setScore(int value);
}
