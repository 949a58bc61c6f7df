package com.bb.prize.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.invite.data.YieldRecord;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.mireto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The invite income day by day: the total, what my apprentices brought and what their invitees
 * brought.
 */
public class InviteBenefitActivity extends BaseBusinessActivity {

    private final YieldAdapter adapter = new YieldAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_benefit);
        setHeaderTitle("收益明细");
        RecyclerView recyclerView = findViewById(R.id.rv_invite_benefit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadDetail();
    }

    private void loadDetail() {
        RetrofitRequest.INSTANCE.sendGetRequest(RequestUrl.getBenefitDetail, new HashMap<String, Object>(), new Subscriber<List<YieldRecord>>() {
            @Override
            public void onResult(List<YieldRecord> result) {
                adapter.setRecords(result);
                findViewById(R.id.tv_invite_benefit_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    static class YieldAdapter extends RecyclerView.Adapter<YieldAdapter.Holder> {
        private List<YieldRecord> records = new ArrayList<>();

        void setRecords(List<YieldRecord> records) {
            this.records = records != null ? records : new ArrayList<YieldRecord>();
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_benefit, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            YieldRecord record = records.get(position);
            holder.date.setText(record.getDate());
            holder.total.setText(record.getTotalYield());
            holder.disciple.setText(record.getDiscipleYield());
            holder.grandDisciple.setText(record.getDiscipleDiscipleYield());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView date;
            TextView total;
            TextView disciple;
            TextView grandDisciple;

            Holder(View view) {
                super(view);
                date = view.findViewById(R.id.tv_benefit_date);
                total = view.findViewById(R.id.tv_benefit_total);
                disciple = view.findViewById(R.id.tv_benefit_disciple);
                grandDisciple = view.findViewById(R.id.tv_benefit_grand_disciple);
            }
        }
    }
}
