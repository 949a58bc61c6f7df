/*
 * Shows the paged withdrawal ranking in a pull-to-refresh list. Refresh resets page to 1 and
 * load-more increments it, then both call loadData. loadData fetches that page and either replaces
 * the adapter's rows and header on page 1 or appends rows on later pages. page is shared state:
 * every path that ends a load-more without new rows steps it back, so the next load-more asks for
 * the same page again.
 */
package com.bb.prize.business.tixianrank;

import com.mireto.app.R;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.api.ResultListener;
import com.bb.prize.util.PrizeApiCalls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TixianGoldRankActivity extends BaseBusinessActivity {
    private SmartRefreshLayout refreshLayout;
    private TixianGoldRankAdapter adapter;
    /**
     * The 1-based page of the current or next request; it is advanced before the request and
     * rolled back when that request brings nothing.
     */
    private int page = 1;

    protected void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadData();
            }
        });
    }

    protected void initViews() {
        refreshLayout = findViewById(R.id.tixian_rank_refresh);
        RecyclerView rv = findViewById(R.id.tixian_rank_list);
        adapter = new TixianGoldRankAdapter(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }


    protected void loadData() {
        PrizeApiCalls.getTixianGoldRank(page, new ResultListener() {
            @Override
            public void onResult(Object object) {
                // Any result that is not a RankVo is treated as a failed load: a load-more steps
                // page back but still allows more, and a refresh just stops its spinner.
                if (object instanceof RankVo) {
                    RankVo vo = (RankVo) object;
                    List<RankItem> itemList = vo.getWcRankList();
                    // A null list ends the load with no rows added; for example, page 3 coming
                    // back null sets page to 2 and marks the list as having no more data.
                    if (itemList == null) {
                        if (page > 1) {
                            page--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        return;
                    }
                    // Only the first page updates the caller's header entry and replaces the whole
                    // list, so a refresh drops any rows appended earlier.
                    if (page == 1) {
                        RankItem myRank = vo.getMyRank();
                        if (adapter != null && myRank != null) {
                            adapter.setMyRank(myRank);
                        }

                        refreshLayout.finishRefresh();
                        adapter.setRankList(itemList);
                    } else {
                        if (itemList.size() > 0) {
                            adapter.appendRankList(itemList);
                            refreshLayout.finishLoadMore();
                        } else {
                            page--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (page > 1) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_gold_rank);
        showTitle("提现排行榜");
        // Views must be found before listeners attach to refreshLayout and before the first
        // loadData result reaches the adapter.
        initViews();
        bindRefreshListeners();
        loadData();
    }
}
