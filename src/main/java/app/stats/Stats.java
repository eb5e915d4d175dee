/*
 * Keeps process-wide activity counters in static fields, each changed by a synchronized static
 * method so updates share the class lock. countCode and countEvent drop code 6005 via
 * isIgnoredCode, and countCode also tallies four specific codes and increments pendingCount for
 * every code it accepts. recordUpload adds uploaded entries to uploadCount and appends their
 * content to a shared buffer. tickFlush counts calls and invokes forceFlush once there is pending
 * or uploaded work and either AppContext.forceFlush is set or six ticks have passed.
 */
package app.stats;

import app.analytics.util.DebugLog;

import app.config.AppContext;

import android.text.TextUtils;

import java.util.List;

import com.alibaba.mtl.log.model.LogRecord;

public class Stats {
  private static StringBuilder uploadBuffer;
  
  private static long clickCount;
  
  private static long code65133Count;
  
  private static long code65501Count;
  
  private static long code65502Count;
  
  private static long code65503Count;
  
  private static long crashCount;
  
  private static long eventCount;
  
  private static long exceptionCount;
  
  private static int flushCounter;
  
  private static long launchCount;
  
  private static long openCount;
  
  private static long pageViewCount;
  
  private static volatile long pendingCount;
  
  private static long pauseCount;
  
  private static long resumeCount;
  
  private static int sampleCount;
  
  private static long sessionCount;
  
  private static long startCount;
  
  private static long uploadCount;
  
  static {
    pageViewCount = 0L;
    uploadCount = 0L;
    pendingCount = 0L;
    flushCounter = 0;
    code65501Count = 0L;
    code65503Count = 0L;
    code65502Count = 0L;
    code65133Count = 0L;
    exceptionCount = 0L;
    sampleCount = 0;
    sessionCount = 0L;
    launchCount = 0L;
    crashCount = 0L;
    pauseCount = 0L;
    resumeCount = 0L;
    eventCount = 0L;
    clickCount = 0L;
    startCount = 0L;
    openCount = 0L;
    uploadBuffer = new StringBuilder();
  }
  
  public static synchronized void countClick() {
    clickCount++;
  }
  
  /**
   * Matching is case-insensitive but untrimmed, unlike isIgnoredCode: "65501" increments
   * code65501Count and pendingCount, while "12345" or " 65501" increments only pendingCount.
   */
  public static synchronized void countCode(String code) {
    if (isIgnoredCode(code))
      return; 
    if ("65501".equalsIgnoreCase(code)) {
      code65501Count++;
    } else if ("65133".equalsIgnoreCase(code)) {
      code65133Count++;
    } else if ("65502".equalsIgnoreCase(code)) {
      code65502Count++;
    } else if ("65503".equalsIgnoreCase(code)) {
      code65503Count++;
    } 
    pendingCount++;
  }
  
  public static synchronized void countCrash() {
    crashCount++;
  }
  
  public static synchronized void countEvent(String code) {
    if (isIgnoredCode(code))
      return; 
    eventCount++;
  }
  
  public static synchronized void countException() {
    exceptionCount++;
  }
  
  public static synchronized void countLaunch() {
    launchCount++;
  }
  
  public static synchronized void countOpen() {
    openCount++;
  }
  
  public static synchronized void countPageView() {
    pageViewCount++;
  }
  
  public static synchronized void countPause() {
    pauseCount++;
  }
  
  public static synchronized void countResume() {
    resumeCount++;
  }
  
  public static synchronized void countSession() {
    sessionCount++;
  }
  
  public static synchronized void countStart() {
    startCount++;
  }
  
  // Code 6005 is excluded from all counters.
  private static boolean isIgnoredCode(String code) {
    // Null or empty codes are not ignored, so both callers still count them.
    if (TextUtils.isEmpty(code))
      return false; 
    // The code is trimmed first, so " 6005 " is ignored as well.
    return "6005".equalsIgnoreCase(code.trim()) ? true : false;
  }
  
  public static synchronized void recordUpload(List<LogRecord> logs, int count) {
    if (logs == null)
      return; 
    // counted covers non-null entries whose eventId is not 6005, and null entries are skipped
    // entirely.
    int counted = 0;
    for (int index = 0; index < logs.size(); index++) {
      LogRecord log = logs.get(index);
      if (null != log) {
        if (!"6005".equalsIgnoreCase(log.eventId))
          counted++; 
        uploadBuffer.append(log.content);
        // The separator goes only between positions, so two logs give "a,b", while a trailing null
        // entry leaves "a," in the buffer.
        if (index != logs.size() - 1)
          uploadBuffer.append(","); 
      } 
    } 
    DebugLog.debug("CoreStatics", new Object[] { "[uploadInc]:", Long.valueOf(uploadCount), "count:", Integer.valueOf(count) });
    // uploadCount grows by the caller's count, not by counted, so three logs passed with count 5
    // add 5.
    long l = uploadCount + count;
    uploadCount = l;
    DebugLog.debug("CoreStatics", new Object[] { "[uploadInc]:", Long.valueOf(l) });
    // A mismatch means another process uploaded some of these entries.
    if (counted != count)
      DebugLog.warn("CoreStatics", "Mutil Process Upload Error"); 
  }
  
  public static synchronized void addSamples(int count) {
    sampleCount += count;
  }
  
  @Deprecated
  public static synchronized void forceFlush(boolean force) {}
  
  public static synchronized void tickFlush() {
    flushCounter++;
    // With nothing pending or uploaded it returns before the flag check, though the tick was
    // already counted.
    if (pendingCount == 0L && uploadCount == 0L)
      return; 
    // With no flag set, the sixth and every later tick call forceFlush, since flushCounter is
    // never reset here.
    if (AppContext.forceFlush || flushCounter >= 6)
      forceFlush(true); 
  }
}
