package com.cyratro.sdk.core.events;

/**
 * Events a presenter broadcasts under the "event" extra, by name.
 */
public enum PresenterEvent {
    /**
     * Events are sent as name(), so renaming a constant changes the string that receivers compare
     * against.
     */
    OnPresenterReady,
    OnPresenterShown,
    OnPresenterClick,
    OnPresenterClose,
    OnPresenterInterrupt
}
