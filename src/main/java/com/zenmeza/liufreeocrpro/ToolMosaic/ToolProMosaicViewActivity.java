/*
 * Loads the "imgPath" picture as a mutable ARGB_8888 copy and shows it. Touches are mapped from
 * view coordinates to bitmap pixels, and each touched grid block in that bitmap is replaced with
 * its average colour. Save writes the edited bitmap as a PNG in the files directory and opens the
 * image dialog on the returned path.
 */
package com.zenmeza.liufreeocrpro.ToolMosaic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.ImgUtil;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.zenmeza.liufreeocrpro.Util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Pixelates the blocks a finger drags over on the "imgPath" picture and saves the result as a new
 * PNG.
 */
public class ToolProMosaicViewActivity extends BaseActivity {

    ImageView mIdImg;
    TextView mIdSave;
    /**
     * The bitmap that is shown and edited in place. decodeFile returns an immutable bitmap by
     * default, so a mutable copy is made.
     */
    private Bitmap mBitmap;
    /**
     * Block side in pixels: a fortieth of the width, but at least 8. A 1000 px wide picture gets
     * 25; a 200 px one gets 8.
     */
    private int mBlock;
    /**
     * The previous touch point in bitmap pixels. It is reset on ACTION_DOWN so that a new stroke
     * does not join the last one.
     */
    private float mLastX, mLastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_mosaic);
        initView();
        initTitleBar("智能打码");
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")).copy(Bitmap.Config.ARGB_8888, true);
        mBlock = Math.max(8, mBitmap.getWidth() / 40);
        mIdImg.setImageBitmap(mBitmap);
        mIdImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // View point -> drawable point -> bitmap pixel (the drawable may be density-scaled).
                Matrix inverse = new Matrix();
                mIdImg.getImageMatrix().invert(inverse);
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                // Example: a bitmap 1000 px wide whose drawable reports an intrinsic width of 500;
                // drawable point x 100 becomes bitmap x 200.
                float x = p[0] * mBitmap.getWidth() / mIdImg.getDrawable().getIntrinsicWidth();
                float y = p[1] * mBitmap.getHeight() / mIdImg.getDrawable().getIntrinsicHeight();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastX = x;
                    mLastY = y;
                }
                // Fills the blocks between the previous and this point, so fast moves leave no gaps.
                int steps = (int) (Math.hypot(x - mLastX, y - mLastY) / mBlock) + 1;
                for (int i = 1; i <= steps; i++) {
                    mosaicAt((int) (mLastX + (x - mLastX) * i / steps), (int) (mLastY + (y - mLastY) * i / steps));
                }
                mLastX = x;
                mLastY = y;
                mIdImg.invalidate();
                return true;
            }
        });
        mIdSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(getFilesDir(), TimeUtils.createID() + ".png");
                    String path = ImgUtil.saveBitmpToFile(mBitmap, file);
                    LayoutDialogUtil.buttomImgDialog(ToolProMosaicViewActivity.this, path);
                } catch (IOException e) {
                    // A failed write is only logged, and no dialog opens.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the grid block holding bitmap pixel (x, y) with its average colour.
     */
    private void mosaicAt(int x, int y) {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // Snaps to the fixed grid: with block 25, x 57 gives bx 50. bw and bh shrink at the right
        // and bottom edges; for example, width 1010 with bx 1000 gives bw 10.
        int bx = x / mBlock * mBlock;
        int by = y / mBlock * mBlock;
        int bw = Math.min(mBlock, w - bx);
        int bh = Math.min(mBlock, h - by);
        int[] px = new int[bw * bh];
        mBitmap.getPixels(px, 0, bw, bx, by, bw, bh);
        long a = 0, r = 0, g = 0, b = 0;
        for (int c : px) {
            a += c >>> 24;
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        int n = px.length;
        // Each channel is averaged on its own. n is at least 1 because the point lies inside the
        // bitmap.
        int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        Arrays.fill(px, avg);
        mBitmap.setPixels(px, 0, bw, bx, by, bw, bh);
    }

    private void initView() {
        mIdImg = findViewById(R.id.id_img);
        mIdSave = findViewById(R.id.id_save);
    }
}
