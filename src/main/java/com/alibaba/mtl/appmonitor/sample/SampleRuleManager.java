/*
 * A process-wide registry holding one sampling rule per EventType, built in the constructor with
 * ALARM given an AlarmSampleRule and every other type a plain EventTypeSampling, each at its
 * type's default rate. Static helpers reach the singleton and delegate to checkSampled or
 * checkAlarmSample, which pass the shared seed into the rule. init or reseed must run for the seed
 * to be random; until then it is 0. updateConfig adjusts rules from a JSON string keyed by event
 * type name.
 */
package com.alibaba.mtl.appmonitor.sample;

import app.analytics.util.DebugLog;

import android.content.Context;

import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class SampleRuleManager {
    private static final String TAG = null;
    private static volatile SampleRuleManager instance = null;
    private Map<EventType, EventTypeSampling> rules = new HashMap<>();
    private String lastConfig;
    /**
     * A number from 0 to 9999 drawn by reseed and shared by every check until the next reseed.
     */
    private int seed;

    private SampleRuleManager() {
        EventType[] arrayOfEventType = EventType.values();
        int i = arrayOfEventType.length;
        int j = 0;
        while (j < i) {
            EventType localEventType = arrayOfEventType[j];
            if (localEventType == EventType.ALARM) {
                this.rules
                        .put(localEventType, new AlarmSampleRule(localEventType, localEventType.getDefaultRate()));
            } else {
                this.rules
                        .put(localEventType, new EventTypeSampling(localEventType, localEventType.getDefaultRate()));
            }
            j += 1;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static SampleRuleManager getInstance() {
        if (instance == null) {
            synchronized (SampleRuleManager.class) {
                if (instance == null) {
                    instance = new SampleRuleManager();
                }
            }
        }
        return instance;
    }

    public static boolean isSampled(EventType paramEventType, String paramString1, String paramString2) {
        return getInstance().checkSampled(paramEventType, paramString1, paramString2, null);
    }

    public static boolean isAlarmSampled(String paramString1, String paramString2, Boolean paramBoolean,
            Map<String, String> paramMap) {
        return getInstance().checkAlarmSample(paramString1, paramString2, paramBoolean, paramMap);
    }

    public static boolean isSampledWithTags(EventType paramEventType, String paramString1, String paramString2,
            Map<String, String> paramMap) {

        return getInstance().checkSampled(paramEventType, paramString1, paramString2, paramMap);
    }

    /**
     * Returns false unless the ALARM entry is an AlarmSampleRule, as the constructor sets up.
     */
    public boolean checkAlarmSample(String paramString1, String paramString2, Boolean paramBoolean,
            Map<String, String> paramMap) {

        EventTypeSampling localSampledRule = this.rules.get(EventType.ALARM);
        if ((localSampledRule != null) && ((localSampledRule instanceof AlarmSampleRule))) {
            return ((AlarmSampleRule) localSampledRule)
                    .checkSample(this.seed, paramString1, paramString2, paramBoolean, paramMap);
        }
        return false;
    }

    public void init(Context paramContext) {
        reseed();
    }

    /**
     * Types with no rule are ignored.
     */
    public void setRate(EventType paramEventType, int paramInt) {
        EventTypeSampling localSampledRule = this.rules.get(paramEventType);
        if (localSampledRule != null) {
            localSampledRule.setSampling(paramInt);
        }
    }

    public void updateConfig(String paramString) {
        DebugLog.debug("SampleRules", new Object[]{"config:", paramString});
        synchronized (this) {
            // A blank string or one equal to the last applied config is skipped, so repeating a
            // config costs no parsing.
            if ((StringUtils.isBlank(paramString)) || ((this.lastConfig != null) && (this.lastConfig.equals(paramString)))) {
                return;
            }
        }
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            EventType[] arrayOfEventType = EventType.values();
            int i = arrayOfEventType.length;
            int j = 0;
            while (j < i) {
                EventType localEventType = arrayOfEventType[j];
                // Each type's object is looked up by the enum's toString, and types absent from
                // the JSON keep their current rules.
                JSONObject localJSONObject2 = localJSONObject.optJSONObject(localEventType.toString());
                EventTypeSampling localSampledRule = this.rules.get(localEventType);
                if ((localJSONObject2 != null) && (localSampledRule != null)) {
                    DebugLog.debug(TAG, new Object[]{localEventType, localJSONObject2});
                    localSampledRule.update(localJSONObject2);
                }
                j += 1;
            }
            // Recorded only after every type is processed; if parsing throws, the error is
            // swallowed, lastConfig stays as before and the same string is parsed again next time,
            // while types updated before the failure keep their changes.
            this.lastConfig = paramString;
            return;
        } catch (Throwable localJSONException) {
        }
    }

    public boolean checkSampled(EventType paramEventType, String paramString1, String paramString2,
            Map<String, String> paramMap) {
        // An event type with no rule is reported as not sampled.
        EventTypeSampling localSampledRule = this.rules.get(paramEventType);
        if (localSampledRule != null) {
            return localSampledRule.checkEvent(this.seed, paramString1, paramString2, paramMap);
        }
        return false;
    }

    public void reseed() {
        Random localRandom = new Random(System.currentTimeMillis());
        this.seed = localRandom.nextInt(10000);
    }
}
