// Stand-in for AnyLayer's listener types (per.goweii.anylayer.LayerManager, AnyLayer 2.5 is not served).
package per.goweii.anylayer;

import android.view.View;

public class LayerManager {

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View view);
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }
}
