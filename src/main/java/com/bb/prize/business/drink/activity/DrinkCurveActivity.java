/*
 * Shows the user's drinking record: a grid of cups with their coin rewards and a line chart of
 * recent report entries. onCreate sets the layout, builds the chart colour table and wires the
 * views in initViews, then starts two independent requests in loadData. The first request fills
 * drinkItems, currentId and goldFloorColor, refreshes the grid adapter that reads those fields,
 * and loads a background image. The second request fills the chart or hides it. Tapping a chart
 * point writes that point's date and count into two text views, and the go button opens the drink
 * screen.
 */
package com.bb.prize.business.drink.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.R;
import com.mireto.app.Vo.DrinkConfigVo;
import com.mireto.app.Vo.DrinkItemVo;
import com.mireto.app.Vo.DrinkVo;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.drink.model.DrinkReportItem;
import com.bb.prize.business.drink.model.DrinkReportResponse;
import com.bb.prize.r.DrinkRequests;
import com.bb.prize.util.jump.FunJumpUtils;
import com.bb.prize.view.MyGridView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.util.Subscriber;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.view.chart.LineChartData;
import com.dranero.view.chart.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 喝水记录
 */
public class DrinkCurveActivity extends BaseBusinessActivity {
    // 网格适配器
    private DrinkCurveAdapter adapter;
    // 数据
    private List<DrinkItemVo> drinkItems;
    // 当前的id
    private int currentId;
    /**
     * These are looked up once in initViews; the chart callback writes the selected point's date
     * and count into the two text views.
     */
    private TextView dateText;// 时间文本
    private TextView countText;// 饮用数量文本
    private LineChartView chartView;// 折线图

    /**
     * Receives the drawable loaded from the selected style's gold floor URL as its background.
     */
    private View bgView;
    private View chartLayout;// 曲线图根布局，用于接口未成功时隐藏

    /**
     * Set before notifyDataSetChanged is called, so every row drawn from drinkItems already sees
     * the style's colour.
     */
    private int goldFloorColor;// 金币楼的颜色
    /**
     * Filled in onCreate before loadData runs, so the chart request passes a filled array to
     * setData.
     */
    private int[] chartColors;// 折线图颜色方案

    /**
     * Caches source and transformed images on disk, resizes them to fit a square screenWidth on
     * each side, and shows a placeholder while loading.
     */
    private RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(screenWidth, screenWidth).fitCenter().placeholder(R.drawable.placeholder);

    /**
     * Maps each report entry to one chart point built from its date and drink count, with a fixed
     * third argument; null or empty input gives an empty list rather than null.
     */
    private List<LineChartData> buildChartData(List<DrinkReportItem> reportList) {
        List<LineChartData> chartDatas = new ArrayList<>();
        if (null != reportList && reportList.size() > 0) {
            for (DrinkReportItem drinkReportItem : reportList) {
                LineChartData chartData = new LineChartData(drinkReportItem.getDate(), drinkReportItem.getDrinkNum(), 8);
                chartDatas.add(chartData);
            }
        }
        return chartDatas;
    }

