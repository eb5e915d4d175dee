package com.qiyukf.module.log.entry;

import java.io.File;
import java.util.Map;

/**
 * Progress of LogPulseClient.findLogs for one pulse task.
 */
public interface FindLogCallback {

    /**
     * A state such as "logs_finding" or "logs_find_error"; the map holds taskId, time and any error
     * detail.
     */
    void onStatusChange(String status, Map<String, String> extras);

    /**
     * How many files were found and their size in KB.
     */
    void onFindFile(int count, long sizeKb);

    /**
     * The zip holding the found logs.
     */
    void onSuccess(File zipFile);
}
