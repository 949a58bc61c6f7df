package com.bb.prize.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mireto.app.R;
import com.dranero.util.BaseConstants;
import com.dranero.util.ShareUtils;

/**
 * 切换服务器 (debug builds only, opened from SettingActivity). Stores the base URL under
 * "BaseUrlKey", which McnApplication.applyCustomUrls reads on start, and applies it at once.
 */
public class ServerActivity extends BaseBusinessActivity {

    private EditText urlInput;
    private TextView currentUrlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        showTitle("切换服务器");
        urlInput = findViewById(R.id.server_url_input);
        currentUrlText = findViewById(R.id.server_url_current);
        currentUrlText.setText(BaseConstants.BaseUrl);
        urlInput.setText(BaseConstants.BaseUrl);
        findViewById(R.id.server_url_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.server_url_save) {
            String url = urlInput.getText().toString().trim();
            if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
                showToast("请输入以 http:// 或 https:// 开头的地址");
                return;
            }
            // Retrofit needs a base URL ending in "/".
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            new ShareUtils().putStringValue("BaseUrlKey", url);
            BaseConstants.BaseUrl = url;
            currentUrlText.setText(url);
            showToast("服务器已切换");
        }
    }
}
