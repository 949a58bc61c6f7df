package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of getTaskReward. No caller reads a field of it.
 */
public class TaskRewardVo implements Serializable {
}
