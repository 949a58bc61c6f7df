/*
 * Runs a daily water-drinking screen. It loads the day's cups from DrinkRequests and shows them in
 * a grid. The user drinks the current cup by tapping the button or the cup, which plays a pulse
 * and a one-shot GIF before the drink is submitted. A successful drink opens DrinkSuccess2Activity
 * under request code 8989, and on return a congratulation dialog for the reward gold is shown
 * through ExitDialogManager. Cup artwork and colours come from a selectable theme config. A
 * barrage strip replays server comments every 500 ms and lets the user post comments or long-press
 * them. loadDrinkData runs again after each drink and sets progress, button state and the one-time
 * first-load setup.
 */
package com.bb.prize.business.drink;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.DrinkBarrageVo;
import com.mireto.app.Vo.DrinkConfigVo;
import com.mireto.app.Vo.DrinkHintData;
import com.mireto.app.Vo.DrinkItemVo;
import com.mireto.app.Vo.DrinkStyleVo;
import com.mireto.app.Vo.DrinkVo;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.business.drink.activity.DrinkCurveActivity;
import com.bb.prize.business.drink.activity.DrinkSuccess2Activity;
import com.bb.prize.business.drink.adapter.DrinkHintAdapter;
import com.bb.prize.business.drink.adapter.DrinkThemeAdapter;
import com.bb.prize.business.drink.dialog.CommentDialog;
import com.bb.prize.login.LoginHomeActivity;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.r.DrinkRequests;
import com.bb.prize.step.StepUtil;
import com.bb.prize.api.ResultListener;
import com.bb.prize.dialog.ExitDialogManager;
import com.bb.prize.view.DrinkTimeRunTextView;
import com.bb.prize.view.LoadingProgressManager;
import com.bb.prize.view.MyGridView;
import com.bb.prize.view.cbarrage.BarrageAdapter;
import com.bb.prize.view.cbarrage.BarrageMessage;
import com.bb.prize.view.cbarrage.CBarrageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.glide.GlideLoadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cup, the button and the barrage use Butter Knife bindings. Several methods look a view up
 * again with findViewById when its binding is null before they touch it.
 */
