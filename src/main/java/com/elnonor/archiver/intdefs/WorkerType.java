package com.elnonor.archiver.intdefs;

import androidx.annotation.IntDef;

/**
 * 解压器类型
 */
@SuppressWarnings("unused")
@IntDef({WorkerType.WORKER_ZIP4J, WorkerType.WORKER_ZIPSTREAM, WorkerType.WORKER_ZIPFILE})
public @interface WorkerType {
    /**
     * Zip4J
     */
    int WORKER_ZIP4J = 3;

    /**
     * ZipStream
     */
    int WORKER_ZIPSTREAM = 2;

    /**
     * ZipFile
     */
    int WORKER_ZIPFILE = 1;
}
