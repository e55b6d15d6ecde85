package com.elnonor.http;

/**
 * Request state for callers to tell loading, success and failure apart.
 */
public enum Status {
    /**
     * http HttpRequest Status 请求 请求状态
     */
    SUCCESS, ERROR, LOADING
}
