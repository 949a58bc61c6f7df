package com.dranero.view.dialog;

import java.io.Serializable;

/**
 * Config "task_page_dialog_config" from /sysEnt/getVal: the title and text of MeterPageHintDialog.
 */
public class MeterPageHintDialogConfig implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public MeterPageHintDialogConfig() {
    }
}
