package com.vr9.cv62.tvl.bean;

import com.bx.xmsdk.bean.MaterialBean;

import java.util.List;

/**
 * Holds the XiaoMan materials of place 8303 behind a static field; getInstance returns null until
 * setInstance has run.
 */
public class XiaoManUiBean {
    /**
     * Whoever calls setInstance last wins, and passing null clears it, so readers must handle
     * null.
     */
    public static XiaoManUiBean instance;

    public static XiaoManUiBean getInstance() {
        return instance;
    }

    public static void setInstance(XiaoManUiBean bean) {
        instance = bean;
    }

    public List<MaterialBean> materialBeans;

    public List<MaterialBean> getMaterialBeans() {
        return materialBeans;
    }

    public void setMaterialBeans(List<MaterialBean> materialBeans) {
        this.materialBeans = materialBeans;
    }
}
