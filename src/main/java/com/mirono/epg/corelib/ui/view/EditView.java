/*
 * Lays out a horizontal row of MenuItemView buttons from fixed edit name and icon arrays, and
 * turns a click on each button into one callback of EditViewListener. setStatus switches between
 * two pairs of buttons: NORMAL shows the first two and EDIT shows the last two. init() starts the
 * view in NORMAL. A click is matched by the button's text against the name array, so the callback
 * depends on the name's position in that array rather than on the view id.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;

/**
 * 编辑器View Class
 */
public class EditView extends BaseLinearLayout {

	private MenuItemView[] items = null;

	private int ITEM_SIZE = 0;

	private String[] editNames = null;

	private Drawable[] editIconDrawables = null;
	private Drawable[] editIconFocusedDrawables = null;

	private EditViewListener editViewListener = null;
	public static final int NORMAL = 0;
	public static final int EDIT = 1;
	/**
	 * Starts at -1, but init() sets it to NORMAL during construction, so getStatus returns NORMAL
	 * until setStatus is called.
	 */
	private int status = -1;

	public interface EditViewListener {
		void onBack();

		void onEdit();

		void onClear();
		
		void onDelete();
	}

	public void setEditViewListener(EditViewListener editViewListener) {
		this.editViewListener = editViewListener;
	}

	public void setStatus(int status) {
		this.status = status;
		updateUI();
	}

	public int getStatus() {
		return status;
	}

	public EditView(Context context) {
		super(context);
		loadEditResources();
		init();
	}

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadEditResources();

		init();

	}

	public EditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadEditResources();
		init();
	}

	// Every constructor loads the names and icons before init() builds the items.
	private void loadEditResources() {
		editNames = getResources().getStringArray(R.array.cs_uicore_edit_name);
		ITEM_SIZE = editNames.length;

		TypedArray menuIconDrawablesTA = getResources().obtainTypedArray(
				R.array.cs_uicore_edit_icon);
		editIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(editIconDrawables, menuIconDrawablesTA);
		TypedArray menuIconFocusedDrawablesTA = getResources()
				.obtainTypedArray(R.array.cs_uicore_edit_icon_focused);
		editIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(editIconFocusedDrawables, menuIconFocusedDrawablesTA);
	}

	/**
	 * Needs at least four items. A status other than NORMAL or EDIT leaves the current visibility
	 * unchanged.
	 */
	private void updateUI() {
		if (status == NORMAL) {
			items[0].setVisibility(View.VISIBLE);
			items[1].setVisibility(View.VISIBLE);
			items[2].setVisibility(View.GONE);
			items[3].setVisibility(View.GONE);
		} else if (status == EDIT) {
			items[0].setVisibility(View.GONE);
			items[1].setVisibility(View.GONE);
			items[2].setVisibility(View.VISIBLE);
			items[3].setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.RIGHT);
		status = NORMAL;
		items = new MenuItemView[ITEM_SIZE];
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext, editIconDrawables[i],
					editIconFocusedDrawables[i]);
			items[i].setId(i);
			items[i].setLayoutParams(p);
			items[i].setText(editNames[i]);
			// The first button's left and the last button's right point at themselves, so focus
			// cannot leave the row sideways. With a single button, only the left rule is set.
			if (i == 0) {
				items[i].setNextFocusLeftId(items[i].getId());
			} else if (i == (ITEM_SIZE - 1)) {
				items[i].setNextFocusRightId(items[i].getId());
			}
			items[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editViewListener != null) {
						// Reads the label through a Button cast and checks the names in order:
						// index 0 calls onEdit, 1 onClear, 2 onDelete and 3 onBack. If two names
						// were equal, the earlier callback would win.
						String name = ((Button) v).getText().toString();
						if (editNames[0].equals(name)) {
							editViewListener.onEdit();
						} else if (editNames[1].equals(name)) {
							editViewListener.onClear();
						} else if (editNames[2].equals(name)) {
							editViewListener.onDelete();
						} else if (editNames[3].equals(name)) {
							editViewListener.onBack();
						}
					}
				}
			});
			addView(items[i]);
		}
		// Applies the NORMAL status set above, which hides buttons 2 and 3 from the start.
		updateUI();
	}

	/**
	 * Copies the first ITEM_SIZE entries of typedArray into drawable, then recycles typedArray, so
	 * the caller must not reuse it.
	 */
	private void buildArray(Drawable[] drawable, TypedArray typedArray) {
		for (int i = 0; i < ITEM_SIZE; i++) {
			drawable[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
	}

	@Override
	public void execGc() {
	}

}
