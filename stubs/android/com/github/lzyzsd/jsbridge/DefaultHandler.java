// Stand-in for the JsBridge library's DefaultHandler (com.github.lzyzsd.jsbridge): takes calls no
// registered handler takes, and does nothing with them.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
