package app.sylelix;

/**
 * Generic callback type that takes a value of type T in onValue.
 */
public class SafeCallback<T> {

    public SafeCallback(T value) {
    }

    public void onValue(T value) {
    }
}
