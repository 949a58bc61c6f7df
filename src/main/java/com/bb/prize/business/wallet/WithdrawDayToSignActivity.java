/*
 * Shows a daily sign-in card after a withdrawal and lets it be shared. loadWithdrawInfo fetches a
 * WalletInfo from /user/getUserWithdrawInfo. onSignInfoLoaded then fills the on-screen card, and
 * fillSignViews fills a second copy inside the share layout, which a share click turns into a
 * bitmap before it records a click event. Filling waits until the page is resumed: signInfoShown
 * stays false until a fill happens, and onResume retries it. A failed request shows the empty
 * layout, and onOtherClick shows loading and fetches again.
 */
package com.bb.prize.business.wallet;

import com.mireto.app.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.wallet.model.WalletInfo;
import com.bb.prize.util.ImageLoader;
import com.bb.prize.view.NoPaddingTextView;
import com.mireto.app.Vo.UserVo;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.ImageUtil;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;

public class WithdrawDayToSignActivity extends BaseBusinessActivity {
    /**
     * Views whose ids start with sign_card_share_ sit inside captureView and form the copy that is
     * turned into an image; the rest are the visible card and its buttons.
     */
    private TextView sumRmbText;
    private TextView withdrawRmbText;
    private TextView rmbText;
    private TextView dateText, weekdayText;
    private TextView dayText, suitText, avoidText, lunarYearView;
    private NoPaddingTextView dayView;
    private TextView nicknameText, continuityText;
    private ImageView avatarImageView, backgroundImage, qrImageView;
    /**
     * Root of the share layout; onClick renders it to a bitmap.
     */
    private View captureView;
    private TextView shareTextView;
    private TextView sumRmbView;
    private TextView withdrawRmbView;
    private TextView rmbView;
    private TextView nicknameView;
    private TextView continuityView;
    private ImageView avatarView;
    private TextView suitView;
    private TextView avoidView;
    private TextView dateView;
    private TextView weekdayView;
    private TextView lunarView;
    private ImageView backgroundImageView;
    private ViewGroup wechatCircleButton, wechatButton, closeButton;
    /**
     * Last fetched result; it stays null until a request succeeds, and onSignInfoLoaded does
     * nothing while it is null.
     */
    private WalletInfo withdrawInfo;
    /** Whether the views show withdrawInfo; a result that came while stopped waits for onResume. */
    private boolean signInfoShown;

    /**
     * Null or empty text becomes 暂无; otherwise each dot becomes two spaces, so "a.b" becomes "a
     * b".
     */
    private String formatWithSpacing(String s) {
        return TextUtils.isEmpty(s) ? "暂无" : s.replace(".", "  ");
    }

    /**
     * Fills the share-layout copy with the same data as the visible card, plus the QR image. It
     * reads withdrawInfo without a null check, so it must only run after onSignInfoLoaded has
     * checked it.
     */
    private void fillSignViews() {
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            nicknameText.setText(userVo.nickName);
            ImageLoader.loadImage(this, userVo.headurl, avatarImageView);
        }
        //连续签到天数
        continuityText.setText(String.format(getString(R.string.withdraw_sign_continuity_days), withdrawInfo.getContinuityStepDay()));
        dayText.setText(withdrawInfo.getDay());

        suitText.setText("宜：" + formatWithSpacing(withdrawInfo.getSuit()));
        avoidText.setText("忌：" + formatWithSpacing(withdrawInfo.getAvoid()));

        dateText.setText(withdrawInfo.getDate());
        // The date is drawn as text, rendered to a bitmap, turned 90 degrees and set as the
        // background; the text is then cleared so only the turned image shows.
        Bitmap dateBitmap = rotateBitmap(viewToBitmap(dateText), 90);
        dateText.setText("");
        dateText.setBackground(toDrawable(dateBitmap));
        weekdayText.setText(withdrawInfo.getWeekday());
        lunarYearView.setText(withdrawInfo.getLunarYear() + withdrawInfo.getLunar());

