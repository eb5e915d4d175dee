/*
 * Packs a list of files into one zip archive with zip4j, first creating any missing parent
 * directories of the output path and reporting that through the logback status system. Entries use
 * DEFLATE at normal level. A non-blank password switches on standard ZIP encryption, and a
 * non-blank message becomes the archive comment. The work runs on the caller's thread and failures
 * while packing are only logged, so callers learn of a failure by checking whether the output file
 * exists.
 */
package com.qiyukf.module.log;

import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.util.FileUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncodeCompressor extends ContextAwareBase {
    Logger mLogger = LoggerFactory.getLogger("EncodeCompressor");

    /**
     * A bare file name has no parent, so nothing needs creating; otherwise creation is needed only
     * when the parent is absent.
     */
    private boolean isParentDirectoryCreationRequired(File file) {
        File parent = file.getParentFile();
        if (parent == null)
            return false;
        return !parent.exists();
    }

    void createMissingTargetDirsIfNecessary(File file) {
        if (isParentDirectoryCreationRequired(file)) {
            boolean result = FileUtil.createMissingParentDirectories(file);
            if (!result) {
                addError("Failed to create parent directories for ["
                        + file.getAbsolutePath() + "]");
            } else {
                addInfo("Created missing parent directories for ["
                        + file.getAbsolutePath() + "]");
            }
        }
    }

    public void mixCompressList(List<File> files, String outputPath, String password, String msg, String desKey) {
        createMissingTargetDirsIfNecessary(new File(outputPath));
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE); // 压缩方式
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL); // 压缩级别
        // 加密压缩
        if (password != null && !password.trim().equalsIgnoreCase("")) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD); // 加密方式
        }
        ZipFile zipFile = null;
        try {
            // The password is passed only when encryption was switched on above, so a null or
            // blank password never reaches toCharArray.
            zipFile = new ZipFile(outputPath, zipParameters.isEncryptFiles() ? password.toCharArray() : null);
            // Synchronous mode makes each addFile finish before it returns, so the archive is
            // complete when this method ends.
            zipFile.setRunInThread(false);
            for (File file : files) {
                // Paths that no longer exist are skipped without a log entry.
                if (file.exists()) {
                    if (file.getName().endsWith(".txt")) {
                        mLogger.info("decodeTxtFile,txtFile = {},decodeFile={}", file.getName(), file.getName());
                        if (!file.exists()) {
                            continue;
                        }
                    }
                    zipFile.addFile(file, zipParameters);
                    mLogger.info("{}.addFile({})", zipFile.getFile().getName(), file.getName());
                }
            }
            if (msg != null && !msg.trim().equals("")) {
                zipFile.setComment(msg);
            }
        } catch (Throwable e) {
            mLogger.warn("mixCompressList exception:", e);
        }
    }
}
