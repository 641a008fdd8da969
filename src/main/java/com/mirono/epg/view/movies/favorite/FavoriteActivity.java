/*
 * Shows the user's favorites as a paged MovieView grid and lets the user open a film's detail page
 * or delete selected or all favorites. Each network call runs on a new thread. The thread stores
 * its result in a field (favoriteInfo or deleteResult) and posts a message code, and
 * doHandleMessage then reads that field on the UI thread. onResume reloads page 1 every time the
 * screen comes to the front. An EditView toggles the grid between browsing and a selection mode
 * used by delete.
 */
package com.mirono.epg.view.movies.favorite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.EditView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页
 * 
 */
public class FavoriteActivity extends BaseActivity {

	/**
	 * Message codes posted by the worker threads and by the level check, and dispatched in
	 * doHandleMessage.
	 */
	private final static int FAVORITE_SUCCESS = 65537;
	private final static int FAVORITE_EMPTY = 65539;
	private final static int DELETE_SUCCESS = 65540;
	private final static int CHILD_PLAY = 1048581;
	private MovieView movieView = null;
	private EditView editView = null;
	private TextView title_tv = null;
	/**
	 * Written by the list-loading thread before it posts FAVORITE_SUCCESS or FAVORITE_EMPTY; the
	 * handler reads it afterwards.
	 */
	private FilmAndPageInfo favoriteInfo = null;
	/**
	 * Shared by the selected and delete-all paths; the DELETE_SUCCESS handler inspects whichever
	 * result was stored last.
	 */
	private DataResult deleteResult = null;
	/**
	 * Films of the page currently displayed; indices reported by movieView for selection and
	 * deletion are positions in this list.
	 */
	private List<Film> currentFilms = null;
	private LinearLayout mainLayout = null;

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case FAVORITE_SUCCESS:
			movieView.setVisibility(View.VISIBLE);
			movieView.requestFocus();
			// Assigned just before setData, so the index of item i in the grid matches the film at
			// position i here.
			currentFilms = favoriteInfo.getFilmList();
			movieView.setData(changeFilmListToItemList(currentFilms));
			movieView.setPageInfo(favoriteInfo.getPageIndex(),
					favoriteInfo.getPageCount());
			break;

		case FAVORITE_EMPTY:
			// The grid is hidden and the dialog cannot be dismissed with back; its OK button
			// closes the activity.
			movieView.setVisibility(View.INVISIBLE);
			new TVAlertDialog.Builder(this)
					.setCancelable(false)
					.setDialogContent(R.string.cs_movies_favorite_empty)
					.setPositiveButton(R.string.common_ok_button,
							new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create().show();
			break;

		case DELETE_SUCCESS:
			// Edit mode is left first, so the reloaded page is not shown in selection mode.
			if (EditView.EDIT == editView.getStatus()) {
				editView.setStatus(EditView.NORMAL);
				movieView.setEditable(false);
			}
			Log.d("sj", "------------deletedFavorite---->>"
					+ deleteResult.resultCode);
			// Only result code "0" counts as success and reloads page 1. Any other code shows the
			// server's result text and keeps the current page.
			if (deleteResult.resultCode.equals("0")) {
				getFavoriteList(1);
			} else {
				new TVAlertDialog.Builder(this)
						.setDialogContent(deleteResult.getResultText())
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
			break;
		case CHILD_PLAY:
			// Posted when a film's level is too high for the children level.
			new TVAlertDialog.Builder(this)
					.setDialogContent(R.string.cs_uicore_favorite_child)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_favorite);
		init();
		setListener();
		LogUtil.d("FavoriteActivity-->onCreate--->--------->");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("FavoriteActivity-->onNewIntent--->--------->");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, not just in onCreate, so returning from MovieDetailActivity
		// shows page 1 again.
		getData();
	}

	private void setListener() {
		movieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem item) {

			}

