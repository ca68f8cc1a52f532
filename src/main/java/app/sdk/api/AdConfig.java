/*
 * Holds which AdListener class the host supplies and a memory-data flag, and creates the listener
 * from that class only when it is first requested. A config is made either directly with chained
 * setters or through the nested builder, whose build step reads the class through a getter that
 * runs a not-null check.
 */
package app.sdk.api;

import app.sylelix.Preconditions;

/**
 * 游戏播放广告配置
 */
public class AdConfig {
    public Class<? extends AdListener> listenerClass;

    /**
     * Transient, so a serialized config keeps only the class; after deserialization this field is
     * null and getListener creates a fresh instance.
     */
    public transient AdListener listenerInstance;

    public boolean useMemoryData;

    /**
     * 广告播放监听器
     */
    public synchronized AdListener getListener() {
        // Synchronized so that concurrent first calls create a single instance; the class needs an
        // accessible no-argument constructor.
        if (listenerInstance == null) {
            try {
                listenerInstance = listenerClass.newInstance();
            } catch (Exception e) {
                // Reflection failures, and a null listener class, surface here as an unchecked
                // exception that keeps the original cause.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return listenerInstance;
    }

    public AdConfig setListenerClass(Class<? extends AdListener> clazz) {
        this.listenerClass = clazz;
        return this;
    }
    
    public AdConfig setUseMemoryData(boolean flag) {
        this.useMemoryData = flag;
        return this;
    }

    public Class<? extends AdListener> getListenerClass() {
        return listenerClass;
    }

    public boolean isUseMemoryData() {
        return useMemoryData;
    }


    public static class AdConfigBuilder {
        public Class<? extends AdListener> listenerClass;

        public boolean useMemoryData;

        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.setListenerClass(getListenerClass());
            config.setUseMemoryData(isUseMemoryData());
            return config;
        }

        public Class<? extends AdListener> getListenerClass() {
            Preconditions.checkNotNull(listenerClass, "adPlayListener不能为空！");
            return listenerClass;
        }

        public boolean isUseMemoryData() {
            return useMemoryData;
        }

        public AdConfigBuilder setListenerClass(Class<? extends AdListener> adListenerClass) {
            this.listenerClass = adListenerClass;
            return this;
        }

        public AdConfigBuilder setUseMemoryData(boolean useMemoryData) {
            this.useMemoryData = useMemoryData;
            return this;
        }
    }

}
