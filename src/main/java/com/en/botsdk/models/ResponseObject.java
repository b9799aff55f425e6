package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded file: its name, MIME type and the URL it can be fetched from.
 */
public class ResponseObject {
    private String name;
    @SerializedName("mime_type")
    private String mimeType;
    private String url;

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }
}
