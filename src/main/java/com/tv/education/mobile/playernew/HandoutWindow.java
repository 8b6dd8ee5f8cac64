/*
 * Builds a focusable popup that shows handout content in a WebView with a transparent background,
 * 200 dp wide and as tall as its parent. The constructor does all the work in order. It inflates
 * the layout and makes a tap on the page dismiss the popup. It sets up a client that runs styling
 * script after each page load, and it enables JavaScript. Last, it loads the given string as a
 * URL.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

public class HandoutWindow extends PopupWindow {

    private WebView mHandoutText;

    public HandoutWindow(Context context, String htmlString) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.media_popup_handouttext, null);
        mHandoutText = (WebView) view.findViewById(R.id.mHandoutText);

        mHandoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // After each page finishes loading, these script calls rewrite the style attribute of the
        // body and html elements to set colour, opacity and text alignment. They only work because
        // JavaScript is enabled below.
        mHandoutText.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mHandoutText.loadUrl("javascript:document.getElementsByTagName('body')[0].setAttribute('style','background-color-opacity:#4f4f4f')");
                mHandoutText.loadUrl("javascript:document.getElementsByTagName('body')[0].setAttribute('style','opacity:0.5')");
                mHandoutText.loadUrl("javascript:document.getElementsByTagName('html')[0].setAttribute('style','color:#fff')");
                mHandoutText.loadUrl("javascript:document.getElementsByTagName('body')[0].setAttribute('style','text-align:center')");
            }
        });
        WebSettings webSettings = mHandoutText.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mHandoutText.getSettings().setDefaultTextEncodingName("utf-8");
        // A colour value of 0 is fully transparent, so whatever lies under the popup shows through
        // the page.
        mHandoutText.setBackgroundColor(0);
        webSettings.setJavaScriptEnabled(true);
        setContentView(view);

        setWidth(BaseTools.dp2px(context, 200.0F));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With clipping turned off, the popup may extend past the edges of the screen.
        setClippingEnabled(false);
        // Loading comes last, after the client and settings are in place, so the first page finish
        // already runs the styling script.
        mHandoutText.loadUrl(htmlString);
    }
}
