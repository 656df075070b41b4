// Stand-in for FastBle's BleScanRuleConfig: how long a scan lasts.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private final long mScanTimeOut;

    private BleScanRuleConfig(long scanTimeOut) {
        mScanTimeOut = scanTimeOut;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private long mScanTimeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(mScanTimeOut);
        }
    }
}