			@Override
			public void onItemSelected(MovieItem item, final int index) {
				// Looks up currentFilms, which is set on the UI thread and always holds the page
				// shown in movieView.
				Film film = currentFilms.get(index);
				final String mid = film.getMid();
				// A favorite without a mid is ignored.
				if (mid == null) {
					return;
				}

				// A mid of "0" only shows a notice and never opens the detail page.
				if (mid.equals("0")) {
					new TVAlertDialog.Builder(FavoriteActivity.this)
							.setDialogContent(R.string.cs_uicore_favorite)
							.setPositiveButton(R.string.cs_uicore_common_ok,
									new OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
					return;
				}
				// At the children level, the detail is fetched on a worker thread so the film's
				// level can be checked before navigating.
				if (LevelManager.GetInstance().getCurrentLevel() == LevelManager.Level.LEVEL_CHILDREN) {
					new Thread() {
						@Override
						public void run() {
							final Detail detail = MovieManager.GetInstance()
									.getDetailFromMid(mid);
							// A null detail is reported as a network failure. A status other than
							// "1" shows the server's message through sendGetDataFailMessage.
							if (detail == null) {
								sendNetFailMessage();
								return;
							} else {
								if ("1".equals(detail.getStatus())) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											cancelDialog();
											String levelString = detail.getMovieLevel();
											Log.d("sj", "levelString======================="
															+ ">>>"
															+ levelString);
											// Defaults to 1 when the level is missing or not a
											// number. Example: "5" gives 5 > 3 and posts
											// CHILD_PLAY; "abc" fails to parse, stays 1, and opens
											// the detail page.
											int level = 1;
											try {
												level = Integer.parseInt(levelString);
											} catch (Exception e) {
											}
											if (level <= 3) {
												Intent intent = new Intent();
												intent.setClass(
														FavoriteActivity.this,
														MovieDetailActivity.class);
												intent.putExtra("intentMid",
														mid);
												startActivity(intent);
											} else {
												sendMessage(CHILD_PLAY);
											}
										}
									});
								} else {
									sendGetDataFailMessage(detail.getMessage());
								}
							}
						};
					}.start();
				} else {
					// Outside the children level, the detail page opens directly with the mid
					// under "intentMid", the same extra the level-checked path uses.
					Intent intent = new Intent();
					intent.setClass(FavoriteActivity.this,
							MovieDetailActivity.class);
					intent.putExtra("intentMid", mid);
					startActivity(intent);
				}
			}

			@Override
			public void onGotoPage(int pageNo) {
				// Page changes go through the same loader as the first load, so currentFilms is
				// replaced with the new page.
				getFavoriteList(pageNo);
			}
		});

		editView.setEditViewListener(new EditView.EditViewListener() {

			@Override
			public void onEdit() {
				editView.setStatus(EditView.EDIT);
				movieView.setEditable(true);
			}

			@Override
			public void onDelete() {
				// Selected positions index into currentFilms; they are resolved to films only when
				// the user confirms.
				final List<Integer> indexs = movieView.getSelectedItems();
				final List<Film> deleteFilms = new ArrayList<Film>();
				// With nothing selected, no confirmation dialog is shown.
				if (indexs.size() < 1) {
					return;
				}
				new TVAlertDialog.Builder(FavoriteActivity.this)
						.setDialogContent(R.string.cs_movies_favorite_dele)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Example: selections [0, 2] add currentFilms.get(0) and
										// currentFilms.get(2) before deletedFavorite runs.
										int len = indexs.size();
										for (int i = 0; i < len; i++) {
											deleteFilms
													.add(currentFilms
															.get(indexs.get(i)));
										}
										deletedFavorite(deleteFilms);
									}
								})
						.setNegativeButton(R.string.cs_uicore_common_cancel,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
			}

			@Override
			public void onClear() {
				// Clearing everything also asks for confirmation first; cancel does nothing.
				new TVAlertDialog.Builder(FavoriteActivity.this)
						.setDialogContent(R.string.cs_movies_favorite_clear)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										deleteAllFavorite();
									}
								})
						.setNegativeButton(R.string.cs_uicore_common_cancel,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}

			@Override
			public void onBack() {
				// Leaving edit mode also turns off selection in the grid, matching the back-key
				// path in onKeyDown.
				editView.setStatus(EditView.NORMAL);
				movieView.setEditable(false);
			}
		});
	}

	private void getData() {
		getFavoriteList(1);
	}

	private void init() {

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		editView = (EditView) findViewById(R.id.editView);
		// In low-memory mode, plain colors replace the background drawables.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			editView.setBackgroundColor(EpgColor.menuBg);
		} else {
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
			editView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
		}
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		movieView = (MovieView) findViewById(R.id.movie_list);
		// The grid stays hidden until the first FAVORITE_SUCCESS makes it visible.
		movieView.setVisibility(View.INVISIBLE);
	}

	private void getFavoriteList(final int currentPageNo) {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				// The page size is taken from movieView, so one request fills exactly one grid
				// page.
				favoriteInfo = TransScreenManager.GetInstance().getFavoriteList(
						currentPageNo, movieView.getITEM_SIZE());
				// A null result or null list counts as a network failure. Any empty page posts
				// FAVORITE_EMPTY, which ends the activity once the user presses OK.
				if (favoriteInfo == null || favoriteInfo.getFilmList() == null) {
					sendNetFailMessage();
				} else {
					if (favoriteInfo.getFilmList().size() == 0) {
						sendMessage(FAVORITE_EMPTY);
					} else {
						sendMessage(FAVORITE_SUCCESS);
					}
				}
			}
		}.start();
	}

	private void deletedFavorite(final List<Film> films) {
		Log.d("sj", "------------size---->>" + films.size());
		// An empty list returns before showing the progress dialog or starting a thread.
		if (films.size() < 1) {
			return;
		}
		showDialog();
		new Thread() {
			@Override
			public void run() {
				deleteResult = TransScreenManager.GetInstance()
						.deleteFavorite(films);
				// Any non-null result counts as a response. The cooperation layer is told the
				// deleted mids before DELETE_SUCCESS, whatever resultCode the server returned.
				if (deleteResult == null) {
					sendNetFailMessage();
				} else {
					List<String> sList = new ArrayList<String>();
					for (Film film : films) {
						sList.add(film.getMid());
					}
					CooperationManager.GetInstance().getCooperation().deleteFavorite(FavoriteActivity.this, sList);
					sendMessage(DELETE_SUCCESS);
				}
			}
		}.start();
	}

	private void deleteAllFavorite() {
		showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				deleteResult = TransScreenManager.GetInstance()
						.deleteAllFavorite();
				if (deleteResult == null) {
					sendNetFailMessage();
				} else {
					// The delete-all path mirrors the selected path: it notifies the cooperation
					// layer, then posts DELETE_SUCCESS for the handler to check resultCode.
					CooperationManager.GetInstance().getCooperation().deleteAllFavorite(FavoriteActivity.this);
					sendMessage(DELETE_SUCCESS);
				}
			}
		}).start();
	}

	/**
	 * Copies only the name and image URL, keeping the list order, so grid positions line up with
	 * currentFilms.
	 */
	private List<MovieItem> changeFilmListToItemList(List<Film> l) {
		List<MovieItem> list = new ArrayList<MovieItem>();
		MovieItem item = null;
		for (int i = 0; i < l.size(); i++) {
			item = new MovieItem();
			item.movieName = l.get(i).getFilmName();
			item.imgUrl = l.get(i).getImgUrl();
			list.add(item);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while in edit mode is consumed to leave edit mode instead of closing the screen;
		// every other key goes to BaseActivity.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& EditView.EDIT == editView.getStatus()) {
			editView.setStatus(EditView.NORMAL);
			movieView.setEditable(false);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void execGC() {

	}
}
