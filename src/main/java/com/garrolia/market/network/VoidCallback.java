/*
 * Single callback with no arguments and no result, whose execute method PriorityTask implements.
 */
package com.garrolia.market.network;

public interface VoidCallback {
    void execute();
}
