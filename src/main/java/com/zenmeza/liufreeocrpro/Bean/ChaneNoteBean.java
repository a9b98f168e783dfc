package com.zenmeza.liufreeocrpro.Bean;

/**
 * EventBus event: the notes changed, lists reload.
 */
public class ChaneNoteBean {
    private boolean isChange;

    public ChaneNoteBean(boolean isChange) {
        this.isChange = isChange;
    }
}
