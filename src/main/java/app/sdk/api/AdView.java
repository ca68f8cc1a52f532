/*
 * Extends AdListener with a factory that builds an Android View from a Context.
 */
package app.sdk.api;

import android.content.Context;
import android.view.View;

public interface AdView extends AdListener {
    View createView(Context context);
}
