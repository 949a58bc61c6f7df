package com.bb.prize.invite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dranero.util.ToastUtils;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.mireto.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the invite code of the user who invited me (my master) and submits it. Once the server
 * binds it, the dialog closes and onBound runs.
 */
public class ConfirmDialog extends Dialog {

    private final EditText codeInput;

    public ConfirmDialog(final Context context, final Runnable onBound) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_invite_code);
        codeInput = findViewById(R.id.et_invite_code);
        findViewById(R.id.tv_invite_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_invite_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(context, "请输入邀请码");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("invitationCode", code);
                params.put("place", 1);
                RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.inputInviteCode, params, new Subscriber<Object>() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtils.show(context, "绑定成功");
                        dismiss();
                        if (onBound != null) {
                            onBound.run();
                        }
                    }

                    @Override
                    public void onAfterFailure(int errCode, String msg) {
                        super.onAfterFailure(errCode, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(context, msg);
                        }
                    }
                });
            }
        });
    }
}
