package com.qiyukf.nimlib.net.transfer.file;

/**
 * The same file helper as com.qiyukf.nimlib.net.io.file.FileCreator, under the name the transfer
 * code uses.
 */
public class FileCreator extends com.qiyukf.nimlib.net.io.file.FileCreator {
}
