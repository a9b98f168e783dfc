/*
 * Hosts the note history as two ViewPager tabs, one for text notes from OCRNoteFragment_Text and
 * one for image notes from OCRNoteFragment_Img. The title-bar menu adds a note in one of three
 * ways: by typing, by picking from the album, or by taking a photo. Each add writes a NoteBean
 * through NoteBeanSqlUtil and posts a ChaneNoteBean on EventBus, so subscribed fragments reload.
 * addNote's bottom dialog also serves for changing an existing note. The text fragment calls
 * hideBottom to hide the tabs and main area during its selection mode.
 */
package com.zenmeza.liufreeocrpro.History;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.Bean.ChaneNoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.zenmeza.liufreeocrpro.Util.TimeUtils;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//笔记记录的界面
public class OCRNoteHistoryListActivity extends BaseActivity {

    private TitleBarView mIdTitleBar;
    private RelativeLayout mIdHomeMain;
    private YYTabLayout mIdTbLine;
    private ViewPager mIdViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_note_history_list);

        // initView must run first, because setViewPager uses the pager and tab views it finds.
        initView();
        setViewPager();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdHomeMain = findViewById(R.id.id_home_main);
        mIdTbLine = findViewById(R.id.id_tb_line);
        mIdViewPager = findViewById(R.id.id_view_pager);

        // Back closes the screen and the menu opens the add popup. A title tap does nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                showMenu(v);
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }

    /**
     * Each popup position maps to the items array by index: 0 is text, 1 is album and 2 is camera.
     * Reordering the items means reordering the cases too.
     */
    private void showMenu(View v) {
        String[] items = new String[]
                {
                        "文字笔记",
                        "相册笔记",
                        "拍照笔记"
                };
        YYSDK.getInstance().showPopup(this,
                items,
                null,
                v,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                // A null note makes addNote create a new text note rather than
                                // change one.
                                addNote(OCRNoteHistoryListActivity.this, false, null);
                                break;
                            case 1:
                                // Storage permission is requested before the picker opens. If it
                                // is refused, nothing happens.
                                YYPerUtils.sd(OCRNoteHistoryListActivity.this, "读取相册需要申请存储权限哦", new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYChoseSDK.getInstance(OCRNoteHistoryListActivity.this).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isVideo) {
                                                    for (Photo info : photos) {
                                                        // Each picked photo becomes its own note of type
                                                        // "img", with empty text, its path and a fresh ID.
                                                        NoteBeanSqlUtil.getInstance().add(new NoteBean(null, TimeUtils.createID(), "", "img", info.path, TimeUtils.getDay()));
                                                    }
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "图片插入成功！");
                                                    // A single event is posted after all inserts, so
                                                    // listeners reload once.
                                                    EventBus.getDefault().post(new ChaneNoteBean(true));
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            case 2:
                                YYPerUtils.camera(OCRNoteHistoryListActivity.this, "拍照需要申请相机权限哦", new OnPerListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            YYChoseSDK.getInstance(OCRNoteHistoryListActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isVideo) {
                                                    // Only the first returned photo is stored.
                                                    Photo info = photos.get(0);
                                                    NoteBeanSqlUtil.getInstance().add(new NoteBean(null, TimeUtils.createID(), "", "img", info.path, TimeUtils.getDay()));
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "图片插入成功！");
                                                    EventBus.getDefault().post(new ChaneNoteBean(true));
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
    }

    private List<Fragment> mFragments;
    private String[] mTitleArray;

    private void setViewPager() {
        mFragments = new ArrayList<>();
        // Each fragment gets this activity as its context, and their order must match mTitleArray.
        mFragments.add(new OCRNoteFragment_Text(this));
        mFragments.add(new OCRNoteFragment_Img(this));

        mTitleArray = new String[]
                {
                        "文字笔记",
                        "图片笔记"
                };
        // getCount and getPageTitle both index by the same position, so mFragments and mTitleArray
        // must stay the same length.
        mIdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        setTabLayout(mIdViewPager, mIdTbLine);
    }

    private void setTabLayout(ViewPager viewPager, YYTabLayout tabLayout) {
        tabLayout.setData(mTitleArray, viewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }

            @Override
            public void selectAgain(int position) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private Dialog mBottomDailog;

    /**
     * Dismisses and drops any earlier dialog first, so only one dialog is open at a time. A given
     * note pre-fills the field. Otherwise saving creates a new note of type "text".
     */
    public void addNote(Context context, boolean cancel, final NoteBean noteBean) {
        if (mBottomDailog != null) {
            if (mBottomDailog.isShowing()) {
                mBottomDailog.dismiss();
            }
            mBottomDailog = null;
        }
        mBottomDailog = LayoutDialogUtil.createBottomDailog(context, R.layout.ocrbg_note, cancel);

        final EditText editText = mBottomDailog.findViewById(R.id.id_edit);
        // Forcing the soft input visible, requesting focus and calling showSoftInput together open
        // the keyboard as soon as the dialog shows.
        mBottomDailog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) MyApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        if (noteBean != null) {
            String str = noteBean.getNoteText();
            editText.setText(str);
            // Puts the cursor at the end of the existing text. This needs getNoteText to be
            // non-null.
            editText.setSelection(str.length());
        }

        TextView idSave = mBottomDailog.findViewById(R.id.id_save);
        idSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDailog.dismiss();
                final String value = editText.getEditableText().toString();
                // Empty input only closes the dialog, so nothing is written and no event is
                // posted.
                if (!TextUtils.isEmpty(value)) {
                    if (noteBean == null) {
                        NoteBeanSqlUtil.getInstance().add(
                                new NoteBean(null, TimeUtils.createID(), value, "text", "", TimeUtils.getDay())
                        );
                        YYSDK.toast(YYSDK.YToastEnum.success, "添加成功！");
                    } else {
                        noteBean.setNoteText(value);
                        // Passes the same bean back to add, with only its text changed and its ID
                        // kept.
                        NoteBeanSqlUtil.getInstance().add(noteBean);
                        YYSDK.toast(YYSDK.YToastEnum.success, "修改成功！");
                    }
                    // Both the add and change paths post this event, so the lists reload.
                    EventBus.getDefault().post(new ChaneNoteBean(true));
                }
            }
        });
    }

    /**
     * true hides the main area entirely and makes the tabs invisible while keeping their space.
     * false shows both again.
     */
    public void hideBottom(boolean flag) {
        if (flag) {
            mIdHomeMain.setVisibility(View.GONE);
            mIdTbLine.setVisibility(View.INVISIBLE);
        } else {
            mIdHomeMain.setVisibility(View.VISIBLE);
            mIdTbLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the fixed fragment list built in setViewPager, with titles taken from mTitleArray at
     * the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
