/*
 * Grid adapter that shows each CardInstance as a cell holding only an image. getView reuses a
 * recycled cell when one is passed in, otherwise inflates a new one, then loads the card's image
 * into it with Picasso.
 */
package com.velvovia.allemail_common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.model.CardInstance;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridCardsAdapter extends BaseAdapter {

    private Context mContext;
    private List<CardInstance> cards;
    private String TAG = "CustomGridCardsAdapter";

    public CustomGridCardsAdapter(Context c, List<CardInstance> cards) {
        Log.d(TAG, "custom grid cards adapter");
        mContext = c;
        this.cards = cards;
    }

    public int getCount() {
        return cards.size();
    }

    public Object getItem(int position) {
        return cards.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create or reuse a card cell for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new cell is inflated only when the grid has none to recycle; a reused cell is safe
        // because its single image is replaced for the current card.
        if (convertView == null) {

            grid = inflater.inflate(R.layout.card_layout_1, null);

        } else {
            grid = convertView;
        }

        ImageView imageView = grid
                .findViewById(R.id.card_image);

        CardInstance card = cards.get(position);

        // Loading into the same image view cancels any request still pending for it, so a recycled
        // cell ends up showing this card's image.
        Picasso.get().load(card.getImg()).into(imageView);

        return grid;
    }
}
