/*
 * Receives each request's event. StatisticAsyncTask calls it on its background thread, not on the
 * UI thread.
 */
package com.drarilin.statistic;

public interface OnForceStatisticListener {

	
	/**
	 * 播放结果
	 * @param event
	 */
	public void OnPlayEvent(ForceStatisticEvent event);
}
