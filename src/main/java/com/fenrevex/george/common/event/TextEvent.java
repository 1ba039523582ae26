/*
 * Event with one text field and no constructor; the sender assigns text after creating it.
 */
package com.fenrevex.george.common.event;

public class TextEvent extends BaseEvent {
    public String text;
}
