/*
 * The page side of the app's JS bridge; the app injects it when a page has loaded (BridgeUtil)
 * and qingjs.js loads it for calls made earlier. A call goes to the app through prompt() as
 * "xuntong:method:callbackId:params" (params: URL-encoded JSON). The app answers it with
 * XuntongJSBridge.handleMessageFromXT(callbackId, data), answers a "cloudhub:" call with
 * CloudHubJSBridge.callback(callbackId, data) and sends events with
 * CloudHubJSBridge.trigger(name, data).
 */
(function (window) {
    if (window.CloudHubJSBridge) {
        return;
    }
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
    window.XuntongJSBridge = {handleMessageFromXT: bridge.callback};
})(window);
