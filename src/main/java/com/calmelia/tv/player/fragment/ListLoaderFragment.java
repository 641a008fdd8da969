/*
 * Splits each of three loader completions, more, ID and net, into a success or error hook by
 * testing the result map with PlayUtils.isResultOk. Each handler first runs the base class
 * handler, then on success calls its success hook followed by updateLoadState, and on failure
 * passes the value of PlayUtils.getResultType to its error hook without updating the load state.
 */
package com.calmelia.tv.player.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmelia.tv.player.util.loader.BaseLoaderFragment;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.util.Map;

public class ListLoaderFragment extends BaseLoaderFragment<Map<String, Object>>{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onMoreLoadFinished(Loader<Map<String, Object>> loader,
			Map<String, Object> data) {
		super.onMoreLoadFinished(loader, data);
		if (PlayUtils.isResultOk(data)) {
			onMoreLoadFinishedSuccess(loader, data);
			updateLoadState(loader);
		} else {
			onMoreLoadFinishedErr(PlayUtils.getResultType(data),
					loader, data);
		}
	}
	/**
	 * Empty by default; a subclass overrides it to consume the successful map, and it runs before
	 * updateLoadState.
	 */
	public void onMoreLoadFinishedSuccess(Loader<Map<String, Object>> loader,
			Map<String, Object> data){
		
	}
	/**
	 * type is the value PlayUtils.getResultType reads from the failed map.
	 */
	public void onMoreLoadFinishedErr(int type,
			Loader<Map<String, Object>> loader, Map<String, Object> data){
		
	}

	@Override
	public void onIDLoadFinished(Loader<Map<String, Object>> loader,
			Map<String, Object> data) {
		super.onIDLoadFinished(loader, data);
		if (PlayUtils.isResultOk(data)) {
			onIDLoadFinishedSuccess(loader, data);
			// Reached only on success, so a failed ID load leaves the load state as it was.
			updateLoadState(loader);
		} else {
			onIDLoadFinishedErr(PlayUtils.getResultType(data),
					loader, data);
		}
	}
	public void onIDLoadFinishedSuccess(Loader<Map<String, Object>> loader,
			Map<String, Object> data){}
	
	public void onIDLoadFinishedErr(int type,
			Loader<Map<String, Object>> loader, Map<String, Object> data){}

	@Override
	public void onNetLoadFinished(Loader<Map<String, Object>> loader,
			Map<String, Object> data) {
		super.onNetLoadFinished(loader, data);
		if (PlayUtils.isResultOk(data)) {
			onNetLoadFinishedSuccess(loader, data);
			updateLoadState(loader);
		} else {
			onNetLoadFinishedErr(PlayUtils.getResultType(data),
					loader, data);
		}
	}
	public void onNetLoadFinishedSuccess(Loader<Map<String, Object>> loader,
			Map<String, Object> data){}
	
	public void onNetLoadFinishedErr(int type,
			Loader<Map<String, Object>> loader, Map<String, Object> data){}
}
