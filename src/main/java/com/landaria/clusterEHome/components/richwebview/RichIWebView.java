/*
 * Interface for a web view wrapper: URL and raw-data loading, history navigation, teardown, the
 * View to place in a layout, a loading indicator switch, and two listener types for page progress
 * and errors.
 */
package com.landaria.clusterEHome.components.richwebview;

import android.view.View;

public interface RichIWebView {
    void loadUrl(String url);
    void loadDataWithBaseURL(String baseUrl, String data,
                             String mimeType, String encoding, String historyUrl);
    void reload();
    void goBack();
    void goForward();
    void destroy();
    View getView();
    void setShowLoading(boolean showLoading);
    void setOnPageListener(OnPageListener listener);
    void setOnErrorListener(OnErrorListener listener);
    /**
     * Page callbacks cover start, title, a height change given as a double, and finish with
     * loading-finished and redirect flags.
     */
    public interface OnPageListener{
        void onPageStart(String url);
        void onReceivedTitle(String title);
        void onResetPageHeight(double height);
        void onPageFinish(String url, boolean loadingFinished, boolean redirect);
    }

    public interface OnErrorListener{
        void onError(String url, Object error);
    }
}
