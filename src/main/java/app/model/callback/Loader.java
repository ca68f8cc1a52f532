package app.model.callback;

/**
 * 数据加载器
 */
public interface Loader {
}
