/*
 * Callback contract for freeing memory: integer level constants choose how much to drop, passed to
 * an image-cache clearer and an int-returning record clearer.
 */
package com.garrivik.milestone.performance;

import com.garrivik.milestone.utils.ExcludeGenerated;

@ExcludeGenerated
public interface LowMemoryListener {
    int CLEAR_MEMORY = 0;
    int TRIM_MEMORY = 1;
    int CLEAR_RECORDS_OLDER_THAN_THIRTY_DAYS = 2;
    int CLEAR_RECORDS_OTHER_SPOTS = 3;
    int KEEP_JUST_TEN_RECORDS_FOR_LAST_ACCESSED_SPOT = 4;
    int SHRINK_UPTO_TEN_RECORDS_EACH_SPOT = 5;

    void clearImageCache(int level);

    int clearDbRecords(int level);
}
