/*
 * Shows a WebView page whose URL another page left in the shared static map, and lets other code
 * drive the page through a Handler. The Handler is registered under the "handlersetO" key.
 * Messages sent to it can change the title or return text to the calling activity and close the
 * page. The result Intent is created and set at startup and only filled in when the page closes.
 * Key events reset the shared current-WebView pointer to the upper one before normal dispatch.
 */
package com.dravevel.android.mianzhu.resultpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dravevel.android.qionghailushan.R;

import z.com.jsfun.JsMain;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.CustomSwipeToRefresh;

public class Resultpage_Activity extends BaseActivity{
	
	
	/**
	 * Identifier of this page, used both to clear its socket count and to mark it as the current
	 * activity.
	 */
	private String AID="com.daqapp.zwebdemo.resultpage.Resultpage_Activity";
	
	
	private static String activityname="回传页面";
	private static String params="";
	
	WebView wv;
	Intent mIntent;
	CustomSwipeToRefresh swipelayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.resultpage_activity);
        // Stored in a static field, so the last page created overwrites the value for every
        // instance.
        params=PhoneUtils.getIntentParams(getIntent());
        doInit();
        setBaseInfo(" ", false, "", null);
        // Other code finds this page's Handler under this key; onDestroy removes it only if it is
        // still the same object.
        InitMainApplication.STATICMAP.put("handlersetO", handlersetS);
        mIntent = new Intent();
        // The same Intent object is filled with "txt" in ok_start_event_func before finish, so the
        // caller gets that text with this result code.
        setResult(777770,mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the socket count for the id derived from AID, then records this page as the one
        // now shown.
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        InitMainApplication.nowactivity=AID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Let go of this page's handler unless a newer page has put its own.
        if (InitMainApplication.STATICMAP.get("handlersetO") == handlersetS) {
            InitMainApplication.STATICMAP.remove("handlersetO");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void doInit(){	
		swipelayout=(CustomSwipeToRefresh)findViewById(R.id.swipe_container_result);
    	wv=(WebView)findViewById(R.id.resultpage_page);
		wv.setHorizontalScrollBarEnabled(false);
    	wv.setVerticalScrollBarEnabled(false);
    	wv.requestFocus(View.FOCUS_DOWN);
    	//软键盘默认隐藏，弹出时调整布局大小
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	// String concatenation turns a missing entry into the text "null", which is then loaded as
    	// the URL.
    	String url=""+InitMainApplication.STATICMAP.get("Z_OPENED_NEWPAGE_WEBVIEW_HREF");
    	
		JsMain.loadPagePhone(wv,url,99);
		// Reads whatever title the WebView holds right after the load call; a 10000001 message
		// later replaces it.
		String title=wv.getTitle();
		setZTitle(title);
		swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {                                             
				wv.loadUrl(wv.getUrl() );//刷新页面  
				String title=wv.getTitle();
				setZTitle(title);
				// Stops the spinner as soon as the reload is issued rather than when loading ends.
				swipelayout.setRefreshing(false);
			}
		});
		swipelayout.setColorScheme(R.color.holo_blue_bright,R.color.holo_green_light,R.color.holo_orange_light,R.color.holo_red_light);
    }
    
    
    private final class Onclickaction implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    } 
    
    private Handler handlersetS=new Handler(){
		public void   handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing "msg" becomes "null" and matches neither branch, so the message is
			// ignored.
			String msgType=""+msg.getData().get("msg");
			if(msgType.trim().equals("10000001")){
				String   title_txt=""+msg.getData().get("contents");
				setZTitle(title_txt);
				focusText();
				swipelayout.setRefreshing(false);
			}else if(msgType.trim().equals("10000002")){
				String   txt=""+msg.getData().get("contents");
				ok_start_event_func(txt);
			}
		}
	};
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Runs for every key event, including Back, before the normal dispatch.
    	InitMainApplication.NOWWebView=InitMainApplication.UPWebView;
		return super.dispatchKeyEvent(event);
    }
    public void focusText(){
		setTitletextFocus();
    }
	public void ok_start_event_func(String  txt){
		mIntent.putExtra("txt",txt);
		InitMainApplication.NOWWebView=InitMainApplication.UPWebView;
		Resultpage_Activity.this.finish();
		return;
	}
}
