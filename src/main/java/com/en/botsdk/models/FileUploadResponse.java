package com.en.botsdk.models;

/**
 * Reply of the attachment upload: the stored file in responseObject.
 */
public class FileUploadResponse {
    private ResponseObject responseObject;

    public ResponseObject getResponseObject() {
        return responseObject;
    }
}
