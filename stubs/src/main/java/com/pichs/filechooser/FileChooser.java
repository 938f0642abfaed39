// Stand-in for the pichs library's FileChooser: opens the gallery picker and hands the chosen uri and its path back.
package com.pichs.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class FileChooser {

    private static final int REQUEST_CODE = 0x4643;
    private static final FileChooser INSTANCE = new FileChooser();

    public interface OnFileChooseCallBack {
        void onCallBack(Uri uri, Bitmap bitmap, String imagePath);
    }

    private Activity mActivity;
    private OnFileChooseCallBack mCallBack;
    private Intent mIntent;

    public static FileChooser get() {
        return INSTANCE;
    }

    public FileChooser with(Activity activity) {
        mActivity = activity;
        return this;
    }

    public FileChooser listener(OnFileChooseCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public FileChooser gallery() {
        mIntent = new Intent(Intent.ACTION_PICK);
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return this;
    }

    public void open() {
        if (mActivity != null && mIntent != null) {
            mActivity.startActivityForResult(mIntent, REQUEST_CODE);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || mCallBack == null) {
            return;
        }
        Uri uri = data.getData();
        mCallBack.onCallBack(uri, null, FileUriUtils.getFileRealPath(activity, uri));
    }

    public void release(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
            mCallBack = null;
            mIntent = null;
        }
    }
}
