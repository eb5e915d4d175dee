/*
 * Sets up logback for the process and, on request, gathers log files into one zip for a diagnostic
 * task. configLog must run first, because it fills the static directory paths and process name
 * that both the rolling file appender and findLogs read. The appender writes a plain-text active
 * file in private storage and rolls it into timestamped zip archives under the compress directory.
 * findLogs picks the archives whose timestamp falls in a window, adds the NIM SDK logs, packs them
 * with EncodeCompressor and reports progress and the result through a FindLogCallback.
 */
package com.qiyukf.module.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;

import com.qiyukf.module.log.entry.FindLogCallback;
import com.qiyukf.unicorn.utils.ProcessUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.LoggerFactory;

/**
 * 日志
 */
public class LogPulseClient {

    static org.slf4j.Logger mLogger = LoggerFactory.getLogger("LogPulseClient");
    /**
     * Root for both the rolled archives and the zips that findLogs builds; configLog sets it.
     */
    private static String COMPRESS_LOG_DIR;
    private static String REAL_TIME_LOG_DIR;
    private static String NIM_LOG_DIR;
    private static final String LOGFILE_GZ = ".zip";
    private static final String LOGFILE = ".txt";
    private static final String SDK_ROOT_DIRECTORY_NAME = "com.qiyukf.unicorn/";
    static boolean mShowLogCat;
    /**
     * Goes into log file names so each process writes and rolls its own files; it stays main if
     * configLog never runs.
     */
    private static String mProcessName = "main";
    private static String mDesKey = null;
    /**
     * Given to the compressor as the zip password; when it is null or blank the archive is not
     * encrypted.
     */
    private static String mZipKey = null;
    /**
     * Given to the compressor as the archive comment, which is written only when non-blank.
     */
    private static String mEncodeZipKey = null;

    /**
     * The paths and process name are assigned before getAppAppender reads them. reset() drops the
     * appenders and levels of any earlier configuration, so calling this again does not duplicate
     * output. Any failure is caught and logged, leaving whatever part of the setup had already
     * completed.
     */
    public static void configLog(Context context, boolean debug, String desKey) {

        try {
            mProcessName = ProcessUtils.getProcessName();
            mShowLogCat = debug;
            mDesKey = desKey;
            COMPRESS_LOG_DIR = getCompressLogsDir(context);
            REAL_TIME_LOG_DIR = context.getDir("logs", context.MODE_PRIVATE).getAbsolutePath() + File.separator;
            NIM_LOG_DIR = getNimLogDir(context);

            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            loggerContext.reset();
            RollingFileAppender<ILoggingEvent> fileAppender = getAppAppender(loggerContext);

            Logger rootLogger = (Logger) LoggerFactory.getLogger("ROOT");

            if (debug) {
                rootLogger.setLevel(Level.TRACE);
            } else {
                // getLogLevel returns 2, so non-debug runs log at INFO. Values 0 to 4 map from
                // TRACE up to ERROR, and anything else falls back to INFO.
                int logLevel = getLogLevel();
                switch (logLevel){
                    case 0:
                        rootLogger.setLevel(Level.TRACE);
                        break;
                    case 1:
                        rootLogger.setLevel(Level.DEBUG);
                        break;
                    case 2:
                        rootLogger.setLevel(Level.INFO);
                        break;
                    case 3:
                        rootLogger.setLevel(Level.WARN);
                        break;
                    case 4:
                        rootLogger.setLevel(Level.ERROR);
                        break;
                    default:
                        rootLogger.setLevel(Level.INFO);
                        break;

                }
            }
            //禁用 logger 往上层 logger 的传递.
            rootLogger.setAdditive(false);

            rootLogger.addAppender(fileAppender);

            // Debug runs also mirror every event to Logcat, using the same pattern as the file.
            if (debug) {
                PatternLayoutEncoder encoder = new PatternLayoutEncoder();
                encoder.setContext(loggerContext);
                encoder.setPattern("[%-5level] %d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] [%logger{36}] - %msg%n");
                encoder.start();


                LogcatAppender appender = new LogcatAppender();
                appender.setContext(loggerContext);
                appender.setEncoder(encoder);
                appender.start();

                rootLogger.addAppender(appender);

            }
        } catch (Throwable e) {
            mLogger.error("config log is error", e);
        }
        mLogger.info("config log is success");

    }

    private static int getLogLevel() {
        return 2;
    }


