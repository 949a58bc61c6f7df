package com.bb.prize.thirdparty.ad;

import com.bb.prize.api.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the third-party ad platform SDK, which is not part of this build. With no platform
 * present there are no platform records, so the listener gets an empty list.
 */
public class AdManager {

    public void loadPlatformRecords(ResultListener listener) {
        List<PlatformRecord> records = new ArrayList<>();
        if (listener != null) {
            listener.onResult(records);
        }
    }

    /**
     * One record of a platform: its number, the date and the package content.
     */
    public static class PlatformRecord {
        public int platform;
        public String date;
        public String pkgContent;
    }
}
