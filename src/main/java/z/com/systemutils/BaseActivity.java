/*
 * Every screen adds itself to InitMainApplication.allACTIVITY on create and becomes
 * RUNNINGContext. On destroy it leaves the list, which keeps closeApp's list current. setBaseInfo
 * and setZTitle fill the title bar that setContent supplies. Activity results are also passed to
 * PhoneUtils so its picture picker sees them.
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/** Registers itself with InitMainApplication; setContent puts a layout under the framework's title bar. */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitMainApplication.allACTIVITY.add(this);
		// Not reset on destroy, so RUNNINGContext stays the latest created screen even after it
		// finishes.
		InitMainApplication.RUNNINGContext = this;
	}

	public void setContent(int layoutId) {
		// Must run before setBaseInfo, setZTitle or setTitletextFocus, because they look up views
		// this frame provides. Without it they do nothing.
		setContentView(R.layout.z_base_frame);
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.z_base_content), true);
		findViewById(R.id.z_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Does nothing for the parts of the title bar the current layout lacks. */
	public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener rightClick) {
		setZTitle(title);
		View back = findViewById(R.id.z_title_back);
		if (back != null) {
			back.setVisibility(showBack ? View.VISIBLE : View.GONE);
		}
		TextView right = (TextView) findViewById(R.id.z_title_right);
		if (right != null) {
			// Blank, null or "null" text hides the right button and clears it. The listener is set
			// either way, even to null.
			boolean show = HelpUtils.isnotNull(rightText);
			right.setVisibility(show ? View.VISIBLE : View.GONE);
			right.setText(show ? rightText : "");
			right.setOnClickListener(rightClick);
		}
	}

	public void setZTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.z_title_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/** Selects the title so that a long title scrolls (marquee). */
	public void setTitletextFocus() {
		View tv = findViewById(R.id.z_title_text);
		if (tv != null) {
			tv.setSelected(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result. onPicked ignores codes other than PICK_PICTURE.
		PhoneUtils.onPicked(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		InitMainApplication.allACTIVITY.remove(this);
		super.onDestroy();
	}
}
