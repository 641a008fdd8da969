package com.mirono.webview;

public final class R {
    public static final class id {
        public static final int progressBar=0x7f0c00da;
    }
    public static final class layout {
        public static final int mirono_webview_process2=0x7f030045;
        public static final int mirono_webview_process=0x7f030044;
    }
}
