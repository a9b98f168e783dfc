/*
 * A settings screen for a floating ball and a live wallpaper switch. The ball's size, opacity and
 * behaviour type are read from DataUtil when the screen opens and written back on every change,
 * and each change calls MyApp.showFloatView() so the ball is redrawn with the new values. The
 * wallpaper switch asks for two permissions in turn before opening the system live wallpaper
 * preview, and turning it off clears the wallpaper. onResume resets the switch from the wallpaper
 * actually in use, and checks one of the three type buttons from the saved value.
 */
package com.zenmeza.liufreeocrpro.Activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.zenmeza.liufreeocrpro.App.LiveWallpaperService;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.App.WallpaperUtil;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.zenmeza.liufreeocrpro.Util.LogUtil;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.IOException;

public class OCRSettingActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;

    /**
     * Switch mirroring whether this app's live wallpaper is the current one; it is reset in
     * onResume, so the screen shows the real state after the user leaves the system preview.
     */
    MyNameDetailView mIdSave;

    /**
     * The three radio buttons map to ball types 0, 1 and 2 in both onClick and onResume.
     */
    RadioButton mIdBtMove;

    RadioButton mIdBtStop;

    RadioButton mIdBtSlide;

    /**
     * Both seek bars hold the stored value divided by 10, and writes multiply by 10, so only
     * multiples of 10 are ever saved from here.
     */
    SeekBar mIdBallSeekbarAlpha;

    SeekBar mIdBallSeekbarWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_base_setting);
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSave = findViewById(R.id.id_save);
        mIdBtMove = findViewById(R.id.id_bt_move);
        mIdBtStop = findViewById(R.id.id_bt_stop);
        mIdBtSlide = findViewById(R.id.id_bt_slide);

        mIdBallSeekbarAlpha = findViewById(R.id.id_ball_seekbar_alpha);
        mIdBallSeekbarWidth = findViewById(R.id.id_ball_seekbar_width);

        mIdBtMove.setOnClickListener(this);
        mIdBtStop.setOnClickListener(this);
        mIdBtSlide.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        mIdSave.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(final boolean checked) {
                // Turning on needs both grants in order: the image permission first, then the
                // storage permission. Only after both are granted is the wallpaper preview opened.
                if (checked) {
                    YYPerUtils.image(new OnPerListener() {
                        @Override
                        public void result(boolean req, String des) {
                            LogUtil.d("onChecked", "onChecked=" + req);
                            if (req) {
                                YYPerUtils.sd(OCRSettingActivity.this, "读取相册需要申请存储权限哦", new OnPerListener() {
                                    @Override
                                    public void result(boolean req, String des) {
                                        if (req) {
                                            openSafe();
                                        } else {
                                            // A denial at either step flips the switch back, so it
                                            // never stays on without the wallpaper being set.
                                            mIdSave.setChecked(false);
                                        }
                                    }
                                });
                            } else {
                                mIdSave.setChecked(false);
                            }
                        }
                    });
                } else {
                    // Turning off does not check for permissions; it clears the wallpaper straight
                    // away.
                    stopSafe();
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });

        // Example: a stored size of 50 gives progress 5; integer division drops any remainder, so
        // a stored 55 also shows as 5.
        int size = DataUtil.getSize(OCRSettingActivity.this);
        mIdBallSeekbarWidth.setProgress(size / 10);
        mIdBallSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Scales progress back to the stored range: dragging to 7 saves 70.
                i = i * 10;
                Log.d("OCRSettingActivity", "悬浮球大小i是:" + i);
                DataUtil.setSize(OCRSettingActivity.this, i);
                // Each step of the drag saves the value and redraws the ball at once, not just
                // when the drag ends.
                MyApp.getInstance().showFloatView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Same divide-by-10 mapping as the size bar: a stored alpha of 80 shows progress 8.
        int alpha = DataUtil.getAlpha(OCRSettingActivity.this);
        mIdBallSeekbarAlpha.setProgress(alpha / 10);
        mIdBallSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d("OCRSettingActivity", "透明度i是:" + i);
                DataUtil.setAlpha(OCRSettingActivity.this, i * 10);
                MyApp.getInstance().showFloatView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Opens the system live wallpaper preview with this app's service preselected; the user still
     * has to apply it. Failures such as no matching activity are logged and turn the switch off.
     */
    private void openSafe() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                    LiveWallpaperService.class));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            mIdSave.setChecked(false);
        }
    }

    /**
     * Clearing resets the system wallpaper to its default. An IOException is only logged, and the
     * switch stays off either way.
     */
    private void stopSafe() {

        try {
            WallpaperManager.getInstance(MyApp.getContext()).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("OCRSettingActivity", "WallpaperUtil001:" + WallpaperUtil.isLivingWallpaper(OCRSettingActivity.this));
        Log.d("OCRSettingActivity", "WallpaperUtil002:" + WallpaperUtil.wallpaperIsUsed(OCRSettingActivity.this));

        // The switch is set from the wallpaper that is live now. This catches the case where the
        // user backed out of the preview without applying it.
        mIdSave.setChecked(isLiveWallpaperRunning(MyApp.getContext(), MyApp.getContext().getPackageName()));


        int ballType = DataUtil.getBallType(MyApp.getContext());
        // A stored type other than 0, 1 or 2 leaves the buttons as the layout set them.
        switch (ballType) {
            case 0:
                mIdBtMove.setChecked(true);
                break;
            case 1:
                mIdBtStop.setChecked(true);
                break;
            case 2:
                mIdBtSlide.setChecked(true);
                break;
        }
    }


    /**
     * 判断当前的动态壁纸是否属于给定的包
     */
    public boolean isLiveWallpaperRunning(Context context, String packageName) {
        // Stays false when there is no live wallpaper, when it belongs to another package, or when
        // the lookup throws.
        boolean isRunning = false;
        try {
            //获得当前的壁纸
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // getWallpaperInfo returns null when the current wallpaper is a static image rather
            // than a live wallpaper service.
            if (info != null) {
                //获得当前壁纸的包名
                String name = info.getPackageName();
                Log.d("BaseSettingActivity00=", name);
                // Compares only the package name, so any live wallpaper service from this package
                // counts as running.
                if (name.equals(packageName)) {
                    isRunning = true;
                }
            } else {
                Log.d("BaseSettingActivity00=", "空");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BaseSettingActivity00=", e.getMessage());
        }
        return isRunning;
    }

    @Override
    public void onClick(View v) {
        // Saves the type for the clicked button: move is 0, stop is 1, slide is 2.
        switch (v.getId()) {
            case R.id.id_bt_move:
                DataUtil.setBallType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_stop:
                DataUtil.setBallType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_slide:
                DataUtil.setBallType(MyApp.getContext(), 2);
                break;

        }

        // Runs for every click routed here, so the ball is redrawn with the type just saved.
        MyApp.getInstance().showFloatView();
    }
}
