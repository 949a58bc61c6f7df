/*
 * Shows a paged gold leaderboard whose first row is the logged-in user's own entry. onCreate
 * builds the adapter, registers the pull-to-refresh and load-more listeners, and then loads page
 * one. The listeners change pageNum before they call loadData. The callbacks in loadData read that
 * same field to decide whether to replace or append the list, and they step it back when a later
 * page comes back empty, null or failed. Only a page-one load also fetches the user's own rank,
 * which goes into the header row.
 */
package com.bb.prize.business.rank;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mireto.app.R;
import com.mireto.app.Vo.GoldRankItemVo;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.rank.adapter.GoldRankAdapter;
import com.bb.prize.r.GoldRankRequests;
import com.dranero.util.Subscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

/**
 * 金币排行榜
 */
public class GoldRankActivity extends BaseBusinessActivity {
    /**
     * These three fields are filled in, and later cleared, by GoldRankActivity_ViewBinding; the
     * callbacks check smart_step_rank for null because unbind can clear it.
     */
    @BindView(R.id.smart_step_rank)
    public SmartRefreshLayout smart_step_rank;
    @BindView(R.id.rv_step_rank)
    public RecyclerView rv_step_rank;
    @BindView(R.id.smart_step_rank_footer)
    public ClassicsFooter smart_step_rank_footer;
    private GoldRankAdapter adapter;
    /**
     * Holds the 1-based page to request: refresh resets it to 1 and load-more raises it before the
     * call. After a failed or empty later page it drops back to the last page that loaded, so the
     * next load-more asks for the same page again.
     */
    private int pageNum = 1;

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
        adapter.setOnUpClickListener(new GoldRankAdapter.GoldUpClickListener() {

        });
    }

    protected void loadData() {
        GoldRankRequests.fetchGoldRankList(pageNum, new Subscriber<List<GoldRankItemVo>>() {
            @Override
            public void onNext(List<GoldRankItemVo> list) {
                // A null list on a later page is treated as the end of the data. On page one it
                // only stops the refresh spinner and leaves the shown rows as they were.
                if (list == null) {
                    if (pageNum > 1) {
                        pageNum--;
                        if (smart_step_rank != null)
                            smart_step_rank.finishLoadMoreWithNoMoreData();
                    } else if (smart_step_rank != null) {
                        smart_step_rank.finishRefresh();
                    }
                } else {
                    // Page one replaces every row and later pages append. For example, pulling
                    // down while on page 3 resets pageNum to 1, and setItems then drops pages 2
                    // and 3.
                    if (pageNum == 1) {
                        if (smart_step_rank != null && adapter != null) {
                            smart_step_rank.finishRefresh();
                            adapter.setItems(list);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            if (smart_step_rank != null && adapter != null) {
                                adapter.appendItems(list);
                                smart_step_rank.finishLoadMore();
                            }
                        } else {
                            // An empty later page ends paging. For example, if load-more moved
                            // pageNum from 2 to 3 and page 3 is empty, pageNum returns to 2 and
                            // the footer shows that there is no more data.
                            pageNum--;
                            if (smart_step_rank != null)
                                smart_step_rank.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed page undoes the increment and ends the spinner, so that page is asked
                // for again next time.
                if (pageNum > 1) {
                    pageNum--;
                    if (smart_step_rank != null)
                        smart_step_rank.finishLoadMore();
                } else if (smart_step_rank != null) {
                    smart_step_rank.finishRefresh();
                }
            }
        });

        // The user's own rank is requested only with page one, so each load-more does not fetch
        // the header again.
        if (pageNum != 1) {
            return;
        }

        // The result only redraws header row 0 through setMyItem. A null result or an error leaves
        // the header as it was.
        GoldRankRequests.fetchGoldRank(new Subscriber<GoldRankItemVo>() {
            @Override
            public void onNext(GoldRankItemVo stepRankItemVo) {
                if (adapter != null && stepRankItemVo != null) {
                    adapter.setMyItem(stepRankItemVo);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the adapter must exist before initListeners, which registers a
        // listener on it, and the listeners are in place before the first loadData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_rank);
        showTitle("排行榜");
        adapter = new GoldRankAdapter(this);
        rv_step_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_step_rank.setAdapter(adapter);
        initListeners();
        loadData();
    }
}
