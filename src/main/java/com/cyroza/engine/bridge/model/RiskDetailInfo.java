package com.cyroza.engine.bridge.model;

/**
 * A risk's detail as the cloud gives it.
 */
public final class RiskDetailInfo {

    public final String detail;

    /**
     * EngineBridge builds one only for a non-null detail.
     */
    public RiskDetailInfo(String detail) {
        this.detail = detail;
    }
}
