// Bridge between the game page and the native SDK (object "gameBridge_core").
// The page calls bmh.callNative(method, params, callback); the SDK replies through
// bmh.dispatchMessageFromNative(callId, jsonArgs), which hands the reply's arguments to the callback.
(function () {
    var callbacks = {};
    var nextId = 1;

    window.bmh = {
        callNative: function (method, params, callback) {
            var callId = 'cb' + (nextId++);
            if (callback) {
                callbacks[callId] = callback;
            }
            window.gameBridge_core.callNative(callId, method, JSON.stringify(params || []));
            return callId;
        },
        dispatchMessageFromNative: function (callId, jsonArgs) {
            var callback = callbacks[callId];
            if (!callback) {
                return;
            }
            delete callbacks[callId];
            callback.apply(null, jsonArgs ? JSON.parse(jsonArgs) : []);
        }
    };

    // Fills localStorage with the saved game data, a JSON object of key/value pairs.
    window.initLocalStorageServerData = function (data) {
        var items = {};
        try {
            items = JSON.parse(data) || {};
        } catch (e) {
        }
        for (var key in items) {
            if (items.hasOwnProperty(key)) {
                window.localStorage.setItem(key, items[key]);
            }
        }
    };
})();
