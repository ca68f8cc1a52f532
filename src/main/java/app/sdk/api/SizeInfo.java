package app.sdk.api;

import java.io.Serializable;

/**
 * 位置信息
 */
public class SizeInfo implements Serializable {
    public long rank;
    public long score;

    public SizeInfo(long rank, long score) {
        this.rank = rank;
        this.score = score;
    }
    
}
