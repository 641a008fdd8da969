/*
 * Shows a right-aligned horizontal row of menu buttons whose names, icons and focused icons come
 * from three resource arrays matched by index, and forwards clicks to a ProgramMenuViewListener.
 * Only the attribute constructor loads those arrays; the other constructors leave ITEM_SIZE at 0,
 * so init adds no buttons. A click is mapped to an action by comparing the button text with the
 * first five names, so the names must be distinct and their order decides which action each button
 * triggers.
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

public class ProgramMenuView extends BaseLinearLayout {

	private MenuItemView items[] = null;
	private int ITEM_SIZE = 0;
	private String[] editNames = null;
	private Drawable[] editIconDrawables = null;
	private Drawable[] editIconFocusedDrawables = null;
	ProgramMenuViewListener menuViewListener = null;
	private int status = -1;

	public ProgramMenuView(Context context) {
		super(context);
		init();
	}
	
	public ProgramMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		editNames = getResources().getStringArray(R.array.cs_uicore_program_name);
		// The name array sets the button count, and both icon arrays are read with that same
		// count.
		ITEM_SIZE = editNames.length;
		final  TypedArray menuIconDrawablesTA = getResources().obtainTypedArray(R.array.cs_uicore_program_icon);		
		editIconDrawables = new Drawable[ITEM_SIZE];
		buildArray(editIconDrawables,menuIconDrawablesTA);
		final TypedArray menuIconFocusedDrawablesTA = getResources().obtainTypedArray(R.array.cs_uicore_program_icon_focused);
		editIconFocusedDrawables = new Drawable[ITEM_SIZE];
		buildArray(editIconFocusedDrawables,menuIconFocusedDrawablesTA);
		init();
	}

	public ProgramMenuView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setProgramViewListener(ProgramMenuViewListener menuViewListener) {
		this.menuViewListener = menuViewListener;
	}

	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.RIGHT);
		items = new MenuItemView[ITEM_SIZE];
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		for (int i = 0; i < ITEM_SIZE; i++) {
			items[i] = new MenuItemView(mContext,editIconDrawables[i],editIconFocusedDrawables[i]);
			// Ids are the indexes 0 to ITEM_SIZE - 1.
			items[i].setId(i);
			items[i].setLayoutParams(p);
			items[i].setText(editNames[i]);	
			// The first button's left focus and the last button's right focus point to themselves,
			// so D-pad focus stops at the ends of the row.
			if(i == 0){
				items[i].setNextFocusLeftId(items[i].getId());
			}else if(i == ITEM_SIZE - 1){
				items[i].setNextFocusRightId(items[i].getId());
			}
			
			items[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menuViewListener != null) {
						String name = ((Button) v).getText().toString();
						// Names 0 to 4 map to move up, move down, select all, play and delete in
						// that order; a text matching none of them does nothing.
						if (editNames[0].equals(name)) {
							menuViewListener.onMoveUp();
						} else if (editNames[1].equals(name)) {
							menuViewListener.onMoveDown();
						} else if (editNames[2].equals(name)) {
							menuViewListener.onSelectAll();
						} else if (editNames[3].equals(name)) {
							menuViewListener.onPlay();
						} else if (editNames[4].equals(name)) {
							menuViewListener.onDelete();
						}
					}
				}
			});
			addView(items[i]);
		}
	}

	public interface ProgramMenuViewListener {
		public abstract void onMoveUp();
		public abstract void onMoveDown();
		public abstract void onSelectAll();
		public abstract void onPlay();
		public abstract void onDelete();
	}
	
	private void buildArray(Drawable[] drawable,TypedArray typedArray){
		for (int i = 0; i < ITEM_SIZE; i++) {
			drawable[i] = typedArray.getDrawable(i);
        }
        // The typed array is recycled once all ITEM_SIZE drawables are read, so it cannot be used
        // afterwards.
        typedArray.recycle();
	}
	
	@Override
	public void execGc() {
		
	}
}
