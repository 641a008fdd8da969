/*
 * Shows a paged, horizontal row of product cards for remote-control navigation, with left and
 * right arrow images that signal whether earlier or later pages exist. The constructors build the
 * arrows and a row of itemSize card views once. setData then splits the product list into pages of
 * itemSize, fills the cards for page one and updates the arrows. D-pad left and right move a
 * highlight across the cards and turn the page at either edge, while Enter, centre or a click
 * reports the highlighted product to the listener. selectedIndex, currentPage and currentProducts
 * are shared by the key, click and focus handlers.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.tvutils.BitmapUtil;

import java.util.List;

/**
 * 包含多个商品显示的View
 */
public class ProductView extends BaseRelativeLayout {

	/**
	 * Receives the chosen product and the pid of the first product in the whole list passed to
	 * setData, not the first product of the current page.
	 */
	public interface SelectedListener {
		public void selectedItem(ProductItem item, String mainPid);
	}

	/**
	 * Holds one card view per slot on a page; its length is fixed at itemSize when init runs, so
	 * itemSize must be set before init.
	 */
	private ProductItemView[] itemView = null;

	/**
	 * Cards per page: the attribute constructor reads it from productViewItemSize, the size
	 * constructor takes it directly, and the other constructors keep 3.
	 */
	private int itemSize = 3;

	private ImageView leftArrow = null, rightArrow = null;

	private Bitmap bmpLeftArrow = null, bmpRightArrow = null;

	private SelectedListener selectedListener;

	/**
	 * Index of the highlighted card within the current page, not within the whole list.
	 */
	private int selectedIndex = -1;

	private List<ProductItem> products = null;

	/**
	 * The slice of products shown on the current page, taken with subList, so it is a view into
	 * products.
	 */
	private List<ProductItem> currentProducts = null;

	/**
	 * One-based page number, left at 0 only until setData runs.
	 */
	private int currentPage = 0;

	private int totalPage = 0;

	private int totalSize = 0;

	public ProductView(Context context) {
		super(context);
		init();
	}

	public ProductView(Context context, int size) {
		super(context);
		itemSize = size;
		init();
	}

