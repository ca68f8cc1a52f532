package app.model.callback;

/**
 * 数据提供者
 */
public interface Provider {
}
