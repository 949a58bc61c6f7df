package com.bb.prize.business.fission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.R;
import com.bb.prize.activity.BaseBusinessActivity;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请提现: the money earned from invited friends, the friends who brought it, and a button that
 * withdraws it.
 */
public class FissionRealizationActivity extends BaseBusinessActivity {

    private TextView rmbText;
    private Button withdrawButton;
    private LinearLayout friendsLayout;
    private TextView emptyText;

    public static Intent newIntent(Context context) {
        return new Intent(context, FissionRealizationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fission_realization);
        showTitle("邀请提现");
        rmbText = findViewById(R.id.tv_fission_rmb);
        withdrawButton = findViewById(R.id.btn_fission_withdraw);
        friendsLayout = findViewById(R.id.ll_fission_friends);
        emptyText = findViewById(R.id.tv_fission_empty);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        loadPage();
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", 1);
        RetrofitRequest.INSTANCE.sendGetRequest(RequestUrl.getFissionRealizationPageData, params, new Subscriber<FissionPageVo>() {
            @Override
            public void onResult(FissionPageVo page) {
                if (isFinishing() || page == null) {
                    return;
                }
                rmbText.setText(TextUtils.isEmpty(page.rmb) ? "0" : page.rmb);
                friendsLayout.removeAllViews();
                if (page.list != null) {
                    for (FissionFriendVo friend : page.list) {
                        TextView row = new TextView(FissionRealizationActivity.this);
                        row.setTextColor(getResources().getColor(R.color.fission_text));
                        row.setPadding(0, 12, 0, 12);
                        row.setText(friend.nickName + "  +" + friend.rmb + "元");
                        friendsLayout.addView(row);
                    }
                }
                emptyText.setVisibility(page.list == null || page.list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void withdraw() {
        withdrawButton.setEnabled(false);
        RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.getFissionRealizationReward, new HashMap<String, Object>(), new Subscriber<String>() {
            @Override
            public void onResult(String rmb) {
                withdrawButton.setEnabled(true);
                ToastUtils.show(FissionRealizationActivity.this, "提现成功" + (TextUtils.isEmpty(rmb) ? "" : rmb + "元"));
                loadPage();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                withdrawButton.setEnabled(true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(FissionRealizationActivity.this, msg);
                }
            }
        });
    }

    /**
     * Reply of getFissionRealizationPageData: the money that can be withdrawn and the friends.
     */
    public static class FissionPageVo {
        public String rmb;
        public List<FissionFriendVo> list;
    }

    public static class FissionFriendVo {
        public String nickName;
        public String rmb;
    }
}
