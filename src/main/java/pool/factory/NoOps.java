/*
 * Empty hook methods that take a label and arguments and do nothing.
 */
package pool.factory;

/**
 * Hooks that do nothing.
 */
public final class NoOps {

    public static void noop() { }

    public static void noopString(String label) { }

    public static void noopPair(String label, Object arg) { }

    public static void noopTriple(String label, Object arg1, Object arg2, Object arg3) { }
}
