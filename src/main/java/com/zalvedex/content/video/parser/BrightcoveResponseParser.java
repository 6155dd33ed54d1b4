/*
 * Base for the video response parsers: each subclass turns a JSON response string into a
 * BrightcoveResponse, and isErrorResponse lets it skip mapping when the body is null or carries an
 * error member.
 */
package com.zalvedex.content.video.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvedex.content.video.bean.BrightcoveResponse;

public abstract class BrightcoveResponseParser {
    public abstract BrightcoveResponse parse(String responseJson);

    public boolean isErrorResponse(String pJsonResponse) {
        boolean isError = false;
        if(pJsonResponse != null)
        {
            JsonParser parser = new JsonParser();
            JsonObject responseJsonObj = parser.parse(pJsonResponse).getAsJsonObject();

            // Only the member's presence is tested, so a body whose error member holds JSON null
            // still counts as an error.
            JsonElement errObj = responseJsonObj.get("error");

            if(errObj != null)
            {
                isError = true;
            }
        }
        else
        {
            isError = true;
        }

        return isError;
    }
}
