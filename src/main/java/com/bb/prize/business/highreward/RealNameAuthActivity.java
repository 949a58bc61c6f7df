package com.bb.prize.business.highreward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.activity.BaseBusinessActivity;
import com.dranero.util.AccountValidatorUtils;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证: binds the real name and ID number for the high-reward withdrawals
 * (RequestUrl.bindRealNameInfo). Opened by HighRewardListActivity (request 111) and
 * prize://realName; returns RESULT_OK once the server accepts the binding.
 */
public class RealNameAuthActivity extends BaseBusinessActivity {

    private EditText nameInput;
    private EditText idCardInput;
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        showTitle("实名认证");
        nameInput = findViewById(R.id.real_name_input);
        idCardInput = findViewById(R.id.real_name_id_input);
        findViewById(R.id.real_name_submit).setOnClickListener(this);

        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            nameInput.setText(userVo.username);
            idCardInput.setText(userVo.idCard);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.real_name_submit) {
            submit();
        }
    }

    private void submit() {
        final String realName = nameInput.getText().toString().trim();
        final String idCard = idCardInput.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard) || !AccountValidatorUtils.isIDCard(idCard)) {
            showToast("请输入真实身份证号");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("username", realName);
        params.put("idcard", idCard);
        RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.bindRealNameInfo, params, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitting = false;
                        UserVo userVo = McnApplication.getInstance().getUserVo();
                        if (userVo != null) {
                            userVo.username = realName;
                            userVo.idCard = idCard;
                            McnApplication.getInstance().onUserLoggedIn(userVo);
                        }
                        showToast("认证成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onAfterFailure(int code, final String message) {
                super.onAfterFailure(code, message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitting = false;
                        showToast(TextUtils.isEmpty(message) ? "认证失败，请重试！" : message);
                    }
                });
            }
        });
    }
}
