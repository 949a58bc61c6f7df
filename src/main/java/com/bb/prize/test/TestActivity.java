/*
 * Presents a test menu of ten numbered entries, each pairing a label with a ResultListener that
 * runs one scenario when tapped. buildItems creates the entries, and onCreate hands them to
 * TestAdapter, which calls an entry's listener with that entry on click. Three scenarios build a
 * WelfareTask through createTask with a three-step detail list and open TimerTaskNewWeb2Activity
 * on the task's url. The others show a reward dialog, follow a short link, open two other entry
 * points, load or show video ads, or show a toast.
 */
package com.bb.prize.test;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.bb.prize.activity.TimerTaskNewWeb2Activity;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.api.ResultListener;
import com.bb.prize.business.fuli.WelfareTask;
import com.bb.prize.business.fuli.WelfareTaskStep;
import com.bb.prize.q.AdCallback;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.RewardVideoDialog;
import com.bb.prize.thirdparty.planet.AppInitializer;
import com.bb.prize.util.AdLoadHelper;
import com.bb.prize.util.jump.FunJumpUtils;
import com.dranero.util.FlyToastUtils;
import com.dranero.util.JuLiYmUtils;
import com.dranero.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {


    /**
     * List order is display order; each TestEntity id matches the number in the comment above it,
     * and none of the listeners reads the object it receives.
     */
    private List<TestEntity> buildItems() {

        List<TestEntity> items = new ArrayList<>();

        /*1*/
        items.add(new TestEntity(1, "通用模板", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                // Uses the activity rather than the application context, since a dialog needs a
                // window that belongs to an activity.
                RewardVideoDialog dialog = new RewardVideoDialog(TestActivity.this, "45金币", 3, "", 3, "", "");
                dialog.show();


            }
        }));

        /*2*/
        items.add(new TestEntity(2, "互动广告", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                // Three steps with identical values; the list becomes the task's detail through
                // setDetail inside createTask.
                List<WelfareTaskStep> taskStepList = new ArrayList<>();
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                //互动形式
                WelfareTask task = createTask(1, "互动广告", "https://activity.example/html/app/style-turn.html?mid=10000085&type=wzmh89772020102607", 3, 1, taskStepList);
                Intent intent = TimerTaskNewWeb2Activity.createIntent(TestActivity.this, task.url, task);
                startActivity(intent);


            }
        }));


        /*3*/
        items.add(new TestEntity(3, "列表内容", new ResultListener() {
            @Override
            public void onResult(Object obj) {


                List<WelfareTaskStep> taskStepList = new ArrayList<>();
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                // Here the third step has 1 as its second argument instead of 0; the fourth entry
                // repeats this step list.
                taskStepList.add(new WelfareTaskStep(20, 1, 2, 3));

                //列表形式
                WelfareTask task = createTask(2, "列表内容", "http://content.example/?channel=INFOxyzC5", 3, 2, taskStepList);
                Intent intent = TimerTaskNewWeb2Activity.createIntent(TestActivity.this, task.url, task);
                startActivity(intent);
            }
        }));


        /*4*/
        items.add(new TestEntity(4, "纯内容", new ResultListener() {
            @Override
            public void onResult(Object obj) {


                List<WelfareTaskStep> taskStepList = new ArrayList<>();
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                taskStepList.add(new WelfareTaskStep(20, 0, 2, 3));
                taskStepList.add(new WelfareTaskStep(20, 1, 2, 3));

                // Follows the same flow as the two task entries above, with articleTimes 4 instead
                // of 3; the type values 1, 2 and 3 tell the three task entries apart.
                WelfareTask task = createTask(3, "纯内容", "http://news.example/news/dynamicUrl?urlKey=KEY1211374083", 4, 3, taskStepList);
                Intent intent = TimerTaskNewWeb2Activity.createIntent(TestActivity.this, task.url, task);
                startActivity(intent);
            }
        }));


        /*5*/
        items.add(new TestEntity(5, "短链跳转", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                //短链直接跳转
                FunJumpUtils.jump(TestActivity.this, "prize://moku?Login=1");

            }
        }));



        /*6*/
        items.add(new TestEntity(6, "聚力阅盟", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                // String concatenation converts whatever getPhone returns into a String before it
                // is passed on.
                JuLiYmUtils.getInstance().jumpJuLiYmHome(getApplicationContext(), "" + McnApplication.getInstance().getPhone());


            }
        }));



        /*7*/
        items.add(new TestEntity(7, "蘑菇星球", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                AppInitializer.launch(getApplicationContext());

            }
        }));



        /*8*/
        items.add(new TestEntity(8, "直接加载视频广告", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                showInterstitialAd();
            }
        }));



        /*9*/
        items.add(new TestEntity(9, "使用缓存广告", new ResultListener() {
            @Override
            public void onResult(Object obj) {

                showCachedVideoAd();

            }
        }));


        /*10*/
        items.add(new TestEntity(10, "测试按钮", new ResultListener() {
            @Override
            public void onResult(Object obj) {
                // With %s the Double 0.3 is formatted through its toString, so the message
                // contains 0.3; null is passed as the second argument.
                FlyToastUtils.INSTANCE.showFlyVideoToast(McnApplication.getInstance(), null, String.format("恭喜您获得%s元", 0.3D));
            }
        }));

        return items;
    }

    /**
     * Fills a new WelfareTask: the scalar values go straight into its public fields, and only the
     * step list goes through setDetail. No argument is checked, so a null name or url is stored as
     * given.
     */
    private WelfareTask createTask(int id, String name, String url, int articleTimes, int type, List<WelfareTaskStep> detail) {

        WelfareTask task = new WelfareTask();
        task.id = id;
        task.name = name;
        task.url = url;
        task.articleTimes = articleTimes;
        task.type = type;
        task.setDetail(detail);
        return task;
    }

    private void showInterstitialAd() {
        // Requests an ad for a fixed slot id through AdLoadHelper, with this activity as the
        // context.
        AdLoadHelper.loadAd(this, "1570", new AdCallback() {
            @Override
            public void onResult(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError) {

            }
        });
    }

    private void showCachedVideoAd() {
        // The slot is read from the mainVideoAdCache config value on each tap, so a changed config
        // takes effect on the next tap; the callback logs all four result flags.
        AdShowHelper.showLoading(this, ConfigManager.getInstance().getConfig("mainVideoAdCache"), true, new AdCallback() {
            @Override
            public void onResult(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError) {
                PLog.pi("*********adId: " + adId + ", isAdClose: " + isAdClose + ", isAdRewardVerify: " + isAdRewardVerify + ", isAdError: " + isAdError);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        RecyclerView recyclerView = findViewById(R.id.test_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The items are built once here and TestAdapter keeps this list, so the menu does not
        // change afterwards.
        recyclerView.setAdapter(new TestAdapter(this, buildItems()));

    }
}
