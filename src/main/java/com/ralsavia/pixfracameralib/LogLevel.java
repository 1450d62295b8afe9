package com.ralsavia.pixfracameralib;

/**
 * 日志打印级别
 */
public enum LogLevel {
    /**
     * 最详细
     */
    VERBOSE,

    /**
     * 调试信息
     */
    DEBUG,

    /**
     * 一般信息
     */
    INFO,

    /**
     * 警告信息
     */
    WARN,

    /**
     * 错误信息
     */
    ERROR,

    /**
     * 致命的错误信息
     */
    FATAL,
}
