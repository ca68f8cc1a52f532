// Stand-in for the campaign SDK's material loader (com.bx.xmsdk.util.MaterialTm): hands back the
// materials xmsdk_materials.properties lists for a place, or a failure when there are none,
// on the main thread.
package com.bx.xmsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.MaterialBean;

import java.util.ArrayList;
import java.util.Properties;

public class MaterialTm {

    public interface Callbacks {
        void onSuccess(ArrayList<MaterialBean> materialBeans);

        void onFailure(String code, String msg);
    }

    public void loadMaterialDatas(Context context, String placeId, Callbacks callbacks) {
        Properties settings = XMSdk.settings();
        ArrayList<MaterialBean> materials = new ArrayList<>();
        for (int n = 1; settings.getProperty(placeId + ".material." + n) != null; n++) {
            String[] parts = settings.getProperty(placeId + ".material." + n).split(",", 3);
            MaterialBean bean = new MaterialBean();
            bean.placeId = placeId;
            bean.placeMaterialId = parts[0];
            bean.materialId = parts[1];
            bean.materialPath = parts[2];
            materials.add(bean);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (materials.isEmpty()) {
                callbacks.onFailure("404", "no material for place " + placeId);
            } else {
                callbacks.onSuccess(materials);
            }
        });
    }
}
