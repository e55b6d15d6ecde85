/*
 * Receives bytes read so far, the total, and whether the body is finished.
 */
package com.elnonor.http.coverter;

/**
 * <p>
 * 进度变化监听器
 * <p>
 */

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
