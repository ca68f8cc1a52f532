// Stand-in for the maker's SDK listener types (com.bafenyi.zh.bafenyilib.BFYMethodListener).
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.util.Enum;

public class BFYMethodListener {

    public interface ITenseCityCallback {
        void onShowResult(boolean isSuccess, boolean isOpen, String city, String msg);
    }

    public interface IUpdateTypeCallback {
        void onResult(Enum.ShowUpdateType showUpdateType);
    }
}
