/*
 * Appends log text to the file at Config.FILE_PATH from one background thread. writeBySingleThread
 * only puts text on an unbounded queue. A loop started in the constructor on a single-thread
 * executor takes each entry in arrival order and calls write, which creates the file if needed and
 * appends to it under a shared lock. deleteFile takes the same lock, so a delete never interleaves
 * with an append.
 */
package com.galvonex.logsdk.core;

import com.galvonex.logsdk.Config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *会把手机日志写入文件
 */
public class WriteFileManger {
    /**
     * Static, but set only in the private constructor, so they exist once getInstance has built
     * the singleton.
     */
    private static ExecutorService executor = null;
    private static LinkedBlockingQueue<String> queue = null;
    /**
     * Guards file creation, appending and deletion, so they happen one at a time.
     */
    private static final Object lock = new Object();
    private static volatile WriteFileManger instance = null;
    /**
     * Set on each write; deleteFile uses it when present and otherwise falls back to the
     * configured path.
     */
    private File mFile;

    private WriteFileManger() {
        queue = new LinkedBlockingQueue<>();
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop never exits: the executor thread blocks on take while the queue is
                // empty, and an interrupt is printed before the loop goes on.
                while (true) {
                    try {
                        String take = queue.take();
                        write(take);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void writeBySingleThread(String log) {
        // add on an unbounded LinkedBlockingQueue does not block, so callers return before the
        // text reaches the file.
        queue.add(log);
    }

    private boolean checkAndCreateFile() {
        // Rebuilt from the configured path on every write.
        mFile = new File(Config.FILE_PATH);
        boolean result = true;
        if (!mFile.exists()) {
            try {
                // If the file cannot be created, the IOException makes this method return false
                // and write skips the append.
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    public static WriteFileManger getInstance() {
        if (instance == null) {
            synchronized (WriteFileManger.class) {
                if (instance == null) {
                    instance = new WriteFileManger();
                }
            }
        }
        return instance;
    }

    public boolean write(String log) {
        synchronized (lock) {
            boolean result = false;
            boolean checkFile = checkAndCreateFile();
            if (checkFile) {
                boolean writeResult = writeFile(log);
                if (writeResult) {
                    result = true;
                }
            }
            return result;
        }
    }

    private boolean writeFile(String content) {
        boolean result = false;
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The true flag opens the file in append mode, so each entry goes at the end instead
            // of replacing the contents.
            fw = new FileWriter(Config.FILE_PATH, true);
            bw = new BufferedWriter(fw);
            bw.write(content);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (bw != null) {
                try {
                    // Closing the BufferedWriter flushes the buffered text to the file.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Returns true whenever a file object is held, even if nothing was there to delete. With none
     * held, false means no file existed at the configured path.
     */
    public boolean deleteFile() {
        synchronized (lock) {
            boolean result = true;
            if (mFile != null) {
                if (mFile.exists()) {
                    mFile.delete();
                }
            } else {
                File file = new File(Config.FILE_PATH);
                if (file.exists()) {
                    file.delete();
                } else {
                    result = false;
                }
            }
            return result;
        }
    }
}
