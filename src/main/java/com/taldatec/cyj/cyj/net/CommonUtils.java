/*
 * Helpers that shorten titles and share descriptions for display, renumber image placeholders,
 * build upload entries from file paths and resolve image addresses against a server root, next to
 * shared message texts, a cache path, a page size and title-bar codes. Most helpers are static;
 * getOrderStr, getForms and getImgUrl need an instance, which getInstance creates on its first
 * call and reuses afterwards.
 */
package com.taldatec.cyj.cyj.net;

import android.os.Environment;

import com.taldatec.cyj.cyj.Entity.FormFile;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class CommonUtils {
    private static CommonUtils commonUtils = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommonUtils getInstance() {
        if (commonUtils == null) {
            commonUtils = new CommonUtils();
        }
        return commonUtils;
    }

    public static boolean isNull(String value) {
        // Matches only the literal text null, so a Java null reference gives false instead of
        // throwing.
        return "null".equals(value);
    }

    public static String getRecumentTitleInfo(String title) {
        // Titles over four characters keep the first four plus an ellipsis, so "abcdef" becomes
        // "abcd..."; title must not be null.
        if (title.length() > 4) {
            return title.substring(0, 4) + "...";
        } else
            return title;
    }

    public static String getShareDesp(String title) {
        // Spaces, carriage returns, tabs and newlines are removed before measuring, so a
        // 40-character result after stripping keeps 30 characters plus "...".
        String str = title.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "");
        if (str.length() > 30) {
            return str.substring(0, 30) + "...";
        } else
            return str;
    }

    public static String getDayTitleInfo(String title) {
        // Same cut as the four-character title, at 15 characters.
        if (title.length() > 15) {
            return title.substring(0, 15) + "...";
        } else
            return title;
    }

    // Renumbers the image placeholders in str as [image0], [image1], ... in order of appearance.
    public String getOrderStr(String str) {
        // One non-alphanumeric character on each side, such as the brackets, is part of the match,
        // so the split drops the delimiters and the loop rebuilds them.
        String regEx = "[^0-9a-zA-Z]{1}image[0-9]+[^0-9a-zA-Z]{1}";
        Pattern pat = Pattern.compile(regEx);
        // The limit -1 keeps the empty pieces after placeholders at the very end, so each
        // placeholder stands between two pieces.
        String[] rs = pat.split(str, -1);

        String res = "";
        // "a[image5]b[image9]" splits to "a","b","" and becomes "a[image0]b[image1]".
        for (int i = 0; i < rs.length; i++) {
            if (i == rs.length - 1) {
                res += rs[i];
            } else {
                res += rs[i] + "[image" + i + "]";
            }
        }
        return res;
    }

    public FormFile[] getForms(String val, Map<String, String> fileMap) {
        // Each entry's value is read as a file path; the file's name, the File and the entry's key
        // go into a FormFile typed image/pjpeg, in the map's iteration order.
        FormFile[] forms = new FormFile[fileMap.entrySet().size()];
        int i = 0;
        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
            System.out.println("picuRLS:" + entry.getValue());
            File file = new File(entry.getValue());
            FormFile formFile = new FormFile(file.getName(), file, entry.getKey(), "image/pjpeg");
            forms[i++] = formFile;
        }
        return forms;
    }

    public String getImgUrl(String url) {
        // A null url becomes empty, a url containing http anywhere is kept, the text null gives
        // HttpUrl.rootjava alone, and anything else is appended to it, so "a.jpg" becomes rootjava
        // + "a.jpg".
        if (url == null) {
            url = "";
        } else {
            if (url.indexOf("http") == -1) {
                if (url.equals("null")) {
                    url = HttpUrl.rootjava;
                } else {
                    url = HttpUrl.rootjava + url;
                }
            }
        }
        return url;
    }
    /*-----------------------------------------国际化消息-----------------------------------------*/
    public static final String NULLPOINT_EXCEPTION = "程序出错啦，请与管理员联系";
    public static final String EXECUTION_EXCEPTION = "程序出错啦，请与管理员联系";
    public static final String INTERRUPTED_EXCEPTION = "程序出错啦，请与管理员联系";
    public static final String DEFAULT_EXCEPTION = "程序出错啦，请与管理员联系";
    public static final String JSON_EXCEPTION = "解析json字符串出错";
    /*-----------------------------------------图片缓存路径-----------------------------------------*/
    public static final String IAMGELOADER_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "hegeng/cache/imageloader/";
    /*-----------------------------------------int值-----------------------------------------*/
    public static final int pageCount = 20;

    /**
     * Codes 0 through 6, one for each title-bar variant.
     */
    public static final int TITLE_BAR_DEF = 0;
    public static final int TITLE_BAR_ARTICLE = 1;
    public static final int TITLE_BAR_DYNAMIC_ACTIVITY = 2;
    public static final int TITLE_BAR_DYNAMIC_RECRUIT = 3;
    public static final int TITLE_BAR_DYNAMIC_VOTE = 4;
    public static final int TITLE_BAR_DYNAMIC_EXCHAGE = 5;
    public static final int TITLE_BAR_RECRUIT = 6;
}
