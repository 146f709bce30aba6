/*
 * Receives one success flag; PageLoadResultHandler turns it into a page load or an error exit.
 */
package io.mimi.sdk.core;

interface PageLoadListener {
    void onLoadResult(boolean success);
}
