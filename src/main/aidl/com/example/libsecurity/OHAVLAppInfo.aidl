package com.example.libsecurity;

parcelable OHAVLAppInfo;
