/*
 * Controls the game web view. Until the game counts as started, it serves the first requested .js
 * file with the bridge script in front of it and marks the game started, so later requests load
 * normally. A main-frame load error before start hides the view and shows a retry dialog that
 * cannot be cancelled. Retry clears hasError and refreshes the game, and cancel finishes the
 * activity. hasError decides whether onPageFinished shows or hides the page.
 */
package app.sylelix;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;

public class GameWebViewClient extends WebViewClient {

    public final H5GameService service;
    public final H5GameService.UserInfo userInfo;

    // Set when loading failed and the retry dialog is shown; keeps the page hidden.
    public boolean hasError;

    public GameWebViewClient(H5GameService service, H5GameService.UserInfo userInfo) {
        super();
        this.hasError = false;
        this.service = service;
        this.userInfo = userInfo;
    }

    /**
     * Static setter that also returns the stored value, so the retry listener can clear the flag.
     */
    public static boolean setHasError(GameWebViewClient client, boolean hasError) {
        client.hasError = hasError;
        return hasError;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("nfGameService", "游戏，onPageFinished" + url);
        // While the retry dialog is up, a page that finishes loading stays hidden.
        if (hasError) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @RequiresApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        int errorCode = error.getErrorCode();
        // Only main-frame failures before the game starts trigger the dialog. This overload also
        // treats HTTP 404 and 500 as load failures, which the legacy overload does not.
        if (!H5GameService.isGameStarted(service) && request.isForMainFrame() && (errorCode == 404 || errorCode == 500
                || errorCode == -2 || errorCode == -6 || errorCode == -8)) {
            Log.e("H5GameSdk", StringUtils.format("http error: errorCode: {}, url: {}", errorCode, request.getUrl()));
            showRetryDialog(view);
            return;
        }
        super.onReceivedError(view, request, error);
    }

    @RequiresApi(api = 21)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    // Prepends the bridge script to a requested .js file.
    public final WebResourceResponse interceptScript(String url) {
        // Once started, scripts pass through unchanged, so the bridge is added at most once while
        // the flag stays set.
        if (H5GameService.isGameStarted(service)) {
            return null;
        }
        try {
            URL realUrl = new URL(url);
            String realUrlPath = realUrl.getPath();
            // Only the path is tested, so a query string does not block the match. For example,
            // /game/main.JS?v=2 has the path /game/main.JS, which lowercases to end in .js.
            if (realUrlPath != null && (realUrlPath.trim().toLowerCase()).endsWith(".js")) {
                String bridge = H5GameService.buildBridgeScript(service, userInfo.getUserId());
                // The bridge bytes come first in the combined stream, so the bridge code runs
                // ahead of the file's own code in one response.
                InputStream bridgeStream = new ByteArrayInputStream(bridge.getBytes("UTF-8"));
                InputStream scriptStream = realUrl.openStream();
                SequenceInputStream combined = new SequenceInputStream(bridgeStream, scriptStream);
                service.setStarted(true);
                return new WebResourceResponse("text/javascript", "UTF-8", combined);
            }
        } catch (Exception ignored) {
        }
        // Null makes the caller fall back to the default load. This covers non-script urls, a null
        // path and any exception raised while building the stream.
        return null;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This check runs without the lock: once started, or when the activity or service is
        // destroyed, requests go straight to the default handling.
        if (H5GameService.isGameStarted(service)
                || DeviceUtils.isActivityDestroyed(H5GameService.getActivity(service)) || H5GameService.isDestroyed(service)) {
            if (H5GameService.isDestroyed(service)) {
                Log.i("nfGameService", "destroyed no inject");
            }
            return super.shouldInterceptRequest(view, url);
        }
        // The lock and the second check let only one concurrent request inject. A thread that
        // waited here sees the flag set by the first one and passes through.
        synchronized (this) {
            if (H5GameService.isGameStarted(service)) {
                return super.shouldInterceptRequest(view, url);
            }
            WebResourceResponse response = interceptScript(url);
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This overload has no main-frame test and reacts only to the three negative codes, not to
        // HTTP 404 or 500.
        if (!H5GameService.isGameStarted(service) && (errorCode == -2 || errorCode == -6 || errorCode == -8)) {
            Log.e("H5GameSdk", StringUtils.format("http error: errorCode: {}, url: {}", errorCode, failingUrl));
            showRetryDialog(view);
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public final void showRetryDialog(WebView view) {
        // For a destroyed activity, no dialog is shown and the flag and visibility stay as they
        // were.
        if (DeviceUtils.isActivityDestroyed(H5GameService.getActivity(service))) {
            return;
        }
        setHasError(this, true);
        view.setVisibility(View.GONE);
        new AlertDialog.Builder(H5GameService.getActivity(service))
                .setTitle("加载失败")
                .setMessage("加载失败，是否重试？")
                .setPositiveButton("重试", new RetryClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this))
                .setCancelable(false)
                .show();
    }
}
