/*
 * Keeps the app's user settings in one lazily created singleton that is Java-serialized to a file
 * in the cache directory. getInstance loads it from that file on first use and falls back to
 * defaults when reading fails. writeSettingOnDisk writes it back, but the file path is only set
 * while loading, so saving depends on loading having happened first. Transient and static parts
 * are not stored and must be set again each run: the thumbnail-size table, the adapter, the
 * first-run flag and the pixel density. A hand-written Parcel layout mirrors the sort flags,
 * compression rates, tab and row count.
 */
package com.sybevel.photoCleaner.Model;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybevel.photoCleaner.Activity.MainActivity;
import com.sybevel.photoCleaner.Activity.TutorialActivity;
import com.sybevel.photoCleaner.Adapter.SimpleAdapter;
import com.sybevel.photoCleaner.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import minevex.utils.Utils;

public class Setting implements Serializable {

    /**
     * Set by generateInstance to the settings file inside the cache directory, and null until
     * then.
     */
    private static String filePath;
    private static Setting instance = null;
    int screenWidth;
    int screenHeight;
    /**
     * Cell widths indexed by thumbnails per row; calculateImgSize fills only indexes 2 to 6. Being
     * transient, it is null after the object is read back from disk.
     */
    transient int[] screenSize = new int[10];
    boolean bOrderAlbumName;
    boolean bOrderFileSize;
    boolean bOrderDate;
    int DateOrderStandard = 0;
    int njpgCompressionRate;
    int nvideoCompressionRate;
    int TabMenu;
    /**
     * Density factor used by PixelFromDP. It is static, so it is not serialized and stays 0 until
     * a caller assigns it.
     */
    public static double PixelDP;
    /**
     * Counter changed by plusPoint and setPoint, starting at 50 for fresh settings.
     */
    int Point;
    /**
     * Thumbnails per row, 4 by default. It is also the index into screenSize, so a computed height
     * needs it within 2 to 6.
     */
    int imgCountRow;
    /**
     * Flipped by setLicense, but isLicense() reports only the build type and does not read this
     * field.
     */
    boolean isLicense;
    boolean stateFacebook;
    boolean stateReview;
    /**
     * Cleared on every load and before every save, so a true value lasts only within one run.
     */
    boolean justbeforeRun;
    public transient SimpleAdapter adapter;
    /**
     * True only for settings built by the constructor, that is, when no saved file could be read.
     * Being transient, it is never stored.
     */
    transient boolean bIsStart;

    /**
     * Loads the singleton through generateInstance on the first call and returns that same object
     * afterwards.
     */
    public static Setting getInstance() {
        if (instance == null) {
            instance = generateInstance();
        }
        return instance;
    }

    /**
     * Defaults used when no saved file can be read: all three sort flags on, both compression
     * rates 50, 50 points, 4 thumbnails per row, first run true.
     */
    private Setting() {
        bOrderAlbumName = true;
        bOrderFileSize = true;
        bOrderDate = true;
        DateOrderStandard = 0;
        njpgCompressionRate = 50;
        nvideoCompressionRate = 50;
        Point = 50;
        imgCountRow = 4;
        isLicense = false;
        stateFacebook = false;
        stateReview = false;
        justbeforeRun = false;
        adapter = null;
        bIsStart = true;
    }

    public void setFaceBookState() {
        stateFacebook = true;
    }

    public boolean getFaceBookState() {
        return stateFacebook;
    }

    public boolean getReviewState() {
        return stateReview;
    }

    public void setReviewState() {
        stateReview = true;
    }

    /**
     * Converts dp to pixels and truncates the result, e.g. PixelDP 2.5 and 80 dp give 200. If
     * PixelDP was never set, the result is 0.
     */
    public static int PixelFromDP(int DP) {
        return (int) (Setting.PixelDP * DP);
    }

    public int getPopUpMenuSize() {
        return PixelFromDP(80);
    }

    public void setWidth(int nWidth) {
        screenWidth = nWidth;
    }

    public void setHeight(int nHeight) {
        screenHeight = nHeight;
    }

    /**
     * Splits the screen width into i cells for each i from 2 to 6, reserving 2 pixels plus 2 per
     * gap between cells. With screenWidth 1080 and i 4 this gives (1080 - 2 - 6) / 4 = 268. Call
     * it after setWidth and before getThumbnailImgHight.
     */
    public void calculateImgSize() {
        // Recreated because the transient array is null after deserialization.
        if (screenSize == null) {
            screenSize = new int[10];
        }
        for (int i = 2; i <= 6; ++i) {
            screenSize[i] = (screenWidth - 2 - (i - 1) * 2) / i;
        }
    }

    /**
     * Goes through the static instance, so getInstance must have run first or this throws a
     * NullPointerException.
     */
    public static void setAdapter(SimpleAdapter ad) {
        instance.adapter = ad;
    }

    public static SimpleAdapter getAdapter() {
        return instance.adapter;
    }

    /**
     * Reads the serialized Setting from the cache file; any failure, such as a missing file or an
     * incompatible stored class, yields fresh defaults instead. Either way the tab is reset to 0
     * and justbeforeRun is cleared, so neither carries over between runs.
     */
    public static Setting generateInstance() {
        filePath = getDiskCacheDir("settingData");
        try {
            File toRead = new File(filePath);
            FileInputStream fis = new FileInputStream(toRead);
            ObjectInputStream ois = new ObjectInputStream(fis);
            instance = (Setting) ois.readObject();
            ois.close();
            fis.close();
            // Marks a loaded object as not being a first run.
            instance.bIsStart =false;
        } catch (Exception e) {
            instance = new Setting();
        }
        instance.setTabmenu(0);
        instance.justbeforeRun = false;
        return instance;
    }

