/*
 * Supplies photo views for a Gallery. Each getView call builds a new QImageView that fills its
 * parent and loads the photo's image URL with style tag 11.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.lorsarix.ac.view.QImageView;
import com.lorsarix.lorsarix.utils.Photo;

/**
 * [图片显示适配器]
 *
 */
public class BigPhotosAdapter extends BaseImgGroupAdapter<Photo> {

    private Context context;
    /**
     * [构造函数]
     */
    public BigPhotosAdapter(Context context){
        super(context);
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is built on every call and convertView is not used, so nothing carries over
        // from another photo.
        QImageView imageView = new QImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

        displayImageStyle(getItem(position).getImage(), imageView, 11);

        return imageView;
    }
}
