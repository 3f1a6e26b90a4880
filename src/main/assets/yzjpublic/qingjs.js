/*
 * The page library: qing.call(method, params, callback) and qing.on(event, listener) over the
 * app's bridge, cloudhub-js-bridge-android.js. The app injects the bridge once the page has
 * loaded; it is loaded here first so that calls made while the page loads reach the app.
 */
(function (window, document) {
    if (!window.CloudHubJSBridge) {
        document.write('<script src="cloudhub-js-bridge-android.js"><\/script>');
    }
    window.qing = {
        call: function (method, params, callback) {
            window.CloudHubJSBridge.call(method, params, callback);
        },
        on: function (name, fn) {
            window.CloudHubJSBridge.on(name, fn);
        }
    };
})(window, document);
