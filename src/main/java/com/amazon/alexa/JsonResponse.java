/*
 * Keeps the JSON object that BaseResponse passes to onJsonResponse; getData returns null until
 * that callback has run.
 */
package com.amazon.alexa;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JsonResponse extends BaseResponse {

    private JSONObject data;

    public JsonResponse(HttpResponse response) {
        super(response);
    }

    @Override
    protected void onJsonResponse(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
