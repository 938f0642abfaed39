/*
 * Shows a dialog listing all TBInfo records fetched from Bmob, with a title, two configurable
 * buttons and a close card. Construction inflates the layout, finds the views, tints the bottom
 * image and starts the query. The adapter is created only when the query succeeds, so the list
 * stays empty until then. The query results are appended to mDatas, the list the adapter was
 * given. The chainable setters may be called right after construction because the views already
 * exist.
 */
package com.alex.onekey.main.random;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alex.onekey.main.R;
import com.minolor.onekey.babybase.bmob.TBInfo;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class RandomTicketDialog extends Dialog {
    private TextView mRandomTicketTitle;
    private RecyclerView mRandomTicketRcv;
    private ImageView mRandomTicketBottomIv;
    private TextView mRandomBtnCancel;
    private TextView mRandomBtnOk;
    private CardView mRandomTicketClose;
    private RandomTicketAdapter mAdapter;
    private Context mContext;
    private List<TBInfo> mDatas;

    public RandomTicketDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public RandomTicketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public RandomTicketDialog setTitle(String title) {
        if (title != null) {
            mRandomTicketTitle.setText(title);
        }

        return this;
    }

    /**
     * Appends to mDatas, the list object handed to the adapter in initRcv, and then notifies the
     * adapter so the new rows are drawn.
     */
    private void setData(List<TBInfo> data) {
        // A null or empty result leaves the list and the adapter untouched.
        if (data == null || data.size() <= 0) {
            return;
        }

        mDatas.addAll(data);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public RandomTicketDialog setPositiveButton(final CharSequence text,
                                                final OnClickListener listener) {
        // Null or empty text becomes an empty string, so the button shows no label but still
        // responds to clicks.
        final CharSequence textVal = TextUtils.isEmpty(text) ? "" : text;
        mRandomBtnOk.setText(textVal);

        mRandomBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click passes this dialog and the clicked view. The dialog is not dismissed
                // unless the listener does it.
                listener.onClick(RandomTicketDialog.this, v);
            }
        });

        return this;
    }

    public RandomTicketDialog setNegativeButton(final CharSequence text,
                                                final OnClickListener listener) {
        final CharSequence textVal = TextUtils.isEmpty(text) ? "" : text;
        mRandomBtnCancel.setText(textVal);

        mRandomBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(RandomTicketDialog.this, v);
            }
        });

        return this;
    }

    private void init(Context context) {
        mContext = context;

        View view = View.inflate(mContext, R.layout.layout_random_dialog_ticket, null);
        // The content view must be set before initView, because Dialog.findViewById searches only
        // the content view.
        setContentView(view);

        initView();
    }

    private void initView() {
        mRandomTicketTitle = findViewById(R.id.random_ticket_title);
        mRandomTicketRcv = findViewById(R.id.random_ticket_rcv);
        mRandomTicketBottomIv = findViewById(R.id.random_ticket_bottom_iv);
        mRandomBtnCancel = findViewById(R.id.random_btn_cancel);
        mRandomBtnOk = findViewById(R.id.random_btn_ok);
        mRandomTicketClose = findViewById(R.id.random_ticket_close);
        mRandomTicketClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RandomTicketDialog.this.dismiss();
            }
        });

        // Resolves the theme's colorPrimary to its resource id and reads the color. Each RGB
        // channel is then darkened by 25 unless it is already below 25, and alpha is kept. For
        // example, 0xFF3F51B5 gives red 63 to 38, green 81 to 56 and blue 181 to 156, while a
        // channel of 10 stays 10.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int themeColorId = typedValue.resourceId;
        int color = ContextCompat.getColor(mContext, themeColorId);
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = red >= 25 ? red - 25 : red;
        green = green >= 25 ? green - 25 : green;
        blue = blue >= 25 ? blue - 25 : blue;
        int newColor = Color.argb(alpha, red, green, blue);
        mRandomTicketBottomIv.setColorFilter(newColor);

        initData();
    }

    private void initData() {
        // mDatas is created only on first use and then cleared, so the query always fills an empty
        // list.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        mDatas.clear();

        // A query with no constraints asks Bmob for TBInfo objects. The result arrives
        // asynchronously in done.
        BmobQuery<TBInfo> query = new BmobQuery<>();
        query.findObjects(new FindListener<TBInfo>() {
            @Override
            public void done(List<TBInfo> object, BmobException e) {
                XLog.e("tb info success: e=" + e);
                // On an error only the log line runs. No adapter is set, and the list stays blank.
                if (e == null) {
                    // initRcv must run before setData, because setData notifies mAdapter only when
                    // it is not null.
                    initRcv();
                    setData(object);
                }
            }
        });
    }

    private void initRcv() {
        // The adapter receives mDatas itself, which is why setData can add rows and then call
        // notifyDataSetChanged.
        mAdapter = new RandomTicketAdapter(mContext, R.layout.adapter_random_ticket, mDatas);
        mRandomTicketRcv.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(
                0, OsUtils.dp2px(mContext, 16));
        mRandomTicketRcv.addItemDecoration(itemDecoration);

        mRandomTicketRcv.setAdapter(mAdapter);
    }

    /**
     * Unlike DialogInterface.OnClickListener, which reports an int for the button, this listener
     * receives the clicked view.
     */
    public interface OnClickListener {
        /**
         * Invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button view that was clicked.
         */
        void onClick(DialogInterface dialog, View which);

    }
}
