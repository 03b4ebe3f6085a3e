/*
 * What Downloader hands to onFailed: SERVER_ERROR for a non-200 response or IO_ERROR for an
 * exception, each with its cause; toString shows both for logs.
 */
package com.bellalia.common.utils.downloader;

/**
 * 类描述：下载失败的原因
 */
public class FailReason {

    public enum FailType {
        /** 服务器没有返回 200 */
        SERVER_ERROR,
        /** 连接或读写文件出错 */
        IO_ERROR
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "FailReason{" + type + ", " + cause + "}";
    }
}
