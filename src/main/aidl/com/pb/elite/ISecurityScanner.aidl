package com.pb.elite;

import com.pb.elite.IScanListener;

interface ISecurityScanner {
    void startScan(IScanListener listener);

    void stopScan();
}
