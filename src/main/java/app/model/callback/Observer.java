package app.model.callback;

/**
 * 观察者
 */
public interface Observer {
}
