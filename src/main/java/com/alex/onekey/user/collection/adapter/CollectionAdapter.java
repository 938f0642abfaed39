/*
 * Binds each collection entry to a row with a title, a description and a thumbnail. An entry can
 * point at one of four story kinds. convert reads the first one that is set, checking recommended
 * story, recommended audio, best story and top story in that order, so an entry holding more than
 * one shows only the earliest. The text goes into item_title and item_desc, and the image is
 * loaded with the square placeholder shown while loading and on error.
 */
package com.alex.onekey.user.collection.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BabyCollection;
import com.minolor.onekey.babybase.bmob.BestStory;
import com.minolor.onekey.babybase.bmob.RecommendAudio;
import com.minolor.onekey.babybase.bmob.RecommendStory;
import com.minolor.onekey.babybase.bmob.TopBabyStory;
import com.minolor.onekey.babybase.utils.Utils;
import com.pichs.common.base.utils.GlideUtils;
import com.pichs.common.log.XLog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * <pre>
 *     desc   : 收藏列表适配器
 * </pre>
 */
public class CollectionAdapter extends CommonAdapter<BabyCollection> {

    public CollectionAdapter(Context context, int layoutId, List<BabyCollection> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BabyCollection collection, int position) {
        // All three values stay empty strings when none of the four references is set, so such a
        // row shows blank text.
        String title = "";
        String desc = "";
        String imgUrl = "";
        if (collection.getRecommendStory() != null) {
            RecommendStory recommendStory = collection.getRecommendStory();
            XLog.d("BabyCollection story==:" + recommendStory);
            if (recommendStory != null) {
                title = recommendStory.getTitle();
                desc = recommendStory.getDesc();
                imgUrl = Utils.getStoryLittleUrl(recommendStory.getImage());
            }
        } else if (collection.getRecommendAudio() != null) {
            RecommendAudio recommendAudio = collection.getRecommendAudio();
            XLog.d("BabyCollection story==:" + recommendAudio);
            if (recommendAudio != null) {
                // An audio entry supplies no text of its own here: its title, description and
                // image all come from its nested story.
                title = recommendAudio.getStory().getTitle();
                desc = recommendAudio.getStory().getDesc();
                imgUrl = Utils.getStoryLittleUrl(recommendAudio.getStory().getImage());
            }
        } else if (collection.getBestStory() != null) {
            BestStory bestStory = collection.getBestStory();
            if (bestStory != null) {
                title = bestStory.getTitle();
                desc = bestStory.getDesc();
                // Only this branch uses the stored image value directly as the URL; the other
                // branches pass their value through Utils.getStoryLittleUrl.
                imgUrl = bestStory.getImage();
            }
        } else if (collection.getTopBabyStory() != null) {
            TopBabyStory topBabyStory = collection.getTopBabyStory();
            XLog.d("BabyCollection story==:" + topBabyStory);
            if (topBabyStory != null) {
                title = topBabyStory.getTitle();
                desc = topBabyStory.getDesc();
                // The thumbnail is derived from the story's id, not from an image field.
                imgUrl = Utils.getStoryLittleUrl(topBabyStory.getId());
            }
        }
        holder.setText(R.id.item_title, title);
        holder.setText(R.id.item_desc, desc);
        GlideUtils.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.icon_placeholder_square)
                .error(R.drawable.icon_placeholder_square)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.item_iv));
    }
}
