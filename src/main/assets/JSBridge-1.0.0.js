// JSBridge 1.0.0: the page-side half of the eda: bridge.
// The app injects this file after every page load as one javascript: URL, with the lines joined
// and whole-line // comments dropped, so every statement ends with a semicolon and no line has a
// trailing // comment.
// Page -> app:  JSBridge.call('getName', {}, function (resp) { ... });
//   sends eda:getName?callbackId=<id>&params=<encoded JSON> through a hidden iframe.
// App -> page:  JSBridge.handleMessageFromDC(callbackId, {success, resultCode, resultMsg, data});
//   JSBridge.fire('pageShow', {data: {...}}) for the events registered with JSBridge.on.
(function (win) {
    if (win.JSBridge && win.JSBridge.handleMessageFromDC) {
        return;
    }
    var callbacks = {};
    var listeners = {};
    var seq = 0;
    var SCHEMA = 'eda:';

    function send(url) {
        var doc = win.document;
        var frame = doc.createElement('iframe');
        frame.style.display = 'none';
        frame.src = url;
        (doc.body || doc.documentElement).appendChild(frame);
        setTimeout(function () {
            if (frame.parentNode) {
                frame.parentNode.removeChild(frame);
            }
        }, 100);
    }

    var bridge = win.JSBridge || {};

    bridge.call = function (method, params, callback) {
        if (typeof params === 'function') {
            callback = params;
            params = {};
        }
        seq = seq + 1;
        var callbackId = 'cb_' + seq + '_' + new Date().getTime();
        if (typeof callback === 'function') {
            callbacks[callbackId] = callback;
        }
        var url = SCHEMA + method + '?callbackId=' + encodeURIComponent(callbackId)
            + '&params=' + encodeURIComponent(JSON.stringify(params || {}));
        send(url);
        return callbackId;
    };

    bridge.handleMessageFromDC = function (callbackId, response) {
        var callback = callbacks[callbackId];
        if (callback) {
            delete callbacks[callbackId];
            callback(response);
        }
    };

    bridge.on = function (event, handler) {
        if (!listeners[event]) {
            listeners[event] = [];
        }
        listeners[event].push(handler);
    };

    bridge.off = function (event, handler) {
        var list = listeners[event];
        if (!list) {
            return;
        }
        for (var i = list.length - 1; i >= 0; i--) {
            if (!handler || list[i] === handler) {
                list.splice(i, 1);
            }
        }
    };

    bridge.fire = function (event, payload) {
        var list = listeners[event];
        if (!list) {
            return;
        }
        list = list.slice(0);
        for (var i = 0; i < list.length; i++) {
            try {
                list[i](payload);
            } catch (e) {
                if (win.console) {
                    win.console.log('JSBridge listener of ' + event + ' failed: ' + e);
                }
            }
        }
    };

    win.JSBridge = bridge;
})(window);
