/*
 * Callback receiving an updated raw list together with an int mutType.
 */
package app.ui.listener;

import java.util.List;

public interface ListUpdateListener {

    void onUpdate(List data, int mutType);

}
