package app.sylelix;

/**
 * Holds one message string, set when the object is built and read through getMessage.
 */
public class LogMessage {

    static {
        new LogMessage(null);
    }

    public String message;

    public String getMessage() {
        return message;
    }

    public LogMessage(String message) {
        this(message, null, null);
    }

    public LogMessage(String message, Object[] args, Throwable throwable) {
        this.message = message;
    }
}
