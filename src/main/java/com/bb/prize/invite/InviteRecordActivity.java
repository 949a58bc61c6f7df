package com.bb.prize.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.invite.data.InviteTreeNode;
import com.dranero.util.net.RequestUrl;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.mireto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The friends I invited (treeAge 1) and the friends they invited (treeAge 2), newest first as the
 * server sends them.
 */
public class InviteRecordActivity extends BaseBusinessActivity {

    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);
        setHeaderTitle("邀请记录");
        RecyclerView recyclerView = findViewById(R.id.rv_invite_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadFriends();
    }

    private void loadFriends() {
        RetrofitRequest.INSTANCE.sendGetRequest(RequestUrl.getFriendList, new HashMap<String, Object>(), new Subscriber<List<InviteTreeNode>>() {
            @Override
            public void onResult(List<InviteTreeNode> result) {
                adapter.setRecords(result);
                findViewById(R.id.tv_invite_record_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
        private List<InviteTreeNode> records = new ArrayList<>();

        void setRecords(List<InviteTreeNode> records) {
            this.records = records != null ? records : new ArrayList<InviteTreeNode>();
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_record, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            InviteTreeNode node = records.get(position);
            holder.name.setText(node.nickname);
            holder.level.setText(node.treeAge == 1 ? "徒弟" : "徒孙");
            holder.time.setText(node.createTime);
            holder.msg.setText(node.msg);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView name;
            TextView level;
            TextView time;
            TextView msg;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.tv_record_name);
                level = view.findViewById(R.id.tv_record_level);
                time = view.findViewById(R.id.tv_record_time);
                msg = view.findViewById(R.id.tv_record_msg);
            }
        }
    }
}
