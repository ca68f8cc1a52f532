// Stand-in for AnyLayer's dialog layer (per.goweii.anylayer.AnyLayer, AnyLayer 2.5 is not served):
// a full-screen android.app.Dialog with a coloured background and the given content centred on it.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its content in a full-screen, translucent android.app.Dialog in this stub, unlike
 * AnyLayer, which adds its layers as plain views to the activity's window rather than using a
 * Dialog. Taps on the background dismiss the layer while cancelableOnTouchOutside is true.
 */
public class AnyLayer {
    public final Context context;
    public final Dialog dialog;
    public final FrameLayout background;
    public int contentLayoutId;
    public View content;
    public boolean cancelableOnTouchOutside = true;
    public final List<LayerManager.IDataBinder> dataBinders = new ArrayList<>();
    public final SparseArray<LayerManager.OnLayerClickListener> clickListeners = new SparseArray<>();

    public AnyLayer(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        background = new FrameLayout(context);
        background.setBackgroundColor(Color.TRANSPARENT);
        background.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        background.setBackgroundColor(color);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** Binders run in the order given, once the content is shown. */
    public AnyLayer bindData(LayerManager.IDataBinder dataBinder) {
        dataBinders.add(dataBinder);
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public void show() {
        content = LayoutInflater.from(context).inflate(contentLayoutId, background, false);
        // The content swallows its own taps, so only taps on the background count as outside.
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
        background.addView(content);
        dialog.setContentView(background);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < clickListeners.size(); i++) {
            LayerManager.OnLayerClickListener listener = clickListeners.valueAt(i);
            getView(clickListeners.keyAt(i)).setOnClickListener(v -> listener.onClick(this, v));
        }
        for (LayerManager.IDataBinder binder : dataBinders) {
            binder.bind(this);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public <V extends View> V getView(int viewId) {
        return content.findViewById(viewId);
    }
}
