/*
 * Shows the notes stored with type "text" as a newest-first list. A search box filters them by
 * time or text and marks each match in red. A long press starts a selection mode whose bottom bar
 * deletes, shares or selects all. onResume and each ChaneNoteBean event reload the list from
 * NoteBeanSqlUtil through showData, and every reload or search builds a new adapter in setRecycle.
 * Selection state is held in mLongFlag, mCheckSet and mIsCheckAll, and showLongView switches this
 * fragment's bars and the host's tabs together. Outside selection mode, tapping a row opens
 * OCREditNoteActivity with that note's ID.
 */
package com.zenmeza.liufreeocrpro.History;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.liufreeocrpro.Activity.OCREditNoteActivity;
import com.zenmeza.liufreeocrpro.Bean.ChaneNoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.Util.LogUtil;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//文本　ｔｅｘｔ
public class OCRNoteFragment_Text extends Fragment implements View.OnClickListener {
    /**
     * myContext is the host, set again in onAttach. Glide, the edit screen launch and the cast in
     * showLongView all use it, so the host must be an OCRNoteHistoryListActivity.
     */
    private Activity mActivity;
    private Context myContext;

    /**
     * The framework re-creates fragments through this constructor, and then the context comes only
     * from onAttach.
     */
    public OCRNoteFragment_Text() {
    }

    /**
     * OCRNoteHistoryListActivity passes itself here, so myContext is set even before the fragment
     * is attached.
     */
    public OCRNoteFragment_Text(Context myContext) {
        this.myContext = myContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        myContext = activity;
    }

    /**
     * Returns the activity stored in onAttach, or null before the first attach.
     */
    public Activity getMyActivity() {
        return mActivity;
    }


    LinearLayout mIdEmpty;
    MyButtomView mIdButtomview;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    LinearLayout mIdSearchLayout;
    RecyclerView mIdRecycle;
    LinearLayout mIdBottomDel;
    LinearLayout mIdBottomShare;
    ImageView mIdBottomAllImg;
    TextView mIdBottomAllText;
    LinearLayout mIdBottomAll;
    LinearLayout mIdBottomLayout;

    /**
     * The full reversed list from the last showData call. Search filtering and sharing both read
     * it. It stays null until the first showData call.
     */
    private List<NoteBean> mNoteList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        View root = inflater.inflate(R.layout.ocr_fragment_note_text, null);
        mIdEmpty = root.findViewById(R.id.id_empty);
        mIdButtomview = root.findViewById(R.id.id_buttomview);
        mIdSearchEdit = root.findViewById(R.id.id_search_edit);
        mIdClear = root.findViewById(R.id.id_clear);
        mIdSearchLayout = root.findViewById(R.id.id_search_layout);
        mIdRecycle = root.findViewById(R.id.id_recycle);
        mIdBottomDel = root.findViewById(R.id.id_bottom_del);
        mIdBottomShare = root.findViewById(R.id.id_bottom_share);
        mIdBottomAllImg = root.findViewById(R.id.id_bottom_all_img);
        mIdBottomAllText = root.findViewById(R.id.id_bottom_all_text);
        mIdBottomAll = root.findViewById(R.id.id_bottom_all);
        mIdBottomLayout = root.findViewById(R.id.id_bottom_layout);

        // The clear, delete, share and select-all views all go to onClick, which tells them apart
        // by view ID.
        mIdClear.setOnClickListener(this);
        mIdBottomDel.setOnClickListener(this);
        mIdBottomShare.setOnClickListener(this);
        mIdBottomAll.setOnClickListener(this);

