/*
 * Grid adapter that shows each ArticleInstance as a cell with an image, title, description and
 * source. getView reuses a recycled cell when the grid offers one and otherwise inflates a new
 * one, then fills every field from the article at that position. The image is loaded with Picasso,
 * and the text fields are set directly.
 */
package com.velvovia.allemail_common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.model.ArticleInstance;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridArticleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ArticleInstance> articles;
    private String TAG = "CustomGridArticleAdapter";

    public CustomGridArticleAdapter(Context c, List<ArticleInstance> cards) {
        Log.d(TAG, "custom grid cards adapter");
        mContext = c;
        this.articles = cards;
    }

    public int getCount() {
        return articles.size();
    }

    public Object getItem(int position) {
        return articles.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create or reuse an article cell for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuse shows no stale content because every field of the cell is set again below for the
        // current article.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.article_layout_1, null);
        } else {
            grid = convertView;
        }

        ImageView imageView = grid
                .findViewById(R.id.article_img);

        ArticleInstance article = articles.get(position);

        // Picasso cancels any earlier request bound to this image view, so a recycled cell does
        // not end up showing a late image from its previous article.
        Picasso.get().load(article.getImg()).into(imageView);

        TextView title = grid.findViewById(R.id.article_title);
        TextView desc = grid.findViewById(R.id.article_desc);
        TextView src = grid.findViewById(R.id.article_src);

        title.setText(article.getTitle());
        desc.setText(article.getDesc());
        src.setText(article.getSrc());

        return grid;
    }
}
