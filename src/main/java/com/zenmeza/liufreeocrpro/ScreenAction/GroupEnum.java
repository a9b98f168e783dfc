package com.zenmeza.liufreeocrpro.ScreenAction;

/**
 * The groups of ScreenEnum actions.
 */
public enum GroupEnum {
    OCR, Tool, Zxing, Search
}
