/*
 * Sends queued log files on a worker thread, one file at a time. For each file it waits for
 * network through the service, reads the file's LogItems with the store the service picks, and
 * sends each item's URL. Items that fail are written back to the same path. The loop ends on no
 * network, no file, no store, or three consecutive send failures, and it broadcasts a status
 * string in every case except the missing store.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.store.LogFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志发送线程
 */
final class LogSendThread extends Thread {
    private LogService service;

    public LogSendThread(LogService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        LogFileStore logStore;
        List<LogItem> items;
        long startTime = System.currentTimeMillis();
        // Counts failures in a row across items and files; any success resets it, so the sequence
        // fail, fail, ok, fail leaves it at 1.
        int failCount = 0; // 连续发送失败次数

        do {
            // network is not available
            if (!service.waitForNetwork()) {
            	service.counters.broadcastStatistics("无网");
                break;
            }

            // no more file to send
            File file = this.service.getFileToSend();
            if (file == null) {

            	service.counters.broadcastStatistics("完成");
                break;
            }

            logStore = this.service.findSenderForFile(file);
            if (logStore == null) {
                break;
            }

            items = null;
            try {
                items = logStore.readLogs(file);
            } catch (Exception e) {

            }
            // An unreadable or empty file is deleted, and the loop goes to the next file without
            // the 10 ms pause.
            if (null == items || items.isEmpty()) {
                boolean result = file.delete();
                StringBuilder sb;
                sb = new StringBuilder();
                sb.append("read null items, and delete file ");
                sb.append(result ? "success" : "fail");
                sb.toString();
                continue;
            }

            List<LogItem> failedItems = new ArrayList<>();
            for(LogItem item : items){
                String uri = item.toUrl();
                if(!this.service.sendUrl(uri)){
                    failedItems.add(item);
                    failCount++;
                }else{
                	this.service.counters.increaseSendCount();
                    failCount = 0;
                }
            }
            // The file is deleted before the failed items are written back to the same path, so if
            // saveList throws, those items are lost.
            boolean result = file.delete();
            StringBuilder sb;

            sb = new StringBuilder();
            sb.append("after sending, delete file:");
            sb.append(file.getAbsolutePath());
            sb.append(", result:");
            sb.append(result ? "success" : "fail");
            sb.toString();



            if (failedItems.size() > 0) {
                // write failed items into file
                try {
                    logStore.saveList(failedItems, file);
                } catch (Exception e) {
                }
            }

            // The limit is checked only after a whole file has been processed, so every item in
            // the current file is still tried.
            if (failCount >= 3) {

            	this.service.counters.broadcastStatistics("有网，但连续失败："+failCount+"次");
                break;
            } else {
                try {
                    sleep(10);
                } catch (Exception e) {
                }
            }
        } while (true);

        long sendElapsed = System.currentTimeMillis() - startTime;

        String elapsedMsg = "Send process elapsed " + sendElapsed + " ms";
    }
}
