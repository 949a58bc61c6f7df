/*
 * Shows the result after a drink: the coin amount passed in the intent, an optional result image
 * and a pulsing ad button. onCreate registers for EventBus events, hides the title bar and reads
 * the intent in initData. onDestroy stops the animation and unregisters. Closing, tapping the
 * result image, or an ad event of type 1 leaves the screen.
 */
package com.bb.prize.business.drink.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mireto.app.R;
import com.mireto.app.Vo.EventBusAdAction;
import com.bb.prize.activity.BaseBusinessActivity;
import com.dranero.util.AnimUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.glide.GlideLoadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrinkSuccess2Activity extends BaseBusinessActivity {

    @BindView(R.id.tv_drink_gold)
    TextView tv_drink_gold;
    @BindView(R.id.ll_ad_root)
    LinearLayout ll_ad_root;
    @BindView(R.id.iv_ad_img)
    ImageView iv_ad_img;
    @BindView(R.id.iv_ad_icon)
    ImageView iv_ad_icon;
    @BindView(R.id.tv_ad_content)
    TextView tv_ad_content;
    @BindView(R.id.tv_ad_btn)
    TextView tv_ad_btn;
    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.ll_ad_video)
    ViewGroup ll_ad_video;
    String resultImg;
    ObjectAnimator objectAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drinksuccess2);
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getTitleBarView().setVisibility(View.GONE);
        StatusBarUtils.transparencyBar(this);
        initEvents();
        initData();

    }

    protected void initEvents() {

    }

    protected void initData() {
        // A missing COIN extra gives 0, shown as "0金币"; a value of 25 shows "25金币".
        int coin = getIntent().getIntExtra("COIN", 0);
        resultImg = getIntent().getStringExtra("resultImg");
        tv_drink_gold.setText(String.format("%s金币", coin));
        //广告按钮动画
        objectAnimator = AnimUtils.tada(tv_ad_btn, 0.8f, 1000);
        // Repeats forever, so it has to be cancelled in onDestroy.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        //关闭
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));
        //主结果
        if (!TextUtils.isEmpty(resultImg)) {
            GlideLoadUtils.getInstance().glideLoadImg(this, resultImg, iv_result);
            iv_result.setOnClickListener(view -> onResultClick(view));
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onResultClick(View view) {
        finish();
    }

    /**
     * Runs on the main thread; only action type 1 sends the user home, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClick(EventBusAdAction action) {

        //事件通知回调
        if (action != null && action.getActionType() == 1) {
            backToHome();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless animation started in initData.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }

        // Unregisters so the event bus no longer holds this activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


}
