package com.fenrevex.george.util.commen.guide.listener;

/**
 * Carries the guide's message; onDismiss runs when the user confirms (or, for a cancelable guide,
 * taps anywhere).
 */
public abstract class GuideDismissListener {
    private final String text;

    public GuideDismissListener(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public abstract void onDismiss();
}
