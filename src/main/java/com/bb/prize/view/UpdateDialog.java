/*
 * An upgrade prompt that shows only when the given version info is newer than the installed
 * version code, then switches from an upgrade button to a progress view once the user confirms.
 * The constructor decides canShow and, when it is true, whether the dialog can be cancelled, and
 * builds the views; show consults canShow. Callers drive progress through setProgressValue and
 * completeProgress, and onProgressChanged turns progress into status text.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mireto.app.R;
import com.mireto.app.Vo.UpdateVo;
import com.dranero.util.DeviceUtils;
import com.dranero.util.glide.GlideLoadUtils;

/**
 * 升级弹窗
 */
public class UpdateDialog extends Dialog implements  View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private ViewGroup downloadingLayout; // 升级按钮布局
    private ViewGroup upgradingLayout; // 升级中布局

    private TextView statusText; // 下载状态
    private PSeekBar progressBar; // 升级进度条

    /**
     * Highest progress seen so far; status text is updated only for values at or above it.
     */
    private int lastProgress = 0;

    private Context context;
    private UpdateVo updateVo; // 更新信息

    /**
     * Set once in the constructor; false when the version info is missing or not newer, in which
     * case show only dismisses.
     */
    private boolean canShow; // 是否可以显示

    // 定义回调接口
    private UpdateDialogListener updateListener;

    /**
     * 构建
     *
     */
    public UpdateDialog(Context context, UpdateVo updateVo) {

        super(context, R.style.DialogTheme);

        this.context = context;
        this.updateVo = updateVo;

        setContentView(R.layout.dialog_update);

        // Example: version code 12 against an installed 11 sets up the dialog, while 11 against
        // 11, or a null updateVo, takes the else branch, so initViews never runs and the view
        // fields stay null.
        if (updateVo!=null && updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
            // Outside taps never cancel; the back key cancels only when the force flag is 0.
            setCanceledOnTouchOutside(false);
            // 非强制更新时可以取消
            if(updateVo.getForceUpdate()==0){
                setCancelable(true);
            }else{
                setCancelable(false);
            }
            canShow = true;
            initViews();
        } else {
            canShow = false;
            dismiss();
        }
    }

    private void handleCloseClick() {
        if(updateVo ==null){
            return;
        }
        // 是否强制更新
        if(updateVo.getForceUpdate()==0){
            // A non-forced update closes directly; a forced one stays open and only passes the
            // force value to the listener, so nothing happens if no listener is set.
            dismiss();
        }else{
            if (updateListener != null) {
                updateListener.onCloseClicked(updateVo.getForceUpdate());
            }
        }
    }

    public void initViews() {
        ImageView imageView = findViewById(R.id.update_image);
        GlideLoadUtils.getInstance().glideLoadImg(context,R.drawable.update_image,imageView);
        // 升级按钮
        downloadingLayout = findViewById(R.id.downloading_rl);
        downloadingLayout.setOnClickListener(this);
        // 升级中布局
        upgradingLayout = findViewById(R.id.upgrading_ll);

        // 升级新提示
        TextView version = findViewById(R.id.version_tv);
        TextView note = findViewById(R.id.note_tv);

        // 关闭
        ImageView closeImg = findViewById(R.id.dialog_canel_iv);
        closeImg.setOnClickListener(this);

        // 升级进度描述
        statusText = findViewById(R.id.status_tv);

        // 升级进度条
        progressBar = findViewById(R.id.progress_sb);
        progressBar.setOnSeekBarChangeListener(this);

        // 解决拖动点偏移的问题
        int thumbW = progressBar.getThumbBitmapWidth();
        if (thumbW > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            // Both margins shrink by half the thumb width, e.g. a 20 pixel thumb reduces each by
            // 10; the cast requires the bar's parent to be a RelativeLayout.
            layoutParams.leftMargin -= thumbW/2;
            layoutParams.rightMargin -= thumbW/2;
            progressBar.setLayoutParams(layoutParams);
        }
        version.setText("发现新版本V" +updateVo.getVersionName());
        note.setText(updateVo.getNote());
    }

    // 使进度完成
    public void completeProgress() {
        if(progressBar !=null) {
            // Jumps straight to the maximum, which, when the value changes, fires
            // onProgressChanged and so shows the success text.
            progressBar.setProgress(progressBar.getMax());
        }
    }

    // 设置进度值
    public void setProgressValue(int value){
        if(progressBar !=null){
            // Clamps to 0..max, e.g. with max 100 a value of 150 becomes 100 and -5 becomes 0;
            // before initViews has run, the call is ignored.
            if (value < 0) {
                value = 0;
            }
            if (value > progressBar.getMax()) { // 超过最大值时
                value = progressBar.getMax();
            }
            progressBar.setProgress(value);
        }
    }

    // 加载中，更新进度界面
    public void showUpgradingState(){
        // Uses fields set in initViews, so it works only on a dialog whose version check passed.
        downloadingLayout.setVisibility(View.GONE);
        upgradingLayout.setVisibility(View.VISIBLE);
        statusText.setText("升级中...");
    }

    // 使对话框显示
    @Override
    public void show(){
        if(canShow){
            super.show();
        }else{
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_canel_iv) // 关闭
        {
            handleCloseClick();
        } else if (id == R.id.downloading_rl) // 升级按钮
        {
            // Without a listener, the upgrade tap does nothing and the dialog stays on the upgrade
            // button.
            if (updateListener != null) {
                showUpgradingState();
                updateListener.onUpdateConfirmed(updateVo);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Lower values are ignored, so the status never moves backwards; reaching the maximum
        // shows the success text and anything below it shows the upgrading text.
        if (progress >= lastProgress) {
            lastProgress = progress;
            if (seekBar != null) {
                if (seekBar.getMax() == progress) {
                    statusText.setText("升级成功");
                } else {
                    statusText.setText("升级中...");
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // 回调接口
    public interface UpdateDialogListener {
        void onCloseClicked(int force); // 强制更新时点击关闭的回调
        void onUpdateConfirmed(UpdateVo versionInfo); // 点击升级时的回调
    }

    // 设置回调
    public void setOnUpdateClickListener(UpdateDialogListener listener) {
        this.updateListener = listener;
    }
}
