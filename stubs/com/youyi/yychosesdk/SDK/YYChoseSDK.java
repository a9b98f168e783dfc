package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Replacement for the maker's image-chooser library (not served by any registry): the system picker and camera, answered as file paths. */
public class YYChoseSDK {
    private static final YYChoseSDK sInstance = new YYChoseSDK();
    private Context mContext;

    public static YYChoseSDK getInstance(Context context) {
        sInstance.mContext = context;
        return sInstance;
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean original);

        void onCancel();
    }

    /** Lets the user pick up to max images; original is handed back as is (the files are the originals). */
    public void chosePic(boolean original, int max, OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        start(intent, null, max, original, listener);
    }

    /** Takes a photo into getExternalFilesDir(DIRECTORY_PICTURES) and hands back its path. */
    public void camera(OnSelectListener listener) {
        Context app = mContext.getApplicationContext();
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, file, 1, false, listener);
    }

    private void start(Intent intent, File cameraFile, int max, boolean original, OnSelectListener listener) {
        ChoseFragment f = new ChoseFragment();
        f.intent = intent;
        f.cameraFile = cameraFile;
        f.max = max;
        f.original = original;
        f.listener = listener;
        HostActivity.add(mContext, f);
    }

    /** Headless fragment that starts the picker or camera and answers from its result. */
    public static class ChoseFragment extends Fragment {
        Intent intent;
        File cameraFile;
        int max;
        boolean original;
        OnSelectListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity host = getActivity();
            Context app = host.getApplicationContext();
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && cameraFile != null) {
                photos.add(new Photo(cameraFile.getPath()));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && photos.size() < max; i++) add(app, clip.getItemAt(i).getUri(), photos);
                } else if (data.getData() != null) {
                    add(app, data.getData(), photos);
                }
            }
            if (photos.isEmpty()) listener.onCancel();
            else listener.onResult(photos, original);
            HostActivity.close(host);
        }

        private static void add(Context app, Uri uri, ArrayList<Photo> photos) {
            File file = new File(app.getFilesDir(), "pick_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
            try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                photos.add(new Photo(file.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
