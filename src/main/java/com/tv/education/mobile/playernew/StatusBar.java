/*
 * Builds the player's bottom control bar: the play/pause button, two seek bars, current and end
 * time labels and a screen-mode button, with user actions forwarded to an OnStatusBarListener.
 * Only the constructor that takes type and videoType inflates the layout and binds the views.
 * updateStyle picks what is visible from mState, type, videoType and orientation, and it runs
 * again on state changes, configuration changes and definition or series updates. Playback
 * positions are scaled to a 0 to 1000 range and routed to the small seek bar when type is 1, and
 * to the normal one otherwise.
 */
package com.tv.education.mobile.playernew;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

/**
 * 描述：StatusBar，播放器底部的播放控制、进度和全屏切换栏。
 */
public class StatusBar extends FrameLayout {

    // 状态栏状态监听器
    public interface OnStatusBarStateListener {
        // 选集是否可用
        boolean isSeriesEnabled();

        // 清晰度是否可用
        boolean isDefinitionEnabled();
    }

    // 状态栏监听器
    public interface OnStatusBarListener {
        // 播放
        void onPlay();

        // 暂停
        void onPause();

        // 停止
        void onStop();

        // 选集
        void onSeries();

        // 清晰度
        void onDefinition();

        // 全屏
        void onScreen();

        // 退出全屏
        void onExitFull();

        // 进度更改
        void onProgressChanged(int progress, boolean fromUser);

        // 开始拖动
        void onStartTrackingTouch();

        // 结束拖动
        void onStopTrackingTouch();
    }

    /**
     * Two load phases. Each carries an int code, and updateStyle reads the phase to decide
     * visibility and enablement.
     */
    public enum State {
        LOADING(0),    // loading state
        PREPARED(1);    // prepared state

        private int value = 0;

        State(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with an int lookup; any unknown code falls back
         * to LOADING, so valueOf(5) returns LOADING.
         */
        public static State valueOf(int value) {
            switch (value) {
                case 0:
                    return LOADING;

                case 1:
                    return PREPARED;

                default:
                    return LOADING;
            }
        }

        public int value() {
            return this.value;
        }
    }

    private OnStatusBarStateListener onStatusBarStateListener;
    /**
     * Receives every user action from the bar; each call site checks it for null, so it may be
     * left unset.
     */
    private OnStatusBarListener onStatusBarListener;


    /**
     * Construct.
     */
    public StatusBar(Context context, int type, int videoType) {
        super(context);
        // init runs after super so getContext() is available for inflating the layout.
        init(type, videoType);
    }

    /**
     * Construct.
     */
    public StatusBar(Context context, AttributeSet attrs) {
        // Does not call init, so the child view fields stay null when the bar is built this way.
        super(context, attrs);
    }

    /**
     * Construct.
     */
    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Construct.
     */
    @TargetApi(21)
    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Restyles with the new orientation before the framework handles the change; in type 2
        // this is what flips fullScreen between landscape and portrait.
        onStyleChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 选集、清晰度状态监听
     */
    private final OnStatusBarStateListener mOnStatusBarStateListener = new OnStatusBarStateListener() {
        // Reports false whenever no external state listener has been set.
        public boolean isSeriesEnabled() {
            return onStatusBarStateListener != null ? onStatusBarStateListener.isSeriesEnabled() : false;
        }

        public boolean isDefinitionEnabled() {
            return onStatusBarStateListener != null ? onStatusBarStateListener.isDefinitionEnabled() : false;
        }
    };

    // ========================================================================================
    private State mState = State.LOADING;

    // Variables : Body
    private LinearLayout llNormal;

    private ImageButton mPlayOrPause;
    /**
     * mProgress serves every type except 1, which uses mProgressSmall; init gives both a max of
     * 1000.
     */
    private SeekBar mProgress;
    private SeekBar mProgressSmall;

    private TextView mCurrentTime;
    private ImageButton mScreen;
    private TextView mEndTime;

    /**
     * updateStyle also treats 0 as forced non-fullscreen. Any other value in PREPARED only shows
     * llNormal and enables mProgress.
     */
    private int type = 2;      // 1:底部极简  2:底部普通  3:顶部带头   4:顶部极简
    /**
     * Only read for type 2 in PREPARED: 2 shows the progress and time views, and any other value
     * makes them INVISIBLE, so they keep their layout space.
     */
    private int videoType = 2;
    /**
     * Written by updateStyle and notifyFullState; mScreenListener reads it to choose between
     * onScreen and onExitFull.
     */
    private boolean fullScreen;
    /**
     * True between the start and the stop of touch tracking on either seek bar.
     */
    private boolean mDragging;
    /**
     * Changed only through notifyStatus, which onStart, onPause, onStop and completion call.
     */
    private boolean mStarting;

