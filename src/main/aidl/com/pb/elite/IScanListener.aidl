package com.pb.elite;

import com.example.libsecurity.OHAVLAppInfo;

interface IScanListener {
    void scanStart(int totalCount);

    void scanSingleEnd(in OHAVLAppInfo appInfo);

    void scanFinished();

    void scanStop();
}
