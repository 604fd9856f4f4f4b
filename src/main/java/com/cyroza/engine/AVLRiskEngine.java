/*
 * Static entry point of the risk engine. Each method checks the caller's input, logs and rejects
 * bad values, then hands the work to ArticleService, EngineBridge, EngineCore or
 * NetworkAccessConfig. The single-app and single-file scans return a wrapped result, or null on
 * any failure. init, the batch scans, stop and feedback return int status codes, and the input
 * checks here all fail with ERROR_CODE_INVALID_PARAMS. Most methods first fetch the EngineCore
 * singleton and discard it, so the core is obtained before the delegated call runs. Service
 * records are wrapped in api.impl types before they are returned.
 */
package com.cyroza.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyroza.engine.service.ArticleService;
import com.cyroza.engine.api.impl.ArticleInfo;
import com.cyroza.engine.api.impl.AppInfoResult;
import com.cyroza.engine.api.impl.RiskNameSet;
import com.cyroza.engine.api.impl.ScanListenerAdapter;
import com.cyroza.engine.api.impl.RiskDetail;
import com.cyroza.engine.util.DebugLogger;
import com.cyroza.engine.util.PackageUtil;
import com.cyroza.engine.risk.config.NetworkAccessConfig;
import com.cyroza.engine.risk.scan.AllScanConfig;
import com.cyroza.engine.risk.scan.PathScanConfig;
import com.cyroza.engine.risk.model.RiskInfo;
import com.cyroza.engine.risk.model.RiskName;
import com.cyroza.engine.risk.model.AppRiskResult;
import com.cyroza.engine.risk.model.ArticleRecord;
import com.cyroza.engine.version.EngineVersionInfo;
import com.cyroza.engine.bridge.model.RiskDetailInfo;
import com.cyroza.engine.bridge.EngineBridge;
import com.cyroza.engine.core.EngineCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 反病毒引擎类(风险版)
 */
public final class AVLRiskEngine {

    /**
     * 表示调用接口成功
     */
    public final static int CALL_SUCCESS = 0;
    /**
     * 表示调用接口失败
     */
    public final static int ERROR_CODE_FAILED = -1;
    /**
     * 密钥校验失败
     */
    public final static int ERROR_CODE_CHECK_KEY_FAILED = -2;
    /**
     * 表示输入参数无效
     */
    public final static int ERROR_CODE_INVALID_PARAMS = -3;
    /**
     * 网络访问受限
     */
    public final static int ERROR_CODE_CAN_NOT_ACCESS_NETWORK = -4;
    /**
     * 引擎未初始化
     */
    public final static int ERROR_CODE_NOT_INIT = -5;

    /**
     * 只在WIFI网络下允许访问
     */
    public final static int NETWORK_ACCESS_WIFI_ONLY = 1;
    /**
     * 允许在任何网络下访问
     */
    public final static int NETWORK_ACCESS_ALL        = 2;
    /**
     * 不允许访问网络
     */
    public final static int NETWORK_ACCESS_NONE       = 0;

    /**
     * 风险扫描忽略标志
     */
    public static final int IGNORE_FLAG_NONE = 0;
    /**
     * 忽略系统应用
     */
    public static final int IGNORE_FLAG_SYSTEM = 1;

    static {
        // The version set here and the literal returned by getSDKVersion are separate strings, so
        // a version change must update both.
        EngineVersionInfo.setVersion("4.3.0");
    }

    /**
     * 获得推荐文章列表
     */
    public static List getRecommendArticles() {
        // The instance is discarded. The call only ensures EngineCore has been obtained before the
        // service call below.
        EngineCore.getInstance();
        List<ArticleRecord> articles = ArticleService.getArticles();
        // A null from the service is passed through as null rather than an empty list. Callers
        // must handle both null and empty.
        if (articles == null)
            return null;
        // Each ArticleRecord is wrapped one-to-one, so the result keeps the service's order and
        // size.
        ArrayList<ArticleInfo> articleInfos = new ArrayList<ArticleInfo>();
        for (ArticleRecord item : articles)
            articleInfos.add(new ArticleInfo(item));
        return articleInfos;
    }

    /**
     * 根据风险名获得风险详细信息
     */
    public static AVLRiskAppDetail getRiskDetailByRiskName(AVLRiskNameSet riskNameSet) {
        // Only the engine's own RiskNameSet implementation carries a RiskName. Any other
        // implementation of the interface, or null, yields null.
        if (!(riskNameSet instanceof RiskNameSet)) {
            DebugLogger.log("getRiskDetailByRiskName", "risk name set is invalid!");
            return null;
        }
        RiskName riskName = ((RiskNameSet) riskNameSet).getRiskName();
        EngineCore.getInstance();
        RiskInfo riskInfo = ArticleService.getRiskInfo(riskName);
        EngineCore.getInstance();
        // The bridge detail is fetched even when riskInfo turns out null. RiskDetail may therefore
        // receive a null riskDetailInfo whenever riskInfo is present.
        RiskDetailInfo riskDetailInfo = EngineBridge.getRiskDetailInfo(riskName);
        if (riskInfo == null)
            return null;
        return new RiskDetail(riskInfo, riskDetailInfo);
    }

