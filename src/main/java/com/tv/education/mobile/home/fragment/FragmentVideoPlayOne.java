/*
 * Shows a video's comment list, a comment count and a button that opens the question dialog on
 * VideoPlayerDetail once a flag allows it. init builds the adapter over an empty list and starts a
 * Timer. The timer's task posts message 1 to changeTitleHandler, which sets isFiveMinutes and
 * cancels the timer on the handler's thread. Until then, tapping the button only shows a toast.
 * IntentActivity must supply the activity before SetmChannel is called or the enabled button is
 * tapped.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.Comments;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.FragmentVideoOneAdapter;
import com.tv.education.mobile.home.model.QualityDetailClass;
import com.tv.education.mobile.playernew.VideoPlayerDetail;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentVideoPlayOne extends Fragment implements FragmentVideoOneIm{
    private RecyclerView recyclerView;
    private FragmentVideoOneAdapter adapter;
private TextView contentNum;
    private ArrayList<Comments> allComments;
    private VideoPlayerDetail videoPlayActivity;
private ImageView ToWriteContent;
    /**
     * Stores the player activity that receives channel changes and dialog requests.
     */
    public void IntentActivity(VideoPlayerDetail videoPlayActivity){
        this.videoPlayActivity = videoPlayActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoplay_one, null);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        contentNum = (TextView) view.findViewById(R.id.contentNum);
        ToWriteContent = (ImageView) view.findViewById(R.id.ToWriteContent);
        allComments = new ArrayList<>();
        // The adapter gets this fragment along with the shared list.
        adapter = new FragmentVideoOneAdapter(getActivity().getBaseContext(), allComments, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        recyclerView.setAdapter(adapter);
        ToWriteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written only on the handler's thread, which is the thread this click
                // runs on when the fragment is built on the main thread.
                if (isFiveMinutes){
                    videoPlayActivity.showCommDialog("3");

                }
                else{
                    BaseTools.show(getActivity().getBaseContext(),"请观看5分钟后提问!");

                }

            }
        });
        mTimer(300);



    }
    /**
     * 计时结束后允许提问
     *
     * @param countronNum
     */
    public void mTimer(int countronNum) {
        // Each call creates a new Timer and overwrites the field, so the handler cancels only the
        // latest one.
        timer = new Timer();
        timer.schedule(new Mytack(), countronNum * 0);

    }

    private boolean isFiveMinutes = false;

    /**
     * This Handler is bound to the looper of the thread that constructs the fragment, so the flag
     * changes there and not on the timer thread.
     */
    private Handler changeTitleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isFiveMinutes = true;
                    // Cancelling after the first message ends the timer's background thread.
                    timer.cancel();
                    break;
            }
        }
    };

    Timer timer;

    @Override
    public void SetData(ArrayList<Comments> comments) {
        // comments must be non-null, because its size is read here before any check.
        Log.e("update", "SetData---->" + comments.size());
        // The count is updated only for a non-empty list, so an empty update leaves the previous
        // count showing. The adapter still receives the empty list.
        if (comments.size() > 0 && comments != null) {
            contentNum.setText(""+comments.size());
        }
        adapter.SetData(comments);
    }

    @Override
    public void SetmChannel(QualityDetailClass qualityDetailClass) {
        // Forwards the channel to the player activity, which must already be set.
        videoPlayActivity.SetMchannel(qualityDetailClass);
    }

    @Override
    public void SetmChannelId(String id) {

    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the state
     * change to changeTitleHandler.
     */
    private class Mytack extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            changeTitleHandler.sendMessage(msg);

        }
    }

}
