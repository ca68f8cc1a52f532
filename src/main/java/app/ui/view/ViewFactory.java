/*
 * Generic factory that builds a View for a view type from a data item of type T.
 */
package app.ui.view;

import android.content.Context;
import android.view.View;

public interface ViewFactory<T> {

    View create(Context context, int viewType, T data);

}
