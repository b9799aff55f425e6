/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Thrown by a handler to answer with an HTTP error status and a JSON body.
 */
package com.elvavel.standin;

public class HttpError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final Reply reply;

    public HttpError(int status, Object body) {
        super(status + " " + Json.GSON.toJson(body));
        this.reply = Reply.json(status, body);
    }

    public HttpError(Reply reply) {
        super(reply.status + "");
        this.reply = reply;
    }

    /** A failure answered the way the app's models read it: {"status":{"code":..,"desc":..}}. */
    public static HttpError status(int httpStatus, String desc) {
        return new HttpError(httpStatus, Json.failed(httpStatus, desc));
    }
}
