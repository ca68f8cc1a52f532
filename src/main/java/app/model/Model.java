package app.model;

/**
 * 应用数据模型父类型
 */
public interface Model {
}
