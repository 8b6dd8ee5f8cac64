/*
 * Paired callbacks that mark the start and end of request and buffering phases, each start
 * carrying a message.
 */
package com.tv.education.mobile.playernew.impl;

public interface LoadImpl {

	void requesting(CharSequence msg);
	void requestCompletion();
	void buffering(CharSequence msg);
	void bufferCompletion();
}
