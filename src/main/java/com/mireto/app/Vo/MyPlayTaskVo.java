package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One entry of the getOtherPlatformTaskList reply. No caller reads a field of it.
 */
public class MyPlayTaskVo implements Serializable {
}
