/*
 * Renders a list of Photo entries as image tiles, each with an optional caption of a title and an
 * amount followed by "元". Every getView call inflates a new item_photos_image_layout and ignores
 * convertView, so no state carries over between rows. A null list gives zero rows. getItem and
 * getItemId return null and 0, so callers that need the data use getData, which hands back the
 * list object the adapter holds.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.Photo;

import java.util.List;

public class ShopPhotosAdapter extends BaseAdapter {

    private Context mContext;
    private List<Photo> list;

    public ShopPhotosAdapter(Context context, List<Photo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Returns the held reference itself, so edits made through it change what the adapter shows.
     */
    public List<Photo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // Because the row is always newly inflated, the caption views start from the layout's own
       // visibility and need no reset.
       View view = LayoutInflater.from(mContext).inflate(R.layout.item_photos_image_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        // Any path containing "http" anywhere is used as given; for example, "img/a.jpg" becomes
        // ServerAddress.urlSuffix followed by "img/a.jpg".
        String image = list.get(position).getImage();
        // relative paths get the server address in front
        if(!image.contains("http")){
        	image = ServerAddress.urlSuffix + image;
        }
        ImageUtilsz.setBitmap(mContext, imageView, image, false);
        // The caption bar appears when either the title or the amount is non-empty, and each text
        // view inside it appears only for its own non-empty value; for example, an amount of "12"
        // with no title shows only "12元".
        if (!TextUtils.isEmpty(list.get(position).getTitle()) || !TextUtils.isEmpty(list.get(position).getMoneys())) {
            view.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).getTitle())) {
                view.findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(list.get(position).getTitle());
            }
            if (!TextUtils.isEmpty(list.get(position).getMoneys())) {
                view.findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_price.setText(list.get(position).getMoneys() + "元");
            }
        }
        return view;
    }

}
