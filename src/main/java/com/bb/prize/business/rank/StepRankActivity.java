/*
 * Shows a paged step leaderboard whose first row is the logged-in user's own entry, and rewards
 * likes with a congratulation dialog. onCreate builds the adapter, registers the refresh,
 * load-more and like listeners, and loads page one. loadData posts pageNum to the list endpoint,
 * and on page one it also posts to the own-rank endpoint. Its callbacks use pageNum to choose
 * between replacing and appending rows, and they step it back when a later page is empty or fails.
 * The adapter calls the like listener only after a like request succeeds; the listener then shows
 * the dialog and reports a click event.
 */
package com.bb.prize.business.rank;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mireto.app.R;
import com.mireto.app.Vo.StepRankItemVo;
import com.mireto.app.Vo.StepRankVo;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.rank.adapter.StepRankAdapter;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.dialog.ExitDialogManager;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.Map;

/**
 * 步数排行榜
 */
public class StepRankActivity extends BaseBusinessActivity {
    @BindView(R.id.smart_step_rank)
    public SmartRefreshLayout smart_step_rank;
    @BindView(R.id.rv_step_rank)
    public RecyclerView rv_step_rank;
    @BindView(R.id.smart_step_rank_footer)
    public ClassicsFooter smart_step_rank_footer;
    private StepRankAdapter adapter;
    /**
     * The 1-based page to request. Refresh sets it to 1 and load-more raises it before calling
     * loadData. An empty or failed later page steps it back, so the same page is asked for again
     * next time.
     */
    private int pageNum = 1;
    /**
     * 点赞获得金币
     */
    private ExitDialogManager praiseDialog;

    protected void initListeners() {
        smart_step_rank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        smart_step_rank.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }
        });
        // The adapter calls this only after a successful like whose response is an Integer; that
        // number is the gold amount shown in the dialog.
        adapter.setOnUpClickListener(new StepRankAdapter.StepUpClickListener() {
            @Override
            public void onUpClick(int giveGoldGrade) {
                // The configured value is used twice, as the ad id for the dialog and as the item
                // id of the click event.
                String itemId = ConfigManager.getInstance().getValue("rewardVideoAdNoCache");
                sendPraise(itemId, giveGoldGrade);
                //步行排行界面给好友点赞行为上报
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("page_home");
                clickVo.setSource("page_home");
                clickVo.setItemId(itemId);
                clickVo.setButtonType("button_walk_rank_praise");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(StepRankActivity.this, clickVo);
            }
        });
    }

    /**
     * num only goes into the message text; for example, num 5 gives "恭喜获得5金币".
     */
    private void sendPraise(String

                                    adId, int num) {
        if (praiseDialog == null) {
            praiseDialog = new ExitDialogManager(this, adId, 3, 30037, "stepRankLike", "stepRankLike");
        }
        praiseDialog.showCongratsDialog("恭喜获得" + num + "金币", 3, "", "");
    }

    protected void loadData() {
        // The page number is sent in the POST body under the key "pageNum".
        Map<String, Object> ups = new HashMap<>();
        ups.put("pageNum", pageNum);
        RetrofitRequest.INSTANCE.sendPostRequest("/step/getStepRankList/v1", ups, new Subscriber<StepRankVo>() {

            @Override
            public void onResult(StepRankVo list) {
                // The views are looked up by id again if the bound fields were cleared before the
                // response arrived, so the finish calls below have a layout to act on.
                if (smart_step_rank == null) {
                    smart_step_rank = findViewById(R.id.smart_step_rank);
                }
                if (rv_step_rank == null) {
                    rv_step_rank = findViewById(R.id.rv_step_rank);
                }
                // A null response ends paging on a later page and only stops the refresh spinner
                // on page one.
                if (list == null) {
                    if (pageNum > 1) {
                        pageNum--;
                        smart_step_rank.finishLoadMoreWithNoMoreData();
                    } else {
                        smart_step_rank.finishRefresh();
                    }
                } else {
                    // Page one replaces the rows; StepRankAdapter.setItems also resets its stored
                    // row of the user. Later pages append.
                    if (pageNum == 1) {
                        smart_step_rank.finishRefresh();
                        adapter.setItems(list.getList());
                    } else {
                        // An empty later page rolls pageNum back and marks the end of the data.
                        // For example, going from page 2 to an empty page 3 leaves pageNum at 2.
                        if (list.getList() != null && list.getList().size() > 0) {
                            adapter.appendItems(list.getList());
                            smart_step_rank.finishLoadMore();
                        } else {
                            pageNum--;
                            smart_step_rank.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                // A failed page undoes the increment and ends the spinner, so that page is asked
                // for again next time. The layout is looked up again, as in onResult.
                if (smart_step_rank == null) {
                    smart_step_rank = findViewById(R.id.smart_step_rank);
                }
                if (pageNum > 1) {
                    pageNum--;
                    smart_step_rank.finishLoadMore();
                } else {
                    smart_step_rank.finishRefresh();
                }
            }
        });

        // The user's own rank is fetched only with page one, so load-more does not fetch the
        // header again.
        if (pageNum != 1) {
            return;
        }

        // The request is posted with an empty body; a non-null result redraws header row 0.
        RetrofitRequest.INSTANCE.sendPostRequest("/step/getMyRank/v1", new HashMap<String, Object>(), new Subscriber<StepRankItemVo>() {
            @Override
            public void onResult(StepRankItemVo stepRankItemVo) {
                if (adapter != null && stepRankItemVo != null) {
                    adapter.setMyItem(stepRankItemVo);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter must exist before initListeners registers the like listener on it, and
        // loadData runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_rank);
        showTitle("排行榜");
        adapter = new StepRankAdapter(this);
        rv_step_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_step_rank.setAdapter(adapter);
        initListeners();
        loadData();
    }
}