public class DrinkActivity extends BaseBusinessActivity {
    @BindView(R.id.drink_theme_recycler)
    RecyclerView drink_theme_recycler;
    @BindView(R.id.cup_img)
    ImageView cup_img;
    @BindView(R.id.btn_drink)
    DrinkTimeRunTextView btn_drink;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.grid_view)
    MyGridView grid_view;
    @BindView(R.id.vp_drink_hint)
    ViewPager vp_drink_hint;
    @BindView(R.id.drink_record)
    ImageView drink_record;
    @BindView(R.id.drink_barrage_num)
    TextView drink_barrage_num;
    @BindView(R.id.cup_layout)
    RelativeLayout cup_layout;
    @BindView(R.id.cup_zhezhao)
    ImageView cup_zhezhao;
    @BindView(R.id.cup_full)
    ImageView cup_full;
    @BindView(R.id.drink_barrage_num_layout)
    LinearLayout drink_barrage_num_layout;
    @BindView(R.id.cBarrageView)
    CBarrageView cBarrageView;
    @BindView(R.id.iv_mark)
    ImageView iv_mark;
    @BindView(R.id.drink_gold_taizi)
    View drink_gold_taizi;

    /**
     * These hold the default notice and barrage colours. loadBarrage and applyCupConfig overwrite
     * them with server values before the matching adapters are built or recoloured.
     */
    private String noticeFontColor = "#10455c";
    private String barrageFontColor = "#ffffff";
    private String barrageBgColor = "#4D000000";

    private DrinkHintAdapter hintAdapter;
    CupGridAdapter gridAdapter;
    private DrinkThemeAdapter themeAdapter;
    /**
     * Starts as true and is flipped once by compareAndSet in loadDrinkData, so notice and theme
     * setup run for one response only. onCreate sets it to true again.
     */
    private AtomicBoolean firstLoad = new AtomicBoolean(true);
    /**
     * setupBarrage replaces this list, and BarrageHandler uses its size to know when the cycle
     * wraps back to index 0.
     */
    private List<BarrageMessage> barrageComments = new ArrayList<>();
    /**
     * Index of the next barrage comment to send. BarrageHandler reads and advances it through its
     * activity reference.
     */
    private int barrageIndex = 0;
    private BarrageHandler barrageHandler;
    /**
     * Latest DrinkVo from loadDrinkData. drinkItems and currentItemId are copied from it in the
     * same callback, so the grid and the button always reflect the same response.
     */
    private DrinkVo drinkVo;
    private List<DrinkItemVo> drinkItems;
    /**
     * Holds drunk count at index 0 and total count at index 1. loadDrinkData fills both, then
     * sends them to StepUtil as text such as "2/8".
     */
    int[] drinkProgress = new int[2];
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    /**
     * URL of the second cup GIF. applyCupConfig preloads it, and playCupAnimation later plays it
     * once into cup_img, so it must be set before the first tap.
     */
    private String cupAnimUrl;
    /**
     * Id of the cup to drink next. The grid greys out items with a lower id, the button text is
     * built from it, and submitDrink sends it.
     */
    private int currentItemId;
    /**
     * Time of the last accepted cup tap, or 0 before any tap. Both tap listeners ignore taps that
     * come within 2000 ms of it.
     */
    private long lastCupClickTime = 0;
    private BarrageAdapter barrageAdapter;
    @BindView(R.id.iv_danmu_edit)
    ImageView iv_danmu_edit;
    /**
     * Shared 1000 ms debounce for the comment button, barrage taps and barrage long-presses. A tap
     * on one of them blocks the others for that second.
     */
    private long lastClickTime;
    CommentDialog commentDialog;

    private void initExtras() {
    }

    /**
     * Every Glide load here uses these options: cache all sizes on disk, size to a square of
     * screenWidth, fit the centre, and show a colour placeholder while loading.
     */
    private RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
            override(screenWidth, screenWidth).fitCenter().placeholder(R.color.water_default_gold_icon);
    /**
     * First entry of the DrinkVo image list. It is preloaded in loadDrinkData and passed to the
     * success screen as "resultImg".
     */
    private String imageUrl;

    private void onItemLoaded() {

    }

    protected void onRewardClosed() {

    }

    /**
     * Asks for the drink item with this id. Any delivered item only triggers a full loadDrinkData
     * refresh, and the item's content is not used here.
     */
    private void loadDrinkItem(int id) {
        DrinkRequests.fetchDrinkItems(id, new Subscriber<DrinkItemVo>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DrinkItemVo data) {
                loadDrinkData();
            }

            @Override
            public void onCompleted() {
                onItemLoaded();
            }
        });
    }

    /**
     * Fetches the barrage feed once from onCreate. The colours are stored before setupBarrage so
     * the new BarrageAdapter is built with server colours rather than the defaults.
     */
    private void loadBarrage() {
        DrinkRequests.fetchDrinkBarrage(new Subscriber<DrinkBarrageVo>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DrinkBarrageVo drinkBarrageVo) {
                barrageBgColor = drinkBarrageVo.getBulletScreenBgColor();
                barrageFontColor = drinkBarrageVo.getBulletScreenFontColor();
                // A null or empty list hides the barrage view, so BarrageHandler is only ever
                // created with at least one comment. Its wrap-around logic depends on that.
                if (drinkBarrageVo.getBulletScreenList() != null && drinkBarrageVo.getBulletScreenList().size() > 0) {
                    setupBarrage(drinkBarrageVo.getBulletScreenList());
                } else {
                    cBarrageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Picks one of three button states from status and interval. Status 2 means the day is
     * finished. Status 1 with a positive interval means a countdown is running. Anything else
     * makes the button drinkable again through updateDrinkText.
     */
    private void updateDrinkButton(DrinkVo data) {
        if (isFinishing() || btn_drink == null) {
            return;
        }
        int status = data.getStatus();
        if (btn_drink == null) {
            btn_drink = findViewById(R.id.btn_drink);
        }
        if (cup_layout == null) {
            cup_layout = findViewById(R.id.cup_layout);
        }
        // Status 2 locks both the button and the cup layout and shows the come-back-tomorrow
        // label. Nothing here unlocks them until a later response has a different status.
        if (status == 2) {
            btn_drink.setClickable(false);
            cup_layout.setClickable(false);
            btn_drink.setEnabled(false);
            btn_drink.setText("明日再来");
            btn_drink.setAlpha(0.7f);
        } else if (data.getIntervalTime() > 0 && status == 1) {
            btn_drink.startCountdown(data.getIntervalTime());
            cup_layout.setClickable(false);
            btn_drink.setClickable(false);
            btn_drink.setAlpha(0.7f);
        } else {
            updateDrinkText(currentItemId);
        }
    }

    /**
     * Installs the adapter and waits for CBarrageView to report ready. Only then are the layout
     * settings applied, the 500 ms feeder started and the comment entry points wired. This order
     * means barrageAdapter exists before any dialog can submit through it.
     */
    private void setupBarrage(List<BarrageMessage> bulletScreenList) {
        barrageComments = bulletScreenList;
        if (cBarrageView == null) {
            return;
        }
        barrageAdapter = new BarrageAdapter(this, barrageFontColor, barrageBgColor);
        cBarrageView.setAdapter(barrageAdapter);
        cBarrageView.setListener(new CBarrageView.BarrageViewListener() {
            @Override
            public void onReady(CBarrageView view) {
                if (isFinishing()) {
                    return;
                }
                // Lays the barrage out as three rows with a 14 gap, a row height of 35, a row
                // speed of 8000 and mode 0. These values are passed to CBarrageView unchanged.
                view.setItemGap(14);
                view.setRowNum(3);
                view.setItemGravity(Gravity.CENTER);
                view.setRowHeight(35);
                view.setRowSpeed(8000);
                view.setMode(0);
                view.start();
                // The handler is built with the same list object stored in barrageComments, so its
                // comments and the activity's wrap size stay in step.
                barrageHandler = new BarrageHandler(DrinkActivity.this, barrageComments);
                barrageHandler.start();
                if (iv_danmu_edit == null) {
                    iv_danmu_edit = findViewById(R.id.iv_danmu_edit);
                }
                iv_danmu_edit.setOnClickListener(danmuClickListener);
                barrageAdapter.setOnBarrageClickListener(new BarrageAdapter.BarrageClickListener() {
                    @Override
                    public void onClick(BarrageMessage message) {
                        // Taps within 1000 ms of the last comment action are dropped. A tap opens
                        // the comment dialog with the tapped comment as its starting text.
                        if (System.currentTimeMillis() - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        showCommentDialog(message.getComment());
                        BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                        buttonClick.setReferer("page_drink_home");
                        buttonClick.setSource("page_drink_home");
                        buttonClick.setButtonType("button_drink_danmu_comment");
                        buttonClick.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
                    }

                    @Override
                    public void onLongClick(BarrageMessage message) {
                        if (System.currentTimeMillis() - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        // A long-press sends the comment's user id and barrage id to the server.
                        // The response is ignored, so the screen shows no change from it.
                        DrinkRequests.fetchDrinkByParams(message.getUserid(), message.getBulletScreenId(),new Subscriber() {
                            
                            @Override
                            public void onNext(Object drinkVo) {
                                
                            }
                        });
                        BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                        buttonClick.setReferer("page_drink_home");
                        buttonClick.setSource("page_drink_home");
                        buttonClick.setButtonType("button_drink_danmu_praise");
                        buttonClick.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
                    }
                });
            }

            @Override
            public void onProgress(long progress, CBarrageView view) {

            }
        });
    }

    /**
     * Applies one theme config. It keeps the layout in its loading state until the first cup GIF
     * either loads or fails. isFirst is true only for the initial config from loadDrinkData and
     * false for theme taps, which also recolour the barrage and scroll to the bottom immediately.
     */
    private void applyCupConfig(boolean isFirst, DrinkConfigVo data) {
        showLayoutLoading();
        Glide.with(this)
                .load(data.getCupBasicUrl())
                .apply(glideOptions)
                .into(iv_mark);
        Glide.with(this)
                .load(data.getCupCoverUrl())
                .apply(glideOptions)
                .into(cup_zhezhao);
        // Warms the cache for the second GIF so the tap animation in playCupAnimation can start
        // from cache.
        GlideApp.with(this).load(data.getCupDynamicTwoUrl()).apply(glideOptions).preload();
        Glide.with(this)
                .asGif()

                .load(data.getCupDynamicOneUrl())
                .apply(glideOptions)
                .listener(new RequestListener<GifDrawable>() {
                    // Both the failure and success paths end the loading state, so a broken GIF
                    // URL still reveals the content. Returning false lets Glide continue its
                    // normal handling of the target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (!isFirst) {
                            btn_drink.post(scrollDownTask);
                        }
                        showLayoutContent();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!isFirst) {
                            btn_drink.post(scrollDownTask);
                        }
                        showLayoutContent();
                        return false;
                    }
                }).into(cup_full);
        cupAnimUrl=data.getCupDynamicTwoUrl();

        // Each of the notice, background and button images is optional. An empty URL leaves the
        // current background in place instead of clearing it.
        if (!TextUtils.isEmpty(data.getNoticeUrl())) {
            GlideApp.with(this)
                    .setDefaultRequestOptions(glideOptions)
                    .load(data.getNoticeUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            vp_drink_hint.setBackground(resource);
                        }
                    });
        }

        if (!TextUtils.isEmpty(data.getBackgroudUrl())) {
            GlideApp.with(this)
                    .setDefaultRequestOptions(glideOptions)
                    .load(data.getBackgroudUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            scroll_view.setBackground(resource);
                        }
                    });
        }


        if (!TextUtils.isEmpty(data.getButtonUrl())) {
            GlideApp.with(this)
                    .setDefaultRequestOptions(glideOptions)
                    .load(data.getButtonUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            btn_drink.setBackground(resource);
                        }
                    });
        }
        // Color.parseColor throws on a malformed or null colour. If the button colour fails, the
        // barrage colours and the gold floor colour later in this block are skipped for this
        // config.
        try {

            btn_drink.setTextColor(Color.parseColor(data.getButtonFontColor()));
            if (!isFirst) {
                barrageFontColor = data.getBulletScreenFontColor();
                barrageBgColor = data.getBulletScreenBgColor();
                if (barrageAdapter != null) {
                    barrageAdapter.setColors(barrageFontColor,barrageBgColor);
                }
            }
            goldFloorColor = Color.parseColor(data.getGoldFloorFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On first load, hintAdapter exists only if loadDrinkData built the notice pager before
        // calling here. Otherwise the notice colour is not stored.
        if (hintAdapter != null) {
            noticeFontColor=data.getNoticeFontColor();
            hintAdapter.setFontColor(noticeFontColor);
        }

        // Repaints the grid so the cup labels pick up the new goldFloorColor.
        gridAdapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(data.getGoldFloorUrl())) {
            GlideApp.with(this)
                    .applyDefaultRequestOptions(glideOptions)
                    .load(data.getGoldFloorUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            drink_gold_taizi.setBackgroundDrawable(resource);
                        }
                    });
        }
        if (!isFirst) {
            btn_drink.post(scrollDownTask);
        }else{
            btn_drink.post(scrollDownDelayedTask);
        }
    }

    /**
     * Scrolls the page to its bottom. It is posted to the button's queue so it runs after the
     * pending layout pass.
     */
    private Runnable scrollDownTask = new Runnable() {
        @Override
        public void run() {
            if (scroll_view != null) {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    private Runnable scrollDownDelayedTask = new Runnable() {
        @Override
        public void run() {
            if (scroll_view != null) {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    /**
     * Shows the theme choices in a horizontal list. A tap applies that config at once and reports
     * its cup id to the server. The server response is ignored, so the local view is not reverted
     * if the request fails.
     */
    private void setupThemeList(DrinkStyleVo style) {
        themeAdapter = new DrinkThemeAdapter(this, style);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        drink_theme_recycler.setLayoutManager(linearLayoutManager);
        drink_theme_recycler.setAdapter(themeAdapter);
        themeAdapter.setOnThemeClickListener(new DrinkThemeAdapter.ThemeClickListener() {
            @Override
            public void onThemeSelected(int position) {
                applyCupConfig(false, style.getConfigList().get(position));
                DrinkRequests.fetchDrinkList(style.getConfigList().get(position).getCupId(), new Subscriber() {
                    @Override
                    public void onNext(Object drinkVo) {
                        
                    }
                });
            }
        });
    }

    /**
     * Starts a reload through loadDrinkItem and opens the success screen with the reward gold and
     * image. onActivityResult waits for request code 8989 from this screen before showing the
     * reward dialog.
     */
    private void onDrinkRewarded(int rewardGold, int id) {
        loadDrinkItem(id);
        startActivityForResult(new Intent(this, DrinkSuccess2Activity.class).putExtra("COIN", rewardGold).putExtra("resultImg", imageUrl), 8989);
    }

    /**
     * Runs on the UI thread from submitDrink. It clears the inherited busy flag and the loading
     * dialog before handing the gold and item id to onDrinkRewarded.
     */
    protected void onDrinkSuccess(DrinkItemVo data) {
        showDefaultLoading();
        ConfigManager.getInstance().getValue("rewardDrinkFullScreenAd");
        busy.set(false);
        cancelLoadingDialog();
        onDrinkRewarded(data.getRewardGold(), data.getId());

    }

    /**
     * Central refresh. It runs from onCreate, after each submitted drink and from loadDrinkItem.
     * Each run sets the progress text, grid data, button state, preloaded image and barrage count,
     * and a network error shows the empty layout.
     */
    protected void loadDrinkData() {
        showLayoutLoading();
        DrinkRequests.fetchDrinks(new Subscriber<DrinkVo>() {
            @Override
            public void onError(Throwable e) {
                showLayoutEmpty();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(DrinkVo data) {
                // A missing response or missing list shows the empty layout and leaves the earlier
                // data in place.
                if (data == null || data.getList() == null) {
                    showLayoutEmpty();
                    return;
                }
                // Skips all view work once the activity is finishing or its views are unbound. In
                // that case the loading state set above is left as is.
                if (!isFinishing() && btn_drink != null) {
                    // For 8 cups with status 1 and id 3, the progress is 2/8, because id minus one
                    // cups are done. With status 2 it is 8/8.
                    drinkProgress[1] = data.getList().size();
                    if (data.getStatus() == 2) {
                        drinkProgress[0] = data.getList().size();
                    } else {
                        drinkProgress[0] = data.getId() - 1;
                    }
                    String progressText = drinkProgress[0] + "/" + drinkProgress[1];
                    StepUtil.setDrinkProgress(DrinkActivity.this, progressText);
                    drinkVo = data;
                    drinkItems = drinkVo.getList();
                    currentItemId = drinkVo.getId();
                    gridAdapter.notifyDataSetChanged();
                    updateDrinkButton(drinkVo);
                    if (drinkVo.getImageList() != null && !drinkVo.getImageList().isEmpty()) {
                        imageUrl = drinkVo.getImageList().get(0);
                        Glide.with(McnApplication.getInstance())
                                .load(imageUrl)
                                .preload();
                    }
                    // Formats the total barrage count with DateUtils.int2w before putting it into
                    // the label.
                    drink_barrage_num.setText(String.format("累计弹幕 %s", DateUtils.int2w(drinkVo.getBulletScreenNum())));
                    // Notices and theme setup happen only for the first successful response. Later
                    // reloads go straight to showLayoutContent, while a first load with a cup
                    // config leaves the content hidden until applyCupConfig's GIF listener fires.
                    if (firstLoad.compareAndSet(true, false)) {
                        // A notice list is shown only when showNum is a valid page. For example,
                        // with 5 notices a showNum of 2 opens on page 2, and a showNum of 5 or
                        // more hides the pager.
                        DrinkHintData waterNotice = data.getWaterNotice();
                        if (waterNotice != null && waterNotice.getNoticeList() != null && waterNotice.getNoticeList().size() > 0) {
                            if (waterNotice.getShowNum() < waterNotice.getNoticeList().size()) {
                                vp_drink_hint.setVisibility(View.VISIBLE);
                                hintAdapter = new DrinkHintAdapter(DrinkActivity.this, waterNotice.getNoticeList(), noticeFontColor);
                                vp_drink_hint.setAdapter(hintAdapter);
                                vp_drink_hint.setCurrentItem(waterNotice.getShowNum());
                            } else {
                                vp_drink_hint.setVisibility(View.GONE);
                            }
                        } else {
                            vp_drink_hint.setVisibility(View.GONE);
                        }


                        if (data.getStyle() != null) {
                            if (data.getStyle().getConfigList() != null) {
                                // selectNum picks which config in the list is applied first. It
                                // must be a valid index into the config list.
                                DrinkConfigVo config = data.getStyle().getConfigList().get(data.getStyle().getSelectNum());
                                applyCupConfig(true, config);
                            } else {
                                showLayoutContent();
                            }
                            setupThemeList(data.getStyle());
                        } else {
                            showLayoutContent();
                        }
                    } else {
                        showLayoutContent();
                    }
                }
            }
        });
    }

    private ExitDialogManager rewardAd;
    private boolean adShown;
    boolean canDrink = false;

    private void initDrinkEnabled() {

        // canDrink gates both tap listeners. Whatever the "rewardInterstitialAd" config value,
        // canDrink is true after this call.
        String rewardInterstitialAd = ConfigManager.getInstance().getValue("rewardInterstitialAd");
        if (!TextUtils.isEmpty(rewardInterstitialAd)) {
            canDrink = true;
        } else {
            canDrink = true;
        }
    }

    /**
     * Shows the splash loading overlay in the container view. Once it reports a result, canDrink
     * is forced to true 5 seconds later if it is still false.
     */
    public void showSplashAd(String key, int rewardType) {
        LoadingProgressManager.getInstance().show(this, findViewById(R.id.container), key, rewardType, new ResultListener() {
            @Override
            public void onResult(Object resultInfo) {
                adShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!canDrink) {
                            canDrink = true;
                        }
                    }
                }, 5 * 1000);
            }
        });
    }

    /**
     * Unlocks the button and the cup and labels the button with the cup number in Chinese
     * numerals. Ids 2 to 8 map to their numerals, and any other id, including 1, uses the numeral
     * for one. For example, id 3 gives "喝第三杯水".
     */
    private void updateDrinkText(int id) {
        if (btn_drink == null) {
            btn_drink = findViewById(R.id.btn_drink);
        }
        if (cup_layout == null) {
            cup_layout = findViewById(R.id.cup_layout);
        }
        btn_drink.setAlpha(1f);
        cup_layout.setClickable(true);
        btn_drink.setClickable(true);
        btn_drink.setEnabled(true);
        String numText = "一";
        switch (id) {
            case 2:
                numText = "二";
                break;
            case 3:
                numText = "三";
                break;
            case 4:
                numText = "四";
                break;
            case 5:
                numText = "五";
                break;
            case 6:
                numText = "六";
                break;
            case 7:
                numText = "七";
                break;
            case 8:
                numText = "八";
                break;
        }
        btn_drink.setText(String.format("喝第%s杯水", numText));
    }

    /**
     * Sequences the tap effect. A scale pulse from 1.0 to 0.8 and back runs first. When it ends,
     * the full-cup image fades out while the second GIF plays once in cup_img. When the GIF
     * completes, the drink is submitted and the full cup fades back in.
     */
    private void playCupAnimation(View view) {
        lastCupClickTime = System.currentTimeMillis();
        AnimUtils.scaleAnimWithRepeatCount(view, 100L, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // This is recorded again when the pulse ends, so the 2000 ms window in the click
                // listeners is counted from here.
                lastCupClickTime = System.currentTimeMillis();
                fadeOutAnimator.start();
                if (cup_img == null) {
                    cup_img = findViewById(R.id.cup_img);
                }
                cup_img.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().loadOneTimeGif(getApplicationContext(), cupAnimUrl, cup_img, new GlideLoadUtils.GifListener() {
                    @Override
                    public void gifPlayComplete() {
                        // The drink is only reported after the GIF finishes. A tap whose GIF never
                        // completes therefore submits nothing.
                        submitDrink();
                        fadeInAnimator.start();
                        if (cup_img != null) {
                            cup_img.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, 1.0f, 0.8f, 1.0f);
    }

    /**
     * Reports the current cup to the server. The returned item is kept in pendingItem for
     * onActivityResult, and then the reward flow and a reload run on the UI thread.
     */
    private void submitDrink() {

        DrinkRequests.fetchDrinkDetail(currentItemId, new Subscriber<DrinkItemVo>() {
            // Calls onDrinkSuccess, which opens the success screen and reloads through
            // loadDrinkItem, and then calls loadDrinkData directly. The list is therefore fetched
            // again on both paths, and the analytics event carries the drunk cup's id.
            private void showReward(DrinkItemVo drinkItemVo) {
                onDrinkSuccess(drinkItemVo);
                loadDrinkData();
                BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                buttonClick.setReferer("page_drink_get_coin");
                buttonClick.setSource("page_drink_get_coin");
                buttonClick.setItemId(String.valueOf(currentItemId));
                buttonClick.setButtonType("button_drink");
                buttonClick.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DrinkItemVo drinkItemVo) {
                // Stored before the UI work so it is in place when the success screen returns
                // under code 8989.
                pendingItem = drinkItemVo;
                runOnUiThread(() -> {
                    showReward(drinkItemVo);
                });
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Uses the "rewardVideoAdNoCache" config value as the key for the reward dialog.
     */
    private void showRewardAd(int rewardGold) {
        showRewardVideo(ConfigManager.getInstance().getValue("rewardVideoAdNoCache"), rewardGold);
    }

    /**
     * Creates the ExitDialogManager on first use and reuses it afterwards. The dialog text is the
     * congratulation message with the gold amount, so 50 gives "恭喜获得50金币". rewardType here carries
     * that gold amount.
     */
    private void showRewardVideo(String key, int rewardType) {
        if (rewardAd == null && !isFinishing()) {
            rewardAd = new ExitDialogManager(DrinkActivity.this, key, 3, 30039, "DrinkWater", "DrinkWater");
        }
        if (isFinishing()) {
            return;
        }
        if (rewardAd != null) {
            rewardAd.showCongratsDialog("恭喜获得" + rewardType + "金币", 3, "", "");
            rewardAd.setRewardAdListener(new ExitDialogManager.RewardAdListener() {
                @Override
                public void onFail() {

                    onRewardClosed();

                }

                @Override
                public void onStart() {

                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the progress layout type, so showLayoutLoading, showLayoutContent and
        // showLayoutEmpty switch this content in and out.
        setContentLayout(R.layout.business_drink, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        StatusBarUtils.transparencyBar(this);
        CanClearSpUtils.getInstance(getApplicationContext(), "write_drink_calendar_sp_name");
        DateUtils.formatNow("yyyyMMdd");
        // Without a loaded user, login is opened with a jump URL that reopens this screen, and the
        // activity finishes.
        if (!McnApplication.getInstance().isUserLoaded()) {
            final Intent intent = LoginHomeActivity.newIntent(activity, "drinkJump", 0);
            intent.putExtra("jumpUrl", "prize://drink?Login=1");
            startActivity(intent);
            finish();
        }
        firstLoad.set(true);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
        // The fetch is asynchronous, so gridAdapter created below exists by the time onNext calls
        // notifyDataSetChanged.
        loadDrinkData();
        // setupListeners must run after the layout is set, because it builds the fade animators on
        // cup_full and attaches listeners to bound views.
        setupListeners();

        gridAdapter = new CupGridAdapter();
        grid_view.setAdapter(gridAdapter);

        // An intent extra "from" equal to 1 marks an entry from the walk widget and is logged as
        // its own analytics click.
        if (getIntent() != null && getIntent().getIntExtra("from", 0) == 1) {
            BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
            buttonClick.setReferer("page_drink_home");
            buttonClick.setSource("page_drink_home");
            buttonClick.setButtonType("button_walk_widget_drink");
            buttonClick.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
        }
        showSplashAd(ConfigManager.getInstance().getValue("rewardSplashAd"), 3);
        initDrinkEnabled();
        initExtras();
        loadBarrage();
    }

    private DrinkItemVo pendingItem;
    private int goldFloorColor;

    /**
     * Grid of the day's cups. Items are drawn from drinkItems and marked drunk when their id is
     * below currentItemId. The last position is drawn as the full cup with no gold text.
     */
    private class CupGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null == drinkItems ? 0 : drinkItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView.
            DrinkItemVo data = drinkItems.get(position);
            convertView = View.inflate(DrinkActivity.this, R.layout.cup_item_view, null);
            ImageView cup_img = convertView.findViewById(R.id.iv_cup);
            TextView cup_gold = convertView.findViewById(R.id.cup_gold);
            TextView cup_text = convertView.findViewById(R.id.cup_text);
            cup_text.setText(String.format("第%s杯", String.valueOf(position + 1)));
            // Cups before the current one are already drunk and shown greyed out
            if (data.getId() < currentItemId) {
                // For currentItemId 3 in an 8-cup list, items with ids 1 and 2 are drawn greyed
                // with their gold, and position 7 keeps the full-cup art whether or not it is
                // drunk.
                if (position == drinkItems.size() - 1) {
                    cup_img.setImageResource(R.mipmap.cup_full_gold);
                } else {
                    cup_gold.setText(String.valueOf(data.getRewardGold()));
                    cup_img.setImageResource(R.mipmap.cup_empty_gold);
                    cup_gold.setTextColor(Color.parseColor("#B7B7B7"));
                }
                cup_text.setTextColor(Color.parseColor("#B7B7B7"));
            } else {
                if (position == drinkItems.size() - 1) {
                    cup_img.setImageResource(R.mipmap.cup_full_empty);
                } else {
                    cup_gold.setText(String.valueOf(data.getRewardGold()));
                    cup_img.setImageResource(R.mipmap.cup_empty_default);
                    cup_gold.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Cups not yet drunk use the theme's gold floor colour, which stays 0 until
                // applyCupConfig parses one.
                cup_text.setTextColor(goldFloorColor);
            }
            return convertView;
        }
    }

    private void onLoginChecked() {
    }

    /**
     * Wires the drinking controls. The button and the cup layout share the same gate, which needs
     * canDrink and no accepted tap in the last 2000 ms, and both start the same playCupAnimation.
     */
    protected void setupListeners() {
        if (McnApplication.getInstance().isUserLoaded()) {
            if (StepUtil.consumeWidgetClick(activity)) {
                onLoginChecked();
            }
        }
        // The full cup moves between alpha 0.7 and 0 over 200 ms. Both animators must exist before
        // the first tap, because playCupAnimation starts them.
        fadeOutAnimator = ObjectAnimator.ofFloat(cup_full, "alpha", 0.7f, 0f);
        fadeOutAnimator.setDuration(200);

        fadeInAnimator = ObjectAnimator.ofFloat(cup_full, "alpha", 0f, 0.7f);
        fadeInAnimator.setDuration(200);
        btn_drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canDrink) {
                    // The gate is skipped while lastCupClickTime is still 0. A tap 1500 ms after
                    // the last recorded time is ignored, and one after 2000 ms is accepted.
                    if (lastCupClickTime > 0 && System.currentTimeMillis() - lastCupClickTime < 2000) {
                        return;
                    }
                    playCupAnimation(view);
                }
            }
        });
        cup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canDrink) {
                    if (lastCupClickTime > 0 && System.currentTimeMillis() - lastCupClickTime < 2000) {
                        return;
                    }
                    playCupAnimation(view);
                }
            }
        });
        btn_drink.setTimeViewListener(new DrinkTimeRunTextView.TimeListener() {
            @Override
            public void onFinish() {
                // onFinish may arrive off the main thread, so the view update is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDrinkText(currentItemId);
                    }
                });
            }

            @Override
            public void onStart() {

            }
        });

        this.drink_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DrinkActivity.this, DrinkCurveActivity.class));
                BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                buttonClick.setReferer("page_drink_home");
                buttonClick.setSource("page_drink_home");
                buttonClick.setButtonType("button_drink_record");
                buttonClick.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
            }
        });

        // Tapping the barrage counter only records an analytics click.
        drink_barrage_num_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                buttonClick.setReferer("page_drink_home");
                buttonClick.setSource("page_drink_home");
                buttonClick.setButtonType("button_drink_danmu_all");
                buttonClick.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
            }
        });
    }

    /**
     * Runs when the success screen returns. Under code 8989 and with positive gold in the last
     * submitted item, the reward dialog shows that amount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8989) {
            if (pendingItem != null && pendingItem.getRewardGold() > 0) {
                showRewardAd(pendingItem.getRewardGold());
            }
        }

    }

    /**
     * Opens an empty comment dialog. It uses the same 1000 ms debounce as the barrage taps and is
     * attached only after the barrage view is ready.
     */
    private View.OnClickListener danmuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClickTime < 1000L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            showCommentDialog(null);
            BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
            buttonClick.setReferer("page_drink_home");
            buttonClick.setSource("page_drink_home");
            buttonClick.setButtonType("button_drink_danmu");
            buttonClick.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
        }
    };

    /**
     * Keeps at most one comment dialog on screen. A new dialog is built for each opening, with the
     * given text as its starting content, or no starting text when null.
     */
    private void showCommentDialog(String content) {
        if (commentDialog != null && commentDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            commentDialog = new CommentDialog(content, this, new CommentDialog.CommentSubmitListener() {
                @Override
                public void onSubmit(String content) {
                    // barrageAdapter is set at this point, because both ways into this dialog are
                    // wired only after setupBarrage has created it. The new comment is added to
                    // the view before the request is sent, so it appears even if the request
                    // fails.
                    BarrageMessage message = barrageAdapter.createMessage();
                    message.setComment(content);
                    cBarrageView.addBarrage(message, true);
                    DrinkRequests.fetchDrinkByKey(content, new Subscriber() {
                        @Override
                        public void onNext(Object drinkVo) {
                            
                        }
                    });
                    BusyPointForClickVo buttonClick = BusyPointForClickVo.createBusyPointForClickVo();
                    buttonClick.setReferer("page_drink_home");
                    buttonClick.setSource("page_drink_home");
                    buttonClick.setButtonType("button_drink_danmu_send");
                    buttonClick.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(DrinkActivity.this, buttonClick);
                }
            });
        }
        if (!isFinishing() && commentDialog != null) {

            commentDialog.show();
        }
    }

    /**
     * Releases the reward dialog, the countdown and the barrage view, and removes all pending
     * handler callbacks and messages so the 500 ms cycle stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        if (btn_drink != null) {
            btn_drink.release();
        }
        if (cBarrageView != null) {
            cBarrageView.release();
        }
        if (barrageHandler != null) {
            barrageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // Feeds the barrage view one comment every 500 ms, cycling through the list
    static class BarrageHandler extends Handler {
        /**
         * activityRef is weak, and activity is refreshed from it in start and in each
         * handleMessage before use.
         */
        WeakReference<DrinkActivity> activityRef;
        DrinkActivity activity;
        List<BarrageMessage> comments;
        /**
         * Each tick sends the current index as the message code and then advances it, wrapping at
         * the end of the list. With 3 comments the order is 0, 1, 2, 0 and so on.
         */
        Runnable tickTask = new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(activity.barrageIndex);
                if (activity.barrageIndex < activity.barrageComments.size() - 1) {
                    activity.barrageIndex++;
                } else {
                    activity.barrageIndex = 0;
                }
            }
        };

        public BarrageHandler(DrinkActivity activity, List<BarrageMessage> comments) {
            activityRef = new WeakReference<>(activity);
            this.comments = comments;
        }

        public void start() {
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            post(tickTask);
        }

        /**
         * Shows the comment at msg.what and schedules the next tick 500 ms later. No further tick
         * is scheduled once the activity is gone or the barrage view is null.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.cBarrageView != null) {
                activity.cBarrageView.addBarrage(comments.get(msg.what), false);
                postDelayed(tickTask, 500);
            }
        }
    }


}
