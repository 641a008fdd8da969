/*
 * Runs as an unbound Android service that takes log items from start intents and either sends each
 * one at once or hands it to a per-type file store. Each received item gets its own
 * ReceivedLogThread. The stores report back through the shared save and fail listeners, which
 * update the shared counters. A threshold save calls startSending, which sets the sending flag and
 * posts message 0 to the handler. While the flag stays set, the handler starts a LogSendThread at
 * most once every 120 seconds. onDestroy clears the flag, and the next handler message ends the
 * loop.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.store.FileSavedListener;
import com.calmelia.tv.logger.util.logsystem.store.UserActionStore;
import com.calmelia.tv.logger.util.logsystem.store.LogFileStore;
import com.calmelia.tv.logger.util.logsystem.store.VideoPlayStore;
import com.calmelia.tv.logger.util.logsystem.store.UserBehaviorStore;
import com.calmelia.tv.logger.util.logsystem.store.ThresholdSavedListener;
import com.calmelia.tv.logger.util.logsystem.store.PlayQualityStore;
import com.calmelia.tv.logger.util.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogService extends Service {
	final LogCounters counters = new LogCounters(this);

	private final Object stateLock = new Object();
	private boolean sending = false;

	final Handler handler = new ServiceHandler(this);
	
	/**
	 * initSenders fills this list once, in the order video play, user action, play quality, user
	 * behavior; findSenderForFile scans it in that same order.
	 */
	final List<LogFileStore> senders = new ArrayList<LogFileStore>();
	final ThresholdSavedListener saveListener = new SaveTriggerListener(this);
	final FileSavedListener failListener = new FailLogListener(this);

	/**
	 * This is the last thread ServiceHandler started. The handler checks it with isAlive so that
	 * it never starts a second one while this one still runs.
	 */
	LogSendThread sendThread;
	
	private UserActionStore userActionStore;
	private VideoPlayStore videoPlayStore;
	private PlayQualityStore playQualityStore;
	private UserBehaviorStore userBehaviorStore;

	/**
	 * Item types 0 to 3 pick the matching store; any other type gives null, and
	 * ReceivedLogThread then fails on that null.
	 */
	synchronized LogFileStore getSender(int type){
		initSenders();
    	LogFileStore sender = null;
    	
    	switch(type){
    		case 0: sender = userActionStore;break;
    		case 1: sender = videoPlayStore;break;
    		case 2: sender = playQualityStore;break;
    		case 3: sender = userBehaviorStore;break;
    		default:
    	}
    	
		return sender;
	}

	/**
	 * Finds the sender whose file suffix matches the suffix of the given file.
	 */
	final LogFileStore findSenderForFile(File file) {
		String suffix;
		if (file == null) {
			suffix = null;
		} else {
			String path = file.getAbsolutePath();
			if (TextUtils.isEmpty(path)) {
				suffix = null;
			} else {
				// The suffix keeps its dot, so "a/b.c" gives ".c". A null suffix matches no
				// sender, because equalsIgnoreCase(null) is false, so the method then returns
				// null.
				int indexOfSuffix = path.lastIndexOf(".");
				suffix = indexOfSuffix == -1 ? null : path.substring(indexOfSuffix);
			}
		}

		for (LogFileStore sender : senders) {
			if (sender.getFileSuffix().equalsIgnoreCase(suffix)) {
				return sender;
			}
		}
		return null;
	}
	
	
	private void setSending(boolean sending) {
		synchronized (stateLock) {
			this.sending = sending;
		}
	}

	final boolean isSending() {
		boolean result = false;
		synchronized (stateLock) {
			result = sending;
		}
		return result;
	}

	boolean sendUrl(String url) {
		boolean success = false;

		long sendTime = System.currentTimeMillis();
		int ret = HttpDownloader.downloadFromOffset(url, -1, false);

		String message = "onSend, ret:" + ret + ",url:" + url + ", elapsed:" + (System.currentTimeMillis() - sendTime);

		// A return of 0 or any value from 200 to 399 counts as sent; every other value, including
		// negatives, is a failure.
		if (ret == 0 || (ret >= 200 && ret < 400)) {
			success = true;
		}

		return success;
	}

	final void startSending() {
		// The flag keeps a second message-0 loop from being posted while one is already scheduled.
		if (!isSending()) {
			setSending(true);
			handler.sendEmptyMessage(0);
		}
	}

	final File getFileToSend() {
		File file = null;

		File logDir = new File(getLogDir());
		if (logDir.exists()) {
			File[] sendFiles = logDir.listFiles();
			if (sendFiles != null && sendFiles.length != 0) {
				// Picks the file whose name before the last dot is the largest number; for
				// example, 1700.a beats 1600.b. Because the search starts at 0, names that parse
				// to 0 or less are never picked.
				long timeStamp = 0;
				for (File sendFile : sendFiles) {
					try {

						// Extract timestamp from filename
						String strFileName = sendFile.getName();
						if (TextUtils.isEmpty(strFileName)) {
							throw new RuntimeException("unexpected empty filename");
						}

						int indexOfSuffix = strFileName.lastIndexOf(".");
						// A dot at index 0, or no dot at all, is treated as malformed.
						if (indexOfSuffix <= 0) {
							throw new RuntimeException("unexpected filename, no suffix");
						}

						long fileName = Long.parseLong(strFileName.substring(0, indexOfSuffix));
						if (fileName > timeStamp) {
							timeStamp = fileName;
							file = sendFile;
						}
					} catch (Exception e) {
						String message = "getFileToSend e:" + e.toString();
						// Any file whose name does not parse this way, such as one with a
						// non-numeric prefix, is deleted rather than skipped.
						sendFile.delete();
					}
				}
			}
		}

		return file;
	}

	/**
	 * @return true if network is active, false if network is unavailable
	 */
	final boolean waitForNetwork() {
		boolean result = false;

		int count = 3;
		// Checks four times (i = 0 to 3) and sleeps one second after each miss, so a dead network
		// returns false after about four seconds.
		for (int i = 0; i <= count; i++) {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				result = true;
				break;
			}

			try {
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
				String message = e.toString();
				continue;
			}
		}

		return result;
	}

	
	private void initSenders(){
		// Runs only while the list is empty, so the four stores are built once per service
		// instance; each one gets the log directory and the argument 1.
		if(senders.isEmpty()){
			if(videoPlayStore == null){
				videoPlayStore = new VideoPlayStore(1);
    			videoPlayStore.setDirectory(getLogDir());
    			senders.add(videoPlayStore);
			}
			
			
			if(userActionStore == null){
				userActionStore = new UserActionStore(1);
				userActionStore.setDirectory(getLogDir());
				senders.add(userActionStore);
			}
			
	    	if(playQualityStore == null){
	    		playQualityStore = new PlayQualityStore(1);
	    		playQualityStore.setDirectory(getLogDir());
	    		senders.add(playQualityStore);
	    	}
	    	
	    	if(userBehaviorStore == null){
	    		userBehaviorStore = new UserBehaviorStore(1);
	    		userBehaviorStore.setDirectory(getLogDir());
	    		senders.add(userBehaviorStore);
	    	}
		}
	}
	
	
	final String getLogDir() {
		// Resolves to a logger folder inside the app's internal files directory. The path is
		// rebuilt on every call, and the folder is not created here.
		String result = getFilesDir() + File.separator + "logger";
		String message = "getLogDir:" + result;
		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		sendBroadcast(new Intent("servicerunning"));
		
		// Only the received, saved and send counts are reset here; the fail and realtime counts
		// keep their current values.
		counters.receivedCount = 0;
		counters.savedCount = 0;
		counters.sendCount = 0;

		initSenders();
		
		// Starts the send loop as soon as the service is created, not only after a threshold save.
		startSending();
	}

	@Override
	public void onDestroy() {
		// Clearing the flag makes the next handler message drop any pending sends and stop
		// rescheduling.
		setSending(false);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int startMode;
		try {
			Log.d("LogService", "onStartCommand() ");

			startMode = super.onStartCommand(intent, flags, startId);
			// An intent with no action returns the default start mode and does no work.
			if (intent == null || TextUtils.isEmpty(intent.getAction())) {
				return startMode;
			}
			
			String action = intent.getAction();

			if ("com.sohu.app.logsystem.cmd.exit".equals(action)) {
				stopSelf();
			} else if ("com.sohu.app.logsystem.cmd.log_received".equals(action)) {
				LogItem logItem = (LogItem) intent.getSerializableExtra("com.sohu.app.logsystem.param.log_item");
				
				// Each item bumps the received count and gets its own thread, so network waits and
				// sends never block the thread that runs onStartCommand.
				if (logItem != null) {
					String message = "onReceived, item type:" + logItem.getItemType();
					synchronized (counters.receivedLock) {
						counters.receivedCount++;
					}

					Thread receivedLogThread = new ReceivedLogThread(this, logItem);
					receivedLogThread.setName("received_thread");
					receivedLogThread.start();
				}
			}
		} catch (Exception e) {
			// Any exception here makes the method return -1 instead of a normal start mode.
			startMode = -1;
			e.printStackTrace();
		}
		
		return startMode;
	}

}
