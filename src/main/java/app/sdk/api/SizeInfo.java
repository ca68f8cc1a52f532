/*
 * Serializable value type constructed from a width and a height given as longs.
 */
package app.sdk.api;

import java.io.Serializable;

/**
 * 位置信息
 */
public class SizeInfo implements Serializable {
    
    public SizeInfo(long width, long height) {
      
    }
    
}
