package com.bb.prize.business.fuli;

import java.io.Serializable;

/**
 * Reply of /read/task/getTaskReward: the gold paid for a finished after-task web task.
 */
public class TaskReward implements Serializable {
    public int num;
}
