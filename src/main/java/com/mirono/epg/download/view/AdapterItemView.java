/*
 * Shows one row of the download list for the VDownLoadItem stored as this view's tag. The child
 * views are built lazily on the first notifyDataChange call that finds an item tag. Each later
 * call refreshes the name, progress, speed, size, state text and button labels from the item's
 * fields and downType. Both buttons carry the item as their tag and fixed ids, so one shared click
 * listener can tell which action was pressed and for which item. A tag that is not an item hides
 * the row instead of clearing it.
 */
package com.mirono.epg.download.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.downloadlib.R;

public class AdapterItemView extends BaseLinearLayout{

	/**
	 * The same ids are used in every row, so a listener tells the buttons apart by id and finds
	 * the row's item through the button tag.
	 */
	public static final int LEFTBUTTONSTART_ID= 0x00011111;

	public static final int RIGHTBUTTONSTART_ID= 0x00011112;
	public static final int PROGRESSVIEW_ID= 0x00011113;
	
	private AlwaysMarqueeTextView filmNameTextView;
	private DownProgressView progressBar;
	private TextView progressText;
	private TextView percentTextView;
	private TextView progressSpeedTextView;
	private TextView sizeTextView;
	private TextView stateTextView;
	private Button buttonleft,buttonRight;
	private Context context;
	
	public AdapterItemView(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * The buttons exist only after initView has run, so this must be called after a
	 * notifyDataChange that found an item tag; otherwise the buttons are still null. A null
	 * listener leaves any earlier listener in place.
	 */
	public void setButtonClickListener(View.OnClickListener listener)
	{
		if(listener!=null)
		{
			buttonleft.setOnClickListener(listener);
			buttonRight.setOnClickListener(listener);
		}
	}
	
	@SuppressLint("NewApi")
	private void initView(VDownLoadItem vDownLoadItem) {
		if (vDownLoadItem != null) {
			setOrientation(LinearLayout.HORIZONTAL);
			setVerticalGravity(Gravity.CENTER_VERTICAL);
			
			filmNameTextView = new AlwaysMarqueeTextView(context);
			if(vDownLoadItem.fileName==null)
			{
				filmNameTextView.setText("");
			}else {
				filmNameTextView.setText(vDownLoadItem.fileName);
			}
			filmNameTextView.setGravity(Gravity.CENTER);
			filmNameTextView.setSingleLine(true);
			filmNameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			filmNameTextView.setTextColor(EpgColor.buttonTextColorFocused);
			filmNameTextView.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams filmNameTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,2);
			filmNameTextViewParams.rightMargin=15;
			filmNameTextView.setLayoutParams(filmNameTextViewParams);
			addView(filmNameTextView);
			
			LinearLayout layout=new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,2);
			layout.setLayoutParams(layoutParams);

			progressBar = new DownProgressView(context);
			LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,4);
			progressBarParams.gravity=Gravity.CLIP_VERTICAL;
			progressBar.setLayoutParams(progressBarParams);
			layout.addView(progressBar);
			progressBar.setId(PROGRESSVIEW_ID);
			
