/*
 * Shows a vertical list of platform records and logs a seconds counter. onCreate gives the
 * RecyclerView a LinearLayoutManager and asks AdManager.loadPlatformRecords for records. Its
 * ResultListener wraps a List result in ContentAdapter, which builds item_content rows through
 * ContentHolder and fills them in bindItem. A TimerViewModel scoped to this activity is fetched
 * through ViewModelProviders, and each value its elapsedSeconds LiveData posts is logged.
 */
package com.bb.prize.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.R;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.bb.prize.api.ResultListener;
import com.bb.prize.thirdparty.ad.AdManager;
import com.bb.prize.thirdparty.ad.AdManager.PlatformRecord;
import com.dranero.util.PLog;

import java.util.List;

public class SimpleListTestActivity extends BaseBusinessActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);

        recyclerView = findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setHeaderTitle("测试列表");
         // The adapter is attached only when the result is a List; any other result leaves the
         // RecyclerView without an adapter, so it shows no rows.
         new AdManager().loadPlatformRecords(new ResultListener() {

             @Override
             public void onResult(Object obj) {
                 if (obj instanceof List) {
                     // Only the List type is checked; its elements are assumed to be
                     // PlatformRecord and are cast to that type when rows are bound.
                     List<PlatformRecord> myAppList = (List<PlatformRecord>) obj;
                     ContentAdapter contentAdapter = new ContentAdapter(SimpleListTestActivity.this,myAppList);
                     recyclerView.setAdapter(contentAdapter);
                 }


             }
         });

        //ViewModel
        TimerViewModel timerViewModel = ViewModelProviders.of(this).get(TimerViewModel.class);
        LiveData<Long> elapsedSeconds = timerViewModel.getElapsedSeconds();

        Observer<Long> localTimerObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                PLog.pi("SimpleListTestActivity --> onChanged: Long: "+aLong);

            }
        };

        // With this activity as LifecycleOwner, the observer receives values only while the
        // activity is at least started, and it is removed when the activity is destroyed.
        elapsedSeconds.observe(this, localTimerObserver);


    }


    public static class ContentAdapter extends BaseRecyclerAdapter<PlatformRecord, ContentAdapter.ContentHolder> {

        private LayoutInflater inflater;


        public ContentAdapter(Context context, List<PlatformRecord> lists) {
            super(context, lists);
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected void bindItem(ContentHolder holder, PlatformRecord lists, int position) {
            // String.valueOf turns the platform field into text whatever its type; date and
            // pkgContent go to setText unchanged.
            holder.platformView.setText(String.valueOf(lists.platform));
            holder.dateView.setText(lists.date);
            holder.contentView.setText(lists.pkgContent);
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // passed so that the layout params of the item's root are applied.
            return new ContentHolder(inflater.inflate(R.layout.item_content, viewGroup, false));
        }

        static class ContentHolder extends RecyclerView.ViewHolder {
            TextView platformView;
            TextView dateView;
            TextView contentView;

            public ContentHolder(View itemView) {
                super(itemView);
                platformView = itemView.findViewById(R.id.tv_platform);
                dateView =  itemView.findViewById(R.id.tv_date);
                contentView =  itemView.findViewById(com.dranero.view.R.id.tv_content);
            }
        }

    }

}
