package com.fenrevex.george.im;

/**
 * EventBus event without data: an IM screen was closed and the IM home (MessageMainActivity)
 * should be shown again. MainActivity handles it.
 */
public class ImDestroyModel {
}
