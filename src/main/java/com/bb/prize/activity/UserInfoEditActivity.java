/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, and a padded user
 * id that is copied to the clipboard when tapped. onCreate formats the id, finds the views, binds
 * the clicks and fills the views from the cached UserVo through refreshUserInfo. Sex and birthday
 * edits first write the new text into the view, then call updateUserInfo. If that call fails, the
 * views are redrawn from the cached UserVo; if it succeeds, UserViewModel is asked to refresh.
 * Nickname edits happen in EditNickActivity and come back through onActivityResult with request
 * code 100.
 */
package com.bb.prize.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.api.ResultListener;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.view.ChoiceDialog;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.r.UserViewModel;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.exception.McnException;
import com.dranero.util.glide.GlideLoadUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click handler for the profile rows and as the ChoiceDialog listener for the sex
 * choice.
 */
public class UserInfoEditActivity extends BaseBusinessActivity implements ChoiceDialog.OnChoiceListener {

    private ImageView avatarView;
    private TextView nickView;
    private TextView sexView;
    private TextView birthdayView;
    private ClipboardManager clipboardManager;
    private LoadingDialog loadingDialog;
    /**
     * Display form of the user id, padded in onCreate to at least eight characters. The same
     * string is shown and copied, so the copied text matches the screen.
     */
    private String uid;


    /**
     * Looks up the clipboard service once and caches it. If the service is unavailable, nothing is
     * copied and no toast appears.
     */
    private void copyToClipboard(String text) {
        if (this.clipboardManager == null) {
            this.clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        if (this.clipboardManager != null) {
            this.clipboardManager.setText(text);
            showToast("复制成功");
        }
    }


    /**
     * Sends one profile change to the server. Each caller fills only the field it changes and
     * passes empty strings or 0 for the rest. The result arrives as an Object: a Throwable means
     * failure, and anything else counts as success.
     */
    private void updateUserInfo(String nick, String url, int sex, long birthday) {
        PrizeApiCalls.updateUserInfo(url, nick, sex, birthday, new ResultListener() {
            @Override
            public void onResult(Object result) {
                hideLoadingDialog();
                // On failure the cached UserVo still holds the old values, so refreshUserInfo
                // replaces the text the caller set ahead of the reply. Only McnException messages
                // are shown to the user.
                if (result instanceof Throwable) {
                    if (result instanceof McnException) {
                        Toast.makeText(getApplicationContext(), ((McnException) result).msg, Toast.LENGTH_SHORT).show();
                    }
                    refreshUserInfo();
                } else {
                    // On success the view model fetches the user again, so the cached profile
                    // catches up with the server.
                    reloadUserInfo();
                }
            }
        });
    }

    //加载用户信息
    private void refreshUserInfo() {
        // All values come from the application-wide cached UserVo. Without one there is nothing to
        // edit, so the screen leaves for home.
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo == null) {
            backToHome();
            return;
        }
        // Guards against unset view fields. birthdayView serves as the check because findViews
        // assigns all four views together.
        if (birthdayView == null) {
            findViews();
        }
        GlideLoadUtils.getInstance().glideLoadImgCircle(this, userVo.headurl, this.avatarView,
                new RequestOptions().error(R.mipmap.default_head).placeholder(R.mipmap.default_head));
        if (!TextUtils.isEmpty(userVo.nickName)) {
            this.nickView.setText(userVo.nickName);
        } else {
            setInfoText(1, this.nickView, "未设置");
        }

        // Only 1 and 2 are recognised; 0 or any other value shows the not-set label.
        if (userVo.sex == 1 || userVo.sex == 2) {
            this.sexView.setText(userVo.sex == 1 ? "男" : "女");
        } else {
            setInfoText(1, this.sexView, "未设置");
        }

        // A birthday of 0 or less is treated as unset.
        if (userVo.birthday > 0) {
            this.birthdayView.setText(StringUtils.getDateString(userVo.birthday));
        } else {
            setInfoText(1, this.birthdayView, "未设置");
        }
    }


