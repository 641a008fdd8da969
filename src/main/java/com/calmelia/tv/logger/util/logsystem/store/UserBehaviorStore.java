/*
 * Store for user-behavior statistics; its threshold of 1 makes each add write its own ".ub" file.
 * Unlike the other stores, readLogs catches any failure to open or parse the file and returns
 * null, so a missing or malformed file yields null rather than an exception. Only an IOException
 * from closing the reader still propagates.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class UserBehaviorStore extends LogFileStore {

    public UserBehaviorStore(int threshold) {
        super(1);
    }
    
    @Override
    public final String getFileSuffix() {
        return ".ub";
    }

    @Override
    public final List<LogItem> readLogs(File file) throws IOException {
        Gson gson = new Gson();
        FileReader fr = null;
        List<LogItem> list = null;
        
        try {
            fr = new FileReader(file);
            list = gson.fromJson(fr,
                    new UserBehaviorListType().getType());
        } catch (Exception ex) {
            list = null;
        } finally {
            if (fr != null) {
                fr.close();
            }
        }
        
        return list;
    }

}
