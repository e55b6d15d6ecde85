/*
 * Unpacks a zip file by trying several extraction workers in turn until one of them produces an
 * output. The public unzip builds an UnzipTask, a worker array in the order ZipFile, Zip4J,
 * ZipStream, and an anonymous supervisor that logs worker events and forwards them to the caller's
 * ArchiverListener. The private loop calls getReady, then onStart and unzip on each worker. The
 * first non-null result ends the task as a success, while a null result triggers wipeAss and a
 * move to the next worker. Each public unzip call creates fresh workers, so no worker state
 * carries over between calls.
 */
package com.elnonor.archiver;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elnonor.Constant;
import com.elnonor.archiver.intdefs.WorkerType;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;
import com.elnonor.archiver.workers.Archiver;
import com.elnonor.archiver.workers.Zip4JArchiver;
import com.elnonor.archiver.workers.ZipFileArchiver;
import com.elnonor.archiver.workers.ZipStreamArchiver;

import java.io.File;

/**
 * 解压管理器
 */
@SuppressWarnings("unused")
public class ArchiverManager {

    /**
     * Runs on the calling thread, and every listener callback happens on that thread before this
     * returns.
     */
    public void unzip(String zipFilePath, String targetDirectory, final ArchiverListener archiverListener) {
        unzip(
                new UnzipTask(zipFilePath, targetDirectory),
                generateWorkerList(WorkerType.WORKER_ZIPFILE, WorkerType.WORKER_ZIP4J, WorkerType.WORKER_ZIPSTREAM),
                new IArchiveWorkSupervisor() {

                    @Override
                    public void onTaskBegin() {
                        Log.d(Constant.TAG,"unzip begin");
                    }

                    @Override
                    public void onStart(Archiver archiver) {
                        Log.d(Constant.TAG,"unzip start");
                        archiverListener.onStart();
                    }

                    @Override
                    public void onProgress(Archiver archiver, long progress, long total) {
                        archiverListener.onProgress(progress, total);
                    }

                    @Override
                    public void onSuccess(Archiver archiver) {
                        Log.d(Constant.TAG,"unzip success , archiver : " + archiver.toString());
                        // Passes the path the successful worker recorded for the first archive
                        // entry, not the target directory itself.
                        archiverListener.onSuccess(archiver.getTargetFile());
                    }

                    @Override
                    public void onFailure(Archiver archiver, String message, Exception e) {
                        // e is never null, since every onFailure call passes an exception.
                        Log.d(Constant.TAG,"unzip failure" + e.getMessage());
                        // Fires once for each failing worker, so the listener may see several
                        // failures before a later worker succeeds.
                        archiverListener.onFailure(e);
                    }

                    @Override
                    public void onTaskEnd(boolean isSuccess) {
                        // Only logs, so the listener gets no separate end-of-task callback.
                        Log.d(Constant.TAG,"unzip end");
                    }
                }
        );
    }

    /**
     * 单个 task 解压，多个解压器
     */
    private boolean unzip(@NonNull UnzipTask task, @NonNull Archiver[] workers,
                         @NonNull IArchiveWorkSupervisor supervisor) {
        supervisor.onTaskBegin();
        for (Archiver archiver : workers) {
            // A worker whose getReady fails is skipped without cleanup, because getReady has
            // already reported the failure.
            if (archiver.getReady(task, supervisor)) {
                supervisor.onStart(archiver);
                File output = archiver.unzip(task, supervisor);
                // A null output means this worker failed, and wipeAss then removes its partial
                // files before the next worker starts on the same target.
                if (output != null) {
                    supervisor.onSuccess(archiver);
                    supervisor.onTaskEnd(true);
                    return true;
                }

                //解压异常处理
                archiver.wipeAss(task);
            }
        }

        // Reached when every worker failed or the array was empty.
        supervisor.onTaskEnd(false);
        return false;
    }

    /**
     * 单个 task 解压,指定解压器
     */
    private boolean unzip(@NonNull UnzipTask task, @NonNull Archiver archiver,
                         @NonNull IArchiveWorkSupervisor supervisor) {
        // Single-worker variant with no fallback and no wipeAss after a failure.
        supervisor.onTaskBegin();
        if (archiver.getReady(task, supervisor)) {
            supervisor.onStart(archiver);
        }
        File output = archiver.unzip(task, supervisor);
        if (output != null) {
            supervisor.onSuccess(archiver);
            supervisor.onTaskEnd(true);
            return true;
        }
        supervisor.onTaskEnd(false);
        return false;
    }

    /**
     * Maps each WorkerType constant to a new worker and keeps the argument order, which is also
     * the trial order; a value that matches no case leaves its slot null.
     */
    private final Archiver[] generateWorkerList(@NonNull @WorkerType int... workerTypes) {
        Archiver[] result = new Archiver[workerTypes.length];
        for (int i = 0; i < workerTypes.length; i++) {
            switch (workerTypes[i]) {
                case WorkerType.WORKER_ZIP4J:
                    result[i] = new Zip4JArchiver();
                    break;
                case WorkerType.WORKER_ZIPSTREAM:
                    result[i] = new ZipStreamArchiver();
                    break;
                case WorkerType.WORKER_ZIPFILE:
                    result[i] = new ZipFileArchiver();
                    break;
            }
        }
        return result;
    }


}
