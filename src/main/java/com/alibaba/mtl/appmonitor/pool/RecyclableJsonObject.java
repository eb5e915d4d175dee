/*
 * JSON object whose recycle walks its keys and returns each Poolable value to the shared
 * ObjectPool, leaving the entries in place.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclableJsonObject extends JSONObject implements Poolable{


	@Override
	public void init(Object... args) {
	}
	

	@Override
	public void recycle() {
		Iterator<String> it = this.keys();
		if(it == null){
			return;
		}
		while(it.hasNext()){
			String key = it.next();
			Object obj;
			try {
				obj = this.get(key);
				if(obj != null && (obj instanceof Poolable)){
					ObjectPool.getInstance().recycle((Poolable)obj);
				}
			} catch (JSONException e) {
				// A key that fails to read is printed and skipped, and the walk continues.
				e.printStackTrace();
			}
		}
	}
}
