/*
 * Contract for pooled objects: init sets state after obtain, recycle clears it on release.
 */
package com.alibaba.mtl.appmonitor.pool;

public interface Poolable {

	public void init(Object... args);

	public void recycle();
}
