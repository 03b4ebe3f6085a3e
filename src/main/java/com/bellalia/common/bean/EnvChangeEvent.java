/*
 * Carries an environment address and a WebSocket address; the one-argument constructor uses the
 * same address for both.
 */
package com.bellalia.common.bean;

public class EnvChangeEvent {
    public String enviIp;
    public String webSocketIp;

    public EnvChangeEvent(String enviIp) {
        this.enviIp = enviIp;
        this.webSocketIp = enviIp;
    }

    public EnvChangeEvent(String enviIp, String webSocketIp) {
        this.enviIp = enviIp;
        this.webSocketIp = webSocketIp;
    }
}
