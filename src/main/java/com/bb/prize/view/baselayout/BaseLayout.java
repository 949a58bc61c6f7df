/*
 * Wraps an activity's content layout in a RelativeLayout that can add a title bar at the top and a
 * loading/error overlay beneath it, chosen by barType in the constructor (1 title bar, 2 overlay,
 * 3 both, any other value neither). The constructor builds these bars before inflating the
 * content, because the content's position rule depends on whether the overlay exists. Header
 * setters check their view for null first, so they do nothing when no title bar was built. The
 * overlay state methods switch visibility among the overlay's children and reach its views without
 * such a check.
 */
package com.bb.prize.view.baselayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mireto.app.R;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.view.progress.ProgressWheel;
import com.bb.prize.view.progress.ProgressWheelHelper;
import com.dranero.util.LogUtils;
import com.dranero.util.StatusBarUtils;

public class BaseLayout extends RelativeLayout {

	private TextView headerTitle;
	private LinearLayout right1Layout, right2Layout, right3Layout;
	private TextView right1Text;
	private LinearLayout centerLayout;
	private ImageView leftIcon;
	private ConstraintLayout headerContainer;
	private View titleBar;

	private View progressBg;
	private ImageView errorIcon;
	private TextView refreshText;
	private TextView errorText;
	private TextView emptyText;

	private ProgressWheel progressWheel;
	private ProgressWheelHelper progressHelper;
	private BaseActivity activity;

	/**
	 * Immersive status-bar setup is wrapped so that a failure there is only printed and does not
	 * stop the layout from being built.
	 */
	public BaseLayout(BaseActivity activity, int layoutId, int barType) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			StatusBarUtils.immersiveNotificationBar(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (barType) {
			case 1:
				setHeaderBar(inflater);
				break;
			case 2:
				setProgressBg(inflater);
				break;
			case 3:
				setHeaderBar(inflater);
				setProgressBg(inflater);
				break;
		}

		// The content is inflated with no parent and then given MATCH_PARENT params, so its own
		// root params are replaced. If inflation or adding fails, the error is logged and the
		// activity is sent home instead of showing a broken screen.
		View view;
		try {
			view = inflater.inflate(layoutId, null);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// With an overlay the content is anchored below it; otherwise it sits below the title
			// bar's id, which setHeaderBar assigns.
			if (progressBg != null) {
				lp.addRule(RelativeLayout.BELOW, R.id.loading);
			} else {
				lp.addRule(RelativeLayout.BELOW, R.id.header_bar_rl);
			}

			this.addView(view, lp);
		} catch (Exception e) {
			LogUtils.e("BaseLayout", "=======setcontent竟然出现问题：" + e.toString());
			e.printStackTrace();
			this.activity.backToHome();
		}

	}

	/**
	 * INVISIBLE rather than GONE, so the header keeps its space and the views anchored beneath it
	 * do not move up.
	 */
	public void hideHeaderContainer() {
		if (headerContainer != null) {
			headerContainer.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Only usable when barType was 2 or 3, since the overlay fields are assigned only in
	 * setProgressBg. This shows the error icon, error text and refresh text, and hides the spinner
	 * and empty text.
	 */
	public void showErrorState() {
		progressBg.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(GONE);
		errorIcon.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.VISIBLE);
		emptyText.setVisibility(GONE);
		refreshText.setVisibility(View.VISIBLE);
	}

	public void hideProgressBg() {
		progressBg.setVisibility(GONE);
	}

	/**
	 * Shows the overlay with only the spinner. It has the same precondition as showErrorState:
	 * barType 2 or 3.
	 */
	public void showLoadingState() {
		progressBg.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.VISIBLE);
		errorIcon.setVisibility(GONE);
		refreshText.setVisibility(GONE);
		errorText.setVisibility(GONE);
		emptyText.setVisibility(GONE);
	}

	/**
	 * Reads the first right-hand text. This needs a title bar, because right1Text is set only in
	 * setHeaderBar.
	 */
	public String getRight1() {
		return right1Text.getText().toString();
	}

