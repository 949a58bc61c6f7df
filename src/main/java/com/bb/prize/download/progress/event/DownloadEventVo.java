package com.bb.prize.download.progress.event;

/**
 * A download's progress as posted on EventBus: type 1 is a progress step, progress in percent.
 */
public class DownloadEventVo {
    public int type;
    public int progress;
}
