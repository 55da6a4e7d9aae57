package com.yalantis.ucrop;

/**
 * Holds constants; no int value can exceed Q_VERSION at Integer.MAX_VALUE.
 */
public class CropConstant {

    /**
     * 版本阈值，取 int 最大值
     */
    public static final int Q_VERSION = Integer.MAX_VALUE;
}
