/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served
 * for AndroidX. Only the members the app calls: a pull past the top of the content calls
 * onRefresh, reaching its bottom (by scrolling or by pulling up) calls onLoadMore, and
 * finishRefresh/finishLoadMore end them.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private TextView footer;
    private View content;
    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    /** 1 while pulling down (refresh), -1 while pulling up (load more), 0 otherwise. */
    private int dragDirection;
    private float offset;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = scrollTarget();
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.DKGRAY);
        header.setTextSize(14);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                footer = (TextView) child;
            } else if (content == null) {
                content = child;
            }
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer);
        }
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
        footer.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        noMoreData = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        moveContent(triggerDistance);
        header.setText("正在刷新...");
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        moveContent(-triggerDistance);
        footer.setText("正在加载...");
        loadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !loading && !refreshing && !noMoreData;
    }

    /** Shifts the content by the pull and shows the header above it or the footer below it. */
    private void moveContent(float y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        header.setVisibility(y > 0 ? VISIBLE : GONE);
        if (footer != null) {
            footer.setVisibility(y < 0 ? VISIBLE : GONE);
        }
    }

    /** The view that scrolls: the content itself or the first scrolling view inside it. */
    private View scrollTarget() {
        return findScrollable(content);
    }

    private static View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    private boolean startDragIfNeeded(float dy) {
        if (refreshing || loading) {
            return false;
        }
        if (dy > touchSlop && refreshListener != null && !canContentScroll(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canLoadMore() && !canContentScroll(1)) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    return startDragIfNeeded(ev.getY() - downY);
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && !startDragIfNeeded(dy)) {
                    return true;
                }
                float pull = dragDirection > 0 ? Math.max(0, dy - touchSlop) : Math.min(0, dy + touchSlop);
                moveContent(pull / 2);
                if (dragDirection > 0) {
                    header.setText(offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else {
                    footer.setText(-offset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0 && offset >= triggerDistance) {
                    startRefresh();
                } else if (dragDirection < 0 && -offset >= triggerDistance) {
                    startLoadMore();
                } else if (!refreshing && !loading) {
                    moveContent(0);
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
