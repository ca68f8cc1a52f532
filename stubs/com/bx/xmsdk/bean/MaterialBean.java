// Stand-in for the campaign SDK's material bean (com.bx.xmsdk.bean.MaterialBean).
package com.bx.xmsdk.bean;

public class MaterialBean {
    public String placeId;
    public String placeMaterialId;
    public String materialId;
    public String materialPath;

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceMaterialId() {
        return placeMaterialId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    @Override
    public String toString() {
        return "MaterialBean{placeId=" + placeId + ", placeMaterialId=" + placeMaterialId
                + ", materialId=" + materialId + ", materialPath=" + materialPath + "}";
    }
}
