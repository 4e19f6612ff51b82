// Stand-in for the Facebook SDK's GraphResponse: here it only ever carries an error.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return null;
    }

    public HttpURLConnection getConnection() {
        return null;
    }
}
