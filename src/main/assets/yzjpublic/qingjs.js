/*
 * The page side of the app's JS bridge. A call goes to the app through prompt() as
 * "xuntong:method:callbackId:params" (params: URL-encoded JSON); the app answers with
 * CloudHubJSBridge.callback(callbackId, data) and sends events with
 * CloudHubJSBridge.trigger(name, data).
 */
(function (window) {
    var callbacks = {};
    var listeners = {};
    var seq = 0;
    var bridge = {
        call: function (method, params, callback) {
            seq += 1;
            if (callback) {
                callbacks[seq] = callback;
            }
            window.prompt('xuntong:' + method + ':' + seq + ':' + encodeURIComponent(JSON.stringify(params || {})));
        },
        callback: function (id, data) {
            var fn = callbacks[id];
            delete callbacks[id];
            if (fn) {
                fn(data);
            }
        },
        on: function (name, fn) {
            (listeners[name] = listeners[name] || []).push(fn);
        },
        trigger: function (name, data) {
            var list = listeners[name] || [];
            for (var i = 0; i < list.length; i++) {
                list[i](data);
            }
        }
    };
    window.CloudHubJSBridge = bridge;
    window.qing = bridge;
})(window);
