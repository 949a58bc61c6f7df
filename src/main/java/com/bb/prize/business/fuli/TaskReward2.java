package com.bb.prize.business.fuli;

import java.io.Serializable;

/**
 * Reply of /money/task/getTaskReward: the cash (yuan) paid for a finished welfare task, e.g. 0.3.
 */
public class TaskReward2 implements Serializable {
    public double num;
}
