package com.bb.prize.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.invite.data.IncomeRecord;
import com.bb.prize.invite.data.UserInviteInfo;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.mireto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The invite wallet: the invite money I hold, the amounts I may withdraw (pick one, then
 * withdraw) and my past invite withdrawals.
 */
public class InviteWalletActivity extends BaseBusinessActivity {

    private final OptionAdapter optionAdapter = new OptionAdapter();
    private final WithdrawAdapter withdrawAdapter = new WithdrawAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_wallet);
        setHeaderTitle("邀请钱包");
        RecyclerView options = findViewById(R.id.rv_wallet_options);
        options.setLayoutManager(new GridLayoutManager(this, 3));
        options.setAdapter(optionAdapter);
        RecyclerView records = findViewById(R.id.rv_wallet_records);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(withdrawAdapter);
        findViewById(R.id.tv_wallet_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        loadWallet();
        loadWithdrawals();
    }

    private void loadWallet() {
        RetrofitRequest.INSTANCE.sendGetRequest(RequestUrl.getInviteWalletPage, new HashMap<String, Object>(), new Subscriber<UserInviteInfo>() {
            @Override
            public void onResult(UserInviteInfo info) {
                if (info == null) {
                    return;
                }
                ((TextView) findViewById(R.id.tv_wallet_name)).setText(info.getNickName());
                ((TextView) findViewById(R.id.tv_wallet_rmb)).setText(info.getCurrenRmb());
                GlideLoadUtils.getInstance().glideLoadImgCircle(InviteWalletActivity.this, info.getHeadUrl(),
                        (ImageView) findViewById(R.id.iv_wallet_head), new RequestOptions().error(R.drawable.invite_head_default_img));
                optionAdapter.setOptions(info.getConfigList());
            }
        });
    }

    private void loadWithdrawals() {
        RetrofitRequest.INSTANCE.sendGetRequest(RequestUrl.getWithDrawList, new HashMap<String, Object>(), new Subscriber<List<IncomeRecord>>() {
            @Override
            public void onResult(List<IncomeRecord> result) {
                withdrawAdapter.setRecords(result);
                findViewById(R.id.tv_wallet_records_empty).setVisibility(withdrawAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void withdraw() {
        UserInviteInfo.InviteConfig option = optionAdapter.getSelected();
        if (option == null) {
            ToastUtils.show(this, "请选择提现金额");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("amount", option.getAmount());
        RetrofitRequest.INSTANCE.sendPostRequest(RequestUrl.inviteWithDraw, params, new Subscriber<Object>() {
            @Override
            public void onResult(Object result) {
                ToastUtils.show(InviteWalletActivity.this, "提现申请已提交");
                loadWallet();
                loadWithdrawals();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(InviteWalletActivity.this, msg);
                }
            }
        });
    }

    static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
        private List<UserInviteInfo.InviteConfig> options = new ArrayList<>();
        private int selected = -1;

        void setOptions(List<UserInviteInfo.InviteConfig> options) {
            this.options = options != null ? options : new ArrayList<UserInviteInfo.InviteConfig>();
            selected = this.options.isEmpty() ? -1 : Math.min(Math.max(selected, 0), this.options.size() - 1);
            notifyDataSetChanged();
        }

        UserInviteInfo.InviteConfig getSelected() {
            return selected >= 0 ? options.get(selected) : null;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_wallet_option, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            UserInviteInfo.InviteConfig option = options.get(position);
            holder.title.setText(option.getTitle());
            holder.description.setText(option.getDescription());
            holder.itemView.setSelected(position == selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView title;
            TextView description;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.tv_option_title);
                description = view.findViewById(R.id.tv_option_description);
            }
        }
    }

    static class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.Holder> {
        private List<IncomeRecord> records = new ArrayList<>();

        void setRecords(List<IncomeRecord> records) {
            this.records = records != null ? records : new ArrayList<IncomeRecord>();
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_withdrawal, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            IncomeRecord record = records.get(position);
            holder.rmb.setText(record.getRmb() + "元");
            holder.time.setText(TextUtils.isEmpty(record.getCreateTime()) ? record.getDay() : record.getCreateTime());
            holder.status.setText(record.getStatus() == 1 ? "已到账" : record.getStatus() == 2 ? "提现失败" : "审核中");
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView rmb;
            TextView time;
            TextView status;

            Holder(View view) {
                super(view);
                rmb = view.findViewById(R.id.tv_withdrawal_rmb);
                time = view.findViewById(R.id.tv_withdrawal_time);
                status = view.findViewById(R.id.tv_withdrawal_status);
            }
        }
    }
}
