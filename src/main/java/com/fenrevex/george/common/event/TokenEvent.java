/*
 * Event carrying a single token string.
 */
package com.fenrevex.george.common.event;

public class TokenEvent extends BaseEvent {
    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
