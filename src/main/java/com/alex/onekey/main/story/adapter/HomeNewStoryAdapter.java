/*
 * Feeds rows of a list-style view from a list of BestStory; each row shows a Glide-loaded image
 * with a square placeholder, a title and a description. A new row is inflated only when no
 * recycled view is supplied. Its ViewHolder is stored as the view's tag, so reused rows skip the
 * findViewById lookups.
 */
package com.alex.onekey.main.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.onekey.main.R;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.pichs.common.base.utils.GlideUtils;

import java.util.List;

public class HomeNewStoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes to the caller's list appear the next time the list view
     * re-queries the adapter.
     */
    private List<BestStory> mList;

    public HomeNewStoryAdapter(Context context, List<BestStory> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_newstory, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 for a null list, so this line runs only when mList is non-null.
        BestStory bestStory = mList.get(position);

        // The same placeholder is shown both while the image loads and when loading fails; Glide
        // loading into a reused ImageView replaces any earlier request for it.
        GlideUtils.with(mContext)
                .load(bestStory.getImage())
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .into(viewHolder.iv);
        viewHolder.title.setText(bestStory.getTitle());
        viewHolder.desc.setText(bestStory.getDesc());

        return convertView;
    }


    class ViewHolder {
        public View rootView;
        public ImageView iv;
        public TextView title;
        public TextView desc;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv = rootView.findViewById(R.id.item_home_newstory_iv);
            this.title = rootView.findViewById(R.id.item_home_newstory_title);
            this.desc = rootView.findViewById(R.id.item_home_newstory_desc);
        }

    }
}
