package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One entry of the getAppAdIDListConfig reply, kept in AdObj. No caller reads a field of it.
 */
public class AdConfig implements Serializable {
}