    /**
     * Must run after setContentView, since every lookup here is in that layout; it also creates
     * the adapter that loadData later refreshes.
     */
    protected void initViews() {
        chartLayout = findViewById(R.id.chart_root);
        dateText = findViewById(R.id.tv_curve_date);
        countText = findViewById(R.id.tv_curve_count);
        bgView = findViewById(R.id.drink_gold_taizi);

        MyGridView gridView = findViewById(R.id.grid_view);
        chartView = findViewById(R.id.line_chart);
        gridView.setAdapter(adapter = new DrinkCurveAdapter());
        findViewById(R.id.btn_drink_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drink screen through the app's URI router, passing an empty bundle.
                FunJumpUtils.jumpActivity(DrinkCurveActivity.this, "prize://drink?Login=1", new Bundle());
            }
        });
        // Called with the tapped point's position and data; a null point leaves both texts as they
        // are.
        chartView.setOnCallBack(new LineChartView.OnCallBack() {
            @Override
            public void callBack(int position, LineChartData curentData) {
                if (curentData == null) {
                    return;
                }
                if (dateText != null) {
                    dateText.setText(curentData.getDate());
                }
                if (countText != null) {
                    countText.setText(String.valueOf(curentData.getCurCount()));
                }
            }
        });
    }

    /**
     * Both requests start together and may finish in either order; they share no fields, so the
     * grid and the chart fill independently.
     */
    protected void loadData() {
        DrinkRequests.fetchDrinks(new Subscriber<DrinkVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(DrinkVo drinkVo) {
                // A missing response or list leaves the grid empty; the error and completed
                // callbacks do nothing, so a failed request also leaves it empty.
                if (drinkVo == null || drinkVo.getList() == null) return;
                // Skips all updates when the activity is closing.
                if (isFinishing()) return;
                drinkItems = drinkVo.getList();
                currentId = drinkVo.getId();
                // The config used is the entry of the style's config list at index selectNum; for
                // example, selectNum 2 picks the third config.
                DrinkConfigVo configVo = drinkVo.getStyle().getConfigList().get(drinkVo.getStyle().getSelectNum());
                // Color.parseColor accepts forms such as "#RRGGBB" and throws on text it cannot
                // parse.
                goldFloorColor = Color.parseColor(configVo.getGoldFloorFontColor());
                // Redraws the grid now that drinkItems, currentId and goldFloorColor are all set,
                // since getView reads all three.
                adapter.notifyDataSetChanged();

                // Checked again right before the image load, so no load is started for a closing
                // activity.
                if (isFinishing()) return;
                // The image goes to a custom target instead of an ImageView, which sets it as
                // bgView's background once it is ready.
                GlideApp.with(DrinkCurveActivity.this).applyDefaultRequestOptions(glideOptions).load(configVo.getGoldFloorUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (bgView != null) {
                            bgView.setBackgroundDrawable(resource);
                        }
                    }
                });
            }
        });

        // Report request with no query parameters; its result decides whether the chart area is
        // shown at all.
        RetrofitRequest.INSTANCE.sendGetRequest("/drinkWater/select/report", new HashMap<>(), new com.dranero.util.net.Subscriber<DrinkReportResponse>() {
            @Override
            public void onResult(DrinkReportResponse response) {
                // Only a non-empty report list shows the chart; an empty list hides it, as does a
                // failed request.
                List<DrinkReportItem> reportList = response.getReportList();
                if (null != reportList && reportList.size() > 0) {
                    if (null != chartLayout) {
                        chartLayout.setVisibility(View.VISIBLE);
                    }

                    List<DrinkReportItem> reportListDisplay;
                    // At most seven entries are drawn, taken from the start of the list: with 10
                    // entries, indexes 0 to 6 are kept. subList returns a view over reportList,
                    // not a copy.
                    if (reportList.size() > 7) {
                        reportListDisplay = reportList.subList(0, 7);
                    } else {
                        reportListDisplay = reportList;
                    }
                    List<LineChartData> chartDatas = buildChartData(reportListDisplay);

                    if (null != chartView) {
                        // chartColors is passed as the colour scheme for the lines.
                        chartView.setData(chartDatas, chartColors);
                    }
                } else {
                    if (null != chartLayout) {
                        chartLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAfterFailure(int errorNo, String strMsg) {
                // Base failure handling runs first, then the chart area is hidden.
                super.onAfterFailure(errorNo, strMsg);
                if (null != chartLayout) {
                    chartLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_curve);
        showTitle("喝水记录");
        // Nine colours in a fixed order, built before initViews and loadData so the chart request
        // finds them ready.
        chartColors = new int[]{getResources().getColor(R.color.pay_select_r), getResources().getColor(R.color.colorC0C0C0), getResources().getColor(R.color.colorEFDA50),
                getResources().getColor(R.color.colorD88CEA), getResources().getColor(R.color.color74baec), getResources().getColor(R.color.color7edc85),
                getResources().getColor(R.color.color9CFFCB), getResources().getColor(R.color.colorFA8979), getResources().getColor(R.color.color2968D5)};
        // initViews must come before loadData, because the data callbacks call
        // adapter.notifyDataSetChanged and use the views it looks up.
        initViews();
        loadData();
    }

    // 网格适配器
    private class DrinkCurveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives zero rows until the first request delivers drinkItems.
            return drinkItems == null ? 0 : drinkItems.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows straight from drinkItems, so these two methods return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrinkItemVo item = drinkItems.get(position);
            // A new row view is inflated on every call and convertView is not reused, so each row
            // starts from the layout defaults.
            View view = LayoutInflater.from(DrinkCurveActivity.this).inflate(R.layout.item_drink_record, null);
            ImageView imageView = view.findViewById(R.id.item_coin_icon);
            TextView coinText = view.findViewById(R.id.item_coin_num);
            TextView dayText = view.findViewById(R.id.tv_cup_num);

            // Labels use a one-based cup number: position 0 shows "第1杯" and position 4 shows
            // "第5杯".
            dayText.setText(String.format("第%s杯", position + 1));
            // Items whose id is below currentId are drawn in gray and the rest in colour; for
            // example, with currentId 3 an item with id 2 is gray and one with id 3 is coloured.
            if (item.getId() < currentId) {
                // The last cup shows a big coin icon with no reward number, while every other cup
                // shows its rewardGold beside a small coin.
                if (position == drinkItems.size() - 1) {
                    imageView.setImageResource(R.drawable.big_coin_gray);
                } else {
                    coinText.setText(String.valueOf(item.getRewardGold()));
                    imageView.setImageResource(R.drawable.coin_gray);
                    coinText.setTextColor(Color.parseColor("#B7B7B7"));
                }
                dayText.setTextColor(Color.parseColor("#B7B7B7"));
            } else {
                if (position == drinkItems.size() - 1) {
                    imageView.setImageResource(R.drawable.big_coin);
                } else {
                    coinText.setText(String.valueOf(item.getRewardGold()));
                    imageView.setImageResource(R.drawable.coin);
                    coinText.setTextColor(Color.WHITE);
                }
                // Labels that are not gray take the selected style's gold floor colour.
                dayText.setTextColor(goldFloorColor);
            }
            return view;
        }
    }
}
