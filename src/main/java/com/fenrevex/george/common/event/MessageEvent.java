/*
 * Event carrying a single message string.
 */
package com.fenrevex.george.common.event;

public class MessageEvent extends BaseEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
