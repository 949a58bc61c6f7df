package com.bb.prize.data.task;

import java.io.Serializable;
import java.util.List;

/**
 * Config "video_limit_other_task_config" from /sysEnt/getVal: the video-limit dialog's title and
 * the other tasks it offers.
 */
public class TaskData implements Serializable {
    private String title;
    private List<TaskItem> taskList;

    public String getTitle() {
        return title;
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }

    public TaskData() {
    }
}
