/*
 * Shows one type of wallet gold items as a paged list, ten per page, in a RecyclerView. loadData
 * creates the ViewModel, requests page 0, and registers the observer. That observer is where
 * replies stamp each item with the type, advance pageNo, clear loading, update hasMore, and
 * replace or extend the adapter. loadNextPage, triggered when scrolling settles at the bottom,
 * sends later requests with fetchWalletGoldItems on the same ViewModel. Order matters: if
 * getViewModel creates the ViewModel before loadData runs, loadData finds it non-null and
 * registers no observer.
 */
package com.bb.prize.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mireto.app.R;
import com.mireto.app.Vo.WalletGoldItemVo;
import com.bb.prize.adapter.WalletGoldAdapter;
import com.bb.prize.base.BaseFragment;
import com.bb.prize.r.WalletGoldViewModel;

import java.util.HashMap;
import java.util.Map;

public class WalletGoldFragment extends BaseFragment {

    /**
     * Read from the arguments key "type", default 0; it is sent with every request and set as each
     * item's layout type.
     */
    private int type;
    private WalletGoldAdapter adapter;
    @BindView(R.id.swipe_target)
    RecyclerView swipe_target;

    private WalletGoldViewModel viewModel;

    /**
     * Zero-based number of the next page to ask for; it goes up by one for each non-null reply.
     */
    private int pageNo = 0;
    /**
     * Cleared by an empty or short page; reset to true in onCreateView.
     */
    private boolean hasMore = true;
    /**
     * Set while a page request is on its way, so settling at the bottom again asks for no second
     * copy of the same page. Any reply, items or a failure, clears it.
     */
    private boolean loading;

    /**
     * Returns null once the fragment is detached or has no activity, so loadNextPage skips the
     * request; otherwise it lazily creates the fragment-scoped ViewModel shared with loadData.
     */
    private WalletGoldViewModel getViewModel() {
        if (isDetached() || getActivity() == null) return null;
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(WalletGoldViewModel.class);
        }
        return viewModel;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getActivity() == null) return;
        setupDefaults();
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept across view recreation, so loaded items survive a new RecyclerView.
        if (adapter == null) {
            adapter = new WalletGoldAdapter(getContext());
        }
        swipe_target.setAdapter(adapter);
        swipe_target.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        swipe_target.setHasFixedSize(true);
        swipe_target.setNestedScrollingEnabled(false);
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching the bottom asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) is also false when the list is shorter than the view,
                    // so any stop then asks for a page; the hasMore and loading checks limit this.
                    loadNextPage();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The observer is registered only on this first creation; later calls do nothing.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(WalletGoldViewModel.class);
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            // Page size 10 must stay in step with the size checks in the observer below.
            params.put("page_size", 10);
            params.put("page_no", pageNo);
            loading = true;
            viewModel.getWalletGoldItems(params).observe(this, walletGoldItemVos -> {
                loading = false;
                if (walletGoldItemVos != null) {
                    for (WalletGoldItemVo vo : walletGoldItemVos) {
                        vo.setLayoutType(type);
                    }
                }
                // A null reply leaves pageNo and hasMore unchanged, so the same page number is
                // asked for next time.
                if (walletGoldItemVos != null) {
                    pageNo++;
                    // Replies of 10, 10 and 4 items give pageNo 1 with the list replaced, then 2
                    // appended, then 3 appended and hasMore false; an empty page stops paging
                    // without touching the adapter.
                    if (walletGoldItemVos.size() == 0) {
                        hasMore = false;
                    } else {
                        if (walletGoldItemVos.size() < 10) {
                            hasMore = false;
                        }
                        // After the increment, 1 means this is the first page received, so it
                        // replaces whatever the adapter held.
                        if (pageNo == 1) {
                            adapter.replaceItems(walletGoldItemVos);
                        } else {
                            adapter.appendItems(walletGoldItemVos);
                        }
                    }
                }
            });
        }
    }

    public void loadNextPage() {
        if (isDetached() || getActivity() == null) return;
        // No request is made once an empty or short page has been seen, nor while one is on its
        // way.
        if (!hasMore || loading) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page_size", 10);
        // pageNo already points past the last page received, e.g. 1 after the first reply.
        params.put("page_no", pageNo);
        WalletGoldViewModel viewModel = getViewModel();
        if (viewModel != null) {
            // Set only when a request is actually sent, so a missing ViewModel leaves loading
            // false.
            loading = true;
            viewModel.fetchWalletGoldItems(params);
        }
    }

    private void setupDefaults() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_wallet_gold);
        if (getArguments() != null) {
            // Without arguments, type keeps its previous value, 0 on a new instance.
            type = getArguments().getInt("type", 0);
        }
        // Only hasMore is reset here; pageNo and loading carry over to a recreated view.
        hasMore = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
