/*
 * Store for user-action logs. Its threshold of 1 makes each add write its own ".ua" file. readLogs
 * parses a file's JSON array back into UserActionLogItems, closing the reader even when parsing
 * throws and letting the exception propagate.
 */
package com.calmelia.tv.logger.util.logsystem.store;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class UserActionStore extends LogFileStore {

    public UserActionStore(int threshold) {
        super(1);
    }
    
    @Override
    public final String getFileSuffix() {
        return ".ua";
    }

    @Override
    public final List<LogItem> readLogs(File file) throws IOException {
        Gson gson = new Gson();
        FileReader fr = new FileReader(file);
        try {
            return gson.fromJson(fr,
                    new UserActionListType().getType());
        } finally {
            fr.close();
        }
    }

}