    /**
     * 获取当前引擎SDK版本号
     *
     * @return 版本号字符串
     */
    public static String getSDKVersion() {
        return "4.3.0";
    }

    /**
     * 初始化反病毒引擎
     */
    public static int init(Context context) {
        // The null check runs before EngineCore is touched, so a null context never reaches core
        // initialisation.
        if (context == null) {
            DebugLogger.log("init", "context is null!");
            return ERROR_CODE_INVALID_PARAMS;
        }
        // Returns the core's own init code unchanged.
        return EngineCore.getInstance().init(context);
    }

    /**
     * 上报业务事件
     */
    public static void reportBusinessEvent(int eventID, String content) {
        EngineCore.getInstance();
        EngineBridge.reportEvent(eventID, content);
    }

    /**
     * 重置文章ID游标
     */
    public static void resetArticleCursor() {
        EngineCore.getInstance();
        ArticleService.resetCursor();
    }

    /**
     * 扫描已安装App包名对应的应用程序
     */
    public static AVLRiskAppInfo scan(Context context, String packageName) {
        // Every failure path logs under the "scan" tag and returns null, so callers cannot tell a
        // bad argument from an empty scan result.
        String errorMessage;

        // 检测上下文
        if (context == null) {
            errorMessage = "context is empty!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }

        // 检测包名
        if (TextUtils.isEmpty(packageName)) {
            errorMessage = "package name is empty!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }

        // 检测包名是否安装
        PackageManager pm = context.getPackageManager();
        // Any nonzero result from checkInstalled is treated as "not installed", so the scan is
        // refused.
        if (PackageUtil.checkInstalled(pm, packageName) != 0) {
            errorMessage = "package name is not installed!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }


        EngineCore.getInstance();
        AppRiskResult result = ArticleService.scanApp(context, packageName);
        // A null service result stays null instead of becoming an empty AppInfoResult.
        if (result == null)
            return null;
        return new AppInfoResult(result);
    }

    /**
     * 扫描指定路径的APK文件
     */
    public static AVLRiskAppInfo scan(String targetPath) {
        String errorMessage;

        // 检测文件路径
        if (TextUtils.isEmpty(targetPath)) {
            errorMessage = "file path is empty!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }

        // 检测文件是否存在
        File target = new File(targetPath);
        // The existence check comes first so that a missing path and a directory get different log
        // messages. Both still return null.
        if (!target.exists()) {
            errorMessage = "file not exists!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }

        // 检测文件路径是否为文件
        if (target.isFile()) {
            // Only regular files reach the service. An existing directory falls to the else branch
            // and returns null.
            EngineCore.getInstance();
            AppRiskResult result = ArticleService.scanFile(targetPath);
            if (result == null)
                return null;
            return new AppInfoResult(result);
        } else {
            errorMessage = "file path is not specified a file!";
            DebugLogger.log("scan", errorMessage);
            return null;
        }
    }

    /**
     * 扫描所有已安装的App
     *
     * @param context  应用上下文
     * @param callback 扫描回调事件
     * @return errcode 错误码
     */
    public static int scanAll(Context context, AVLRiskScanListener callback, int ignoreFlag) {
        // errorMessage is assigned only on the rejecting branches. The success branch returns
        // early, so the log and error return below run only after a failed check.
        String errorMessage;
        if (context == null) {
            errorMessage = "context is empty!";
        } else if (callback == null) {
            errorMessage = "scan listener is empty!";
        } else {
            // Only the exact value IGNORE_FLAG_SYSTEM (1) skips system apps. IGNORE_FLAG_NONE and
            // any unknown value both scan every installed app.
            boolean ignoreSystem = ignoreFlag == IGNORE_FLAG_SYSTEM;
            // The listener is wrapped in ScanListenerAdapter so the service calls the public
            // AVLRiskScanListener through it. The service's status code is returned as is.
            AllScanConfig config = new AllScanConfig(context, ignoreSystem, 0);
            EngineCore.getInstance();
            return ArticleService.scanAll(config, new ScanListenerAdapter(callback));
        }
        DebugLogger.log("scan", errorMessage);
        return ERROR_CODE_INVALID_PARAMS;
    }

    /**
     * 扫描指定路径的APK文件或者文件夹下面的APK文件
     */
    public static int scanAll(Context context, AVLRiskScanListener callback, List

            paths) {
        String errorMessage;

        // Checks run in the order context, paths, callback, so only the first missing argument is
        // logged. An empty path list is not rejected here, only null.
        if (context == null) {
            errorMessage = "context is empty!";
        } else if (paths == null) {
            errorMessage = "path list is empty!";
        } else if (callback == null) {
            errorMessage = "scan listener is empty!";
        } else {
            // Each path may be an APK file or a folder. PathScanConfig receives the list as given,
            // so later changes to the caller's list are not guarded against here.
            PathScanConfig config = new PathScanConfig(context, paths);
            EngineCore.getInstance();
            return ArticleService.scanAll(config, new ScanListenerAdapter(callback));
        }

        DebugLogger.log("scan", errorMessage);
        return ERROR_CODE_INVALID_PARAMS;
    }

    /**
     * 设置引擎在何种网络状态下允许访问网络
     */
    public static void setNetworkAccessMode(int networkAccessMode) {
        EngineCore.getInstance();
        // The mode is passed on without a range check. Values other than the three
        // NETWORK_ACCESS_* constants are not filtered here.
        NetworkAccessConfig.setMode(networkAccessMode);
    }

    /**
     * 停止扫描
     */
    public static int stopScan() {
        EngineCore.getInstance();
        // Returns the service's stop code directly.
        return ArticleService.stop();
    }

    /**
     * 反馈信息
     * 软件包名,用户填写的反馈意见和用户手机号
     */
    public static int uploadFeedback(Context context, String packageName, String riskName, String
            feedBackMessage, String phoneNum) {
        // Checks run in a fixed order: context, package name, risk name, message, installed
        // package, phone present, phone format. Only the first failure is logged, and every
        // failure returns ERROR_CODE_INVALID_PARAMS.
        String errorMessage;
        if (context == null) {
            errorMessage = "context is empty!";
            DebugLogger.log("uploadFeedback", errorMessage);
            return ERROR_CODE_INVALID_PARAMS;
        }
        if (TextUtils.isEmpty(packageName)) {
            errorMessage = "package name is empty!";
            DebugLogger.log("uploadFeedback", errorMessage);
            return ERROR_CODE_INVALID_PARAMS;
        }
        if (TextUtils.isEmpty(riskName)) {
            errorMessage = "type is empty!";
            DebugLogger.log("uploadFeedback", errorMessage);
            return ERROR_CODE_INVALID_PARAMS;
        }
        // A null message becomes "" so the trim cannot throw. An empty message then fails the
        // length check below, so null never reaches submission.
        String trimmedMessage = feedBackMessage;
        if (trimmedMessage == null) {
            trimmedMessage = "";
        }
        trimmedMessage = trimmedMessage.trim();
        // The message is validated after trimming and must be 1 to 40 characters. For example, "
        // ok  " trims to "ok" (length 2) and passes, while a 41-character message is rejected.
        if (TextUtils.isEmpty(trimmedMessage) || trimmedMessage.length() > 40) {
            errorMessage = "content length is invalid!";
            DebugLogger.log("uploadFeedback", errorMessage);
            return ERROR_CODE_INVALID_PARAMS;
        }

        PackageManager packageManager = context.getPackageManager();
        if (PackageUtil.checkInstalled(packageManager, packageName) != 0) {
            errorMessage = "package name is not installed!";
            DebugLogger.log("uploadFeedback", errorMessage);
            return ERROR_CODE_INVALID_PARAMS;
        } else {
            if (TextUtils.isEmpty(phoneNum)) {
                errorMessage = "Phone number cannot be empty!";
                DebugLogger.log("uploadFeedback", errorMessage);
                return ERROR_CODE_INVALID_PARAMS;
            } else {
                // The pattern requires exactly 11 digits: "1", then a digit from 3 to 9, then any
                // digit, then eight more digits. For example, "13000000000" matches, but
                // "12000000000" or a 10-digit number does not.
                String phoneNumReg = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
                // The pattern is compiled again on every call.
                Pattern p = Pattern.compile(phoneNumReg);
                Matcher m = p.matcher(phoneNum);
                if (m.matches()) {
                    EngineCore.getInstance();
                    // Submission happens only after every check has passed, and the bridge's code
                    // is returned to the caller.
                    return EngineBridge.submitFeedback(packageName, riskName, feedBackMessage, phoneNum);
                } else {
                    errorMessage = "The format of the phone number is not correct!";
                    DebugLogger.log("uploadFeedback", errorMessage);
                    return ERROR_CODE_INVALID_PARAMS;
                }
            }
        }
    }
}
