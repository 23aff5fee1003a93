/*
 * Defines a handler that turns a request, with its HTTP request and dimensions, plus a source,
 * into a result object.
 */
package net.melsatia;

import source.RequestSource;

import request.HttpRequest;

import app.transform.Dimensions;

public interface ResultCallback {

    Object handle(RequestInfo request, RequestSource source);

    public interface RequestInfo {

        HttpRequest getRequest();

        Dimensions getSize();
    }
}
