package com.bb.prize.activity.SwipeBack;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every BaseActivity screen: an AppCompatActivity, so the screens have the support
 * fragment manager and view models.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
