/*
 * Lists six lifecycle states, with ordinals following declaration order from CREATE to DESTROY.
 */
package app.lifecycle;

public enum LifecycleState {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
