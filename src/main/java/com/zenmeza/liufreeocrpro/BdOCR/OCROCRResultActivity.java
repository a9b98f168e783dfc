/*
 * Displays the last recognised text from DataUtil.ocrResult in an editable box, and shows the
 * source picture only when "showJiao" is true. Edits stay in the box; nothing here writes them
 * back.
 */
package com.zenmeza.liufreeocrpro.BdOCR;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.DataUtil;

/**
 * Shows the recognised text (editable) and, for OCR ("showJiao" true), the "imgPath" picture.
 */
public class OCROCRResultActivity extends BaseActivity {

    ImageView mIdImg;
    EditText mIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_ocr_result);
        initView();
        initTitleBar("识别结果");
        mIdEdit.setText(DataUtil.ocrResult);
        // Without the extra the default is false, so the image view is hidden and "imgPath" is
        // never read.
        if (getIntent().getBooleanExtra("showJiao", false)) {
            mIdImg.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));
        } else {
            mIdImg.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mIdImg = findViewById(R.id.id_img);
        mIdEdit = findViewById(R.id.id_edit);
    }
}
