/*
 * Name and integer score of an industry listed in MiningResult.
 */
package com.zalvedex.content.ws.inform.client;

public interface IIndustry {
    String getName();
    int getScore();
    void setName(String value);
    void setScore(int value);
}
