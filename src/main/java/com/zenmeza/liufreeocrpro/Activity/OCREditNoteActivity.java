/*
 * Loads one note by its noteID, lets the user edit its text and writes it back. Saving replaces
 * the stored row through NoteBeanSqlUtil.add, posts a ChaneNoteBean so note lists reload, then
 * closes the screen.
 */
package com.zenmeza.liufreeocrpro.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Bean.ChaneNoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.R;
import com.youyi.yyviewsdklibrary.YYSDK;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the text of the note named by the "noteID" extra.
 */
public class OCREditNoteActivity extends BaseActivity {

    EditText mIdEdit;
    TextView mIdSave;
    private NoteBean mNoteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The note is read before the layout is set; its text fills the edit box once the views
        // are bound below.
        mNoteBean = NoteBeanSqlUtil.getInstance().searchOne(getIntent().getStringExtra("noteID"));
        setContentView(R.layout.ocrty_edit_note);
        initView();
        initTitleBar("编辑笔记");
        mIdEdit.setText(mNoteBean.getNoteText());
        mIdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the add-note dialog, an empty text saves nothing.
                if (TextUtils.isEmpty(mIdEdit.getText())) {
                    return;
                }
                mNoteBean.setNoteText(mIdEdit.getText().toString());
                // add matches on noteID, so this updates the existing row rather than inserting a
                // second note.
                NoteBeanSqlUtil.getInstance().add(mNoteBean);
                // Posted after the write, so subscribers that reload from the database see the new
                // text.
                EventBus.getDefault().post(new ChaneNoteBean(true));
                YYSDK.toast(YYSDK.YToastEnum.success, "修改成功！");
                finish();
            }
        });
    }

    private void initView() {
        mIdEdit = findViewById(R.id.id_edit);
        mIdSave = findViewById(R.id.id_save);
    }
}