        ImageLoader.loadImageWithPlaceholder(this, withdrawInfo.getBgUrl(), backgroundImage, R.mipmap.withdraw_sign_bg, R.mipmap.withdraw_sign_bg);
        ImageLoader.loadImageWithPlaceholder(this, withdrawInfo.getQrUrl(), qrImageView, R.mipmap.withdraw_sign_qr, R.mipmap.withdraw_sign_qr);

        // Appending "" hands setText a String; if a getter returns an int, passing it directly
        // would be taken as a string resource id.
        sumRmbText.setText(withdrawInfo.getSumRmb() + "");
        withdrawRmbText.setText(withdrawInfo.getWithdrawRmb() + "");
        rmbText.setText(withdrawInfo.getRmb() + "");

    }


    /**
     * Rotates around the centre, then shifts the result so it fills a canvas with width and height
     * swapped. The matrix's translation part tells where the source origin landed. For 90 degrees
     * and a 100x40 source, postTranslate moves that origin to (40, 0), so the source's left edge
     * becomes the canvas's top edge and the content covers the 40x100 canvas exactly. Other angles
     * move the origin to (height, width). The input bitmap is recycled, so callers must not use it
     * afterwards.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        float targetX, targetY;
        if (degrees == 90) {
            targetX = bitmap.getHeight();
            targetY = 0;
        } else {
            targetX = bitmap.getHeight();
            targetY = bitmap.getWidth();
        }

        final float[] values = new float[9];
        m.getValues(values);
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        m.postTranslate(targetX - x1, targetY - y1);
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, m, paint);
        bitmap.recycle();
        return canvasBitmap;
    }

    public BitmapDrawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin and returns its drawing cache, so the result does not depend on the parent having
     * laid the view out yet.
     */
    public Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * initViews must run first, since these buttons are null until they are found.
     */
    protected void bindClickListeners() {
        wechatCircleButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    protected void initViews() {
        wechatCircleButton = findViewById(R.id.sign_card_wechat_circle);
        wechatButton = findViewById(R.id.sign_card_wechat);
        shareTextView = findViewById(R.id.sign_card_share_text);
        sumRmbView = findViewById(R.id.sign_card_sum_rmb);
        withdrawRmbView = findViewById(R.id.sign_card_withdraw_rmb);
        rmbView = findViewById(R.id.sign_card_rmb);
        nicknameView = findViewById(R.id.sign_card_nickname);
        continuityView = findViewById(R.id.sign_card_continuity);
        avatarView = findViewById(R.id.sign_card_avatar);
        dayView = findViewById(R.id.sign_card_day);
        suitView = findViewById(R.id.sign_card_suit);
        avoidView = findViewById(R.id.sign_card_avoid);
        dateView = findViewById(R.id.sign_card_date);
        weekdayView = findViewById(R.id.sign_card_weekday);
        lunarView = findViewById(R.id.sign_card_lunar);
        backgroundImageView = findViewById(R.id.sign_card_bg);
        closeButton = findViewById(R.id.sign_card_close);
        captureView = findViewById(R.id.sign_card_share_layout);

        backgroundImage = findViewById(R.id.sign_card_share_bg);
        lunarYearView = findViewById(R.id.sign_card_share_lunar);
        dateText = findViewById(R.id.sign_card_share_date);
        weekdayText = findViewById(R.id.sign_card_share_weekday);
        dayText = findViewById(R.id.sign_card_share_day);
        suitText = findViewById(R.id.sign_card_share_suit);
        avoidText = findViewById(R.id.sign_card_share_avoid);
        avatarImageView = findViewById(R.id.sign_card_share_avatar);
        nicknameText = findViewById(R.id.sign_card_share_nickname);
        continuityText = findViewById(R.id.sign_card_share_continuity);
        sumRmbText = findViewById(R.id.sign_card_share_sum_rmb);
        withdrawRmbText = findViewById(R.id.sign_card_share_withdraw_rmb);
        rmbText = findViewById(R.id.sign_card_share_rmb);
        qrImageView = findViewById(R.id.sign_card_share_qr);

    }

    protected void loadWithdrawInfo() {
        // Each result replaces withdrawInfo and tries to fill the views; a failure switches to the
        // empty layout, and onComplete switches to the content layout.
        RetrofitRequest.INSTANCE.sendGetRequest("/user/getUserWithdrawInfo", new HashMap<>(), new Subscriber<WalletInfo>() {
            @Override
            public void onResult(WalletInfo result) {
                withdrawInfo = result;
                onSignInfoLoaded();
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                showLayoutEmpty();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showLayoutContent();
            }
        });
    }

    protected void onSignInfoLoaded() {
        // A result is kept for onResume if the screen isn't resumed.
        if (withdrawInfo == null || !isPageResumed()) {
            return;
        }
        // Set before filling so onResume won't fill again. It is never cleared, so a later result
        // is only shown if it arrives while the page is resumed.
        signInfoShown = true;

        // When not yet shared, the text names the gold reward from getGold(); otherwise it just
        // asks the user to share.
        if (!withdrawInfo.getIsShare()) {
            shareTextView.setText(String.format(getString(R.string.withdraw_sign_share_gold), withdrawInfo.getGold()));
        } else {
            shareTextView.setText("分享给好友吧");
        }

        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            nicknameView.setText(userVo.nickName);
            ImageLoader.loadImage(this, userVo.headurl, avatarView);
        }
        //连续签到天数
        continuityView.setText(String.format(getString(R.string.withdraw_sign_continuity_days), withdrawInfo.getContinuityStepDay()));
        dayView.setText(withdrawInfo.getDay());

        suitView.setText("宜：" + formatWithSpacing(withdrawInfo.getSuit()));
        avoidView.setText("忌：" + formatWithSpacing(withdrawInfo.getAvoid()));

        dateView.setText(withdrawInfo.getDate());
        // Same rotation as for the share copy's date.
        Bitmap dateBitmap = rotateBitmap(viewToBitmap(dateView), 90);
        dateView.setText("");
        dateView.setBackground(toDrawable(dateBitmap));
        weekdayView.setText(withdrawInfo.getWeekday());
        lunarView.setText(withdrawInfo.getLunarYear() + withdrawInfo.getLunar());
        ImageLoader.loadImageWithPlaceholder(this, withdrawInfo.getBgUrl(), backgroundImageView, R.mipmap.withdraw_sign_bg, R.mipmap.withdraw_sign_bg);


        sumRmbView.setText(withdrawInfo.getSumRmb() + "");
        withdrawRmbView.setText(withdrawInfo.getWithdrawRmb() + "");
        rmbView.setText(withdrawInfo.getRmb() + "");

        // Fills the share-layout copy last, from the same withdrawInfo.
        fillSignViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sign_card_close) {
            backToHome();
        } else {
            // Any click other than close is a share button: the share layout is rendered first,
            // and a null bitmap returns before any click event is recorded.
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_withdraw_day_to_sign");
            busyPointForClickVo.setSource("page_withdraw_day_to_sign");
            Bitmap bitmap = ImageUtil.view2Bitmap(captureView);
            if (bitmap == null) {
                return;
            }
            if (v.getId() == R.id.sign_card_wechat_circle) {
                busyPointForClickVo.setButtonType("button_withdraw_day_to_sign_wechat_circle");
            } else if (v.getId() == R.id.sign_card_wechat) {
                busyPointForClickVo.setButtonType("button_withdraw_day_to_sign_wechat");
            }
            // The event carries the button type of whichever share button was pressed, and this
            // class as the page.
            busyPointForClickVo.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries a fill that was skipped, either because the result came while the page was not
        // resumed or because none has arrived yet; while withdrawInfo is still null nothing
        // happens.
        if (!signInfoShown) {
            onSignInfoLoaded();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews so findViewById can find the card's views.
        setContentLayout(R.layout.activity_withdraw_day_to_sign, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        StatusBarUtils.transparencyBar(this);
        initViews();
        bindClickListeners();
        loadWithdrawInfo();
    }

    @Override
    protected void onOtherClick(View view) {
        // Acts as a retry: the page shows loading and fetches the info again.
        super.onOtherClick(view);
        showLayoutLoading();
        loadWithdrawInfo();
    }
}
