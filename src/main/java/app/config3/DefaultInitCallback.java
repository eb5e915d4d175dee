/*
 * Default InitCallback based on BaseCallback, whose constructor receives null.
 */
package app.config3;

/**
 * 初始化回调的默认实现类.
 */
public class DefaultInitCallback extends BaseCallback implements InitCallback {
    protected DefaultInitCallback() {
        super(null);
    }
}
