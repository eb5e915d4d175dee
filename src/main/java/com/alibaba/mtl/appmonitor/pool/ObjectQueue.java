/*
 * Holds idle objects of one class, counting obtains and hits for this queue and across all queues;
 * release resets an object and keeps it only while fewer than 20 are idle.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectQueue<T extends Poolable> {

	private static AtomicLong totalObtains = new AtomicLong(0);
	private static AtomicLong totalHits = new AtomicLong(0);
	private ConcurrentLinkedQueue<T> pool;
	private AtomicLong obtainCount = new AtomicLong(0);
	private AtomicLong hitCount = new AtomicLong(0);
	/**
	 * Identity hashes of queued objects, so an object released twice without an obtain in between
	 * is queued once.
	 */
	private Set<Integer> pooledHashes;
	
	public ObjectQueue(){		
		pool = new ConcurrentLinkedQueue<T>();
		pooledHashes = new HashSet<Integer>();
	}
	
	public T obtain(){		
		totalObtains.getAndIncrement();
		obtainCount.getAndIncrement();
		T obj = pool.poll();
		if(obj != null){
			synchronized (pooledHashes) {
				pooledHashes.remove(System.identityHashCode(obj));
			}
			hitCount.getAndIncrement();
			totalHits.getAndIncrement();
		}
		return obj;
	}
	
	public void release(T obj){
		
		// The reset happens even when the object is then dropped.
		obj.recycle();

        		
		if(pool.size() < 20){
			synchronized (pooledHashes) {
				int hash = System.identityHashCode(obj);
				if (pooledHashes.contains(hash)) {
					return;
				}
				pooledHashes.add(hash);
				pool.offer(obj);
			}
		}
	}
}
