package app.common.event;

/**
 * EventBus message: 1 = close the other screens, 2 = materials loaded, 3 = speed test finished.
 */
public class MessageEvent {
    public final int type;
    public final Object message;

    public MessageEvent(int type, Object message) {
        this.type = type;
        this.message = message;
    }

    public MessageEvent(int type) {
        this(type, null);
    }

    public int getType() {
        return type;
    }
}
