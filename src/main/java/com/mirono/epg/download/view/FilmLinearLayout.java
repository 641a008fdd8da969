/*
 * Shows one page of download items in a vertical list: six item rows are built once, each followed
 * by a divider, and are then reused for every page. Page state comes from VDFactoryManager:
 * setPageInfo reads the total row count to work out the page count, and gotoPage loads one page of
 * items starting at a row offset. gotoPage does not redraw the rows itself. It hands the loaded
 * list to the PagedataListener, while setChildViews and notifyDataChange bind the stored list onto
 * the rows.
 */
package com.mirono.epg.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.downloadlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类和相应的adatper配合使用，获取数据和布局
 */
public class FilmLinearLayout extends BaseLinearLayout {
	
	/**
	 * Sets both how many item rows init builds and how many items make up one page.
	 */
	public static final int PAGESIZE = 6;// 页面显示的条目数（数据库查到的）

	// 当前页码
	private int currentPageNo = 1;
	// 总共页
	private int totalPageSize = 1;
	// 当前页第一个条目在表中的索引
	private int rowIndex = 0;
	// 数据库总条目
	private int countSum = 0;
	// 数据源
	private List<VDownLoadItem> films;
	private List<AdapterItemView> itemViews;
	private int startIndex;
	private Context context;


	/**
	 * Holds a drawable resource id. Zero makes getDevider fall back to download_devider_line.
	 */
	private int devider;

	public static final int ADAPTERLINEARLAYOUT_ID = 0x1101;

	public static int DIVIDER_HEIGHT = 3;


	public FilmLinearLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FilmLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FilmLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		itemViews = new ArrayList<AdapterItemView>();
		setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < PAGESIZE; i++) {
			AdapterItemView itemview = new AdapterItemView(this.context);
			 itemViews.add(itemview);

			// A height of zero with weight 2 splits the layout height evenly among the six rows,
			// while dividers keep a fixed DIVIDER_HEIGHT.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					0, 2);
			this.addView(itemview, itemParams);

			LinearLayout.LayoutParams deviderParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, DIVIDER_HEIGHT);

			this.addView(getDevider(context), deviderParams);
		}
	}
	
	public int getCurrentPage(){
		return currentPageNo;
	}
	
	public int getTotalPage(){
		// Reports at least one page, so an empty table still shows page 1 of 1.
		return totalPageSize==0?1:totalPageSize;
	}
	
	/**
	 * 返回当前第一项在数据库的位置，便于定位刷新列表
	 */
	public int getCurrentPagerIndex() {
		return rowIndex;
	}
	
	public List<VDownLoadItem> getCurrentPagerItem() {
		return films;
	}


	private View getDevider(Context context) {
		View deviderView = new View(context);
		if (devider == 0) {
			deviderView.setBackgroundResource(R.drawable.download_devider_line);
		} else {
			deviderView.setBackgroundResource(devider);
		}
		return deviderView;
	}

	/**
	 * Binds the list without recalculating the page counts.
	 */
	public void clearChildViews(List<VDownLoadItem> films) {
		this.films = films;
		addToParent(films);
	}

	public void setChildViews(List<VDownLoadItem> films) {
		this.films = films;

		addToParent(films);
		
		// Page counts are refreshed only when a non-null list arrives.
		if (films != null) {
			setPageInfo();
		}
	}
	
	public void setPageInfo(){
		VDFactoryManager dlDataSource = new VDFactoryManager();
		countSum = dlDataSource.selectCount();
			
		// With six or fewer rows, everything fits on page 1, so the current page resets to 1.
		if(countSum<=PAGESIZE){//数目小于设定值
			currentPageNo = 1;
			totalPageSize = 1;
		}else{
			// Rounds the page count up. For example, 13 rows gives 13 / 6 = 2 with a remainder of
			// 1, so there are 3 pages.
			if(countSum % PAGESIZE == 0){
				totalPageSize = countSum / PAGESIZE;
			}else{
				totalPageSize = countSum/PAGESIZE + 1;
			}
		}
		
		// Pulls the current page back when rows have been removed. For example, page 3 becomes
		// page 2 once the count drops to 12.
		if (currentPageNo > totalPageSize) {
			currentPageNo = totalPageSize;
		}
	}
	
	/**
	 * 下一页
	 */
	public void nextPage(){
		// The page number advances before the load, so listeners see the new page in
		// getCurrentPage.
		if(currentPageNo < totalPageSize){			
			currentPageNo ++;
			gotoPage(currentPageNo);
		}else{
			Toast.makeText(context, "没有下一页", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 上一页
	 */
	public void prevousPage(){
		if(currentPageNo > 1){
			currentPageNo --;
			gotoPage(currentPageNo);
		}else{
			Toast.makeText(context, "没有上一页", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 跳转页
	 */
	public void gotoPage(int PageNo) {

		if (PageNo == 1) {			
			rowIndex = 0;
		} else {
			// The offset of the page's first row. For example, page 3 starts at (3 - 1) * 6 = 12.
			rowIndex = (PageNo - 1) * PAGESIZE;
		}

		VDFactoryManager dlDataSource = new VDFactoryManager();
		films = dlDataSource.selectPageItems(rowIndex);
		
		// Without a listener, the new page is stored but not shown.
		if(pagedataListener != null){
			
			pagedataListener.setPagedata(films);
		}

	}
	
	public interface PagedataListener{		
		public void setPagedata(List<VDownLoadItem> items);
	}
	
	public PagedataListener pagedataListener = null;

	public PagedataListener getPagedataListener() {
		return pagedataListener;
	}

	public void setPagedataListener(PagedataListener pagedataListener) {
		this.pagedataListener = pagedataListener;
	}

	private void addToParent(List<VDownLoadItem> films) {
		// Passes the list size as the count, so a null list blanks all six rows.
		addChildViews(films, films == null ? 0 : films.size(), 0);
	}

	public int getTotalChildCount() {
		return films == null ? 0 : films.size();
	}

	/**
	 *设置数据
	 * @param films 数据集合
	 * @param totalCount 总数目
	 * @param myStartIndex 起始索引
	 */
	private void addChildViews(List<VDownLoadItem> films, int totalCount,
			int myStartIndex) {
		startIndex = myStartIndex;
		for (int i = 0; i < PAGESIZE; i++) {
			// Rows past the end of a short page get a null tag, which clears the leftover items
			// from the previous page.
			if (i < totalCount && films != null) {
				itemViews.get(i).setTag(films.get(startIndex + i));

			} else {
				itemViews.get(i).setTag(null);

			}

		}

		// Each row refreshes only after every tag has been set.
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).notifyDataChange();
		}

	}

	public void setDevider(int drawable) {
		this.devider = drawable;

	}
	
	

	/**
	 * Rebinds the stored list to the rows without querying the database.
	 */
	public void notifyDataChange() {
		int count = films == null ? 0 : films.size();
		if ((currentPageNo) * PAGESIZE > count) {
			addChildViews(films, count, 0);

		} else {

			addChildViews(films, count, 0);
		}

	}
	
	@Override
	public void execGc() {
	}

	public List<VDownLoadItem> getAdapter() {

		return films;
	}

}
