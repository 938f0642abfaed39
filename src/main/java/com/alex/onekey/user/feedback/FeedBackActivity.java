/*
 * Shows a feedback form with a text body, a phone number and a horizontal row of picked images,
 * and saves the text and phone as a BabyFeedback record through Bmob. onCreate wires the views
 * first and then the image adapter. Both text watchers share one rule: submit is usable only when
 * both fields hold non-blank text. Picking an image goes through a storage permission request and
 * then the file chooser, and onActivityResult routes each result to whichever of the two owns its
 * request code. mImageList is shared by the adapter and by the callbacks that add and delete
 * images.
 */
package com.alex.onekey.user.feedback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.alex.onekey.user.R;
import com.alex.onekey.user.feedback.adapter.FeedbackImageAdapter;
import com.alex.onekey.user.feedback.bean.FeedbackImageBean;
import com.minolor.onekey.babybase.bmob.BabyFeedback;
import com.minolor.onekey.babybase.talkingdata.TalkingDataUtils;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.ClickHelper;
import com.pichs.common.base.utils.EditTextUtils;
import com.pichs.common.base.utils.PhoneNumberUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.filechooser.FileChooser;
import com.pichs.filechooser.FileUriUtils;
import com.pichs.permissions.utils.PermissionHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 问题反馈页面
 * </pre>
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFunc;
    private EditText mFeedBackContent;
    private TextView mContentSize;
    private RecyclerView mFeedBackRecycler;
    /**
     * Holds the picked images followed by a trailing camera tile that opens the picker. The add
     * and delete callbacks keep it at no more than three entries, and the camera tile is dropped
     * once three images are chosen.
     */
    private List<FeedbackImageBean> mImageList = new ArrayList<>();
    private FeedbackImageAdapter mImageAdapter;
    private EditText mFeedBackPhone;
    private TextView mFeedBackCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        initView();
        initAdapter();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFunc = findViewById(R.id.tv_func);
        mFeedBackContent = findViewById(R.id.feed_back_content);
        mContentSize = findViewById(R.id.content_size);
        mFeedBackRecycler = findViewById(R.id.feed_back_recycler);
        mFeedBackPhone = findViewById(R.id.feed_back_phone);
        mFeedBackCommit = findViewById(R.id.feed_back_commit);
        mTvTitle.setText(getString(R.string.question_feedback));
        mTvFunc.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        // Back clicks reach onClick directly, while submit clicks go through ClickHelper; both end
        // in the same onClick.
        ClickHelper.clicks(mFeedBackCommit).call(this);
        // Submit starts disabled and is enabled only by the watchers below, once both fields hold
        // non-blank trimmed text.
        mFeedBackCommit.setEnabled(false);
        // 限制输入长度
        EditTextUtils.setMaxLength(mFeedBackContent, 200);
        EditTextUtils.setMaxLength(mFeedBackPhone, 11);


        mFeedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads the field's current length, so 57 characters shows 57/200; the
                // 200 cap set above keeps it from going past 200/200.
                Editable e = mFeedBackContent.getText();
                if (e != null) {
                    mContentSize.setText(MessageFormat.format("{0}/200", e.length()));
                }
                // 设置提交按钮可点击
                if (TextUtils.isEmpty(s.toString().trim()) || mFeedBackPhone.getText() == null || TextUtils.isEmpty(mFeedBackPhone.getText().toString().trim())) {
                    // The button is dimmed and disabled when this field or the phone field is
                    // blank after trimming, so whitespace alone does not count as content.
                    mFeedBackCommit.setAlpha(0.6f);
                    mFeedBackCommit.setEnabled(false);
                } else {
                    mFeedBackCommit.setEnabled(true);
                    mFeedBackCommit.setAlpha(1f);
                }

            }
        });
        mFeedBackPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置提交按钮可点击
                if (TextUtils.isEmpty(s.toString().trim()) || mFeedBackContent.getText() == null || TextUtils.isEmpty(mFeedBackContent.getText().toString().trim())) {
                    // This applies the content watcher's rule from the phone side; each watcher
                    // checks the other field because either one may be the last to change.
                    mFeedBackCommit.setAlpha(0.6f);
                    mFeedBackCommit.setEnabled(false);
                } else {
                    mFeedBackCommit.setEnabled(true);
                    mFeedBackCommit.setAlpha(1f);
                }
            }
        });
    }

    private void initAdapter() {
        // The list starts with only the camera tile, so the first row shows just the add button.
        mImageList.add(new FeedbackImageBean(true, null, null));
        mImageAdapter = new FeedbackImageAdapter(mActivity, R.layout.item_feedback_image, mImageList);
        mFeedBackRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFeedBackRecycler.setAdapter(mImageAdapter);

        mImageAdapter.setOnActionListener(new FeedbackImageAdapter.OnActionListener() {
            @Override
            public void onItemClick(boolean isCamera, FeedbackImageBean t, int position) {
                // Only the camera tile opens the picker; clicks on picked images do nothing.
                if (isCamera) {
                    openCameraAndGallery();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // After removal, a camera tile is appended only if the list is under three and
                // does not already end in one. For example, deleting b from [a, b, c] gives [a,
                // c], then [a, c, camera]. Deleting a from [a, b, camera] leaves [b, camera]
                // unchanged.
                mImageList.remove(position);
                if (mImageList.size() < 3 && !mImageList.get(mImageList.size() - 1).isCamera()) { //避免多余添加
                    mImageList.add(new FeedbackImageBean(true, null, null));
                }
                mImageAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * 选择图片
     */
    private void openCameraAndGallery() {
        // onActivityResult matches this same code to hand results to PermissionHelper instead of
        // the file chooser.
        final int requestCode = 2019;
        PermissionHelper.requestPermissions(this, requestCode, new PermissionHelper.Callback() {
            @Override
            public void onDenied(String... permissions) {

            }

            @Override
            public void onGranted() {
                FileChooser.get()
                        .with(FeedBackActivity.this)
                        .listener(new FileChooser.OnFileChooseCallBack() {
                            @Override
                            public void onCallBack(Uri uri, Bitmap bitmap, String imagePath) {
                                // The chooser's uri is resolved to a file path; a null path is
                                // ignored without any message.
                                String path = FileUriUtils.getFileRealPath(mActivity, uri);
                                if (null != path) {
                                    // The extension test is case-sensitive, so photo.JPG gets the
                                    // unsupported-format toast.
                                    if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                                        FeedbackImageBean item = new FeedbackImageBean(false, path, null);
                                        // Duplicate detection uses contains, so it depends on how
                                        // FeedbackImageBean defines equals.
                                        if (mImageList.contains(item)) {
                                            ToastUtils.toast(getApplicationContext(), "该图片已选择");
                                            return;
                                        }
                                        // The new image goes just before the last entry, the
                                        // camera tile. Adding c to [a, b, camera] gives [a, b, c,
                                        // camera], size four, and removing index 3 then drops the
                                        // tile, leaving three images and no add button.
                                        mImageList.add(mImageList.size() - 1, item);
                                        if (mImageList.size() == 4) {
                                            mImageList.remove(3);
                                        }
                                        mImageAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.toast(getApplicationContext(), "暂不支持此格式文件");
                                    }
                                }
                            }
                        })
                        .gallery()
                        .open();
            }

            @Override
            public void onNeverAskAgain(String... permissions) {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.feed_back_commit) {
            // Only the phone is checked here; the button's enabled state already required the
            // content to be non-blank.
            String phone = mFeedBackPhone.getText().toString();
            if (!PhoneNumberUtils.isPhoneNumber(phone)) {
                ToastUtils.toast(getApplicationContext(), "亲，请输入有效的手机号");
                return;
            }
            BabyFeedback babyFeedback = new BabyFeedback();
            // The record is linked to the user stored by BabySpUtils and carries the untrimmed
            // content text.
            babyFeedback.setBabyUser(BabySpUtils.getInstance(mActivity).getUserInfo());
            babyFeedback.setContent(mFeedBackContent.getText().toString());
            babyFeedback.setMobile(phone);
            babyFeedback.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    // On success the content is also sent as an analytics event before the page
                    // closes. On failure the page stays open with the form intact, so the user can
                    // submit again.
                    if (e == null) {
                        ToastUtils.toast(getApplicationContext(), "提交成功");
                        TalkingDataUtils.event(mActivity, TalkingDataUtils.Action.FEEDBACK_COMMIT, mFeedBackContent.getText().toString());
                        finish();
                    } else {
                        ToastUtils.toast(getApplicationContext(), "亲，网络好像有点问题呢！");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 权限请求回调转发
        super.onActivityResult(requestCode, resultCode, data);
        // Requests with code 2019 belong to the permission flow and return early; every other code
        // goes to FileChooser.
        if (requestCode == 2019) {
            PermissionHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }
        FileChooser.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the FileChooser.get().with(this) call in the picker, so the chooser
        // releases this activity when the page is destroyed.
        FileChooser.get().release(this);
    }

}
