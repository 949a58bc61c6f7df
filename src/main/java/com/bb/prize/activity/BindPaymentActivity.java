/*
 * Collects a real name and ID card number to bind a withdrawal account, behind a checkbox that
 * accepts an agreement linked from two text views. onCreate sets a header layout, wires the submit
 * button and the agreement links, then calls loadBoundInfo. loadBoundInfo either pre-fills the
 * fields from the current user or starts LoginHomeActivity with request code 0. Returning from it
 * with RESULT_OK reloads the fields and, two seconds later, requests a task reward. submitBind
 * validates the input and sends it through UserViewModel.loadConfigString. A non-empty reply
 * stores the name and ID on the cached UserVo and finishes with RESULT_OK.
 */
package com.bb.prize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.adapter.CommonWebViewActivity;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.r.UserViewModel;
import com.bb.prize.util.PrizeApiCalls;
import com.bb.prize.view.AgreementSpan;
import com.dranero.util.AccountValidatorUtils;
import com.dranero.util.BaseConstants;
import com.dranero.util.Subscriber;
import com.dranero.util.exception.McnException;

import java.util.HashMap;
import java.util.Map;

public class BindPaymentActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.bind_real_name)
    EditText bind_real_name;
    @BindView(R.id.bind_id_no)
    EditText bind_id_no;
    @BindView(R.id.bind_now)
    TextView bind_now;
    @BindView(R.id.privacy_text)
    TextView privacy_text;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.checkbox_user_agree)
    CheckBox checkbox_user_agree;
    /**
     * Used as the clickable span text in both the tips and the privacy line; the checkbox toast
     * repeats the same wording.
     */
    String agreementText="《“云账户”费用结算服务协议》";
    @Override
    public void onClick(View v) {
        // super.onClick runs first so the header's back and right buttons keep working; only
        // bind_now is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_now:
                submitBind();
                break;
        }
    }

    private void setupPrivacyText() {
        SpannableString agreementClickableText = new SpannableString(agreementText);
        AgreementSpan agreementSpan = new AgreementSpan(this, agreementText);
        // The span covers the whole agreement text, from 0 to its length.
        agreementClickableText.setSpan(agreementSpan, 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.clickListener = new AgreementSpan.AgreementClickListener() {
            @Override
            public void onSpanClicked() {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                activity.startActivity(intent);
            }
        };

        privacy_text.setText("我已阅读并同意");
        // LinkMovementMethod makes the span tappable, and the long-click listener returning true
        // consumes long presses on the line.
        privacy_text.setLongClickable(false);
        privacy_text.append(agreementClickableText);
        privacy_text.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
    private void setupTipsText() {
        SpannableString agreementClickableText = new SpannableString(agreementText);
        AgreementSpan agreementSpan = new AgreementSpan(this, agreementText);
        // Same agreement link as the privacy line. Here it sits between the leading and trailing
        // explanation text.
        agreementClickableText.setSpan(agreementSpan, 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.clickListener = new AgreementSpan.AgreementClickListener() {
            @Override
            public void onSpanClicked() {
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                activity.startActivity(intent);
            }
        };

        tips.setText("此操作遵守");
        tips.setLongClickable(false);
        tips.append(agreementClickableText);
        tips.append("，首先需绑定实名认证，在微信中进行授权。为保证资金准确提现到账，请务必如实填写。请确认绑定正确的微信账号，如个人原因造成绑定错误，损失由个人自行承担。");
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void saveUserInfo() {
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            // Updates the cached user in place and passes it to onUserLoggedIn. When no user is
            // cached, nothing is saved.
            userVo.username = realName;
            userVo.idCard = idCard;
            McnApplication.getInstance().onUserLoggedIn(userVo);
        }
    }
    /**
     * Hold the last submitted values, so saveUserInfo in the async callback writes exactly what
     * was sent.
     */
    String realName;
    String idCard;
    Map<String, Object> params;
    UserViewModel bindViewModel;
    private void submitBind() {
        // Checks run in order: agreement ticked, then a non-empty name, then an ID number that
        // passes AccountValidatorUtils.isIDCard. Each attempt shows at most one toast and sends
        // nothing on failure.
        if (!checkbox_user_agree.isChecked()){
            showToast("请先同意《“云账户”费用结算服务协议》");
            return;
        }
        realName = bind_real_name.getText().toString();
        idCard = bind_id_no.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(idCard) || !AccountValidatorUtils.isIDCard(idCard)) {
            showToast("请输入真实身份证号");
        } else {
            // Activity-scoped, so repeated submits and loadBoundInfo get the same UserViewModel
            // instance.
            bindViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
            params = new HashMap<>();
            params.put("username", realName);
            params.put("idcard", idCard);
            params.put("type", 2);
            bindViewModel.loadConfigString(params, new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showToast(((McnException)e).msg);
                }

                @Override
                public void onNext(String data) {
                    // Any non-empty reply counts as success. An empty or null reply only shows a
                    // toast and keeps the page open for a retry.
                    if (!TextUtils.isEmpty(data)) {
                        showToast("绑定成功");
                        saveUserInfo();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("绑定失败，请重试！");
                    }
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the login started in loadBoundInfo. After a successful login the
        // fields are refilled, and the reward call is delayed by 2000 ms on the main thread.
        if (requestCode==0&&resultCode==RESULT_OK){//登录返回，重新加载实名信息
            loadBoundInfo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrizeApiCalls.getTaskReward(getApplicationContext(), "303", null);
                }
            }, 2000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initViews() {
        bind_now.setOnClickListener(this);
        setupTipsText();
        setupPrivacyText();
    }
    /**
     * 有用户信息时预填真实名字和身份证号，否则启动微信登录
     */
    protected void loadBoundInfo(){
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        UserVo userVo = userViewModel.getUserInfoLiveData().getValue();
        // Reads the LiveData's current value without observing it, so it reflects whatever the
        // model holds at call time.
        if (userVo != null) {
            //已经登录微信，实名信息预填
            bind_real_name.setText(userViewModel.getUserInfoLiveData().getValue().username);
            bind_id_no.setText(userViewModel.getUserInfoLiveData().getValue().idCard);
        }else {//没有登录微信，先登录微信
            // The login result comes back through onActivityResult with request code 0.
            startActivityForResult(LoginHomeActivity.newIntent(activity, "binding_wx",0),0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView builds the header layout and binds the @BindView fields. That is why
        // showTitle and initViews must come after it.
        setContentView(R.layout.activity_bindpayment_layout);
        showTitle("绑定提现账号");
        initViews();
        loadBoundInfo();
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_FIRST_USER);
        super.onDestroy();
    }
}
