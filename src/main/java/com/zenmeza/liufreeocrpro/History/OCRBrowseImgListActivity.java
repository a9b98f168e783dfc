/*
 * Shows the saved picture notes full screen in a swipeable pager and lets the user share, edit or
 * delete the page in view. It starts at the index passed as the "position" extra. setViewPager
 * loads the records, builds one page fragment per record and keeps a counter in step with swipes.
 * mPosition is shared by the page listener, the buttons and delPosition, so every action works on
 * the page in view. mImglist and mFragmentArrayList must change together, since the adapter reads
 * the fragments while the actions read the records.
 */
package com.zenmeza.liufreeocrpro.History;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.ToolMosaic.ToolProMosaicViewActivity;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OCRBrowseImgListActivity extends BaseActivity implements View.OnClickListener {

    ImageView mIdClose;
    TextView mTvStep;
    ViewPager mIdViewPager;
    LinearLayout mBtShare;
    LinearLayout mBtEdit;
    LinearLayout mBtDel;
    /**
     * Index of the page in view; it indexes both mImglist and mFragmentArrayList, which hold the
     * same records in the same order.
     */
    private int mPosition;
    private List<NoteBean> mImglist;
    private List<Fragment> mFragmentArrayList;
    private MyPagerAdpater mAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ocrty_browse_imglist);
        initView();
        // Set after the layout so the navigation bar is hidden as well as the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Defaults to 0 when the extra is absent.
        mPosition = getIntent().getIntExtra("position", 0);

        // A long press deletes at once, skipping the confirm dialog that a plain click shows.
        mBtDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delPosition();
                return true;
            }
        });
        //初始化数据
        setViewPager();
    }

    /**
     * Deletes the record in view: first its image file if present, then its database row by note
     * ID. Deleting the first page closes the screen. Any other page is dropped from both lists and
     * the pager steps back one; e.g. on page 3 of 5 (index 2) it moves to index 1 and shows "2/4".
     */
    public void delPosition() {
        NoteBean noteBean = mImglist.get(mPosition);
        File file = new File(noteBean.getImgPath());
        if (file.exists()) {
            file.delete();
        }
        NoteBeanSqlUtil.getInstance().delByID(noteBean.getNoteID());
        if (mPosition == 0) {
            finish();
        } else {
            mImglist.remove(mPosition);
            mFragmentArrayList.remove(mPosition);
            // A fresh adapter is set so the pager does not reuse fragments cached for the old
            // positions, and the pager moves to the page in front of the deleted one.
            mAdpater = new MyPagerAdpater(getSupportFragmentManager());
            mIdViewPager.setAdapter(mAdpater);
            mPosition--;
            mIdViewPager.setCurrentItem(mPosition, false);
            mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());
        }
    }


    //设置显示的图片
    private void setViewPager() {
        // Loaded and reversed the same way as the grid that opens this screen, so an index taken
        // there names the same note here.
        mImglist = NoteBeanSqlUtil.getInstance().searchAllByType("img");
        Collections.reverse(mImglist);
        mFragmentArrayList = new ArrayList<>();
        for (int i = 0; i < mImglist.size(); i++) {
            mFragmentArrayList.add(new OCRBrowseImgListActivity_Frgmant(this, mImglist.get(i), mPosition));
        }
        mAdpater = new MyPagerAdpater(getSupportFragmentManager());
        mIdViewPager.setAdapter(mAdpater);

        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition on the page in view so share, edit and delete act on it.
                mPosition = position;
                mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the starting page without animation.
        mIdViewPager.setCurrentItem(mPosition, false);

        // Set directly because onPageSelected does not fire when the pager is already on the item,
        // as with the default index 0; e.g. index 2 of 5 shows "3/5".
        mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        mIdClose = findViewById(R.id.id_close);
        mTvStep = findViewById(R.id.tv_step);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mBtShare = findViewById(R.id.bt_share);
        mBtEdit = findViewById(R.id.bt_edit);
        mBtDel = findViewById(R.id.bt_del);
        mIdClose.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtEdit.setOnClickListener(this);
        mBtDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action except close reads mImglist at mPosition.
        switch (v.getId()) {
            case R.id.id_close:
                finish();
                break;
            case R.id.bt_share:
                share(mImglist.get(mPosition).getImgPath());
                break;
            case R.id.bt_edit:
                // Opens the mosaic editor on the image path of the page in view.
                Intent intent = new Intent(this, ToolProMosaicViewActivity.class);
                intent.putExtra("imgPath", mImglist.get(mPosition).getImgPath());
                startActivity(intent);
                break;
            case R.id.bt_del:
                LayoutDialogUtil.showSureDialog(this, "温馨提示",
                        "您是否要删除该图片？" + "\n提示：长按删除按钮可直接删除，不再提示", true, true,
                        "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isLeftOrSure) {
                                // Deletes only when the dialog reports true; the other answer
                                // leaves the picture.
                                if (isLeftOrSure) {
                                    delPosition();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Pages come straight from mFragmentArrayList, so count and order follow that list;
     * delPosition installs a new adapter after shrinking it.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {

        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrayList.get(position);
        }


        @Override
        public int getCount() {
            return mFragmentArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * 分享
     */
    private void share(String pathName) {
        // An empty or null path shows an error toast and shares nothing.
        if (TextUtils.isEmpty(pathName)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(pathName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(pathName));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = Intent.createChooser(intent, "分享到");
            // The flag is set on the chooser too, because the chooser is what gets started from
            // MyApp.getContext(), and Android requires a new task when that context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        }
    }

    /**
     * 分享
     */
    private void share(String pathName, String packageName, String shareClass) {
        if (TextUtils.isEmpty(pathName)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(pathName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(pathName));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.setComponent(new ComponentName(packageName, shareClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = Intent.createChooser(intent, "分享到");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        }
    }


}
