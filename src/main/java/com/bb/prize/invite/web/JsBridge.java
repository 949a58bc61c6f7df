/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Page scripts can read
 * the app token, the stored push device token, an encrypted value and a JSON bundle of app and
 * device details. They can also close the hosting activity and report view-show and button-click
 * analytics, which are forwarded to BuryingPointConstantUtils tagged with the host activity's
 * class. Every call uses the BaseActivity passed to the constructor.
 */
package com.bb.prize.invite.web;

import android.webkit.JavascriptInterface;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.BaseActivity;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.Des;
import com.dranero.util.DeviceUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private BaseActivity activity;

    public JsBridge(BaseActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getToken() {
        return McnApplication.getInstance().getToken();
    }

    @JavascriptInterface
    public String getDeviceToken() {
        // Returns the saved UMDeviceToken preference, or an empty string when none is saved.
        return SharedPreferencesUtils.getString("UMDeviceToken", "");
    }

    @JavascriptInterface
    public String getEncryValue() {
        return Des.getEncryValue();
    }


    @JavascriptInterface
    public String getDeviceShuMeiId() {
        // Returns an empty string on every call.
        return "";
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // If put throws JSONException, the stack trace is printed and the partly filled object is
        // still returned, so the page may receive fewer keys.
        JSONObject object = new JSONObject();
        try {
            object.put("appChannel", Utils.getAppChannel());
            object.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getInstance()));
            object.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getInstance()));
            // appPlatform and designVersion are literals, not read from the device; phoneId and
            // appCheatId are sent as empty strings.
            object.put("appPlatform", 1);
            object.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
            object.put("phoneId", "");
            object.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getInstance()));
            object.put("appCheatId", "");
            object.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));
            object.put("appPackage", DeviceUtils.getPackageName(McnApplication.getInstance()));
            object.put("designVersion", "1.1.2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    @JavascriptInterface
    public void onfinish() {
        // Finishes the activity that hosts the WebView.
        activity.finish();
    }

    @JavascriptInterface
    public void viewShowEventAllParams(final String viewName, final String pageSource,
                                       final String itemId, final String itemName) {
        // With a null activity the event is dropped without error.
        if (null != activity) {
            // The page name is the fully qualified class name, whereas ComeBackDialog logs the
            // simple name.
            String targetName = activity.getClass().getName();
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
            busyPointForViewShow.setViewName(viewName);
            busyPointForViewShow.setPageName(targetName);
            busyPointForViewShow.setItemId(itemId);
            busyPointForViewShow.setItemName(itemName);
            busyPointForViewShow.setParentPageClazz(activity.getClass());
            BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
        }
    }

    @JavascriptInterface
    public void buttonEventAllParams(final String pageSource, final String viewName,
                                     final String buttonType, String info, final String itemId, final String itemName,
                                     String type, String urlTransfer, String urlDecode, String imgUrlTitleId,
                                     String awardTypeId, String awardTypeName, String awardNumber) {
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setButtonType(buttonType);
        // pageSource fills both referer and source.
        busyPointForClickVo.setReferer(pageSource);
        busyPointForClickVo.setSource(pageSource);
        busyPointForClickVo.setItemId(itemId);
        busyPointForClickVo.setItemName(itemName);
        // The three award values are joined into one description; ids 2, name gold and number 100
        // give awardTypeId:2,awardTypeName:gold,awardNumber:100, and a null argument appears as
        // the text null.
        String des = "awardTypeId:" + awardTypeId + ",awardTypeName:" + awardTypeName + ",awardNumber:" + awardNumber;
        busyPointForClickVo.setDes(des);
        busyPointForClickVo.setPageClazz(activity.getClass());
        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
    }
}
