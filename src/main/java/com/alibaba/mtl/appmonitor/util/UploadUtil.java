/*
 * Turns collected monitor stats into upload records: it copies a dimension set's values into a
 * pooled ExtraStat's extras, adds a JSON payload of SDK metadata and serialized stats under the
 * event type's name, and hands the extras to LogSender. Pooled objects go back to ObjectPool as
 * soon as their contents have been copied, so the stats, arrays, dimension sets and ExtraStat
 * passed in or obtained must not be used after these methods return. commitRecord instead forwards
 * a record's fields to EventCommitter and recycles it.
 */
package com.alibaba.mtl.appmonitor.util;

import app.analytics.EventCommitter;
import app.analytics.util.DebugLog;

import com.alibaba.mtl.appmonitor.BaseStat;
import com.alibaba.mtl.appmonitor.ExtraStat;
import com.alibaba.mtl.appmonitor.SdkInfo;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonArray;
import com.alibaba.mtl.appmonitor.upload.LogSender;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadUtil {

	public static void commitRecord(ExtraStat extraStat){
		if(extraStat == null)return;
			EventCommitter.commit(extraStat.module,String.valueOf(extraStat.code),extraStat.message,extraStat.tag, extraStat.detail,extraStat.extras);
			ObjectPool.getInstance().recycle(extraStat);
	}

	
	/**
	 * Sends a single stat with code 6699 and an event id field of 6699, keeping the dimension
	 * set's own event id inside the payload as _event_id; a dimension set without an event id is
	 * ignored.
	 */
	public static void commitFlowback(UTDimensionValueSet dimensionValue,BaseStat value){
        Integer eventId = dimensionValue.getEventId();
        if(eventId == null) return;
        EventType eventType = EventType.fromId(eventId);
		ExtraStat extraStat = ObjectPool.getInstance().obtain(ExtraStat.class);
		extraStat.code = 6699;
		if(dimensionValue.getMap() != null)
		    extraStat.extras.putAll((dimensionValue.getMap()));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("meta", SdkInfo.getProperties());
		map.put("_event_id", eventId);// 事件id
		RecyclableJsonArray array = ObjectPool.getInstance().obtain(RecyclableJsonArray.class);
		// The stat is serialized into the array before it is returned to the pool, so the payload
		// no longer depends on the recycled object.
		array.put(value.toJson());
		ObjectPool.getInstance().recycle(value);
		map.put("data", array);
		extraStat.extras.put(eventType.getName(), new JSONObject(map).toString());
		extraStat.extras.put(LogField.EVENTID.toString(), String.valueOf(6699));
		uploadWithoutFlowback(extraStat);
		// The array is recycled only after the payload string has been built from it and sent.
		ObjectPool.getInstance().recycle(array);
	}

	/**
	 * Recycles extraStat after sending, so callers must not read it afterwards.
	 */
	public static void uploadWithoutFlowback(ExtraStat extraStat){
		DebugLog.debug("UTUtil", "upload without flowback. args:", extraStat.extras);
		LogSender.getInstance().send(extraStat.extras);
		ObjectPool.getInstance().recycle(extraStat);
	}

    /**
     * Emits one upload per dimension set; entries with no stats or no event id are skipped and
     * their dimension set is recycled. Key objects are recycled as the map is walked, so the map
     * must not be reused afterwards.
     */
    public static void commitBatch(Map<UTDimensionValueSet, List<BaseStat>> transactionsMap) {
        for (Map.Entry<UTDimensionValueSet, List<BaseStat>> entry : transactionsMap.entrySet()) {
            StringBuilder logSpm = new StringBuilder();
            StringBuilder spmCluster = new StringBuilder();
            UTDimensionValueSet dimensionValueSet = entry.getKey();
            List<BaseStat> transactions = entry.getValue();
            if(transactions.size() == 0){
            	ObjectPool.getInstance().recycle(dimensionValueSet);
            	continue;
            }
            Integer eventId = dimensionValueSet.getEventId();
            if(eventId == null){
            	ObjectPool.getInstance().recycle(dimensionValueSet);
            	continue;
            }
            EventType eventType = EventType.fromId(eventId);
            ExtraStat extraStat = ObjectPool.getInstance().obtain(ExtraStat.class);
            extraStat.code = eventId;
            if(dimensionValueSet.getMap() != null)
                extraStat.extras.putAll((dimensionValueSet.getMap()));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("meta", SdkInfo.getProperties());
            RecyclableJsonArray array = ObjectPool.getInstance().obtain(RecyclableJsonArray.class);
            int i = 0;
            // Builds comma-joined page and monitor point lists in stat order; for pages a and b
            // with points p and q this yields ARG1 a,b and ARG2 p,q, which also become message and
            // tag.
            for (BaseStat baseStat : transactions) {
                array.put(baseStat.toJson());
                if(i == 0){
                	logSpm.append(baseStat.page);
                	spmCluster.append(baseStat.monitorPoint);
                }else{
                	logSpm.append(",").append(baseStat.page);
                	spmCluster.append(",").append(baseStat.monitorPoint);
                }
                i++;

                ObjectPool.getInstance().recycle(baseStat);
            }
            map.put("data", array);
            extraStat.extras.put(eventType.getName(), new JSONObject(map).toString());
            String spmStr = logSpm.toString();
            String logKey = spmCluster.toString();
            extraStat.extras.put(LogField.ARG1.toString(), spmStr);
            extraStat.extras.put(LogField.ARG2.toString(), logKey);
            extraStat.message = spmStr;
            extraStat.tag = logKey;
            uploadWithoutFlowback(extraStat);
            ObjectPool.getInstance().recycle(array);
            ObjectPool.getInstance().recycle(dimensionValueSet);
        }
    }
}
