/*
 * Base for activities that need the XMLService. onCreate binds it from a background thread, and
 * the connection callback stores the service in xmlService and then calls the subclass hook
 * onXmlServiceConnected. onDestroy unbinds before the superclass teardown. Subclasses should treat
 * xmlService as null until the hook fires, and again after a disconnect.
 */
package com.mirono.epg.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.mirono.epg.corelib.model.xml.XMLService;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.tvutils.LogUtil;

public abstract class EpgBaseActivity extends BaseActivity {

	/**
	 * Called on each successful connection after xmlService has been set, so implementations can
	 * use the field directly.
	 */
	protected abstract void onXmlServiceConnected();

	protected XMLService xmlService = null;

	private ServiceConnection xmlServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			xmlService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d("EpgBaseActivity-->onServiceConnected-->1"
					+ System.currentTimeMillis());
			// The cast holds only for binders of type XMLService.MyBinder.
			xmlService = ((XMLService.MyBinder) service).getService();
			LogUtil.d("EpgBaseActivity-->onServiceConnected-->2"
					+ System.currentTimeMillis());
			onXmlServiceConnected();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("EpgBaseActivity-->onCreate " + System.currentTimeMillis());
		doBindXMLService();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		LogUtil.d("EpgBaseActivity-->onNewIntent--------->");
	}

	@Override
	protected void onDestroy() {
		doUnBindXMLService();
		super
				.onDestroy();
		LogUtil.d("EpgBaseActivity-->onDestroy");
	}

	/**
	 * bindService returns at once; the connection callbacks still arrive later on the main thread.
	 */
	private void doBindXMLService() {
		new Thread() {
			@Override
			public void run() {
				bindService(new Intent(EpgBaseActivity.this, XMLService.class),
						xmlServiceConnection, Context.BIND_AUTO_CREATE);
			}
		}.start();
	}

	protected void doUnBindXMLService() {
		try {
			// Any exception from unbinding, for example when the binding was never registered, is
			// logged and ignored so onDestroy still goes on.
			unbindService(xmlServiceConnection);
		} catch (Exception e) {
			LogUtil
					.d("EpgBaseActivity -- >doUnBindXMLService: "
							+ e.getMessage());
		}
	}
}
