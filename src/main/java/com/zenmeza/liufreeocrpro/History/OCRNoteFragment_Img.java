/*
 * Shows the picture notes as a three-column grid in reverse database order, with a search box that
 * filters by time or note text. A multi-select mode supports batch delete, share and select-all.
 * onResume and the ChaneNoteBean event both reload records through showData, while search results
 * go through setData; both rebuild the adapter with setRecycle. Selection state lives in
 * mLongFlag, mCheckSet and mIsCheckAll, and showLongView follows each change of mLongFlag to show
 * or hide the selection bars and the host's own bottom bar. Outside multi-select, a tap opens
 * OCRBrowseImgListActivity at that note's index.
 */
package com.zenmeza.liufreeocrpro.History;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.zenmeza.liufreeocrpro.Bean.ChaneNoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.R;
import com.youyi.yyviewsdklibrary.MyItemDecoration;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OCRNoteFragment_Img extends Fragment implements View.OnClickListener {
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

    private String mSearchName;
    /**
     * Full list from the last showData; search results are new lists built from it, so it stays
     * whole while the grid shows a subset.
     */
    private List<NoteBean> mNoteList;
    private Dialog mBottomDailog;


    private boolean mIsCheckAll;//是否全选
    /**
     * True while multi-select is on; item binding, taps and showLongView all branch on it.
     */
    private boolean mLongFlag;
    /**
     * Keyed by note ID, not position, so a selection stays put when a search narrows the grid.
     */
    private Set<String> mCheckSet = new HashSet<>();//选择的集合
    private Context myContext;
    private Activity mActivity;
    private Intent mIntent;
    private CommonAdapter<NoteBean> mCommonAdapter;

    public OCRNoteFragment_Img() {
    }


    public OCRNoteFragment_Img(Context context) {
        this.myContext = context;
    }

    /**
     * The host becomes both mActivity and myContext, replacing any context passed to the
     * constructor. Glide, the layout manager and showLongView's cast use myContext.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.myContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ocr_fragment_note_img, null);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdButtomview = view.findViewById(R.id.id_buttomview);
        mIdSearchEdit = view.findViewById(R.id.id_search_edit);
        mIdClear = view.findViewById(R.id.id_clear);
        mIdSearchLayout = view.findViewById(R.id.id_search_layout);
        mIdRecycle = view.findViewById(R.id.id_recycle);
        mIdBottomDel = view.findViewById(R.id.id_bottom_del);
        mIdBottomShare = view.findViewById(R.id.id_bottom_share);
        mIdBottomAllImg = view.findViewById(R.id.id_bottom_all_img);
        mIdBottomAllText = view.findViewById(R.id.id_bottom_all_text);
        mIdBottomAll = view.findViewById(R.id.id_bottom_all);
        mIdBottomLayout = view.findViewById(R.id.id_bottom_layout);
        mIdClear.setOnClickListener(this);
        mIdBottomDel.setOnClickListener(this);
        mIdBottomShare.setOnClickListener(this);
        mIdBottomAll.setOnClickListener(this);
        // EventBus throws if a subscriber registers twice, so the check covers onCreateView
        // running again; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setEdit();

        mIdButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                // Cancel leaves multi-select: it clears the selection and the select-all toggle,
                // hides the bars and redraws every item without marks.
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
        mIdRecycle.addItemDecoration(new MyItemDecoration(20));
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    private void setEdit() {
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores mNoteList and hides the clear button. Otherwise the grid
                // shows notes whose time or text contains the query, matched case-sensitively by
                // String.contains.
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    setRecycle(mNoteList);
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<NoteBean> searchList = new ArrayList<>();

                    // With no loaded notes, a query leaves the grid as it was.
                    if (mNoteList != null && mNoteList.size() > 0) {
                        for (int i = 0; i < mNoteList.size(); i++) {
                            NoteBean bean = mNoteList.get(i);
                            if (bean.getTime().contains(mSearchName) || bean.getNoteText().contains(mSearchName)) {
                                searchList.add(bean);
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
        // Clears any query so the search box matches the unfiltered list that showData loads
        // below.
        if (mIdSearchEdit.getVisibility() == View.VISIBLE) {
            mIdSearchEdit.setText("");
        }
        // Coming back to this screen ends multi-select and drops any selection.
        mCheckSet.clear();
        mIsCheckAll = false;
        mLongFlag = false;
        showLongView();
        showData();
    }


    private void showData() {
        // The empty view is set from the count before the list is reversed.
        // OCRBrowseImgListActivity reverses the same query, so indices into mNoteList match its
        // pages.
        mNoteList = NoteBeanSqlUtil.getInstance().searchAllByType("img");

        if (mNoteList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }

        Collections.reverse(mNoteList);
        setRecycle(mNoteList);
    }

    private void setRecycle(List<NoteBean> list) {
        // Called for every reload and search, each time with a fresh adapter over the given list,
        // so mCommonAdapter.getDatas() is the grid on screen.
        mCommonAdapter = new CommonAdapter<NoteBean>(getContext(), R.layout.ocr_note_img, list) {
            @Override
            protected void convert(ViewHolder holder, NoteBean noteBean, int position) {

                ImageView check = holder.getView(R.id.id_check);
                ImageView uncheck = holder.getView(R.id.id_uncheck);
                ImageView img = holder.getView(R.id.id_img);
                // Notes without an image path show a placeholder drawable.
                Glide.with(myContext).load(TextUtils.isEmpty(noteBean.getImgPath()) ? R.drawable.icon_note_png : noteBean.getImgPath()).into(img);

                // In multi-select every image is dimmed to alpha 0.3 and shows a checked or
                // unchecked mark from mCheckSet.
                if (mLongFlag) {//显示多选
                    img.setAlpha(0.3f);
                    if (mCheckSet.contains(noteBean.getNoteID())) {
                        check.setVisibility(View.VISIBLE);
                        uncheck.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        uncheck.setVisibility(View.VISIBLE);
                    }
                } else {//不显示多选
                    img.setAlpha(1.0f);
                    check.setVisibility(View.GONE);
                    uncheck.setVisibility(View.GONE);
                }

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLongFlag) {//显示多选
                            // A tap in multi-select toggles this note's ID and updates only this
                            // item's marks and the count title, without notifying the adapter.
                            if (mCheckSet.contains(noteBean.getNoteID())) {//如果选中存在，就取消
                                mCheckSet.remove(noteBean.getNoteID());
                                check.setVisibility(View.GONE);
                                uncheck.setVisibility(View.VISIBLE);
                            } else {//不存在选中
                                mCheckSet.add(noteBean.getNoteID());
                                check.setVisibility(View.VISIBLE);
                                uncheck.setVisibility(View.GONE);
                            }
                            mIdButtomview.setTitle("已选择" + mCheckSet.size() + "项");
                        } else {//不显示多选
                            // Outside multi-select, opens the browser with this note's index in
                            // the full newest-first list, the order the browser pages through.
                            mIntent = new Intent(mContext, OCRBrowseImgListActivity.class);
                            mIntent.putExtra("position", mNoteList.indexOf(noteBean));
                            mContext.startActivity(mIntent);
                        }
                    }
                });

                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press selects the pressed note, turns multi-select on and redraws
                        // every item dimmed with marks; e.g. the first long press titles the bar
                        // with a count of 1.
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
        // Three columns; the layout manager is replaced together with the adapter on each call.
        mIdRecycle.setLayoutManager(new GridLayoutManager(myContext, 3));
        mIdRecycle.setAdapter(mCommonAdapter);
    }

    private void showLongView() {
        // The cast requires the host to be an OCRNoteHistoryListActivity, whose
        // own bottom bar is hidden while selection controls are shown.
        OCRNoteHistoryListActivity activity = (OCRNoteHistoryListActivity) myContext;
        if (mLongFlag) {
            mIdButtomview.setVisibility(View.VISIBLE);//按钮
            mIdBottomLayout.setVisibility(View.VISIBLE);//底部
            activity.hideBottom(true);
        } else {
            mIdButtomview.setVisibility(View.GONE);//按钮
            mIdBottomLayout.setVisibility(View.GONE);//底部
            // Leaving multi-select also resets the select-all control to unchecked. This matches
            // mIsCheckAll, which every caller that clears mLongFlag also clears.
            mIdBottomAllText.setText("全选");
            Glide.with(myContext).load(R.drawable.icon_unchecked).into(mIdBottomAllImg);
            activity.hideBottom(false);
        }
    }

    /**
     * Shows a filtered list without touching mNoteList, so an empty query can bring back the full
     * set.
     */
    public void setData(List<NoteBean> list, String searchName) {
        this.mSearchName = searchName;
        setRecycle(list);

    }


    /**
     * Runs on the main thread because it rebuilds the adapter. It shows the full reloaded list
     * even while query text remains, and it keeps any selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChaneNoteBean event) {
        showData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_clear://清除
                mIdSearchEdit.setText("");
                break;
            case R.id.id_bottom_del://删除
                // Delete needs at least one selected note, as share does below.
                if (mCheckSet.size() <= 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "您还没选择！");
                    return;
                }
                // Each selected ID is removed from the database, then multi-select ends and the
                // grid reloads from it.
                Iterator<String> iterator = mCheckSet.iterator();
                while (iterator.hasNext()) {
                    NoteBeanSqlUtil.getInstance().delByID(iterator.next());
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
                // The selected pictures in one share, each as a FileProvider uri it may read.
                ArrayList<Uri> uris = new ArrayList<>();
                // Walks mNoteList rather than mCheckSet so uris come out in grid order and each ID
                // maps to its image path.
                for (NoteBean bean : mNoteList) {
                    if (mCheckSet.contains(bean.getNoteID())) {
                        uris.add(FileProvider.getUriForFile(myContext, myContext.getPackageName() + ".fileprovider", new File(bean.getImgPath())));
                    }
                }
                mIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                mIntent.setType("image/*");
                // Grants the chosen app read access to the content uris.
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                myContext.startActivity(Intent.createChooser(mIntent, "分享到"));
                break;
            case R.id.id_bottom_all://全选或者反选
                // Select-all adds every ID in the grid shown, narrowed by any search. Toggling
                // back clears every selection, including ones made by hand.
                mIsCheckAll = !mIsCheckAll;
                if (mIsCheckAll) {
                    mIdBottomAllText.setText("反选");
                    Glide.with(myContext).load(R.drawable.icon_checked).into(mIdBottomAllImg);
                    for (NoteBean bean : mCommonAdapter.getDatas()) {
                        mCheckSet.add(bean.getNoteID());
                    }
                } else {
                    mIdBottomAllText.setText("全选");
                    Glide.with(myContext).load(R.drawable.icon_unchecked).into(mIdBottomAllImg);
                    mCheckSet.clear();
                }
                mCommonAdapter.notifyDataSetChanged();
                // e.g. select-all over a grid of 4 notes with 1 already chosen gives a count of 4.
                mIdButtomview.setTitle("已选择" + mCheckSet.size() + "项");
                break;
            default:
                break;
        }
    }


}
