/*
 * Callbacks for buffering percent, playback start and end of media.
 */
package org.videolan.libvlc;

public interface OnPlayListener  {
	public void onBufferingUpdate(MediaPlayer mp, int percent);
	public void onPrepared(MediaPlayer mp);
	public void onCompletion(MediaPlayer mp);

}
