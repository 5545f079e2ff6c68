/*
 * Shows a list of Category items as RecyclerView rows, each with a title and a Glide-loaded
 * thumbnail, and passes row clicks on to an optional listener. onCreateViewHolder inflates a row,
 * and onBindViewHolder fills it and attaches an ItemClickHandler, which reads itemClickListener
 * only when the row is clicked. setAnimation keeps lastPosition across all binds to choose the
 * slide direction.
 */
package com.pelrovan.score.app_live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrovan.score.app_live.model.Category;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.six.score.footliveapk.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    ArrayList<Category> items = new ArrayList<>();
    Context context;
    OnItemClickListener itemClickListener;
    /**
     * Position of the most recently bound row; starting at -1 makes the first bind, at position 0,
     * slide up.
     */
    private int lastPosition = -1;

    public CategoryAdapter(ArrayList<Category> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Swaps in a new empty list instead of emptying the current one, so the caller's list keeps
     * its items while getItemCount drops to 0 and every row is removed.
     */
    public void clear() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category c = items.get(position);
        holder.nameView.setText(c.getTitle() + "");
        holder.nameView.setSelected(true);
        RequestBuilder<Drawable> builder;
        builder = Glide.with(holder.thumbnail)
                .load(c.getImageUrl())
                .error(R.drawable.no_thumbnail);
        builder = builder.placeholder(R.drawable.progressbar_anim);
        builder.into(holder.thumbnail);
        // A fresh handler per bind captures this row's item and position, so a recycled holder
        // never reports the item it showed before.
        holder.container.setOnClickListener(new ItemClickHandler(this, c, position));

        // Here you apply the animation when the view is bound
        setAnimation(holder.container, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout parameters are resolved.
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.mycat_layout, parent, false));
    }

    /**
     * Example: binding 0, 1 and 2 plays up_from_bottom each time; scrolling back to bind 1 plays
     * down_from_top, since 1 is not above 2, and sets lastPosition to 1.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // Slide up when moving down the list, slide down when moving back up
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
        else
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_from_top);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.app_image);
            nameView = (TextView) itemView.findViewById(R.id.app_name);
            container = (RelativeLayout) itemView.findViewById(R.id.rv_rl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category viewModel, int pos);
    }
}
