/*
 * Holds the translate answer's result list. Each entry keeps only its translated text dst; the
 * source text and language codes are not mapped.
 */
package com.zenmeza.liufreeocrpro.BdOCR;

import java.util.List;

/**
 * Baidu's translate answer: {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]}.
 */
public class LanguageBeanRes {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