    /**
     * Created on first use and then reused, so its listener is registered only once.
     */
    private ChoiceDialog sexDialog;

    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new ChoiceDialog(this);
            sexDialog.setOnItemClickListener(this);
        }
        sexDialog.show();
    }


    /**
     * State 1 always uses the highlight colour. Any other state uses the normal colour unless the
     * text is empty. Example: setInfoText(2, view, "") shows the not-set label in the highlight
     * colour, the same as state 1.
     */
    private void setInfoText(int state, TextView textView, String text) {
        if (state == 1 || TextUtils.isEmpty(text)) {
            textView.setText(TextUtils.isEmpty(text) ? "未设置" : text);
            textView.setTextColor(Color.parseColor("#fc2a41"));
            return;
        }
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows a date picker limited to year, month and day. It starts at today and is bounded to the
     * years 1900 through 2030.
     */
    private void showBirthdayPicker(View view) {
        Calendar today = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        endDate.set(2030, Calendar.DECEMBER, 31);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // Dates before the 1970 epoch give a non-positive getTime, so they are ignored and
                // nothing is shown or saved.
                if (date.getTime() > 0) {
                    setInfoText(2, birthdayView, StringUtils.getDateString(date.getTime()));
                    // Only the birthday argument is filled here; sex is 0 and both strings are
                    // empty.
                    updateUserInfo("", "", 0, date.getTime());
                }
            }
        });
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {

            @Override
            public void onTimeSelectChanged(Date date) {
            }
        });
        // The flags cover year, month, day, hour, minute and second in that order, matching the
        // labels below, so only the date columns appear.
        boolean[] showFlags = new boolean[]{true, true, true, false, false, false};
        builder.setType(showFlags);
        builder.setSubmitText("确定");
        builder.setContentTextSize(22);
        builder.setTitleSize(20);
        builder.setOutSideCancelable(true);
        builder.isCyclic(true);
        builder.setTitleColor(-13421773);
        builder.setSubmitColor(-13421773);
        builder.setCancelColor(-13421773);
        builder.setTitleBgColor(Color.WHITE);
        builder.setBgColor(Color.WHITE);
        builder.setDate(today);
        builder.setRangDate(startDate, endDate);
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        builder.isCenterLabel(true);
        // In dialog mode the picker may own a Dialog. The block below runs only if one exists and
        // pins the content full width to the bottom with a light dim.
        builder.isDialog(true);
        TimePickerView pickerView = builder.build();
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(layoutParams);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.1f);
            }

        }
        pickerView.show(view);
    }


    /**
     * Asks the shared UserViewModel to fetch the user again. The view model is looked up once and
     * then reused.
     */
    private void reloadUserInfo() {
        if (this.viewModel == null) {
            this.viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        }
        this.viewModel.refreshUser();
    }

    /**
     * Registers this activity as the click handler for five rows; onClick tells them apart by view
     * id.
     */
    protected void bindClickListeners() {
        findViewById(R.id.user_info_avatar_layout).setOnClickListener(this);
        findViewById(R.id.user_info_nick_layout).setOnClickListener(this);
        findViewById(R.id.user_info_sex_layout).setOnClickListener(this);
        findViewById(R.id.user_info_birthday_layout).setOnClickListener(this);
        findViewById(R.id.user_info_uid_layout).setOnClickListener(this);
    }

    protected void findViews() {
        this.avatarView = findViewById(R.id.user_info_avatar);
        this.nickView = findViewById(R.id.user_info_nick);
        this.sexView = findViewById(R.id.user_info_sex);
        this.birthdayView = findViewById(R.id.user_info_birthday);
    }

    @Override
    public void onChoice(int sex) {
        // The row shows the new value before the server answers. If updateUserInfo fails, it is
        // redrawn from the cached user.
        setInfoText(2, this.sexView, sex == 1 ? "男" : "女");
        updateUserInfo("", "", sex, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 is the request code onClick uses to open EditNickActivity, which returns the new
            // name in the "newNick" extra.
            if (requestCode == 100) {
                if (data == null) {
                    return;
                }
                String newNick = data.getStringExtra("newNick");
                if (!TextUtils.isEmpty(newNick)) {
                    // The new name is shown at once, and the reload then brings the cached user in
                    // line.
                    setInfoText(2, this.nickView, newNick);
                    reloadUserInfo();
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    return;
                }
                ToastUtils.showLongToast(this, "获取图片出错");
                return;
            } else if (requestCode == 102) {
                reloadUserInfo();
                return;
            } else {
                return;
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.user_info_birthday_layout:
                showBirthdayPicker(view);
                return;
            case R.id.user_info_nick_layout:
                // The editor opens with the current nickname only when a cached user exists;
                // otherwise the click does nothing.
                if (McnApplication.getInstance().getUserVo() != null) {
                    startActivityForResult(EditNickActivity.createIntent(this, McnApplication.getInstance().getUserVo().nickName), 100);
                    return;
                }
                return;
            case R.id.user_info_sex_layout:
                showSexDialog();
                return;
            case R.id.user_info_uid_layout:
                // Copies the padded id, which is the same text shown in the uid row.
                copyToClipboard(uid);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_info_edit);
        setHeaderTitle("个人资料");
        TextView textView = findViewById(R.id.user_info_uid);
        uid = String.valueOf(McnApplication.getInstance().getUserId());
        // 不足8位时以"2"开头、补0凑足8位
        if (uid.length() < 8) {
            StringBuilder stringBuilder = new StringBuilder("2");
            // Example: user id 1234 has four digits, so the loop adds 8 - 4 - 1 = 3 zeros, giving
            // "2" + "000" + "1234" = "20001234". Ids with eight or more digits are left unchanged.
            for (int i = 0; i < 8 - uid.length() - 1; i++) {
                stringBuilder.append("0");
            }
            uid = stringBuilder.append(uid).toString();
        }
        textView.setText(uid);
        // The views must be found before refreshUserInfo writes into them.
        findViews();
        bindClickListeners();
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from dismissing the dialog during teardown are caught and logged so they do not
        // escape onDestroy.
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