	public View getTitleBar() {
		return titleBar;
	}

	/**
	 * Hides the title text and appends v to the center container. Each call adds another child
	 * rather than replacing the earlier one.
	 */
	public void setCenterView(View v) {
		if (centerLayout != null) {
			centerLayout.setVisibility(View.VISIBLE);
			headerTitle.setVisibility(View.GONE);
			centerLayout.addView(v);
		}
	}

	/**
	 * Gives the inflated bar the id header_bar_rl so the overlay and content can use it as their
	 * BELOW anchor, and pins it to the top at full width.
	 */
	protected void setHeaderBar(LayoutInflater inflater) {
		titleBar = inflater.inflate(R.layout.titlebar_layout, null);
		titleBar.setId(R.id.header_bar_rl);
		headerContainer = titleBar.findViewById(R.id.header_bar_ll);
		leftIcon = titleBar.findViewById(R.id.iv_back);
		centerLayout = titleBar.findViewById(R.id.center_layout);
		headerTitle = titleBar.findViewById(R.id.header_title);
		right1Layout = titleBar.findViewById(R.id.right1_layout);
		right2Layout = titleBar.findViewById(R.id.right2_layout);
		right3Layout = titleBar.findViewById(R.id.right3_layout);
		right1Text = titleBar.findViewById(R.id.header_right1);
		TextView right2Text = titleBar.findViewById(R.id.header_right2);
		ImageView right1Icon = titleBar.findViewById(R.id.icon_right1);
		ImageView right2Icon = titleBar.findViewById(R.id.icon_right2);
		LinearLayout layout1 = titleBar.findViewById(R.id.content_ll);
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(titleBar, layoutParams);
	}

	public void setHeaderTitle(CharSequence title) {
		if (headerTitle != null) {
			headerTitle.setText(title);
		}
	}

	public void setLeftIcon(int drawable) {
		if (leftIcon != null) {
			leftIcon.setImageResource(drawable);
		}
	}

	public void setLeftIconVisible(int visable) {
		if (leftIcon != null) {
			leftIcon.setVisibility(visable);
		}
	}

	public void setLeftOnclickListener(OnClickListener listener) {
		if (leftIcon != null) {
			leftIcon.setOnClickListener(listener);
		}
	}

	/**
	 * The overlay takes the id loading, which the constructor uses as the content anchor. It is
	 * placed below the title bar and starts GONE until a state method shows it.
	 */
	protected void setProgressBg(LayoutInflater inflater) {
		LogUtils.d("BaseLayout", "setProgressBg");
		progressBg = inflater.inflate(R.layout.loading_state, null);
		progressBg.setId(R.id.loading);
		progressWheel = progressBg.findViewById(R.id.bg_progressview);

		// The helper is bound to this overlay's spinner.
		progressHelper = new ProgressWheelHelper(activity);
		progressHelper.setProgressWheel(progressWheel);
		errorIcon = progressBg.findViewById(R.id.error_icon);
		refreshText = progressBg.findViewById(R.id.tv_other);
		errorText = progressBg.findViewById(R.id.error_text);
		emptyText = progressBg.findViewById(R.id.empty_text);
		LayoutParams lParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lParams.addRule(RelativeLayout.BELOW, R.id.header_bar_rl);
		this.addView(progressBg, lParams);
		progressBg.setVisibility(View.GONE);
	}

	public void setRefreshListener(OnClickListener listener) {
		if (refreshText != null) {
			refreshText.setOnClickListener(listener);
		}
	}

	public void setRight1onClickListener(OnClickListener listener) {
		if (right1Layout != null) {
			right1Layout.setOnClickListener(listener);
		}
	}

	public void setRight2onClickListener(OnClickListener listener) {
		if (right2Layout != null) {
			right2Layout.setOnClickListener(listener);
		}
	}

	/**
	 * No null check here, so this needs barType 1 or 3. The container is made visible after the
	 * view is added.
	 */
	public void setRight3View(View view) {
		right3Layout.addView(view);
		right3Layout.setVisibility(View.VISIBLE);
	}

}