			progressText = new TextView(context);
			progressText.setText("已完成");
			progressText.setGravity(Gravity.CENTER);
			progressText.setTextColor(EpgColor.buttonTextColorFocused);
			progressText.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			progressText.setVisibility(View.GONE);
			LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,4);
			progressParams.gravity=Gravity.CENTER;
			progressText.setLayoutParams(progressParams);
			layout.addView(progressText);

			percentTextView = new TextView(context);
			percentTextView.setGravity(Gravity.CENTER);
			percentTextView.setSingleLine(true);
			percentTextView.setTextColor(EpgColor.buttonTextColorFocused);
			percentTextView.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams percentTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
			percentTextView.setLayoutParams(percentTextViewParams);
			layout.addView(percentTextView);

			
			addView(layout);

			progressSpeedTextView = new TextView(context);
			progressSpeedTextView.setGravity(Gravity.CENTER);
			progressSpeedTextView.setSingleLine(true);
			progressSpeedTextView.setTextColor(EpgColor.buttonTextColorFocused);
			progressSpeedTextView.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams progressSpeedTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
			progressSpeedTextView.setLayoutParams(progressSpeedTextViewParams);
			addView(progressSpeedTextView);
			
			sizeTextView = new TextView(context);
			sizeTextView.setText(DownloadResourceManager
					.formetFileSize(vDownLoadItem.totalSize));
			sizeTextView.setGravity(Gravity.CENTER);
			sizeTextView.setTextColor(EpgColor.buttonTextColorFocused);
			sizeTextView.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams sizeTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
			sizeTextView.setLayoutParams(sizeTextViewParams);
			addView(sizeTextView);

			stateTextView = new TextView(context);
			stateTextView.setGravity(Gravity.CENTER);
			stateTextView.setTextColor(EpgColor.buttonTextColorFocused);
			stateTextView.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams stateTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
			stateTextView.setLayoutParams(stateTextViewParams);
			addView(stateTextView);
			
			LinearLayout buttonLayout=new LinearLayout(context);
			buttonLayout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams buttonLayoutP = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,2);
			buttonLayout.setLayoutParams(buttonLayoutP);
			
			buttonleft = new EpgButton(context);
			buttonleft.setId(LEFTBUTTONSTART_ID);
			buttonleft.setTag(vDownLoadItem);
			// Sets only the initial left-button label and speed visibility; ERROR and other states
			// leave the label empty until notifyDataChange's switch runs.
			switch (vDownLoadItem.downType) {
			case DOWNLOADING:
			case WAITING:
				buttonleft.setText(R.string.pause);
				progressSpeedTextView.setVisibility(View.VISIBLE);
				break;
			case PAUSE:
				buttonleft.setText(R.string.start);
				progressSpeedTextView.setVisibility(View.INVISIBLE);
				break;
			case FINISH:
				progressSpeedTextView.setVisibility(View.INVISIBLE);
				buttonleft.setText(R.string.play);
				break;
			default:
				break;
			}
			buttonleft.setTextColor(EpgColor.buttonTextColorFocused);
			buttonleft.setGravity(Gravity.CENTER);
			buttonleft.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams buttonleftViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonleft.setLayoutParams(buttonleftViewParams);
			buttonLayout.addView(buttonleft);

			buttonRight = new EpgButton(context);
			buttonRight.setText(R.string.delete);
			buttonRight.setTag(vDownLoadItem);
			buttonRight.setId(RIGHTBUTTONSTART_ID);
			buttonRight.setTextColor(EpgColor.buttonTextColorFocused);
			buttonRight.setTextSize(EpgFontManager.GetInstance()
					.getContentSize() - 1);
			LinearLayout.LayoutParams buttonRightViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonRight.setLayoutParams(buttonRightViewParams);
			buttonLayout.addView(buttonRight);
			
			addView(buttonLayout);
			
		}
	}

	@SuppressLint("NewApi")
	public void notifyDataChange() {
		if(getTag() instanceof VDownLoadItem)
		{
			setVisibility(View.VISIBLE);
			VDownLoadItem vDownLoadItem = (VDownLoadItem) getTag();
			if(vDownLoadItem!=null)
			{
				// A null speed view marks a row whose children have not been built yet, so
				// initView runs once per view and later calls only update the existing children.
				if(progressSpeedTextView==null) {
					initView(vDownLoadItem);
				}
				
				// Views are reused for other items, so the button tags are reset on every refresh
				// to point at the current item.
				buttonleft.setTag(vDownLoadItem);
				buttonRight.setTag(vDownLoadItem);
				
				filmNameTextView.setText(vDownLoadItem.fileName);
				progressBar.setMax(vDownLoadItem.totalSize);
				progressBar.setProgress(vDownLoadItem.currentSize);
				percentTextView.setText(vDownLoadItem.currentSize + "");
				percentTextView.setText(progressBar.getCurrentPercent());
				// Rounds to one decimal: a realSpeed of 123.46 becomes 1234.6, rounds to 1235 and
				// divides back to 123.5, shown as "123.5KB/S". The state switch below may blank
				// this text.
				progressSpeedTextView.setText(Math.round(vDownLoadItem.realSpeed * 10.0) / 10.0 + "KB/S");
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				// The bar's own finished check picks the bar or the completion label, but the
				// FINISH case below forces the label whatever the bar reports.
				if(progressBar.isFinisth()){
					progressText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
				else{
					progressText.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}
				sizeTextView.setText(DownloadResourceManager
						.formetFileSize(vDownLoadItem.totalSize));
				percentTextView.setText(progressBar.getCurrentPercent());
				String sizeText="";
				// A total size of zero or less shows an empty size cell, replacing the formatted
				// value set just above.
				if(vDownLoadItem.totalSize > 0){
					sizeText=DownloadResourceManager
							.formetFileSize(vDownLoadItem.totalSize);
				}
				sizeTextView.setText(sizeText);
				
				switch (vDownLoadItem.downType) {
				case DOWNLOADING:
					stateTextView.setText("下载中");
					buttonleft.setText(R.string.pause);
					progressSpeedTextView.setVisibility(View.VISIBLE);
					// A visibleSpeed of zero keeps the speed cell visible but empty, while
					// realSpeed still feeds the text above.
					if(vDownLoadItem.visibleSpeed==0){
						progressSpeedTextView.setText("");
					}
					break;
				case WAITING:
					stateTextView.setText("等待");
					buttonleft.setText(R.string.pause);
					progressSpeedTextView.setVisibility(View.VISIBLE);
					if(vDownLoadItem.visibleSpeed==0){
						progressSpeedTextView.setText("");
					}
					break;
				case PAUSE:
					stateTextView.setText("暂停");
					buttonleft.setText(R.string.start);
					progressSpeedTextView.setText("");
					progressSpeedTextView.setVisibility(View.INVISIBLE);
					break;
				// Fills the bar to the total so that the progress stays complete if the bar is
				// shown again, and clears the percent cell.
				case FINISH:
					stateTextView.setText("完成");
					buttonleft.setText(R.string.play);
					percentTextView.setText("");
					progressBar.setVisibility(View.GONE);
					progressText.setVisibility(View.VISIBLE);
					progressBar.setProgress(vDownLoadItem.totalSize);
					progressSpeedTextView.setVisibility(View.INVISIBLE);
					break;
				// Unlike PAUSE, an error keeps the speed cell's space visible but empty, and
				// offers the start action on the left button.
				case ERROR:
					stateTextView.setText("出错");
					buttonleft.setText(R.string.start);
					progressSpeedTextView.setVisibility(View.VISIBLE);
					progressSpeedTextView.setText("");
					break;
				default:
					break;
				}
			}
		}else{
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void execGc() {
	}
}
