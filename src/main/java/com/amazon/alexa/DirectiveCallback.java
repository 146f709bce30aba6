/*
 * Base callback: execute returns true at once and the listener methods do nothing. call delegates
 * to execute, so subclasses override execute.
 */
package com.amazon.alexa;

import java.util.concurrent.Callable;

class DirectiveCallback implements DirectiveListener, Callable<Boolean> {

    public Boolean execute() {
        return true;
    }

    public void onError() {
        // Nothing
    }

    public void onFinished() {
        // Nothing
    }

    public Boolean call() {
        return execute();
    }

    public void onAbort() {
        // Nothing
    }
}
