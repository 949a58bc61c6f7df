/*
 * Shows a full-screen drink tip with an optional message from the intent and two buttons. The go
 * button opens the drink screen and the close button does not; both send a click tracking record
 * and then close the tip. onCreate sizes the window and sets the layout without a title bar. It
 * then fills the message and attaches the listeners, which need the views from that layout.
 */
package com.bb.prize.business.drink.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mireto.app.R;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.util.jump.FunJumpUtils;
import com.coorchice.library.SuperTextView;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;

public class DrinkTipActivity extends BaseBusinessActivity {

    @BindView(R.id.iv_act_drinkTip_close) ImageView iv_act_drinkTip_close;
    @BindView(R.id.iv_act_drinkTip_icon) ImageView iv_act_drinkTip_icon;
    @BindView(R.id.stv_act_drinkTip_go) SuperTextView stv_act_drinkTip_go;
    @BindView(R.id.tv_act_drinkTip_tipMsg) TextView tv_act_drinkTip_tipMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to match the screen in both directions and centred before the
        // content is set.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The title bar is turned off before the content layout is set.
        setShowTitleBar(false);
        setContentLayout(R.layout.activity_drink_tip, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);

        initTipMsg();
        initListeners();
    }

    /**
     * Only calls the default back handling, so back closes the tip without sending a tracking
     * record.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void initTipMsg() {
        String drinkTipMsg = getIntent().getStringExtra("drink_tip_msg");
        // A missing or empty extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(drinkTipMsg)) {
            tv_act_drinkTip_tipMsg.setText(drinkTipMsg);
        }
    }

    protected void initListeners() {
        stv_act_drinkTip_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drink screen through the app's URI router with no extras.
                FunJumpUtils.jumpActivity(DrinkTipActivity.this, "prize://drink?Login=1", null);

                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_drink_tip");
                // The go record uses page_drink_home as its source while the close record uses
                // page_drink_tip; the button type tells the two apart.
                vo.setSource("page_drink_home");
                vo.setButtonType("button_drink_tip_go");
                // the tip activity's class identifies the click
                vo.setPageClazz(DrinkTipActivity.this.getClass());
                BuryingPointConstantUtils.buttonClick(DrinkTipActivity.this, vo);

                // The tip closes only after the jump and the tracking call have both been issued.
                finish();
            }
        });
        iv_act_drinkTip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_drink_tip");
                vo.setSource("page_drink_tip");
                vo.setButtonType("button_drink_tip_close");
                // the tip activity's class identifies the click
                vo.setPageClazz(DrinkTipActivity.this.getClass());
                BuryingPointConstantUtils.buttonClick(DrinkTipActivity.this, vo);

                // Closes without opening another screen.
                finish();
            }
        });
    }
}
