/*
 * Android activity that connects five buttons to the MironoLogService singleton and to a
 * storage-size readout. onCreate inflates the layout, gets the service and initialises it with
 * this activity, then looks up the buttons and attaches listeners. One listener calls logcat with
 * a callback that prints the returned number and description through Sout; others call
 * closeLogcat, chakan and deleteALL, and one logs the root partition sizes.
 */
package com.mirono.logsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.logsdk.util.Sout;

import java.io.File;

/**
 * Test screen whose buttons each call one MironoLogService operation; the log service is set up in
 * onCreate before any listener can fire.
 */
public class MainActivity extends Activity {
	private Button ceshidashabi, chakancipan, deleteALL, shoudongguanbi,
			wenjianchakan;
	/**
	 * Filled only by initInstance; every listener reads it when clicked, so it must be set before
	 * any click can arrive.
	 */
	private MironoLogService mironoLogService = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initInstance must run before initView, since the click listeners use mironoLogService and
		// would hit a null field otherwise.
		initInstance();
		initView();
	}

	private void initInstance() {
		mironoLogService = MironoLogService.getInstance();
		mironoLogService.initBasicData(MainActivity.this);
	}

	private void initView() {
		// Each findViewById result is cast to Button, so these ids must name Button views in
		// activity_main.
		shoudongguanbi = (Button) findViewById(R.id.shoudongguanbi);
		ceshidashabi = (Button) findViewById(R.id.ceshidashabi);
		wenjianchakan = (Button) findViewById(R.id.wenjianchakan);
		deleteALL = (Button) findViewById(R.id.deleteALL);
		chakancipan = (Button) findViewById(R.id.chakancipan);
		ceshidashabi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string arguments and the callback go straight to the service; whatever
				// reaback receives is only printed here.
				mironoLogService.logcat("1.0", "2",
						"3", "com.mirono.rizhi",new RebackInterface() {
							
							@Override
							public void reaback(int inumber, String depict) {
								Sout.print("inumber="+inumber+",depict="+depict);
							}
						},"5656");

			}
		});
		shoudongguanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mironoLogService.closeLogcat();

			}
		});
		wenjianchakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mironoLogService.chakan();
			}
		});
		deleteALL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mironoLogService.deleteALL();
			}
		});
		chakancipan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readSystem();
			}
		});

	}

	/**
	 * No listener calls this method. It reads the external storage only while its state is
	 * MEDIA_MOUNTED and otherwise prints nothing.
	 */
	void readSDCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long BLOCK_SIZE = sf.getBlockSize();
			long BLOCK_COUNT = sf.getBlockCount();
			long AVAILABLE_BLOCK_COUNT = sf.getAvailableBlocks();
			// Sizes are block size times block count, divided by 1024 for KB, all in long; for
			// example, 4096-byte blocks times 1000 blocks is 4096000 bytes, or 4000 KB.
			Sout.print("block大小:" + BLOCK_SIZE + ",block数目:" + BLOCK_COUNT + ",总大小:"
					+ BLOCK_SIZE * BLOCK_COUNT / 1024 + "KB");
			Sout.print("可用的block数目：:" + AVAILABLE_BLOCK_COUNT + ",剩余空间:"
					+ AVAILABLE_BLOCK_COUNT * BLOCK_SIZE / 1024 + "KB");
		}
	}

	/**
	 * Same block arithmetic as readSDCard, applied to the system root directory with no mount
	 * check, and written to Log.d instead of Sout.
	 */
	void readSystem() {
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long BLOCK_SIZE = sf.getBlockSize();
		long BLOCK_COUNT = sf.getBlockCount();
		long AVAILABLE_BLOCK_COUNT = sf.getAvailableBlocks();
		Log.d("", "block大小:" + BLOCK_SIZE + ",block数目:" + BLOCK_COUNT + ",总大小:"
				+ BLOCK_SIZE * BLOCK_COUNT / 1024 + "KB");
		Log.d("", "可用的block数目：:" + AVAILABLE_BLOCK_COUNT + ",可用大小:"
				+ AVAILABLE_BLOCK_COUNT * BLOCK_SIZE / 1024 + "KB");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
