package app.model.callback;

/**
 * 事件监听器
 */
public interface Listener {
}
