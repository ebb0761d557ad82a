/*
 * Grid adapter that shows each AppInstance as a cell with its title and an icon. The icon is
 * chosen by title: a known mail service name maps to a bundled drawable, and any other title falls
 * back to loading the item's image source with Picasso. setApps swaps in a new list and tells the
 * grid to redraw, so getCount and getView always read the current list.
 */
package com.velvovia.allemail_common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.model.AppInstance;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomGridAppsAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppInstance> apps;
    private String type;
    private String TAG = "CustomGridAppsAdapter";

    public CustomGridAppsAdapter(Context c, List<AppInstance> apps, String type) {
        Log.d(TAG, "custom grid adapter");
        mContext = c;
        this.type = type;
        this.apps = apps;
    }

    /**
     * The list reference is replaced rather than copied; notifyDataSetChanged makes the grid query
     * getCount and getView again.
     */
    public void setApps(List<AppInstance> apps){
        this.apps = apps;
        notifyDataSetChanged();
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // inflate a new grid cell for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh cell, so views passed back for recycling are not reused here.
        grid = inflater.inflate(R.layout.app_layout_1, null);

        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid
                .findViewById(R.id.grid_image);

        AppInstance app = apps.get(position);

        textView.setText(app.getTitle());

        int imageId = 0;


        // Any exception from the lookup or the load, for example a null title reaching
        // toLowerCase, is swallowed and leaves the image view as inflated.
        try{
            imageId = getImageIDFromAppTitle(app.getTitle());
            if (imageId != 0) {
                Picasso.get().load(imageId).into(imageView);
            } else {
                Picasso.get().load(app.getImg()).into(imageView);
            }
        } catch (Exception e) {}


        LinearLayout linearLayout = grid.findViewById(R.id.grid_icon_text_container);

        linearLayout.setBackground(null);

        return grid;
    }

    /**
     * Matches the lowercased title against known names and returns 0 when none matches, which
     * callers treat as "no bundled icon". For example "Yahoo! Mail" becomes "yahoo! mail" and
     * yields R.drawable.yahoo, while "Work Mail" yields 0 and the remote image is used.
     */
    private static int getImageIDFromAppTitle(String title){

        int result = 0;
        switch (title.toLowerCase()){
            case "gmail":
                result = R.drawable.gmail;
                break;
            case "outlook":
                result = R.drawable.outlook;
                break;
            case "ionos mail":
                result = R.drawable.ionos;
                break;
            case "naver":
            case "naver mail":
                result = R.drawable.naver;
                break;
            case "hotmail":
                result = R.drawable.hotmail;
                break;
            case "yahoo":
            case "yahoo mail":
            case "yahoo! mail":
                result = R.drawable.yahoo;
                break;
            case "zoho mail":
            case "zoho":
                result = R.drawable.zoho;
                break;
            case "aol":
                result = R.drawable.aol;
                break;
            default:
                result = 0;
        }
        return result;
    }

}
