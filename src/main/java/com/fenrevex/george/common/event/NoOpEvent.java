/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.fenrevex.george.common.event;

public class NoOpEvent extends BaseEvent {

}
