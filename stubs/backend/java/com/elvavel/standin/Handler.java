/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Answers one request; throw HttpError to answer with an error status.
 */
package com.elvavel.standin;

public interface Handler {

    Reply handle(Request request) throws Exception;
}
