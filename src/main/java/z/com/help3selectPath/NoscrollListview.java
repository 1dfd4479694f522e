/*
 * A ListView that, when built, adds an unselectable header showing the current location name above
 * a grid of fifteen hot cities. Grid taps come back as Handler messages. handlerget filters them
 * by a fixed code and passes the message's position value to the listener set through
 * setOneGridOnItemListener, so that listener must be set before a tap arrives.
 */
package z.com.help3selectPath;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.HelpUtils;

public class NoscrollListview extends ListView {
	GridItemclickinterface gridItemclickinterface;
	
	//当前位置
	TextView now_dingwei;
	//将要显示的热门城市
	GridView grid;
	View mHeadView = null;
	/**
	 * Every constructor ends in initDragListView, so each instance builds its header once.
	 */
	public NoscrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragListView(context);
	}

	public NoscrollListview(Context context) {
		super(context);
		initDragListView(context);
	}

	public NoscrollListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragListView(context);
	}

	public void initDragListView(Context context) {
	
		initHeadView(context);
		
		
	}

	/**
	 * 初始化头部view
	 *
	 * @param context
	 */
	
	public void initHeadView(Context context) {

		mHeadView = LayoutInflater.from(context).inflate(R.layout.z_getpathpage_head, null);
		now_dingwei=(TextView) mHeadView.findViewById(R.id.z_now_ding_wei_pathname);
		String nowpath="暂无定位信息";
		// Any exception from the location lookup leaves the default text in place, and so does a
		// name that HelpUtils.isnotNull rejects.
		try {
			if (HelpUtils.isnotNull(FunJavaScriptfunction.getgaodemappathname())) {
				nowpath=FunJavaScriptfunction.getgaodemappathname();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		now_dingwei.setText(nowpath);
		
		
		grid=(GridView)mHeadView.findViewById(R.id.z_hot_city_grid);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ArrayList<String> hotlist=new ArrayList<String>();
		hotlist.add("成都");
		hotlist.add("杭州");
		hotlist.add("青岛");
		hotlist.add("大连");
		hotlist.add("昆明");
		hotlist.add("苏州");
		hotlist.add("桂林");
		hotlist.add("厦门");
		hotlist.add("香港");
		hotlist.add("大理");
		hotlist.add("北京");
		hotlist.add("上海");
		hotlist.add("三亚");
		hotlist.add("西安");
		hotlist.add("武汉");	
				
		// This list runs parallel to hotlist: entry i here is the code passed for city i, and both
		// lists hold fifteen entries.
		ArrayList<String> hotlistcode=new ArrayList<String>();
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		hotlistcode.add("123541");
		
		
		// handlerget is already non-null here, because field initializers run after super(...)
		// returns and before the constructor body calls into this method.
		grid.setAdapter(new HotofCityadapter(context,hotlist,hotlistcode,handlerget));
		int mHeadViewHeight = mHeadView.getMeasuredHeight();
		// Passing false makes the header unselectable. Adding it during construction puts it in
		// place before any adapter can be set.
		this.addHeaderView(mHeadView, null, false);
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
	
		
	}
	public void setOneGridOnItemListener(GridItemclickinterface gridItemclickinterface) {
		this.gridItemclickinterface = gridItemclickinterface;

	}

	public interface GridItemclickinterface {
		public void getClickText(String text);
	}
	/**
	 * It is created during construction with no Looper argument, so messages run on the looper of
	 * the thread that built the view.
	 */
	private Handler handlerget = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Appending "" turns a missing entry into the text "null" instead of throwing, so such
			// messages simply fail the comparison below.
			String rspcode = msg.getData().get("msg") + "";
			if (rspcode.trim().equals("1595899991")) {
				String path=msg.getData().get("position")+"";
				gridItemclickinterface.getClickText(path);
			}

		};

	};
}
