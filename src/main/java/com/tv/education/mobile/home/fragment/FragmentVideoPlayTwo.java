package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.ForceConstant;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;

/**
 * The "讲义" (handout) page of the player: the server's handout page of the channel in the
 * argument "cid".
 */
public class FragmentVideoPlayTwo extends Fragment {

    public static FragmentVideoPlayTwo getInstance() {
        return new FragmentVideoPlayTwo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videoplay_two, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((WebView) view.findViewById(R.id.videoplay_two_web)).setWebViewClient(new WebViewClient());
        loadHandout(view, getArguments() == null ? null : getArguments().getString("cid"));
    }

    /**
     * Shows the handout of another channel (the player moved on to it); the new id is also kept
     * in the arguments, so a later view shows it too.
     */
    public void updateChannelId(String cid) {
        if (getArguments() != null) {
            getArguments().putString("cid", cid);
        }
        if (getView() != null) {
            loadHandout(getView(), cid);
        }
    }

    private void loadHandout(View view, String cid) {
        WebView webView = (WebView) view.findViewById(R.id.videoplay_two_web);
        webView.loadUrl(ForceConstant.SERVER_PATH + "/handout?channelid=" + cid + "&username="
                + ForceApplication.loginInfo.getUserName() + "&key=" + AppEDU.authorizedKey);
    }
}