    /**
     * The active file is <private logs>/app_log/<process>.applog.txt. Rolled files go to <compress
     * dir>/app_log/<timestamp>_<process>.applog.zip, and the .zip suffix makes logback compress
     * each archive.
     */
    private static RollingFileAppender<ILoggingEvent> getAppAppender(LoggerContext loggerContext) {
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern("[%-5level] %d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] [%logger{36}] - %msg%n");
        encoder.start();

        RollingFileAppender appender = new RollingFileAppender<>();
        appender.setAppend(true);
        TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy<>();
        // The date part uses the same yyyy-MM-dd-HH-mm pattern that findLogs parses back from the
        // text before the last underscore.
        String compressLog = COMPRESS_LOG_DIR + "app_log" + File.separator + "%d{yyyy-MM-dd-HH-mm}_" + mProcessName + ".applog.zip";

        rollingPolicy.setFileNamePattern(compressLog);
        // Logback deletes archives beyond the 288 most recent rollover periods.
        rollingPolicy.setMaxHistory(288);

        rollingPolicy.setParent(appender);
        rollingPolicy.setContext(loggerContext);

        QiyuTimeBasedFileNamingAndTriggeringPolicy<ILoggingEvent> qiyuTimeBasedFileNamingAndTriggeringPolicy = new QiyuTimeBasedFileNamingAndTriggeringPolicy<>();

        rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(qiyuTimeBasedFileNamingAndTriggeringPolicy);
        rollingPolicy.start();
        appender.setContext(loggerContext);
        String activeFileNameStr = REAL_TIME_LOG_DIR + "app_log" + File.separator + mProcessName + ".applog.txt";

        appender.setFile(activeFileNameStr);
        appender.setRollingPolicy(rollingPolicy);
        appender.setEncoder(encoder);

        appender.start();
        return appender;
    }

