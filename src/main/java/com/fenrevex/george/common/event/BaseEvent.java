/*
 * Empty superclass shared by the event classes here; it holds no fields.
 */
package com.fenrevex.george.common.event;

public class BaseEvent {
}
