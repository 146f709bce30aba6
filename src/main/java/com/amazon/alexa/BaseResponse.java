package com.amazon.alexa;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A response of the sign-in service: its body is read as a JSON object and handed to
 * onJsonResponse. A body that cannot be read or is not a JSON object is logged and handed on as
 * nothing.
 */
public abstract class BaseResponse {
    private static final String TAG = "BaseResponse";

    protected BaseResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        try {
            if (entity != null) {
                onJsonResponse(new JSONObject(EntityUtils.toString(entity, "UTF-8")));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Unreadable response: " + response.getStatusLine(), e);
        }
    }

    protected abstract void onJsonResponse(JSONObject data);
}
