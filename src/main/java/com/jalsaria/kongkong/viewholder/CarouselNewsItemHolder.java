/*
 * Shows a news card with an image, the author's avatar, a title line and the content. Binding
 * reads a News object out of the GeneralItem. The item's action URL is kept so that a click on the
 * whole row can route it through ActionRouter.
 */
package com.jalsaria.kongkong.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.action.ActionRouter;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.News;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class CarouselNewsItemHolder extends BaseViewHolder implements View.OnClickListener {

    public CarouselNewsItemHolder(ViewGroup viewGroup) {
        this(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_carousel_news_item, viewGroup, false));
    }

    public CarouselNewsItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.kongkong_dynamic_info_imageview);
        avatarView = (AvatarImageView) itemView.findViewById(R.id.kongkong_dynamic_avatar);
        titleView = (TextView) itemView.findViewById(R.id.kongkong_dynamic_name);
        contentView = (TextView) itemView.findViewById(R.id.kongkong_dynamic_desc);
        // The holder is its own click listener for the whole row and routes whatever actionUrl was
        // last bound.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object item) {
        bindItem((GeneralItem) item);
    }

    ImageView imageView;
    AvatarImageView avatarView;
    TextView titleView;
    TextView contentView;
    private String actionUrl;

    public void bindItem(GeneralItem generalItem){
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())){//isFinishing:该方法判断当前的Activity是否已经结束并且返回true/false给我们，那么我们可以通过这个方法来确定接下来的操作
            return;
        }
        // Stored before the News check, so the row still routes its action even when there is no
        // news data to show.
        actionUrl = generalItem.getAction();
        News news = generalItem.getDisplayData(News.class);
        if (news == null) return;
        // Any exception from the image load is swallowed so the text fields still get bound.
        try {
            Glide.with(context).load(news.getImage()).a(R.mipmap.img_save_flow)
                    .b(R.mipmap.img_save_flow).a().into(imageView);
        }catch (Exception e){

        }
        avatarView.setImageUri(news.getUser().getAvatar());
        // The author's nick and the title are joined with no separator.
        titleView.setText(news.getUser().getNick() + news.getTitle());

        contentView.setText(news.getContent());
    }

    @Override
    public void onClick(View v) {
        // An empty or null action URL makes the click do nothing.
        if (!TextUtils.isEmpty(actionUrl)){
            ActionRouter.route(v.getContext(), actionUrl);
        }
    }
}
