package com.cyratro.sdk.core.events;

/**
 * The one place for the action string, so senders and receivers of presenter events always use the
 * same action.
 */
public final class IntentActions {

    private static final String ACTION_EVENT = "com.cyratro.sdk.action.EVENT";

    private IntentActions() {}

    /**
     * Action of every presenter event broadcast.
     */
    public static String eventAction() {
        // All presenter events share this single action; receivers tell them apart by the "event"
        // extra.
        return ACTION_EVENT;
    }
}
