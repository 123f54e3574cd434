package com.misarex.callback;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Hands the whole answer body as a JSONObject.
 */
public abstract class JsonCallback extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }
}
