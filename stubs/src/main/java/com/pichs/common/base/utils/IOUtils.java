// Stand-in for the pichs library's IOUtils: runs work on one background IO thread.
package com.pichs.common.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IOUtils {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    public static void runOnIOThread(Runnable runnable) {
        IO.execute(runnable);
    }
}
