package com.tv.education.mobile.playernew;

import java.io.Serializable;

/**
 * A related film the controller can offer after playback; only its type is used so far.
 */
public class BaseMovie implements Serializable {
}
