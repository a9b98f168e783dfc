/*
 * Shows the picture at "imgPath" above an edit box prefilled with DataUtil.ocrResult, and two
 * spinners of OCRLangEnum names preset to zh and en. A tap on translate sends the edit box's
 * current text and the chosen language codes to OCRAndLangueSDK.languange. On success the
 * translated text is shown; on failure the message appears as an error toast.
 */
package com.zenmeza.liufreeocrpro.BdOCR;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.App.OnBasicListener;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Translates the recognised text of the "imgPath" picture between two chosen languages.
 */
public class OCRLanguageActivity extends BaseActivity {

    ImageView mIdImg;
    EditText mIdEdit;
    Spinner mIdFrom, mIdTo;
    TextView mIdTranslate, mIdResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_language);
        initView();
        initTitleBar("翻译");
        mIdImg.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));
        mIdEdit.setText(DataUtil.ocrResult);

        // The spinner entries are built in OCRLangEnum.values() order, so a spinner position is
        // also an index into langs and each enum's ordinal is its position. For example, position
        // 3 selects langs[3].
        OCRLangEnum[] langs = OCRLangEnum.values();
        String[] names = new String[langs.length];
        for (int i = 0; i < langs.length; i++) {
            names[i] = langs[i].getName();
        }
        mIdFrom.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        mIdTo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        mIdFrom.setSelection(OCRLangEnum.zh.ordinal());
        mIdTo.setSelection(OCRLangEnum.en.ordinal());

        mIdTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the edit box at tap time, so the user's edits to the
                // recognised text are what gets translated, not the stored ocrResult.
                OCRLangEnum from = langs[mIdFrom.getSelectedItemPosition()];
                OCRLangEnum to = langs[mIdTo.getSelectedItemPosition()];
                // The enums' values are passed as language codes, not their display names.
                OCRAndLangueSDK.getInstance().languange(from.getValue(), to.getValue(), mIdEdit.getText().toString(), new OnBasicListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            mIdResult.setText(msg);
                        } else {
                            ToastUtil.err(msg);
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        mIdImg = findViewById(R.id.id_img);
        mIdEdit = findViewById(R.id.id_edit);
        mIdFrom = findViewById(R.id.id_from);
        mIdTo = findViewById(R.id.id_to);
        mIdTranslate = findViewById(R.id.id_translate);
        mIdResult = findViewById(R.id.id_result);
    }
}
