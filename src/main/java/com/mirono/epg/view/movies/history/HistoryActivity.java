/*
 * Shows the user's paged watch history and lets them resume a film, delete selected entries or
 * clear the whole list. Each server call (page fetch, delete, delete-all, child-level detail
 * lookup) runs on a new background Thread after showDialog(). Results land in the shared fields
 * historyInfo and historyResult and reach the UI thread as message codes handled by
 * doHandleMessage. onResume reloads page 1 each time, and so does a successful delete.
 * currentFilms holds the page on screen, and MovieView item indexes map straight into it for both
 * playing and deleting.
 */
package com.mirono.epg.view.movies.history;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.ap.LevelManager.Level;
import com.mirono.epg.corelib.model.cooperation.CooperationManager;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.transscreen.DataResult;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumeFilm;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.EditView;
import com.mirono.epg.corelib.ui.view.EditView.EditViewListener;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.haierstore.R;
import com.mirono.tvutils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

	/**
	 * Message codes posted from worker threads with sendMessage and dispatched on the UI thread in
	 * doHandleMessage.
	 */
	private static final int HISTORY_SUCCESS = 0x00010001;
	private static final int HISTORY_EMPTY = 0x00010003;
	private static final int DELETE_SUCCESS = 0x00010004;
	private static final int CHILD_PLAY = 0x00010005;
	private MovieView movieView = null;
	private EditView editView = null;
	private TextView title_tv = null;
	/**
	 * Written by the fetch thread before it posts HISTORY_SUCCESS, and read afterwards by the
	 * handler on the UI thread.
	 */
	private ResumeAndPageInfo historyInfo = null;
	/**
	 * Set by either delete thread and read only in the DELETE_SUCCESS branch.
	 */
	private DataResult historyResult = null;
	/**
	 * Assigned only in the HISTORY_SUCCESS branch, so it always matches the list last passed to
	 * movieView.setData.
	 */
	private List<ResumeFilm> currentFilms = null;
	private LinearLayout mainLayout = null;

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case HISTORY_SUCCESS:
			movieView.setVisibility(View.VISIBLE);
			movieView.requestFocus();
			// Copied here on the UI thread rather than in the worker, so selection indexes never
			// point into a page that is not yet displayed.
			currentFilms = historyInfo.getFilmList();
			movieView.setData(changeFilmListToItemList(currentFilms));
			movieView.setPageInfo(historyInfo.getPageIndex(),
					historyInfo.getPageCount());
			break;

		case HISTORY_EMPTY:

			movieView.setVisibility(View.INVISIBLE);
			// The dialog cannot be dismissed except through OK, which finishes the activity, so an
			// empty history closes the screen.
			new TVAlertDialog.Builder(this).setCancelable(false)
					.setDialogContent(R.string.cs_movies_history_empty)
					.setPositiveButton(R.string.common_ok_button,
							new OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									finish();
								}
							}).create().show();

			break;

		case DELETE_SUCCESS:
			// Leaves edit mode before the result check, so the view returns to normal even when
			// the server reports an error.
			if (EditView.EDIT==editView.getStatus()) {
			editView.setStatus(EditView.NORMAL);
			movieView.setEditable(false);}
			// Any resultCode other than "0" shows the server's text and skips the reload.
			if (!historyResult.resultCode.equals("0")) {
				new TVAlertDialog.Builder(this)
				.setDialogContent(historyResult.getResultText())
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).create().show();
				return;
			}
			// Reloads from page 1, not from the page that was showing before the delete.
			getHistoryList(1);
			break;
		// Posted from the child-level check when a film's level is above 3.
		case CHILD_PLAY:
			new TVAlertDialog.Builder(this)
			.setDialogContent(R.string.cs_uicore_favorite_child)
			.setPositiveButton(R.string.cs_uicore_common_ok,
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					}).create().show();
			break;

		default:
			break;
		}

	}

	@Override
	protected void execGC() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_history);
		init();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not in onCreate, refreshes the list and play positions whenever the
		// screen returns to the foreground, for example after playback.
		getData();
	}

	private void setListener() {
		movieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem item) {

			}

			@Override
			public void onItemSelected(MovieItem item,final int index) {
				if (currentFilms == null)
					return;
				// Looks the film up in currentFilms, the page on screen; the null check on
				// currentFilms only guards against a click before the first HISTORY_SUCCESS.
				final ResumeFilm film=currentFilms.get(index);
				String playTime = film.getPlayTime();
				// A missing or empty play time becomes "0" so the Integer.parseInt calls below
				// start playback from the beginning instead of throwing.
				if (playTime == null || playTime.equals("")) {
					playTime = "0";	
				}
				final String time=playTime;
				final String mid=film.getMid();
				if(mid==null){
					return;
				}
				// A mid of "0" only shows a notice dialog; nothing is played.
				if (mid.equals("0")) {
					new TVAlertDialog.Builder(HistoryActivity.this)
					.setDialogContent(R.string.cs_uicore_favorite)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
								}
							}).create().show();
				}else {
					// At the children level, the film's detail is fetched off the UI thread and
					// its level is checked before playing.
					if (LevelManager.GetInstance().getCurrentLevel()==Level.LEVEL_CHILDREN) {
						showDialog();
						new Thread(){
							public void run() {
								final Detail detail = MovieManager.GetInstance().getDetailFromMid(mid);
								if(detail==null){
									sendNetFailMessage();
									return;
								}else if ("1".equals(detail.getStatus())) {
									runOnUiThread(new Runnable() {
									@Override
									public void run() {
										cancelDialog();
										String levelString=detail.getMovieLevel();
										Log.d("sj", "levelString=======================>>>"+levelString);
										// Defaults to 1 when the level string is null or not
										// numeric. For example, "5" gives 5 > 3 and posts
										// CHILD_PLAY, while "abc" stays 1 and plays.
										int level=1;
										try {
											level=Integer.parseInt(levelString);
										} catch (Exception e) {												
										}
										if (level<=3) {
											PlayHelper.GetInstance().play(
													HistoryActivity.this,
													mid, film.getSid(),
													Integer.parseInt(time));
										}else {										
											sendMessage(CHILD_PLAY);
										}	
									}
								});
								}else {
									sendGetDataFailMessage(detail.getMessage());
								}
							}
						}.start();
					}else {
						// Other levels play at once, resuming from the same playTime value the
						// list shows as seconds.
						PlayHelper.GetInstance().play(HistoryActivity.this, mid,
								film.getSid(), Integer.parseInt(playTime));
					}
				}
				

			}

			@Override
			public void onGotoPage(int pageNo) {
				getHistoryList(pageNo);
			}
		});
		editView.setEditViewListener(new EditViewListener() {

			@Override
			public void onEdit() {
				editView.setStatus(EditView.EDIT);
				movieView.setEditable(true);
			}

			@Override
			public void onDelete() {
				// The returned indexes are positions in currentFilms, the page currently on
				// screen.
				final List<Integer> indexs = movieView.getSelectedItems();
				final List<Film> deleteFilms = new ArrayList<Film>();
				// With nothing selected, no dialog appears and nothing is deleted.
				if (indexs.size() >= 1)
					new TVAlertDialog.Builder(HistoryActivity.this)
							.setDialogContent(R.string.cs_movies_history_dele)
							.setPositiveButton(R.string.cs_uicore_common_ok,
									new OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// Indexes are turned into films only on confirmation,
											// using currentFilms as it is at that moment.
											int len = indexs.size();
											for (int i = 0; i < len; i++)
												deleteFilms.add(currentFilms
														.get(indexs.get(i)));
											deletedHistory(deleteFilms);

										}
									})
							.setNegativeButton(R.string.cs_uicore_common_cancel,
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
										}
									}).create().show();
			

			}

			@Override
			public void onClear() {
				new TVAlertDialog.Builder(HistoryActivity.this)
						.setDialogContent(R.string.cs_movies_history_clear)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Runs only after the user confirms; cancel leaves the
										// history untouched.
										deleteAllHistory();

									}
								})
						.setNegativeButton(R.string.cs_uicore_common_cancel,
								new OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).create().show();

			}

			@Override
			public void onBack() {
				// Leaves edit mode without deleting anything, the same as Back in onKeyDown.
				editView.setStatus(EditView.NORMAL);
				movieView.setEditable(false);
			}
		});

	}

	private void getData() {
		getHistoryList(1);
	}

	private void init() {
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		editView = (EditView) findViewById(R.id.editView);
		// A low-memory flag of "1" uses flat colours instead of background drawables.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			editView.setBackgroundColor(EpgColor.menuBg);
		} else {
			mainLayout
					.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
			editView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
		}
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		movieView = (MovieView) findViewById(R.id.movie_list);

		// Stays hidden until the first HISTORY_SUCCESS makes it visible.
		movieView.setVisibility(View.INVISIBLE);

	}

	/**
	 * Page numbers start at 1, and the page size comes from movieView.getITEM_SIZE(). A null info
	 * or null film list counts as a network failure, and an empty list posts HISTORY_EMPTY for any
	 * page.
	 */
	private void getHistoryList(final int currentPageNo) {
		showDialog();
		new Thread() {
			public void run() {
				historyInfo = TransScreenManager.GetInstance().getResumeList(
						currentPageNo, movieView.getITEM_SIZE());
				if (historyInfo == null || historyInfo.getFilmList() == null) {
					sendNetFailMessage();

				} else {
					if (historyInfo.getFilmList().size() == 0)
						sendMessage(HISTORY_EMPTY);
					else {
						sendMessage(HISTORY_SUCCESS);
					}
				}
			};
		}.start();
	}

	private void deletedHistory(final List<? extends Film> films) {
		// An empty list returns without showing the progress dialog or calling the server.
		if (films.size() >= 1) {
			showDialog();
			new Thread() {
				public void run() {
					historyResult = TransScreenManager.GetInstance()
					.deleteResume(films);
				if (historyResult == null) {
					sendNetFailMessage();
					return;
				} else {				
					// The local play history is cleared for these mids whenever deleteResume
					// returns any result. The resultCode is checked only later, in DELETE_SUCCESS.
					List<String> sList = new ArrayList<String>();
					for (Film film : films) {
						sList.add(film.getMid());
					}
					CooperationManager.GetInstance().getCooperation().deletePlayHistory(HistoryActivity.this, sList );
					sendMessage(DELETE_SUCCESS);
				}
					
				}
			}.start();

		}

	}

	private void deleteAllHistory() {
		showDialog();
		new Thread() {
			public void run() {
				historyResult = TransScreenManager.GetInstance().deleteAllResume();
				if (historyResult == null) {
					sendNetFailMessage();
					return;
				} else {
					// As with partial deletes, local play history is cleared as soon as the server
					// returns a non-null result.
					CooperationManager.GetInstance().getCooperation().deleteAllPlayHistory(HistoryActivity.this );
					sendMessage(DELETE_SUCCESS);
				}
			};
		}.start();
	}

	/**
	 * Builds one MovieItem per ResumeFilm in the same order, so MovieView index i refers to
	 * currentFilms.get(i).
	 */
	private List<MovieItem> changeFilmListToItemList(List<ResumeFilm> l) {
		List<MovieItem> list = new ArrayList<MovieItem>();
		for (int i = 0; i < l.size(); i++) {
			MovieItem item = new MovieItem();
			item.movieName = l.get(i).getFilmName();
			item.imgUrl = l.get(i).getImgUrl();
			String sid = l.get(i).getSid();
			// sid must be numeric; a null or non-numeric value throws here. A missing or empty
			// play time counts as "0". An episode hint such as "第3集" is shown only when sid is
			// greater than 1.
			if (Integer.parseInt(sid) > 1)
				item.hint1 = "第" + sid + "集";
			String playTime = l.get(i).getPlayTime();
			if (playTime == null || playTime.equals("")) {
				playTime = "0";
			}
			// The saved position is shown via DateUtil.secondToString, so a playTime of "0" also
			// passes through that formatter.
			item.hint = "观看至:"
					+ DateUtil.secondToString(Integer.parseInt(playTime));
			list.add(item);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode Back only leaves edit mode and consumes the key; otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && EditView.EDIT==editView.getStatus()) {
			editView.setStatus(EditView.NORMAL);
			movieView.setEditable(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