    /**
     * Takes its Context from TutorialActivity, or from MainActivity when that is null, so one of
     * them must have set mContext. Returns the chosen cache path with uniqueName appended, e.g.
     * <cache>/settingData.
     */
    public static String getDiskCacheDir(String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        Context tempContext = TutorialActivity.mContext;
        if (tempContext == null) {
            tempContext = MainActivity.mContext;
        }
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Utils.isExternalStorageRemovable() ? Utils.getExternalCacheDir(tempContext).getPath() :
                        tempContext.getCacheDir().getPath();

        return cachePath + File.separator + uniqueName;
    }

    public int getJpgCompress() {
        return njpgCompressionRate;
    }

    public int getVideoCompress() {
        return nvideoCompressionRate;
    }

    public void setJpgCompress(int num) {
        njpgCompressionRate = num;
    }

    public void setVideoCompress(int num) {
        nvideoCompressionRate = num;
    }


    public static void setJustBeforeRun(boolean bValue) {
        instance.justbeforeRun = bValue;
    }

    public static boolean getJustBeforeRun() {
        return instance.justbeforeRun;
    }

    /**
     * Serializes the singleton to the path chosen by generateInstance, clearing justbeforeRun
     * first so it is stored as false. Any exception is reported only by returning false, including
     * a null path when nothing was loaded.
     */
    public static boolean writeSettingOnDisk() {

        try {
            File fileOne = new File(filePath);
            FileOutputStream fos = new FileOutputStream(fileOne);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            instance.justbeforeRun = false;
            oos.writeObject(instance);
            oos.flush();
            oos.close();
            fos.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getImgCountRow() {
        return imgCountRow;
    }

    /**
     * Returns the cell width for the current row count. It needs calculateImgSize to have run,
     * gives 0 for row counts outside 2 to 6, and throws for an index above 9.
     */
    public int getThumbnailImgHight() {
        return screenSize[imgCountRow];
    }

    public void setImgCountRow(int n) {
        imgCountRow = n;
    }

    /**
     * Rebuilds a Setting from the Parcel layout written by writeToParcel.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Setting createFromParcel(Parcel p) {
            return new Setting(p);
        }

        public Setting[] newArray(int size) {
            return new Setting[size];
        }
    };

    public Setting(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Writes the three sort flags as 1 or 0 in the order date, file size, album name. Then come
     * the date order standard, both compression rates, the tab and the row count. readFromParcel
     * must read in exactly this order.
     */
    public void writeToParcel(Parcel p, int n) {
        if (bOrderDate) {
            p.writeInt(1);
        } else {
            p.writeInt(0);
        }

        if (bOrderFileSize) {
            p.writeInt(1);
        } else {
            p.writeInt(0);
        }
        if (bOrderAlbumName) {
            p.writeInt(1);
        } else {
            p.writeInt(0);
        }

        p.writeInt(DateOrderStandard);
        p.writeInt(njpgCompressionRate);
        p.writeInt(nvideoCompressionRate);
        p.writeInt(TabMenu);
        p.writeInt(imgCountRow);
    }

    /**
     * Flips the stored flag on each call rather than setting it.
     */
    public void setLicense() {
        if (isLicense) {
            isLicense = false;
        } else {
            isLicense = true;
        }
    }

    public boolean isFirstRun() {
        return bIsStart;
    }

    public void setFirstRun() {
        bIsStart = false;
    }

    /**
     * Depends only on Constants.type: true for the PAID build, false otherwise.
     */
    public boolean isLicense() {
        if (Constants.type == Constants.Type.PAID) {
            return true;
        } else {
            return false;
        }
    }

    public void plusPoint(int n) {
        Point += n;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int n) {
        Point = n;
    }

    /**
     * Any nonzero value reads as true, so 1 and 0 round-trip while other values collapse to true.
     */
    private void readFromParcel(Parcel p) {
        int nData = p.readInt();
        if (nData == 0) {
            bOrderDate = false;
        } else {
            bOrderDate = true;
        }
        nData = p.readInt();
        if (nData == 0) {
            bOrderFileSize = false;
        } else {
            bOrderFileSize = true;
        }
        nData = p.readInt();
        if (nData == 0) {
            bOrderAlbumName = false;
        } else {
            bOrderAlbumName = true;
        }
        DateOrderStandard = p.readInt();
        njpgCompressionRate = p.readInt();
        nvideoCompressionRate = p.readInt();
        TabMenu = p.readInt();
        imgCountRow = p.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void setTabmenu(int menu) {
        TabMenu = menu;
    }

    public int getTabmenu() {
        return TabMenu;
    }

    public int getDateOrderStandard() {
        return DateOrderStandard;
    }

    public void setDateOrderStandard(int value) {
        DateOrderStandard = value;
    }

    /**
     * These three each toggle their flag on every call; there is no direct setter.
     */
    public void setOrderFileSize() {
        bOrderFileSize = !bOrderFileSize;
    }

    public void setOrderDate() {
        bOrderDate = !bOrderDate;
    }

    public void setOrderAlbumName() {
        bOrderAlbumName = !bOrderAlbumName;
    }

    public boolean getOrderDate() {
        return bOrderDate;
    }

    public boolean getOrderFileSize() {
        return bOrderFileSize;
    }

    public boolean getOrderAlbum() {
        return bOrderAlbumName;
    }
}
