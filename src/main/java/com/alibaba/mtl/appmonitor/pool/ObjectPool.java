/*
 * Process-wide singleton that hands out reusable Poolable instances, keeping one ObjectQueue per
 * concrete class; obtain reuses a queued object or builds one, then initialises it, and recycle
 * returns it to its class's queue.
 */
package com.alibaba.mtl.appmonitor.pool;

import com.alibaba.mtl.appmonitor.exception.ExceptionLogger;

import java.util.HashMap;
import java.util.Map;

public class ObjectPool{

	private static ObjectPool instance = new ObjectPool();
	
	private Map<Class<? extends Poolable>,ObjectQueue<? extends Poolable>> pools;
	
	private ObjectPool(){
		pools = new HashMap<Class<? extends Poolable>,ObjectQueue<? extends Poolable>>();
	}
	
	public static ObjectPool getInstance(){
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	private synchronized <T extends Poolable> ObjectQueue<T> getPool(Class<T> clazz){
		ObjectQueue<T> queue = (ObjectQueue<T>)pools.get(clazz);

		if(queue == null){
			queue = new ObjectQueue<T>();
			pools.put(clazz, queue);
			return queue;
		}

		return queue;
	}
	
	public <T extends Poolable> T obtain(Class<T> clazz, Object... initParams){
		T obj = getPool(clazz).obtain();
		if(obj == null){
			try {
				// Needs an accessible no-argument constructor; on failure the error is logged and
				// obtain returns null.
				obj = clazz.newInstance();
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
		}
		
		if(obj != null){
			obj.init(initParams);
		}
		
		return obj;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Poolable> void recycle(T obj){
		// JSON wrappers are never queued, so they are not reused.
		if (obj == null || (obj instanceof RecyclableJsonObject) || (obj instanceof RecyclableJsonArray)) {
			return ;
		}

		getPool((Class<T>) obj.getClass()).release(obj);
	}
}