    private final OnClickListener mPlayOrPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on the playing flag. onPause clears it, so the next click goes to onStart.
            if (isStarting()) {
                onPause();
            } else {
                onStart();
            }
        }
    };

    private final OnClickListener mDefinitionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onStatusBarListener != null) {
                onStatusBarListener.onDefinition();
            }
        }
    };

    private final OnClickListener mSeriesListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onStatusBarListener != null) {
                onStatusBarListener.onSeries();
            }
        }
    };

    private final OnClickListener mScreenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onStatusBarListener != null) {
                // Uses the last value written by updateStyle or notifyFullState, so the button
                // asks to enter full screen whenever that value is false.
                if (!isFullScreen()) {
                    onStatusBarListener.onScreen();
                } else {
                    onStatusBarListener.onExitFull();
                }
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Both seek bars share this listener, so progress is always on the 0 to 1000 scale;
        // fromUser separates drags from setProgress calls made by updateProgress.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (onStatusBarListener != null) {
                onStatusBarListener.onProgressChanged(progress, fromUser);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before the callback so isDragging() already returns true inside
            // onStartTrackingTouch.
            mDragging = true;
            if (onStatusBarListener != null) {
                onStatusBarListener.onStartTrackingTouch();
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            if (onStatusBarListener != null) {
                onStatusBarListener.onStopTrackingTouch();
            }
        }
    };


    /**
     * Initialize
     */
    private void init(int type, int videoType) {
        this.type = type;
        this.videoType = videoType;
        // Passing this as root attaches the inflated children directly to this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.media_status_bar, this);
        llNormal = (LinearLayout) findViewById(R.id.llNormal);
        mPlayOrPause = (ImageButton) findViewById(R.id.mPlayOrPause);
        mPlayOrPause.setOnClickListener(mPlayOrPauseListener);
        mProgress = (SeekBar) findViewById(R.id.mProgress);
        mProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // A max of 1000 gives per-mille resolution; updateProgress and updateSecondaryProgress
        // scale their values to it.
        mProgress.setMax(1000);
        mProgressSmall = (SeekBar) findViewById(R.id.mProgressSmall);
        mProgressSmall.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mProgressSmall.setMax(1000);
        mCurrentTime = (TextView) findViewById(R.id.mCurrentTime);
        mEndTime = (TextView) findViewById(R.id.mEndTime);
        mScreen = (ImageButton) findViewById(R.id.mScreen);
        mScreen.setOnClickListener(mScreenListener);

        // Applies the initial LOADING style using the orientation at construction time.
        onStyleChanged();
    }

    /**
     * Update the style.
     */
    private void onStyleChanged() {
        // No Configuration is passed here, so the current orientation is read from resources.
        onStyleChanged(getResources().getConfiguration().orientation);
    }
 
    /**
     * Update the style.
     */
    private void onStyleChanged(int orientation) {
        updateStyle(orientation);
    }

    /**
     * Update the style.
     */
    private void updateStyle(int orientation) {
        // In PREPARED, type 1 shows only the small bar. Other types show llNormal and enable
        // mProgress: type 2 follows orientation, 3 forces full screen, 0 forces half screen and 4
        // hides the screen button.
        switch (mState) {
            // Prepared
            case PREPARED:
                // 底部极简
                if (type == 1) {
                    mProgressSmall.setEnabled(true);
                    llNormal.setVisibility(View.GONE);
                    mProgressSmall.setVisibility(View.VISIBLE);
                } else {
                    mProgress.setEnabled(true);
                    llNormal.setVisibility(View.VISIBLE);
                    // 底部普通
                    if (type == 2) {
                        // 全屏
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            fullScreen = true;
                            mScreen.setImageResource(R.drawable.style_media_screenex_bar_thumb);
                            if(videoType == 2) {
                                mProgress.setVisibility(View.VISIBLE);
                                mCurrentTime.setVisibility(View.VISIBLE);
                                mEndTime.setVisibility(View.VISIBLE);
                            }else {
                                mProgress.setVisibility(View.INVISIBLE);
                                mCurrentTime.setVisibility(View.INVISIBLE);
                                mEndTime.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            fullScreen = false;
                            mScreen.setImageResource(R.drawable.style_media_screenfu_bar_thumb);
                            if(videoType == 2) {
                                mProgress.setVisibility(View.VISIBLE);
                                mCurrentTime.setVisibility(View.VISIBLE);
                                mEndTime.setVisibility(View.VISIBLE);
                            }else {
                                mProgress.setVisibility(View.INVISIBLE);
                                mCurrentTime.setVisibility(View.INVISIBLE);
                                mEndTime.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {        // 顶部带头，顶部极简
                        // 顶部带头 强制全屏
                        if (type == 3) {
                            fullScreen = true;
                            mScreen.setImageResource(R.drawable.style_media_screenex_bar_thumb);
                            mProgress.setVisibility(View.VISIBLE);
                            mCurrentTime.setVisibility(View.VISIBLE);
                            mEndTime.setVisibility(View.VISIBLE);
                        } else {
                            // 强制非全屏
                            if (type == 0) {
                                fullScreen = false;
                                mScreen.setImageResource(R.drawable.style_media_screenfu_bar_thumb);
                                mProgress.setVisibility(View.VISIBLE);
                                mCurrentTime.setVisibility(View.VISIBLE);
                                mEndTime.setVisibility(View.VISIBLE);
                            } else {
                                // 顶部极简 不显示全屏按钮
                                if (type == 4) {
                                    // Type 4 gets no screen button, and fullScreen is left at
                                    // whatever it held before.
                                    mScreen.setVisibility(View.GONE);
                                    mProgress.setVisibility(View.VISIBLE);
                                    mCurrentTime.setVisibility(View.VISIBLE);
                                    mEndTime.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                break;
            // LOADING branch. Type 1 shows only the small bar, while other types show llNormal
            // with a disabled mProgress; the screen icon follows orientation, but fullScreen is
            // not written here.
            default:
                // 底部极简
                if (type == 1) {
                    // 顶部带头 强制全屏
                    if (type == 3) {
                        fullScreen = true;
                        mScreen.setImageResource(R.drawable.style_media_screenex_bar_thumb);
                        mProgress.setVisibility(View.VISIBLE);
                        mCurrentTime.setVisibility(View.VISIBLE);
                        mEndTime.setVisibility(View.VISIBLE);
                    } else {
                        mProgressSmall.setEnabled(true);
                        llNormal.setVisibility(View.GONE);
                        mProgressSmall.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNormal.setVisibility(View.VISIBLE);
                    // Disabling stops seeking while loading; the PREPARED branch enables it again
                    // for every type except 1.
                    mProgress.setEnabled(false);
                    // 底部普通、顶部极简
                    mProgress.setVisibility(View.VISIBLE);
                    mCurrentTime.setVisibility(View.VISIBLE);
                    mEndTime.setVisibility(View.VISIBLE);
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mScreen.setImageResource(R.drawable.style_media_screenex_bar_thumb);
                    } else {
                        mScreen.setImageResource(R.drawable.style_media_screenfu_bar_thumb);
                    }
                }
                break;
        }
    }

    /**
     * Update the current state.
     */
    private void updateState(@NonNull State state) {
        // The state is stored first so that the restyle below reads the new value.
        mState = state;
        onStyleChanged();
    }

    /**
     * Start.
     */
    private void onStart() {

        // The flag is updated before the listener runs, so isStarting() already returns true
        // inside onPlay.
        notifyStatus(true);

        if (onStatusBarListener != null) {
            onStatusBarListener.onPlay();
        }
        // Unselected is the playing look; setPlayOrPauseState uses the same mapping.
        mPlayOrPause.setSelected(false);
    }

    /**
     * Pause.
     */
    private void onPause() {

        notifyStatus(false);

        if (onStatusBarListener != null) {
            onStatusBarListener.onPause();
        }
        // Selected is the paused look, the reverse of onStart.
        mPlayOrPause.setSelected(true);
    }

    /**
     * Stop.
     */
    private void onStop() {

        // Unlike onPause, this leaves the button's selected state unchanged.
        notifyStatus(false);

        if (onStatusBarListener != null) {
            onStatusBarListener.onStop();
        }
    }

    // ========================================================================================

    /**
     * 是否正在拖动进度
     *
     * @return true，拖动中；false，否则
     */
    public boolean isDragging() {
        return mDragging;
    }

    /**
     * 是否正在播放
     *
     * @return true，正在播放；false，否则
     */
    public boolean isStarting() {
        return mStarting;
    }

    /**
     * 是否是全屏
     *
     * @return true，全屏；false，否则
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Set the status bar listener.
     *
     * @param onStatusBarListener the status bar listener
     */
    public void setOnStatusBarListener(OnStatusBarListener onStatusBarListener) {
        this.onStatusBarListener = onStatusBarListener;
    }

    /**
     * Set the status bar state listener.
     *
     * @param onStatusBarStateListener the status bar state listener
     */
    public void setOnStatusBarStateListener(OnStatusBarStateListener onStatusBarStateListener) {
        this.onStatusBarStateListener = onStatusBarStateListener;
    }

    /**
     * Update the time information.
     *
     * @param currentPosition the current position
     * @param duration        the duration
     */
    public void updateTime(long currentPosition, long duration) {
        // The long values are narrowed to int before formatting, so values beyond the int range
        // wrap.
        mEndTime.setText(BaseTools.formatTime((int) duration));
        mCurrentTime.setText(BaseTools.formatTime((int) currentPosition));
    }

    /**
     * Update the progress information.
     *
     * @param currentPosition the current position
     * @param duration        the duration
     * @param percent         the buffering percent
     */
    public void updateProgress(int currentPosition, int duration, int percent) {

        // A duration of zero or less puts the bar at 0 instead of dividing.
        if (duration > 0) {
            // The 1000L makes the product long so it cannot overflow int. For example, 30000 of
            // 120000 gives 250, a quarter of the bar.
            long pos = 1000L * currentPosition / duration;
            if (type != 1) {
                mProgress.setProgress((int) pos);
            }else {
                mProgressSmall.setProgress((int) pos);
            }
        }else {
            if (type != 1) {
                mProgress.setProgress(0);
            }else {
                mProgressSmall.setProgress(0);
            }
        }

        // The buffer and time labels are refreshed even when duration is not positive.
        updateSecondaryProgress(percent);
        updateTime(currentPosition, duration);
    }

    /**
     * Update the secondary progress.
     *
     * @param percent the buffering percent
     */
    public void updateSecondaryProgress(int percent) {
        if (type != 1) {
            // Percent is scaled from 0 to 100 onto the 0 to 1000 bar, so 45 becomes 450.
            mProgress.setSecondaryProgress(percent * 10);
        }else {
            mProgressSmall.setSecondaryProgress(percent * 10);
        }
    }

    /**
     * Update the definition information.
     *
     * @param definition definition
     */
    public void updateDefinition(CharSequence definition) {
        // Re-runs updateStyle with the current state and orientation.
        onStyleChanged();
    }

    /**
     * Update the series information.
     */
    public void updateSeries() {
        onStyleChanged();
    }

    /**
     * Update on completion.
     */
    public void completion() {
        // Clears the playing flag and zeroes the bar, buffer and time labels, but leaves the
        // button's selected state as it was.
        notifyStatus(false);
        resetProgress(0, 0, 0);
    }

    /**
     * Reset the progress.
     */
    public void reset() {
        // Zeroes the progress and time but, unlike completion, keeps mStarting as it was.
        resetProgress(0, 0, 0);
    }

    /**
     * Reset the progress status.
     */
    private void resetProgress(int currentPosition, int duration, int percent) {
        if (type != 1) {
            // The position is used directly as the bar value with no per-mille scaling; both
            // callers pass 0.
            mProgress.setProgress(currentPosition);
        }else {
            mProgressSmall.setProgress(currentPosition);
        }
        updateSecondaryProgress(percent);
        updateTime(currentPosition, duration);
    }

    /**
     * Update on loading.
     */
    public void loading() {
        updateState(State.LOADING);
    }

    /**
     * Update on prepared.
     */
    public void prepared() {
        updateState(State.PREPARED);
    }

    /**
     * Update on start
     */
    public void start() {
        // Goes through onStart, so calling it from player code also fires the listener's onPlay.
        onStart();
    }
 
    /**
     * Update on pause
     */
    public void pause() {
        onPause();
    }

    /**
     * Update on stop
     */
    public void stop() {
        onStop();
    }

    /**
     * Update the playing status.
     *
     * @param isStarting true，playing；false，not playing。
     */
    public void notifyStatus(boolean isStarting) {
        // Sets only the flag and leaves the button alone; setPlayOrPauseState updates the icon on
        // its own.
        if (isStarting) {
            mStarting = true;
        } else {
            mStarting = false;
        }
    }

    /**
     * Update the play status.
     *
     * @param isStarting true，playing；false，not playing。
     */
    public void setPlayOrPauseState(boolean isStarting) {
        // Changes only the button's look, without touching mStarting or calling the listener.
        if (isStarting) {
            mPlayOrPause.setSelected(false);
        } else {
            mPlayOrPause.setSelected(true);
        }
    }

    /**
     * Set the style type.
     *
     * @param type the style type
     */
    public void setType(int type) {
        // Does not restyle; progress routing uses the new type at once, while visibility follows
        // on the next updateStyle run.
        this.type = type;
    }

    /**
     * 通知全屏状态
     *
     * @param state true,全屏；false，半屏
     */
    public void notifyFullState(boolean state) {
        // A later updateStyle overwrites this for types 0, 2 and 3 in PREPARED.
        this.fullScreen = state;
    }
}
