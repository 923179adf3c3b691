/*
 * Declares a single callback that receives a text message.
 */
package com.garrolia.market.app;

public interface MessageCallback {
    void onMessage(String message);
}
