/*
 * Two public boolean flags, both false by default; only the enabled flag has a chained setter, so
 * the hidden flag is set through its field.
 */
package app.sdk.api;

/**
 * 二值功能选项
 */
public class FlagOptions {
    public boolean enabledFlag;
    public boolean hiddenFlag;

    public boolean isHidden() {
        return hiddenFlag;
    }

    public boolean isEnabled() {
        return enabledFlag;
    }

    public FlagOptions setEnabled(boolean flag) {
        this.enabledFlag = flag;
        return this;
    }
}
