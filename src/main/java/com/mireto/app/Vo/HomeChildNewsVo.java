/*
 * Declares no fields or methods; it only marks its instances as Serializable.
 */
package com.mireto.app.Vo;

import java.io.Serializable;

public class HomeChildNewsVo implements Serializable {
}
