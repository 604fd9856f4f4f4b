package com.cyroza.engine;

/**
 * 风险名集合, 由扫描结果给出
 */
public interface AVLRiskNameSet {
}
