/*
 * Declares an empty interface; it has no methods, so implementing it adds no behaviour.
 */
package app.lifecycle;

public interface LifecycleObserver {
}
