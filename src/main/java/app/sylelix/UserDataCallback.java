/*
 * Handles the result of the user game data fetch. On success it sends the data string to the page
 * call held by the consumer, and on failure it shows a long toast with the message.
 */
package app.sylelix;

import android.widget.Toast;

import app.sdk.api.AdListener;

public class UserDataCallback implements AdListener.StringCallback {

    public final UserDataConsumer consumer;

    public UserDataCallback(UserDataConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(H5GameService.getActivity(consumer.service),
                "获取用户游戏数据失败：" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(String data) {
        UserDataConsumer c = consumer;
        // The data goes to the page call captured by the consumer.
        c.service.sendString(c.callId, data);
    }
}
