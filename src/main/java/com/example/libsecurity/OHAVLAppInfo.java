/*
 * Holds one scan result for an installed app (label, package name, danger level, threat name, file
 * path, threat description and install date) and carries it between processes as a Parcelable.
 * Instances are built either from an engine AVLAppInfo, where the install date comes from the
 * package manager, or from a Parcel through CREATOR. The Parcel constructor and writeToParcel must
 * keep the same field order, and both constructors replace any null string with an empty one, so
 * the string fields are never null after construction.
 */
package com.example.libsecurity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyroza.engine.AVLAppInfo;
import com.pb.elite.BaseApplication;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.pb.elite.ToStringBuilder;

import java.util.Calendar;

public final class OHAVLAppInfo implements Parcelable {

    /**
     * Android finds this field by its exact name when unparcelling; the marker argument is
     * ignored, so null is passed.
     */
    public static final OHAVLAppInfoCreator CREATOR = new OHAVLAppInfoCreator(null);
    public String appLabel = "";
    /**
     * Copied from the engine result as is; no range is checked here.
     */
    public int dangerLevel;
    public String installDate = "";
    public String path = "";
    public String pkgName = "";
    public String virusDescription = "";
    public String virusName = "";

    public static final class OHAVLAppInfoCreator implements Parcelable.Creator<OHAVLAppInfo> {

        public OHAVLAppInfoCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public OHAVLAppInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new OHAVLAppInfo(parcel);
        }

        @Override
        public OHAVLAppInfo[] newArray(int size) {
            return new OHAVLAppInfo[size];
        }
    }

    /**
     * Reads must follow the order in writeToParcel exactly, because a Parcel has no field names
     * and a swapped read would put values in the wrong fields or read the int from a string slot.
     */
    public OHAVLAppInfo(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String label = parcel.readString();
        this.appLabel = label == null ? "" : label;
        String pkg = parcel.readString();
        this.pkgName = pkg == null ? "" : pkg;
        // The int sits second after the two strings, matching writeInt in writeToParcel.
        this.dangerLevel = parcel.readInt();
        String virus = parcel.readString();
        this.virusName = virus == null ? "" : virus;
        String filePath = parcel.readString();
        this.path = filePath == null ? "" : filePath;
        String description = parcel.readString();
        this.virusDescription = description == null ? "" : description;
        String date = parcel.readString();
        this.installDate = date == null ? "" : date;
    }

    @Override
    public String toString() {
        // Produces a multi-line dump: a blank line, a header, one line per field, then a separator
        // line.
        ToStringBuilder builder = new ToStringBuilder();
        builder.appendLine("\n");
        builder.appendHeader("OHAVLAppInfo");
        builder.appendField("appLabel", this.appLabel);
        builder.appendField("pkgName", this.pkgName);
        builder.appendField("dangerLevel", this.dangerLevel);
        builder.appendField("virusName", this.virusName);
        builder.appendField("path", this.path);
        builder.appendField("virusDesc", this.virusDescription);
        builder.appendField("installDate", this.installDate);
        builder.appendLine("=====================================");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs BaseApplication.context to be set first, because the null check on it throws
     * otherwise; the install date is never taken from the engine but looked up by package name.
     */
    public OHAVLAppInfo(AVLAppInfo avlAppInfo) {
        Intrinsics.checkParameterIsNotNull(avlAppInfo, "avlAppInfo");
        String appName = avlAppInfo.getAppName();
        this.appLabel = appName == null ? "" : appName;
        String packageName = avlAppInfo.getPackageName();
        this.pkgName = packageName == null ? "" : packageName;
        this.dangerLevel = avlAppInfo.getDangerLevel();
        String virus = avlAppInfo.getVirusName();
        this.virusName = virus == null ? "" : virus;
        String appPath = avlAppInfo.getPath();
        this.path = appPath == null ? "" : appPath;
        String description = avlAppInfo.getVirusDescription();
        this.virusDescription = description == null ? "" : description;
        // Calendar.getInstance uses the default time zone and locale, so the date is the local
        // calendar date of the first install.
        Calendar calendar = Calendar.getInstance();
        Context context = BaseApplication.context;
        Intrinsics.checkExpressionValueIsNotNull(context, "BaseApplication.getContext()");
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // A package that is not installed raises
            // NameNotFoundException, which escapes this constructor undeclared.
            packageInfo = packageManager.getPackageInfo(this.pkgName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure reaches the caller unchanged
            throw sneakyThrow(e);
        }
        calendar.setTimeInMillis(packageInfo.firstInstallTime);
        // MONTH is zero-based, hence
        // the +1. Parts are not zero-padded, so 5 March 2021 gives "2021-3-5".
        this.installDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Write order is the contract with the Parcel constructor; adding a field means adding it at
     * the same place in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.appLabel);
        parcel.writeString(this.pkgName);
        parcel.writeInt(this.dangerLevel);
        parcel.writeString(this.virusName);
        parcel.writeString(this.path);
        parcel.writeString(this.virusDescription);
        parcel.writeString(this.installDate);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged; the RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler treats the catch block as ending there.
        throw (T) thrown;
    }
}
