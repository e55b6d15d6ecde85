/*
 * No-op IArchiveWorkSupervisor that a caller can subclass, overriding only the callbacks it needs;
 * every callback here does nothing.
 */
package com.elnonor.archiver.supervisors;

import com.elnonor.archiver.workers.Archiver;

/**
 * 默认监听器
 */
@SuppressWarnings({"unused", "EmptyMethod"})
public class DefaultSupervisor implements IArchiveWorkSupervisor {

    @Override
    public void onTaskBegin() {
    }

    @Override
    public void onStart(Archiver archiver) {
    }

    @Override
    public void onProgress(Archiver archiver, long progress, long total) {
    }

    @Override
    public void onSuccess(Archiver archiver) {
    }

    @Override
    public void onFailure(Archiver archiver, String message, Exception e) {
    }

    @Override
    public void onTaskEnd(boolean isSuccess) {
    }

}
