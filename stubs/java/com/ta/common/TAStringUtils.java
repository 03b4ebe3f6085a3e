/*
 * Stand-in for the ThinkAndroid library (com.ta), which no registry serves: the one string helper the app
 * calls. The download stand-in (com.ta.util.download.DownloadManager) names its files with it, so the
 * app's save paths and the downloaded files agree.
 */
package com.ta.common;

public class TAStringUtils {

    private TAStringUtils() {
    }

    /**
     * The last path segment of a URL, without query or fragment:
     * "http://host/a/b/abc.dda?t=1" gives "abc.dda". A null URL gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        return name;
    }
}
