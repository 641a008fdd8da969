package com.mirono.epg.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.downloadlib.R;

import java.util.List;

/**
 * Dialog that lists the mounted disks (DownloadResourceManager.getExitDisk) to download to. Each
 * choice carries its root path as tag; a click hands it to the listener and closes the dialog.
 */
public class CheckDownDialogView extends BaseDialog {

	public interface PathChoiceClickListener {
		void onClick(View v);
	}

	private PathChoiceClickListener listener;

	public CheckDownDialogView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setListener(PathChoiceClickListener listener) {
		this.listener = listener;
	}

	/** The mounted disks, null when there is none. */
	public List<String> DetectionDisk() {
		return DownloadResourceManager.getInstance().getExitDisk();
	}

	/** The download folder now in use. */
	public String getDownPathname() {
		return DownloadResourceManager.getInstance().getDownLoadPath();
	}

	public void choiceUsbDialog() {
		setContentView(R.layout.f4k_checkdown_dialog);
		LinearLayout choicePath = (LinearLayout) findViewById(R.id.choicePath);
		choicePath.removeAllViews();
		List<String> disks = DetectionDisk();
		if (disks != null) {
			for (String disk : disks) {
				Button choice = new Button(mContext);
				choice.setText(disk);
				choice.setTag(disk);
				choice.setGravity(Gravity.CENTER);
				choice.setTextColor(EpgColor.buttonTextColorFocused);
				choice.setTextSize(EpgFontManager.GetInstance().getContentSize() - 1);
				choice.setBackgroundResource(R.drawable.bg_usb);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 15;
				params.rightMargin = 15;
				choice.setLayoutParams(params);
				choice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(v);
						}
						dismiss();
					}
				});
				choicePath.addView(choice);
			}
		}
		show();
		if (choicePath.getChildCount() > 0) {
			choicePath.getChildAt(0).requestFocus();
		}
	}
}