        //注册广播
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard stops a second registration when the view is created again for the same
            // fragment. This pairs with the unregister in onDestroyView.
            EventBus.getDefault().register(this);
        }

        setEdit();
        // Cancel leaves selection mode. It empties the chosen IDs, resets select-all, brings back
        // the search bar and the host's tabs, and redraws so every checkbox hides.
        mIdButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                mLongFlag = false;
                mCheckSet.clear();
                mIsCheckAll = false;
                showLongView();
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSureClick(View v) {

            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means onMessageEvent, which touches the views, stops firing once
        // those views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The current query. When it is null or empty, convert shows plain text with no highlight.
     * Both the watcher and setData set it.
     */
    private String mSearchName;

    private void setEdit() {
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text brings back the full list and hides the clear button. Any other text
                // keeps each note whose time or text contains it, case-sensitively. For example,
                // "05" keeps a note whose time contains "05" even if its text does not. If
                // mNoteList is null or empty, the adapter is left unchanged.
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    setRecycle(mNoteList);
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<NoteBean> searchList = new ArrayList<>();
                    if (null != mNoteList && mNoteList.size() > 0) {
                        for (NoteBean note : mNoteList) {
                            if (note.getTime().contains(mSearchName) || note.getNoteText().contains(mSearchName)) {
                                searchList.add(note);
                            }
                        }
                        setData(searchList, mSearchName);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field makes the watcher empty mSearchName, so the list reloaded below is
        // not highlighted against an old query.
        if (mIdSearchEdit.getVisibility() == View.VISIBLE) {
            mIdSearchEdit.setText("");
        }
        // Selection is reset on every resume, for example after returning from the edit screen, so
        // IDs chosen earlier do not stay checked.
        mCheckSet.clear();
        mIsCheckAll = false;
        mLongFlag = false;
        showLongView();

        showData();
    }

    private void showData() {
        // Loads every note of type "text". Calling size() here means searchAllByType must return a
        // list, which may be empty.
        mNoteList = NoteBeanSqlUtil.getInstance().searchAllByType("text");
        LogUtil.d("NoteActivity", "mNoteList.size():" + mNoteList.size());
        if (mNoteList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }

        //倒序下
        Collections.reverse(mNoteList);
        // After the reverse, the last row the store returned is shown first.
        setRecycle(mNoteList);
    }

    private boolean mIsCheckAll;//是否全选
    /**
     * Holds note IDs, not positions, so a selection survives the adapter being rebuilt or
     * filtered. Being a set, re-adding an ID through a long press or select-all does not raise the
     * count.
     */
    private Set<String> mCheckSet = new HashSet<String>();
    /**
     * Replaced on every setRecycle call. Select-all reads getDatas from it, so it acts on the rows
     * currently shown.
     */
    private CommonAdapter<NoteBean> mCommonAdapter;

    private void setRecycle(final List<NoteBean> list) {
        // Each call builds a new adapter and layout manager, so every search keystroke rebuilds
        // the list.
        mCommonAdapter = new CommonAdapter<NoteBean>(getContext(), R.layout.ocr_note_text, list) {
            @Override
            protected void convert(ViewHolder holder, final NoteBean noteBean, int position) {
                final ImageView check = holder.getView(R.id.id_check);
                final ImageView uncheck = holder.getView(R.id.id_uncheck);
                final ImageView img = holder.getView(R.id.id_img);
                TextView tvName = holder.getView(R.id.id_name);
                TextView tvDetail = holder.getView(R.id.id_detail);

                // A note with no image path shows the default text-note icon.
                Glide.with(myContext).load(TextUtils.isEmpty(noteBean.getImgPath()) ? R.drawable.icon_note_text : noteBean.getImgPath()).into(img);

                // Rows are recycled, so each bind sets both icons explicitly. In selection mode,
                // the icon shown follows mCheckSet. Outside it, both icons are hidden.
                if (mLongFlag) {
                    if (mCheckSet.contains(noteBean.getNoteID())) {
                        check.setVisibility(View.VISIBLE);
                        uncheck.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        uncheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    check.setVisibility(View.GONE);
                    uncheck.setVisibility(View.GONE);
                }
                // Tapping the image opens it full size only when the note has a path. Tapping the
                // default icon does nothing.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(noteBean.getImgPath())) {
                            YYSDK.getInstance().showBigImg(myContext, img, noteBean.getImgPath(), false);
                        }
                    }
                });

                // Appending "" turns a null text into the string "null", so the code below never
                // gets null.
                String name = noteBean.getNoteText() + "";
                if (TextUtils.isEmpty(mSearchName)) {
                    tvName.setText(name);
                } else {
                    // Both the text and the query are HTML-escaped before the replace, so
                    // characters like < or & in a note are not read as markup and the escaped
                    // query still matches. Every occurrence is wrapped. For example, the note "a<b
                    // a<b" with the query "a<b" gets two red spans.
                    tvName.setText(Html.fromHtml(TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(mSearchName), "<font color='#FF0000'>" + TextUtils.htmlEncode(mSearchName) + "</font>")));
                }

                String time = noteBean.getTime() + "";
                if (TextUtils.isEmpty(mSearchName)) {
                    tvDetail.setText(time);
                } else {
                    // The time gets the same escaping and red highlighting as the note text.
                    tvDetail.setText(Html.fromHtml(TextUtils.htmlEncode(time).replace(TextUtils.htmlEncode(mSearchName), "<font color='#FF0000'>" + TextUtils.htmlEncode(mSearchName) + "</font>")));
                }

                // In selection mode, a tap toggles this note's ID, updates only this row's icons
                // and refreshes the count. Otherwise it opens the editor with the ID in the
                // "noteID" extra.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLongFlag) {
                            if (mCheckSet.contains(noteBean.getNoteID())) {
                                mCheckSet.remove(noteBean.getNoteID());
                                check.setVisibility(View.GONE);
                                uncheck.setVisibility(View.VISIBLE);
                            } else {
                                mCheckSet.add(noteBean.getNoteID());
                                check.setVisibility(View.VISIBLE);
                                uncheck.setVisibility(View.GONE);
                            }
                            mIdButtomview.setTitle("已选择" + mCheckSet.size() + "项");
                        } else {
                            mIntent = new Intent(myContext, OCREditNoteActivity.class);
                            mIntent.putExtra("noteID", noteBean.getNoteID());
                            myContext.startActivity(mIntent);
                        }
                    }
                });

                // A long press enters selection mode with this note already chosen. It redraws
                // every row to show the boxes and hides the search bar and tabs. Returning true
                // consumes the event, so no click follows.
                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mCheckSet.add(noteBean.getNoteID());
                        mLongFlag = true;
                        notifyDataSetChanged();
                        showLongView();
                        mIdButtomview.setTitle("已选择" + mCheckSet.size() + "项");
                        return true;
                    }
                });
            }
        };
        mIdRecycle.setLayoutManager(new LinearLayoutManager(myContext, LinearLayoutManager.VERTICAL, false));
        mIdRecycle.setAdapter(mCommonAdapter);
    }

    /**
     * Shared between opening the editor and building the share intent.
     */
    private Intent mIntent;
    /**
     * True while in selection mode. It drives the icons in convert, the tap behaviour and which
     * bars showLongView shows.
     */
    private boolean mLongFlag;//长按标记flag

    private void showLongView() {
        OCRNoteHistoryListActivity activity = (OCRNoteHistoryListActivity) myContext;
        // Selection mode swaps the search bar for the cancel bar and the action bar. Leaving it
        // also resets the select-all label and icon to unchecked.
        if (mLongFlag) {
            mIdSearchLayout.setVisibility(View.GONE);
            mIdButtomview.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
            activity.hideBottom(true);
        } else {
            mIdSearchLayout.setVisibility(View.VISIBLE);
            mIdButtomview.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
            mIdBottomAllText.setText("全选");
            Glide.with(myContext).load(R.drawable.icon_unchecked).into(mIdBottomAllImg);
            activity.hideBottom(false);
        }
    }

    //搜索条件改变回调搜索
    public void setData(List<NoteBean> list, String keywords) {
        // The list is shown as given. keywords only control the red highlighting in convert.
        this.mSearchName = keywords;
        setRecycle(list);
    }

    //////////////////////////////////////////////////////////////////////////////////////接收广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChaneNoteBean noteBean) {
        // Any ChaneNoteBean triggers a reload from the store, for example after the activity adds
        // or edits a note. The event's contents are not read. It runs on the main thread because
        // it touches views.
        showData();
    }

    //////////////////////////////////////////////////////////////////////////////////////接收事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_clear://清除
                mIdSearchEdit.setText("");
                break;
            case R.id.id_bottom_del://删除
                // With nothing selected, this only warns and returns, leaving selection mode open.
                if (mCheckSet.size() <= 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "您还没选择！");
                    return;
                }
                // Deletes each chosen ID, then leaves selection mode and reloads, so the deleted
                // rows disappear.
                for (String noteID : mCheckSet) {
                    NoteBeanSqlUtil.getInstance().delByID(noteID);
                }
                YYSDK.toast(YYSDK.YToastEnum.success, "删除成功！");
                mCheckSet.clear();
                mIsCheckAll = false;
                mLongFlag = false;
                showLongView();

                showData();
                break;
            case R.id.id_bottom_share://分享
                if (mCheckSet.size() <= 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "您还没选择！");
                    return;
                }
                // The selected texts in list order, one note a line.
                List<String> texts = new ArrayList<>();
                // Reads mNoteList rather than the filtered adapter, so notes chosen before a
                // search narrowed the list are still shared. For example, two chosen notes "A" and
                // "B" are sent as "A\nB".
                for (NoteBean note : mNoteList) {
                    if (mCheckSet.contains(note.getNoteID())) {
                        texts.add(note.getNoteText());
                    }
                }
                mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", texts));
                // A plain-text send opened through a chooser, so the user picks the target app.
                mIntent.setType("text/plain");
                myContext.startActivity(Intent.createChooser(mIntent, "分享到"));
                break;
            case R.id.id_bottom_all://全选
                // Select-all adds every ID in the list shown, narrowed by any search. Toggling it
                // back clears the whole set.
                mIsCheckAll = !mIsCheckAll;
                if (mIsCheckAll) {
                    mIdBottomAllText.setText("反选");
                    Glide.with(myContext).load(R.drawable.icon_checked).into(mIdBottomAllImg);
                    // For example, with 5 notes and a search showing 2, the count becomes 2, or
                    // more if other notes were tapped earlier.
                    for (NoteBean note : mCommonAdapter.getDatas()) {
                        mCheckSet.add(note.getNoteID());
                    }
                } else {
                    mIdBottomAllText.setText("全选");
                    Glide.with(myContext).load(R.drawable.icon_unchecked).into(mIdBottomAllImg);
                    mCheckSet.clear();
                }
                // Every row is redrawn so the checkboxes match the new set.
                mCommonAdapter.notifyDataSetChanged();
                mIdButtomview.setTitle("已选择" + mCheckSet.size() + "项");
                break;
        }
    }
}
