// Stand-in for inuker BluetoothKit's BleConnectOptions: connect retries and timeout.
package com.inuker.bluetooth.library.connect.options;

/**
 * Unlike BluetoothKit's options, this stub omits the service-discovery retry and timeout.
 */
public class BleConnectOptions {

    private final int mConnectRetry;
    private final int mConnectTimeout;

    private BleConnectOptions(Builder builder) {
        mConnectRetry = builder.mConnectRetry;
        mConnectTimeout = builder.mConnectTimeout;
    }

    public int getConnectRetry() {
        return mConnectRetry;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public static class Builder {
        private int mConnectRetry;
        private int mConnectTimeout = 30000;

        public Builder setConnectRetry(int retry) {
            mConnectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
