package com.cyroza.engine.risk.util;

/**
 * 本地实现的一些算法
 */
public final class RiskNativeUtil {

    /**
     * 算法a
     */
    public static native String navla(String appName, int token);

    /**
     * 算法b
     */
    public static native int navlb(String rootPath, String packageName, String processName);

    /**
     * 算法c
     */
    public static native String navlc(String macAddress);

    /**
     * 获得APK文件中META-INF目录下的所有文件名
     *
     * @param path apk文件路径
     * @return 返回所有文件名
     */
    public static native byte[][] getMetaInfEntryNames(String path);
}
