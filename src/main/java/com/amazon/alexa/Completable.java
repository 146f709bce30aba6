package com.amazon.alexa;

/**
 * Type of the result produced by an AbstractTokenRequest.
 */
public interface Completable {

    public void complete();
}
