package com.tv.education.mobile.player;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler of the player that holds its owner through a WeakReference, so queued messages do not
 * keep a closed screen alive. getOwner() returns null once the owner has been collected.
 */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> mOwner;

	public WeakHandler(T owner) {
		mOwner = new WeakReference<T>(owner);
	}

	public T getOwner() {
		return mOwner.get();
	}
}
