/*
 * Name, integer score and category of an entity listed in MiningResult.
 */
package com.zalvedex.content.ws.inform.client;

public interface IEntity {
    String getName();
    int getScore();
    String getCategory();
    void setName(String value);
    void setScore(int value);
    void setCategory(String value);
}