	public ProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ProductView);
		itemSize = array.getInt(R.styleable.ProductView_productViewItemSize, 3);
		array.recycle();
		init();
	}

	public ProductView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setListener(SelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	private void init() {
		selectedIndex = 0;
		itemView = new ProductItemView[itemSize];
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		initArrow();
		initMiddle();
	}

	public void setData(List<ProductItem> product) {
		this.products = product;
		// product must not be null, since its size is read at once.
		initPageInfo(products.size());
		setProductListDate(currentPage);
		setArrow();
	}

	/**
	 * 初始化页码信息 当前页、页数、总子菜单项数
	 * 
	 * @param size
	 */
	private void initPageInfo(int size) {
		currentPage = 1;
		totalSize = size;
		// Rounds up the page count: 7 products with itemSize 3 give 7 / 3 + 1 = 3 pages and 6 give
		// 2. An empty list gives 0 pages while currentPage stays 1.
		if (size % itemSize > 0) {
			totalPage = size / itemSize + 1;
		} else {
			totalPage = size / itemSize;
		}
	}

	/**
	 * 赋值当前页商品数据列表
	 */
	private void getCurrentProductList() {
		int startNo = (currentPage - 1) * itemSize;
		// The end index is capped at totalSize, so the last page may be short: for page 3 of 7
		// products with itemSize 3, start is 6 and end is min(9, 7) = 7, one product.
		int endNo = totalSize > (currentPage * itemSize) ? (currentPage * itemSize)
				: totalSize;
		currentProducts = products.subList(startNo, endNo);
	}

	/**
	 * 设置每页显示的数据
	 * 
	 * @param pageNo
	 */
	private void setProductListDate(int pageNo) {
		currentPage = pageNo;
		getCurrentProductList();
		// An empty page leaves the cards as they were and keeps selectedIndex unchanged.
		if (currentProducts == null || currentProducts.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < this.itemSize; i++) {
				if (i < currentProducts.size()) {
					itemView[i].setVisibility(View.VISIBLE);
					itemView[i].setProductName(currentProducts.get(i).name);
					// Prices are integer strings in hundredths, divided with integer division, so
					// "1999" shows as 19元. A non-numeric price makes parseInt throw.
					itemView[i].setProductOriginalPrice("原价:"
							+ Integer
									.parseInt(currentProducts.get(i).originalPrice)
							/ 100 + "元");

					itemView[i].setProductBarginPrice("促销价:"
							+ Integer
									.parseInt(currentProducts.get(i).barginPrice)
							/ 100 + "元");

					String isOrder = currentProducts.get(i).isOrder;
					// Ordered products show their order status and validity period; all others are
					// shown as new with their duration.
					if ("1".equals(isOrder)) {
						String isCancel = currentProducts.get(i).cancelOrder;
						
						// A cancelOrder other than "1" or "0" sets no order status, so the reused
						// card keeps whatever status it had before.
						if ("1".equals(isCancel)) {
							itemView[i]
									.setOrderStatus(ProductItemView.OrderStatus.ORDER_CANCEL);
						} else if ("0".equals(isCancel)) {
							itemView[i]
									.setOrderStatus(ProductItemView.OrderStatus.ORDER_CONTINUE);
						}
						String startTime = currentProducts.get(i).startTime;
						// Only the text before the last '/' of each time is shown, so both times
						// must contain a '/'.
						startTime = startTime.substring(0,
								startTime.lastIndexOf("/"));
						String stopTime = currentProducts.get(i).stopTime;
						stopTime = stopTime.substring(0,
								stopTime.lastIndexOf("/"));
						itemView[i].setProductUsefulLife(startTime + "——"
								+ stopTime);
					} else {
						itemView[i].setOrderStatus(ProductItemView.OrderStatus.ORDER_NEW);
						if (currentProducts.get(i).usefulLife != null
								&& !"".equals(currentProducts.get(i).usefulLife)) {
							int userfulLife = Integer
									.parseInt(currentProducts.get(i).usefulLife);
							// usefulLife counts hours: 48 shows as 2天, 30 as 1天 because of integer
							// division, and 23 as 23小时.
							if ((userfulLife / 24) >= 1) {
								itemView[i].setProductUsefulLife((userfulLife / 24)
										+ "天");
							} else {
								itemView[i]
										.setProductUsefulLife(userfulLife
												+ "小时");
							}
						} else {
							itemView[i].setProductUsefulLife("获取服务时间出错");
						}
					}
					itemView[i].setFocused(false);
				} else {
					// Slots past the end of a short last page are hidden but still take their
					// share of the row width.
					itemView[i].setVisibility(View.INVISIBLE);
				}
			}
			// Each page change returns the highlight to the first card, also when paging
			// backwards.
			selectedIndex = 0;

			itemView[selectedIndex].setFocused(true);
		}
	}

	private void initMiddle() {
		LinearLayout layout_middle = new LinearLayout(mContext);
		layout_middle.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layout_middle_param = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The row fills the space between the two arrows, whose ids 90001 and 90002 are set in
		// initArrow.
		layout_middle_param.addRule(RelativeLayout.RIGHT_OF, 90001);
		layout_middle_param.addRule(RelativeLayout.LEFT_OF, 90002);
		layout_middle.setLayoutParams(layout_middle_param);

		LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		int left = 0;
		// Side margins depend on itemSize: 30 for three cards, 20 for four, and none for any other
		// size.
		if (itemSize == 3) {
			left = 30;
		} else if (itemSize == 4) {
			left = 20;
		}
		item_param.leftMargin = left;
		item_param.rightMargin = left;
		for (int i = 0; i < itemSize; i++) {
			itemView[i] = new ProductItemView(mContext);
			// The stored index is how the click handler maps the tapped view back to its slot.
			itemView[i].setIndex(i);
			itemView[i].setLayoutParams(item_param);
			itemView[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click moves the highlight to the tapped item. It is ignored until setData
					// has loaded a product for that item.
					if (currentProducts == null
							|| ((ProductItemView) v).getIndex() >= currentProducts.size()) {
						return;
					}
					itemView[selectedIndex].setFocused(false);
					selectedIndex = ((ProductItemView) v).getIndex();
					itemView[selectedIndex].setFocused(true);
					if (selectedListener != null) {
						selectedListener.selectedItem(
								currentProducts.get(selectedIndex),
								products.get(0).pid);
					}
				}
			});

			layout_middle.addView(itemView[i]);
		}
		addView(layout_middle);
	}

	private void initArrow() {

		RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftArrow = new ImageView(mContext);
		leftArrow.setId(90001);
		if (bmpLeftArrow == null || bmpLeftArrow.isRecycled()) {
			bmpLeftArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_left);
		}
		params_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_left.addRule(RelativeLayout.CENTER_VERTICAL);
		leftArrow.setLayoutParams(params_left);
		leftArrow.setImageBitmap(bmpLeftArrow);
		leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		// The left arrow starts hidden and the right arrow visible until setArrow sets both from
		// the page count.
		leftArrow.setVisibility(View.INVISIBLE);
		addView(leftArrow);
		RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightArrow = new ImageView(mContext);
		rightArrow.setId(90002);
		params_right.addRule(RelativeLayout.CENTER_VERTICAL);
		params_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightArrow.setLayoutParams(params_right);
		if (bmpRightArrow == null || bmpRightArrow.isRecycled()) {
			bmpRightArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_right);
		}
		rightArrow.setImageBitmap(bmpRightArrow);
		rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(rightArrow);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without products on the current page, every key is left to the parent implementation.
		if (currentProducts == null || currentProducts.size() < 1) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectedIndex > 0) {
				itemView[selectedIndex].setFocused(false);
				selectedIndex--;
				itemView[selectedIndex].setFocused(true);
			} else {
				// At the first card, left turns back a page; on page one the key is still
				// consumed.
				if (currentPage > 1) {
					currentPage--;
					setProductListDate(currentPage);
					setArrow();
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// On the last shown card, right turns to the next page if there is one; on the last
			// page the key is consumed and nothing changes.
			if (currentProducts == null
					|| selectedIndex >= currentProducts.size() - 1) {
				if (currentPage < totalPage) {
					currentPage++;
					setProductListDate(currentPage);
					setArrow();
				}
				return true;
			}
			if (selectedIndex < itemSize - 1) {
				itemView[selectedIndex].setFocused(false);
				selectedIndex++;
				itemView[selectedIndex].setFocused(true);
			}
			return true;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Enter and centre are consumed only when a listener is set; otherwise they fall
			// through to the parent handler.
			if (selectedListener != null) {
				selectedListener.selectedItem(
						currentProducts.get(selectedIndex), products.get(0).pid);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置两个箭头状态
	 */
	private void setArrow() {
		// The left arrow shows when an earlier page exists and the right arrow when a later one
		// does; with 0 pages both stay hidden.
		if (currentPage <= 1) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}
		if (currentPage < totalPage) {
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// View focus is mirrored onto the highlighted card, so the highlight disappears when focus
		// leaves the row.
		if (gainFocus) {
			itemView[selectedIndex].setFocused(true);
		} else {
			itemView[selectedIndex].setFocused(false);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void execGc() {

	}

}
