/*
 * Shows one saved picture note as a zoomable PhotoView page inside the browse pager. The record
 * travels in the fragment arguments under "noteBean", and onCreateView reads it there to find the
 * image file.
 */
package com.zenmeza.liufreeocrpro.History;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.R;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

public class OCRBrowseImgListActivity_Frgmant extends Fragment {
    PhotoView mIdPhotoView;

    private Context mContext;
    private Activity mActivity;
    private Intent mIntent;
    private NoteBean mNoteBean;
    private int mPosition;


    public OCRBrowseImgListActivity_Frgmant() {
    }

    public OCRBrowseImgListActivity_Frgmant(Context context) {

        this.mContext = context;
    }

    /**
     * onCreateView needs the record, so pages must be built with this constructor. It is kept in
     * the arguments too, for a page that Android makes anew through the no-argument constructor.
     */
    public OCRBrowseImgListActivity_Frgmant(Context context, NoteBean noteBean, int position) {

        this.mContext = context;
        mNoteBean = noteBean;
        mPosition = position;
        Bundle args = new Bundle();
        args.putSerializable("noteBean", noteBean);
        setArguments(args);
    }

    /**
     * Keeps the host activity, which getMyActivity returns.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ocr_fragment_browse_img, null);

        mIdPhotoView = view.findViewById(R.id.id_photo_view);
        // Read from the arguments rather than the field, so a page rebuilt by the pager or the
        // system still finds its record.
        mNoteBean = (NoteBean) getArguments().getSerializable("noteBean");
        Uri uri = Uri.fromFile(new File(mNoteBean.getImgPath()));
        // On API 24 and up the image loads through the same FileProvider content uri that the
        // share code builds; below that a plain file uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(MyApp.getContext()
                    , MyApp.getContext().getPackageName() + ".fileprovider", new File(mNoteBean.getImgPath()));
        }
        mIdPhotoView.setImageURI(uri);
        Log.d("BrowseImgListActivity_F", "onCreateView:" + mNoteBean.getImgPath());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs on each resume using the record that onCreateView restored.
        Log.d("BrowseImgListActivity_F", "onResume:" + mNoteBean.getImgPath());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
