/*
 * Batches log items in memory and persists them as JSON arrays in files. add buffers under the
 * object's lock; at the threshold it moves the batch out and writes it to a new file named by the
 * millisecond time plus the subclass suffix in the directory set by setDirectory. A successful
 * batch write notifies the ThresholdSavedListener, while saveList writes a given list to a given
 * file and notifies the FileSavedListener.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

public abstract class LogFileStore {
    
    private String directory;
    
    /**
     * Buffer size that triggers a flush. With 0 or below, every add flushes.
     */
    private int threshold = 0;
    private Vector<LogItem> buffer = new Vector<LogItem>();
    
    FileSavedListener fileListener;
    ThresholdSavedListener thresholdListener;
    
    public LogFileStore(int thr) {
        threshold = thr;
    }

    private static String toJson(List<LogItem> list) {
        Gson gson = new Gson();
        final String json = gson.toJson(list);
        String info = "ret:" + json;
        return json;
    }
    
    /**
     * Replaces any earlier content of the file, using the platform default charset. On failure the
     * writer is closed, the partial file is deleted and the callback gets false once the writer is
     * closed.
     */
    private void saveLog(String log, File file, SaveResultCallback callback) {
        String contentInfo = "saveLog, content:" + log;
        String fileInfo = "saveLog, file:" + file.getAbsolutePath();
        boolean result = true;
        BufferedWriter bw = null;
        try {
            ensureFile(file);
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));
            bw.write(log);
        } catch (Exception ex) {
            ex.toString();
            result = false;
            try {
                if (bw != null) {
                    bw.close();
                }
                file.delete();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }
    
    /**
     * Returns false for a null file or a failed createNewFile, and true if the file already
     * exists. Missing parent directories are made first.
     */
    private static boolean ensureFile(File file) throws IOException {
        boolean check = true;
        if (file == null) {
            check = false;
        } else if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (parentDir!= null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            check = file.createNewFile();
        }
        return check;
    }
    
    public abstract List<LogItem> readLogs(File file) throws IOException;
    
    public abstract String getFileSuffix();
    
    public final void setFileListener(FileSavedListener l) {
        fileListener = l;
    }
    
    public final void setThresholdListener(ThresholdSavedListener l) {
        thresholdListener = l;
    }
    
    /**
     * With threshold 3, the first two adds only buffer. The third copies all three into a new
     * list, clears the buffer and writes them as one array. The buffer is cleared before the
     * write, so a failed write does not keep its items.
     */
    public final synchronized void add(LogItem t) {
        buffer.add(t);
        if (buffer.size() >= threshold) {
            List<LogItem> list = new Vector<LogItem>();
            list.addAll(buffer);
            buffer.clear();
            
            String content = toJson(list);
            if (!TextUtils.isEmpty(content)) {
                File file = null;
                try {
                    // A null directory, a path that cannot be created, or a plain file all land in
                    // the catch. That leaves file null, so nothing is written.
                    File dir = new File(directory);
                    if (dir == null || (!dir.exists() && !dir.mkdirs())
                            || (dir.exists() && !dir.isDirectory())) {
                        throw new RuntimeException("Parent dir isnot exist");
                    }
                    String suffix = getFileSuffix();
                    long stamp = System.currentTimeMillis();
                    file = new File(directory + File.separator
                            + stamp + suffix);
                    // Keeps batches apart: if the stamp's ".pq" name exists, the stamp goes up by
                    // 1 until the name is free.
                    while (file.exists()) {
                        stamp++;
                        file = new File(directory + File.separator
                                + stamp + suffix);
                    }
                    // The name is free here, so this creates the empty file. If creation fails,
                    // the batch is skipped.
                    if (!file.exists() && !ensureFile(file)) {
                        file = null;
                    }
                } catch (Exception ex) {
                    file = null;
                }
                if (file != null) {
                    saveLog(content, file, new ThresholdSaveCallback(this));
                }
            }
        }
    }
    
    public final void setDirectory(String dir) {
        directory = dir;
    }
    
    /**
     * Writes at once, bypassing the buffer and the lock. On success the FileSavedListener is
     * notified.
     */
    public final void saveList(List<LogItem> list, File file) {
        String content = toJson(list);
        saveLog(content, file, new FileSaveCallback(this));
    }
    
}
