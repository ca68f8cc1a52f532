package app.model.callback;

/**
 * 数据转换
 */
public interface Resolver {
}
