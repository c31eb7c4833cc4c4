package com.s1.lib.utils;

/** 调试日志文件的管理者，LastModifiedComparator 以它为外部类 */
final class LogFileManager {
}