    /**
     * Uses <external files dir>/com.qiyukf.unicorn/logs/ when storage is mounted and that
     * directory is available, and otherwise the private logs_zip directory. Each result ends with
     * a separator, so callers append names directly.
     */
    public static String getCompressLogsDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extenalCacheDirFile = context.getExternalFilesDir( null);
            if (extenalCacheDirFile == null) {
                return context.getDir("logs_zip", context.MODE_PRIVATE).getAbsolutePath() + File.separator;
            } else {
                return extenalCacheDirFile.getAbsolutePath()
                        .concat("/").concat(SDK_ROOT_DIRECTORY_NAME) + "logs" + File.separator;
            }

        } else {
            return context.getDir("logs_zip", context.MODE_PRIVATE).getAbsolutePath() + File.separator;
        }
    }

    /**
     * Uses the same external location with the log/ subfolder. It returns an empty string when
     * external storage is unavailable, which findLogs treats as having no NIM logs.
     */
    public static String getNimLogDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extenalCacheDirFile = context.getExternalFilesDir( null);
            if (extenalCacheDirFile == null) {
                return "";
            } else {
                return extenalCacheDirFile.getAbsolutePath()
                        .concat("/").concat(SDK_ROOT_DIRECTORY_NAME) + "log" + File.separator;
            }

        } else {
            return "";
        }
    }
    /**
     * Runs synchronously on the caller's thread. It reports logs_finding at the start and
     * logs_find_error on failure, and success ends with onSuccess carrying the zip. reportState
     * does nothing when pulseid is empty, but the search and onSuccess still happen.
     */
    public static void findLogs(String pulseid, long startDate, long endDate, FindLogCallback callback) {
        mLogger.info("start find log");
        reportState("logs_finding", pulseid, null, callback);
        List<File> filelist = new ArrayList<>();
        //查找日志
        try {
            // Only rolled archives are searched; the active .txt file lives in the private
            // directory and is not included.
            File fileDir = new File(COMPRESS_LOG_DIR + "app_log");

            if (fileDir.exists()) {
                File[] files = fileDir.listFiles();
                if (null != files && files.length > 0) {
                    mLogger.info("appDir size = {}", files.length);
                    for (File file : files) {
                        // The window is inclusive at both ends, in epoch milliseconds.
                        if (logInSection(file.getName(), startDate, endDate, "yyyy-MM-dd-HH-mm")) {
                            filelist.add(file);
                        }
                    }
                } else {
                    mLogger.info("appDir null");
                }
            } else {
                mLogger.info("appDir null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        File nimFileDir = new File(NIM_LOG_DIR);
        if (!TextUtils.isEmpty(NIM_LOG_DIR) && nimFileDir.exists()) {
            File[] files = nimFileDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // NIM SDK files are taken whatever their date, as long as they are non-empty
                    // and their names start with nim_sdk.
                    if (file.length() > 0 && file.getName().startsWith("nim_sdk")) {
                        filelist.add(file);
                    }
                }
            } else {
                mLogger.info("nim log is null");
            }
        } else {
            mLogger.info("nim log is null");
        }

        reportFoundSize(filelist, callback);

        //压缩加密
        File zipFile = null;
        try {
            // A random name keeps each request's zip separate. The zip sits directly in the
            // compress directory, so later searches of app_log never pick it up.
            String outputFilePath = COMPRESS_LOG_DIR + UUID.randomUUID().toString() + LOGFILE_GZ;
            EncodeCompressor compressor = new EncodeCompressor();
            // When nothing is found, no archive is written, so the existence check below reports
            // logs_find_error.
            if (filelist.size() > 0) {
                mLogger.info("encode zip files size is {}", filelist.size());
                compressor.mixCompressList(filelist, outputFilePath, mZipKey, mEncodeZipKey, mDesKey);
            } else {
                mLogger.info("encode zip error files  is not exist");
            }

            zipFile = new File(outputFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> extras = new HashMap<>();
            extras.put("findLogsError", "find files error:" + e);
            reportState("logs_find_error", pulseid, extras, callback);
            return;
        }

        // mixCompressList logs and swallows its own errors, so a missing output file is the only
        // sign that packing failed.
        if (!zipFile.exists()) {
            Map<String, String> extras = new HashMap<>();
            extras.put("findLogsError", "find files error: file not exist");
            reportState("logs_find_error", pulseid, extras, callback);
            return;
        }
        callback.onSuccess(zipFile);
    }

    /**
     * Parses with the default locale and time zone. An empty argument or a parse error yields the
     * current time, so a name that does not parse counts as written now and matches any window
     * that includes the present.
     */
    public static long getTimeMillis(String time, String simpleDateType) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(simpleDateType)) {
            return System.currentTimeMillis();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateType);
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return System.currentTimeMillis();
    }

    private static boolean logInSection(String filename, long startDate, long endDate, String simpleDateType) {

        try {
            // Keeps the text before the last underscore, which is the timestamp of a rolled
            // archive. A name with no underscore makes substring throw; that is caught and treated
            // as outside the window.
            filename = filename.substring(0, filename.lastIndexOf("_"));
            long logTime = getTimeMillis(filename, simpleDateType);
            if (logTime >= startDate && logTime <= endDate) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sizes are summed in whole kilobytes, with each file truncated separately: files of 1500 and
     * 900 bytes give 1 + 0 = 1. An empty or null list logs and returns without calling onFindFile.
     */
    private static void reportFoundSize(List<File> files, FindLogCallback callback) {

        long fileSize = 0;
        int i = 0;
        if (files != null && files.size() != 0) {
            for (File file : files) {
                long total = file.length() / 1024;
                mLogger.info("号脉文件：{},length={}", file.getName(), total);

                fileSize += total;
                i++;
            }
        } else {
            mLogger.info("files not found");
            return;
        }
        mLogger.info("files length = {} fileSize = {}", i, fileSize);
        callback.onFindFile(i, fileSize);
    }

    public static void reportState(String status, String taskId, Map<String, String> exception, FindLogCallback callback) {

        // Both the task id and the status are required; without them nothing reaches the callback.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(status)) {
            mLogger.info("reportState error ,taskId={},status={}", taskId, status);
            return;
        }
        String time = System.currentTimeMillis() + "";

        // A map passed in by the caller is filled in place with taskId and time.
        if (exception == null) {
            exception = new HashMap<>();
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String invokeTime = df.format(Calendar.getInstance().getTime());
            exception.put("taskId", taskId);
            exception.put("time", invokeTime);
        } catch (Exception e) {
            // If formatting fails, the raw epoch milliseconds go under currentTime instead of
            // time.
            mLogger.warn("reportState error :{}", e);
            exception.put("taskId", taskId);
            exception.put("currentTime", time);
        }

        callback.onStatusChange(status, exception);

        mLogger.info("reportState  status={}", status);
    }

}
