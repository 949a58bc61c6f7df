package com.bb.prize.walk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.R;
import com.dranero.util.AnimUtils;
import com.dranero.view.ball.walk.entity.WalkWaterData;

public class WalkWaterDialog extends Dialog implements View.OnClickListener {

    private OnSpeedUpListener listener;
    private TextView coinText;
    private WalkWaterData walkData;

    public interface OnSpeedUpListener {
        void onSpeedUp();
    }

    public WalkWaterDialog(Activity activity ,WalkWaterData walkData) {
        super(activity, R.style.WalkDialog);
        setContentView(R.layout.dialog_walk);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.walkData = walkData;
        findViewById(R.id.img_close).setOnClickListener(this);
        coinText = findViewById(R.id.text_coin_num);
        ImageView img_coin = findViewById(R.id.img_coin);
        View btn_speed = findViewById(R.id.btn_speed_up);
        btn_speed.setOnClickListener(this);
        AnimUtils.scaleAnim(btn_speed, 600, 1.0f, 1.2f, 1.0f);
        TextView txt_but = findViewById(R.id.text_check);

        if (walkData.getCurrentDayCount() >= 3) {
            img_coin.setVisibility(View.GONE);
            txt_but.setText("我知道了");
        } else {
            img_coin.setVisibility(View.VISIBLE);
            txt_but.setText("金币加速");
        }
    }

    /**
     * 更新金币倒计时显示
     */
    public void updateCoinCountdown(String countdown) {
        if (coinText != null && !TextUtils.isEmpty(countdown)) {
            String text = "金币还有" + countdown + "刷新, 请耐心等待";
            coinText.setText(text);
        }
    }

    /**
     * 设置速度提升监听器
     */
    public void setOnSpeedUpListener(OnSpeedUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_speed_up) {
            if (walkData!=null&&walkData.getCurrentDayCount()>=3){
                dismiss();
            }else {
                if (listener!=null){listener.onSpeedUp();}
                dismiss();
            }
        } else if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

}
