/*
 * Pairs each language with a Chinese display name and a short code string, read through getters.
 */
package com.zenmeza.liufreeocrpro.BdOCR;

public enum OCRLangEnum {
    zh("简体中文", "zh"),
    en("英文", "en"),
    kor("韩语", "kor"),
    jp("日语", "jp"),
    fra("法语", "fra"),
    ru("俄语", "ru"),
    de("德语", "de"),
    th("泰语", "th"),
    cht("繁体中文", "cht"),
    ;
    private String name;
    private String value;

    OCRLangEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change the single shared enum constant for every code that uses it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
