/*
 * Static helpers used across screens: directories under external storage, text formatting for
 * prices, percentages, phone numbers and grouped numbers, and local caching of remote images.
 * Caching runs from cacheAll or cacheImageWithExt through the private cache methods, which
 * download via ImageLoader, copy into getAttachmentDir under a name from buildCacheFilePath or
 * buildCacheFileName, then register the file with the media scanner and gallery. toLocalPaths
 * derives the same names so callers can locate those copies. The number formatters parse to a
 * double and format with two decimals in the default locale; the TextView setters show the raw
 * text when that fails.
 */
package com.fenrevex.george.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.fenrevex.george.APP;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import wang.yuchao.android.library.view.dialog.R;

public class CommonUtils {

    /**
     * 在sdcard的存储根目录
     */
    public static String getRootDir() {
        // Creates the directory on first use; the mkdirs result is not checked, so the path is
        // returned even if creation failed. The subdirectory getters below build on this path the
        // same way.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SampleApp" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 截屏图片存放路径
     */
    public static String getScreenshotDir() {
        String dir = getRootDir() + "Screenshot" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 附件缓存路径
     */
    public static String getAttachmentDir() {
        String dir = getRootDir() + "Attachment" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * UIKit缓存路径
     */
    public static String getUikitCacheDir() {
        String dir = getRootDir() + "Cache" + File.separator + "UIKit" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * IM缓存路径
     */
    public static String getImCacheDir() {
        String dir = getRootDir() + "Cache" + File.separator + "IM" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 更新相册
     */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(APP.getContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    /**
     * 设置价格样式
     */
    public static void setPriceText(Context mContext, TextView textView, String price) {
        // An empty price leaves the TextView untouched.
        if (TextUtils.isEmpty(price)) return;
        try {
            double priceDouble = Double.parseDouble(price);
            // The last 4 characters are the decimal separator, two decimals and "元": "12.5"
            // becomes "12.50元", the big style covers "12" and the small one ".50元". Unparsable
            // input is shown as given.
            String normalStr = String.format(Locale.getDefault(), "%.2f", priceDouble) + "元";
            SpannableString spannableString = new SpannableString(normalStr);
            TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(mContext, com.fenrevex.george.R.style.PriceTextBig);
            spannableString.setSpan(textAppearanceSpan1, 0, normalStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(mContext, com.fenrevex.george.R.style.PriceTextSmall);
            spannableString.setSpan(textAppearanceSpan2, normalStr.length() - 4, normalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(price);
        }
    }

    /**
     * 设置价格样式（另一组文字样式）
     */
    public static void setPriceTextReversed(Context mContext, TextView textView, String price) {
        // Same split as setPriceText, with the Reversed pair of styles.
        if (TextUtils.isEmpty(price)) return;
        try {
            double priceDouble = Double.parseDouble(price);
            String normalStr = String.format(Locale.getDefault(), "%.2f", priceDouble) + "元";
            SpannableString spannableString = new SpannableString(normalStr);
            TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(mContext, com.fenrevex.george.R.style.PriceTextReversedBig);
            spannableString.setSpan(textAppearanceSpan1, 0, normalStr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(mContext, com.fenrevex.george.R.style.PriceTextReversedSmall);
            spannableString.setSpan(textAppearanceSpan2, normalStr.length() - 4, normalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(price);
        }
    }

    /**
     * 屏蔽手机号码中间的数字（保留前3位和后4位）
     */
    public static String maskPhone(String mobile) {
        // Input of 11 or more characters keeps the first 3 and last 4 and puts one star for each
        // character between, e.g. "12345678901" becomes "123****8901"; shorter, empty or null
        // input is returned unchanged.
        String returnMobile = mobile;
        if (!TextUtils.isEmpty(returnMobile) && returnMobile.length() >= 11) {
            String start = returnMobile.substring(0, 3);
            String end = returnMobile.substring(returnMobile.length() - 4, returnMobile.length());
            int length = returnMobile.length();
            String centerStar = "";
            for (int i = 0; i < length - 7; i++) {
                centerStar += "*";
            }
            returnMobile = start + centerStar + end;
        }
        return returnMobile;
    }

    /**
     * 判断是否是json
     */
    public static boolean isJson(String str) {
        // Only a JSON object passes; a valid JSON array or bare value makes the JSONObject
        // constructor throw, so the result is false.
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            System.out.println("bad json: " + str);
            return false;
        }
    }

    /**
     * 格式化为千位分割
     */
    public static String formatThousands(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }
        try {
            double argDouble = Double.parseDouble(arg);
            String str = String.format(Locale.getDefault(), "%.2f", argDouble);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            // Commas go in every 3 digits left of the ".dd" suffix, starting 6 from the end; the
            // lower bound stops a comma right after a leading minus. Example: "1234567.891"
            // formats to "1234567.89", commas go at index 4 then 1, giving "1,234,567.89";
            // "-1234.5" gives "-1,234.50".
            for (int length = stringBuilder.length() - 6; length > (str.startsWith("-") ? 1 : 0); ) {
                stringBuilder.insert(length, ',');
                length -= 3;
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            // Unparsable input yields an empty string, not the raw text.
            return "";
        }
    }

    /**
     * 将文字设为蓝色（末尾5个字符除外）
     */
    public static void setColoredText(Context mContext, TextView textView, String str) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            // Colours all but the last 5 characters; a string shorter than 5 gives a negative end,
            // setSpan throws, and the catch shows the plain text.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, str.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(str);
        }
    }

    /**
     * 格式化为千位分割
     */
    public static void setFormattedNumber(TextView textView, String price) {
        if (TextUtils.isEmpty(price)) return;
        try {
            double priceDouble = Double.parseDouble(price);
            String priceStr = String.format(Locale.getDefault(), "%.2f", priceDouble);
            StringBuilder priceBuilder = new StringBuilder();
            priceBuilder.append(priceStr);
            // Same grouping loop as formatThousands, but the result goes to the TextView and a
            // failure shows the raw price.
            for (int i = priceBuilder.length() - 6; i > (priceStr.startsWith("-") ? 1 : 0); ) {
                priceBuilder.insert(i, ',');
                i -= 3;
            }
            textView.setText(priceBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(price);
        }
    }

    /**
     * 将链接转换为本地路径
     */
    public static ArrayList<String> toLocalPaths(ArrayList<String> imageList) {
        ArrayList<String> localList = new ArrayList<>();
        String path;
        for (int i = 0; i < imageList.size(); i++) {
            path = imageList.get(i);
            if (path.startsWith("file://")) {
                localList.add(path.replace("file://", ""));
            } else {
                String cachePath = buildCacheFilePath(path);
                localList.add(cachePath);
            }
        }
        return localList;
    }

    /**
     * 缓存所有图片到本地
     */
    public static boolean cacheAll(Context context, ArrayList<String> imageList) {
        // Stops at the first image that fails; images cached before it stay on disk.
        for (int i = 0; i < imageList.size(); i++) {
            if (!cacheImage(context, imageList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取百分比
     */
    public static String percent(long currentData, long totalData) {
        // Multiplying by 1.0 forces floating-point division, e.g. 1 of 3 gives 0.333 and "33%"; a
        // totalData of 0 yields infinity or NaN instead of an exception.
        return formatPercent(1.0 * currentData / totalData);
    }

    /**
     * 缓存图片到本地
     */
    private static boolean cacheImage(Context context, String imagePath) {
        //对于本地文件不作操作
        if (TextUtils.isEmpty(imagePath) || imagePath.startsWith("file://")) {
            return true;
        }
        // A null file means the download gave nothing, and the whole cache step reports failure.
        File file = ImageLoader.downloadFile(context, imagePath);
        if (file == null) {
            return false;
        }
        //缓存文件路径
        String sourcePath = buildCacheFilePath(imagePath);
        boolean isExist = new File(sourcePath).exists();
        Logger2.error("ImageCache", "isExist >>> " + isExist);
        // An existing cache file is reused as is; copy, media scan and gallery insert happen only
        // the first time.
        if (isExist) {
            return true;
        } else {
            try {
                FileUtils.copyFile(file.getAbsolutePath(), sourcePath);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            CommonUtils.scanMediaFile(sourcePath);
            Bitmap sourceBmp = BitmapFactory.decodeFile(sourcePath);
            CommonUtils.saveToGallery(sourceBmp, sourcePath);
            return true;
        }
    }

    /**
     * 拼接本地缓存文件路径
     */
    private static String buildCacheFilePath(String imagePath) {
        // The md5 of the full path as prefix keeps two images with the same last segment from
        // sharing one file.
        String fileName = SignUtils.md5(imagePath) + "_" + imagePath.substring(imagePath.lastIndexOf("/") + 1);
        //缓存文件路径
        String sourcePath = CommonUtils.getAttachmentDir() + fileName;
        // When the last "/" comes after the last "." the final segment has no extension and ".jpg"
        // is added: "x/y.png" keeps its name, "x.y/img" ends in "_img.jpg".
        if (imagePath.lastIndexOf("/") > imagePath.lastIndexOf(".")) {
            sourcePath = sourcePath + ".jpg";
        }
        return sourcePath;
    }

    /**
     * 拼接所有相对路径
     */
    public static String joinRelatedPaths(ArrayList<UploadImageModel> imageList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imageList.size(); i++) {
            // Produces comma-separated related_path values with no trailing comma; an empty list
            // gives "".
            if (i == imageList.size() - 1) {
                sb.append(imageList.get(i).related_path);
            } else {
                sb.append(imageList.get(i).related_path + ",");
            }
        }
        return sb.toString();
    }


    /**
     * 保存图片到本地并更新相册
     *
     * @param path  路径 + 文件名
     */
    public static void saveToGallery(Bitmap photo, String path) {
        // Adds the bitmap to MediaStore with empty title and description, then broadcasts a scan
        // request so the file at path appears in the gallery.
        MediaStore.Images.Media.insertImage(APP.getContext().getContentResolver(), photo, "", "");
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentBc.setData(Uri.fromFile(new File(path)));
        APP.getContext().sendBroadcast(intentBc);
    }

    public static void styleListView(Context context, ListView listView) {
        listView.setDivider(new ColorDrawable(context.getResources().getColor(com.fenrevex.george.R.color.app_enable_false)));
        // The divider height is given in pixels.
        listView.setDividerHeight(1);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollbarFadingEnabled(true);
        listView.setSelector(context.getResources().getDrawable(com.fenrevex.george.R.drawable.bg_list_selector));
        listView.setCacheColorHint(context.getResources().getColor(com.netease.nim.avchatkit.R.color.transparent));
    }

    public static void copyToClipboard(Activity activity, String str) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(str);
        ToastUtil.show("已复制内容到剪贴板");
    }

    /**
     * 小数格式化为百分比
     */
    public static String formatPercent(double arg) {
        // Rounds to a whole percent with a minimum width of 2, so 0.05 gives " 5%" with a leading
        // space and 0.333 gives "33%".
        return String.format(Locale.getDefault(), "%2.0f%%", (float) (arg * 100));
    }

    /**
     * 格式化为人民币
     */
    public static String formatYuan(String arg) {
        try {
            // Uses the default locale: "3" becomes "3.00元", and unparsable input keeps its text
            // with "元" appended.
            arg = String.format("%.2f", Double.valueOf(arg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arg + "元";
    }
    /**
     * Same flow as cacheImage, except the file name comes from buildCacheFileName, so the caller
     * picks the extension added to names that lack one.
     */
    private static boolean cacheLocalImage(Context context, String imagePath, String ext) {
        //对于本地文件不作操作
        if (TextUtils.isEmpty(imagePath) || imagePath.startsWith("file://")) {
            return true;
        }
        File file = ImageLoader.downloadFile(context, imagePath);
        if (file == null) {
            return false;
        }
        //缓存文件路径
        String sourcePath = buildCacheFileName(imagePath, ext);
        boolean isExist = new File(sourcePath).exists();
        Logger2.error("ImageCache", "isExist >>> " + isExist);
        if (isExist) {
            return true;
        } else {
            try {
                FileUtils.copyFile(file.getAbsolutePath(), sourcePath);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            CommonUtils.scanMediaFile(sourcePath);
            Bitmap sourceBmp = BitmapFactory.decodeFile(sourcePath);
            CommonUtils.saveToGallery(sourceBmp, sourcePath);
            return true;
        }
    }

    public static boolean isEmpty(List imageInfoList) {
        // True for null as well as for an empty list.
        return null == imageInfoList || imageInfoList.isEmpty();

    }
    /**
     * Passes on the result of cacheLocalImage unchanged.
     */
    public static boolean cacheImageWithExt(Context context, String imagePath, String ext) {
        if (!cacheLocalImage(context, imagePath, ext)) {
            return false;
        }
        return true;
    }

    private static String buildCacheFileName(String imagePath, String ext) {
        String fileName = SignUtils.md5(imagePath) + "_" + imagePath.substring(imagePath.lastIndexOf("/") + 1);
        //缓存文件路径
        String sourcePath = CommonUtils.getAttachmentDir() + fileName;
        if (imagePath.lastIndexOf("/") > imagePath.lastIndexOf(".")) {
            // An empty ext falls back to "jpg"; ext is used only when the last path segment has no
            // extension.
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            sourcePath = sourcePath + "." + ext;
        }
        return sourcePath;
    }


}
