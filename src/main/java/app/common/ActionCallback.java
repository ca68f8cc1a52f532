package app.common;

/**
 * The user's answer to the privacy dialog.
 */
public interface ActionCallback {
    /**
     * onAccept is called on agreeing, onDeny on refusing.
     */
    void onAccept();

    void onDeny();
}
