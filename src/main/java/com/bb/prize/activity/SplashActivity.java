/*
 * Launch screen that gates startup on the user agreement, then loads the user, then the remote app
 * config, then opens the main screen. onCreate shows AgreementDialog until the agreement flag is
 * stored and runs startInitTasks when the dialog is dismissed; otherwise it runs it at once.
 * startInitTasks reports a notification click and starts the step service on a background executor
 * while loadUserInfo observes login data. Each login emission records analytics when a user is
 * present, stores the displayed step count and calls loadAppConfig, whose callback leads to
 * jumpToMain.
 */
package com.bb.prize.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.r.UserViewModel;
import com.bb.prize.api.ResultListener;
import com.bb.prize.step.StepService;
import com.bb.prize.step.SharedPrefsHelper;
import com.bb.prize.step.StepUtil;
import com.bb.prize.view.AgreementDialog;
import com.bb.prize.config.ConfigManager;
import com.bb.prize.config.ConfigLoader;
import com.dranero.buryingpoint.AppExecutors;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.LogUtils;
import com.dranero.util.SharedPreferencesUtils;

import java.util.UUID;

public class SplashActivity extends AppCompatActivity {


    protected McnApplication app;

    /**
     * Time on screen in milliseconds, as text, computed in onStop from splashStartTime.
     */
    protected String splashDuration;

    /**
     * A new random id is assigned on each login emission that carries a user.
     */
    protected String pageInstanceId;

    /**
     * Set when loadUserInfo starts, so the measured duration leaves out the time the agreement
     * dialog was open.
     */
    private long splashStartTime;

    /**
     * Notification payload taken from this activity's launch intent and passed on to MainActivity.
     */
    private String jumpBodyJson = "";

    /**
     * After a 2000 ms delay, it finishes without launching anything when the app config is already
     * ready; otherwise it launches MainActivity with the bodyJson extra from the launch intent and
     * then finishes.
     */
    private void jumpToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (app.isConfigReady()) {
                    finish();
                    return;
                }
                if (getIntent() != null) {
                    jumpBodyJson = getIntent().getStringExtra("bodyJson");
                }
                LogUtils.d("SplashActivity", "======================firstJump()==================================");
                startActivity(MainActivity.createBodyIntent(SplashActivity.this, jumpBodyJson));
                finish();
            }
        }, 2000L);
    }

    private void startInitTasks() {
        AppExecutors.getInstance().executeShortWork(() -> {
            reportNotifyClick();
        });
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = McnApplication.getInstance();
        // Dark status-bar icons need API 23 (M); older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_splash);

        // Until the agreement flag is true, startup waits for the dialog to close; the return
        // skips the direct call, so each path reaches startInitTasks only once.
        boolean hasConfirmed = SharedPreferencesUtils.getBoolean("share_key_agreement", false);
        if (!hasConfirmed) {
            AgreementDialog agreementDialog = new AgreementDialog(this, R.style.AppTheme_Dialog);
            agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    startInitTasks();
                }
            });
            // No dialog is shown if the activity is already finishing, and in that case
            // startInitTasks is not reached.
            if (!isFinishing()) {
                agreementDialog.show();
            }
            return;
        }
        startInitTasks();
    }


    private void initStepService() {
        // The service starts only when the shared running flag was false, and the flag is set in
        // the same step, so concurrent callers start it once; Android O and later need
        // startForegroundService here.
        if (StepService.running.compareAndSet(false, true)) {
            LogUtils.d("StepService", "initStepService");
            Intent intent = new Intent(this, StepService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }


    private void loadUserInfo() {
        splashStartTime = System.currentTimeMillis();
        UserViewModel.loginState.set(1);
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        LiveData<UserVo> loginData = userViewModel.getLoginData();
        // The observer follows this activity's lifecycle; the step value and loadAppConfig run
        // even when userVo is null, so startup goes on without a user.
        loginData.observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(UserVo userVo) {
                if (userVo != null) {
                    McnApplication.getInstance().onUserLoggedIn(userVo);
                    BuryingPointConstantUtils.init(userVo.appFirstChannel, userVo.planId, userVo.userId, userVo.birthday, userVo.sex);
                    BuryingPointConstantUtils.appOpen(SplashActivity.this);
                    pageInstanceId = UUID.randomUUID().toString();
                    BuryingPointConstantUtils.pageOpen(SplashActivity.this, null, "", getClass().getSimpleName());
                }
                int step = StepUtil.getDisplayedSteps(getApplicationContext());
                SharedPrefsHelper.putValue(getApplicationContext(), "step_last_report_key", step);
                loadAppConfig();
            }
        });
    }


    /**
     * Runs on the executor, off the caller's thread; the click is reported only when the launch
     * intent has NOTIFY set to true.
     */
    private void reportNotifyClick() {
        initStepService();
        if (getIntent() != null && getIntent().getBooleanExtra("NOTIFY", false)) {
            BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
            vo.setReferer("page_home");
            vo.setSource("page_home");
            vo.setButtonType("button_walk_notify");
            vo.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(this, vo);
        }
    }

    private void loadAppConfig() {
        ConfigManager.getInstance().init(null);

        // The callback ignores its result and always goes on to jumpToMain.
        ConfigLoader.load("appConfig.json", new ResultListener() {
            @Override
            public void onResult(Object o) {
                jumpToMain();
            }
        });
    }


    /**
     * The empty override keeps Back from leaving the launch screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuryingPointConstantUtils.onPageStart(getClass().getSimpleName());
        BuryingPointConstantUtils.onPageResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        splashDuration = System.currentTimeMillis() - splashStartTime + "";
        LogUtils.d("SplashActivity", "======开屏显示时间=" + splashDuration);
        // Page-close analytics are sent only when a user id above zero is known, matching
        // analytics initialisation, which happens only for a loaded user.
        if (McnApplication.getInstance().getUserId() > 0) {
            BuryingPointConstantUtils.onPageEnd(getClass().getSimpleName());
            BuryingPointConstantUtils.onPagePause(this);
            BuryingPointConstantUtils.pageClose(this, null, "", getClass().getSimpleName());
        }
    }
}
