/*
 * Lists video ad tasks, either passed in through the Intent from getStartIntent or fetched from
 * "/video/task/list" when none were passed. onCreate sets the icon and banner heights from the
 * screen width, then initViews finds the views and setupList attaches the adapter. initViews must
 * run first because it assigns the RecyclerView that setupAdapter uses. A network result replaces
 * taskList and builds a new adapter. A tap on a row goes through handleTaskClick, where canClick
 * lets only one tap at a time pass.
 */
package com.bb.prize.videoad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.R;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.adapter.BaseRecyclerAdapter;
import com.dranero.util.LocationUtil;
import com.dranero.util.ScreenUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.CustomTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdTaskListActivity extends BaseBusinessActivity {
	
	
	/**
	 * Click gate: compareAndSet in handleTaskClick lets only one caller pass while it is true.
	 */
	private AtomicBoolean canClick = new AtomicBoolean(true);
	private ArrayList<VideoAdTaskVo> taskList;
	private RecyclerView recyclerView;
	private VideoAdTaskAdapter adapter;
	
	private int imageHeight;
	private int bannerHeight;
	
	private AtomicBoolean isBusy = new AtomicBoolean(false);
	
	public static Intent getStartIntent(Context context,ArrayList<VideoAdTaskVo> taskList){
		Intent intent = new Intent(context, VideoAdTaskListActivity.class);
		intent.putParcelableArrayListExtra("VideoAdTaskList", taskList);
		return intent;
	}
	
	/**
	 * Each call builds a fresh adapter over the current taskList and replaces the RecyclerView's
	 * adapter, instead of notifying the old one.
	 */
	private void setupAdapter(){
		adapter = new VideoAdTaskAdapter(this, taskList);
		adapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
			
			@Override
			public void onItemLongClick(View itemView, int position) {
				
			}
			
			@Override
			public void onItemClick(View itemView, int position,
					MotionEvent motionEvent) {
				// The bounds check reads the taskList field as it is now, which the network
				// callback may have replaced.
				if(position >= 0 && taskList.size() > position){
					VideoAdTaskVo item = taskList.get(position);
					handleTaskClick(item);
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}
	
	private void handleTaskClick(VideoAdTaskVo item){
		if(item == null){
		    return;
		}
		if(TextUtils.isEmpty(item.getAdId())){
			ToastUtils.debugShow("广告位为空");
			return;
		}
		// Once the gate passes, it reads the task id, sets isBusy to false and reopens canClick,
		// then shows a "try later" toast unless the activity is finishing.
		if(canClick.compareAndSet(true, false)){
			int taskId = item.getId();
			isBusy.set(false);
			canClick.set(true);
			if(!this.isFinishing()){
				ToastUtils.showToast(getApplicationContext(), "稍后再试!");
			}
		}
	}
	
	protected void setupList() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		setupAdapter();
		// The adapter is attached before this check, so an empty list still gets an adapter until
		// the request returns.
		if(taskList == null || taskList.size() == 0){
			loadTaskList();
		}
	}

	protected void initViews() {
	    ImageView iconImg = findViewById(R.id.iv_icon);
	    iconImg.getLayoutParams().height = imageHeight; 
	    GlideLoadUtils.getInstance().glideLoadImg(this, R.mipmap.video_ad_task_bg_icon, iconImg);
	    
	    ImageView bannerImg = findViewById(R.id.iv_banner);
	    bannerImg.getLayoutParams().height = bannerHeight;
	    GlideLoadUtils.getInstance().glideLoadImg(this, R.mipmap.bb_top_banner, bannerImg);
		// setupList and setupAdapter read this field, so this assignment must come before them.
		recyclerView = findViewById(R.id.lv_data);
	}

	protected void loadTaskList() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Map<String, String> location = LocationUtil.getInstance().getLocation();
        if(location != null){
            String latitude = location.get("latitude");
            String longitude = location.get("longitude");
            // Coordinates are sent only as a pair; if either one is missing, the request goes out
            // without location.
            if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                paramMap.put("latitude", latitude);
                paramMap.put("longitude", longitude);
            }
        }
		RetrofitRequest.INSTANCE.sendGetRequest("/video/task/list", paramMap, new Subscriber<ArrayList<VideoAdTaskVo>>() {

			@Override
			public void onResult(ArrayList<VideoAdTaskVo> result) {
				taskList = result;
				setupAdapter();
			}
		});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.video_ad_task_list_act, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        StatusBarUtils.transparencyBar(this);
        ((CustomTitleView)findViewById(R.id.ctv_title)).fitStateBarHeight();
        if(getIntent() !=null){
        	taskList = getIntent().getParcelableArrayListExtra("VideoAdTaskList");
        }
        
        int screenRealWidth = ScreenUtils.getScreenRealWidth(getApplicationContext());
        // Icon height is 27/75 of the screen width; e.g. 1080px gives 388.8, truncated to 388.
        imageHeight = (int)(screenRealWidth * 27F / 75F);
        // Banner keeps a 710:235 ratio over the width minus 20dp; e.g. 1080px at density 3 gives
        // (1080 - 60) * 235 / 710 = 337.6, so 337.
        bannerHeight = (int)((screenRealWidth - UnitConvertUtils.dip2px(getApplicationContext(), 20f)) * 235F / 710F);
        
        initViews();
        setupList();
    }

}
