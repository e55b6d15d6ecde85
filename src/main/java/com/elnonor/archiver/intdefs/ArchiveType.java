package com.elnonor.archiver.intdefs;

import androidx.annotation.IntDef;

/**
 * Only TYPE_ZIP is handled by the workers.
 */
@IntDef({ArchiveType.TYPE_ZIP, ArchiveType.TYPE_RAR})
public @interface ArchiveType {

    /**
     * zip
     */
    int TYPE_ZIP = 1;
    /** rar */
    int TYPE_RAR = 2;
}
