/*
 * Serializable value object for one stored note, mapped column by column to the NoteBean table.
 * Only its text can change after construction.
 */
package com.zenmeza.liufreeocrpro.Bean;

import java.io.Serializable;

/**
 * A note: type "text" (text, and the picture it was read from if any) or "img" (a picture).
 */
public class NoteBean implements Serializable {
    /**
     * Row id from SQLite's autoincrement. NoteBeanSqlUtil never writes it, so it only carries the
     * value read back.
     */
    private Long id;
    /**
     * The unique key that every lookup, update and delete matches on.
     */
    private String noteID;
    private String noteText;
    private String type;
    private String imgPath;
    private String time;

    public NoteBean(Long id, String noteID, String noteText, String type, String imgPath, String time) {
        this.id = id;
        this.noteID = noteID;
        this.noteText = noteText;
        this.type = type;
        this.imgPath = imgPath;
        this.time = time;
    }

    public String getNoteID() {
        return noteID;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTime() {
        return time;
    }
}
