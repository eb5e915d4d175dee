/*
 * JSON array whose recycle hands every Poolable element back to the shared ObjectPool, leaving the
 * elements in the array.
 */
package com.alibaba.mtl.appmonitor.pool;

import org.json.JSONArray;

public class RecyclableJsonArray extends JSONArray implements Poolable{

	@Override
	public void init(Object... args) {
	}

	@Override
	public void recycle() {
		for(int i = 0; i < this.length(); i++){
			Object obj = this.opt(i);
			if(obj != null && (obj instanceof Poolable)){
				ObjectPool.getInstance().recycle((Poolable)obj);
			}
		}
	}
}
