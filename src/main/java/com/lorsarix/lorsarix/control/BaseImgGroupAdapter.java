/*
 * Base for list adapters whose rows show images. It gives subclasses a layout inflater and sends
 * image loads through the shared ImageLoader singleton, using one set of display options and a
 * first-display listener. displayImageStyle stores an integer style as the ImageView's tag before
 * loading, and getImage loads a bitmap synchronously.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.model.AutoType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorsarix.lorsarix.utils.image.IImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseImgGroupAdapter<T extends AutoType> extends BaseGroupAdapter<T> implements IImageCache {
    protected LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;

    public BaseImgGroupAdapter(Context ctx) {
        super(ctx);

        mInflater = LayoutInflater.from(ctx);
        this.imageLoader = ImageLoader.getInstance();
        this.animateFirstListener = new AnimateFirstDisplayListener();
        // The view is cleared before each load, so a recycled view does not show an old picture
        // meanwhile. Images are cached in memory and on disk, decoded as RGB_565 at two bytes per
        // pixel with no alpha, left unscaled, and rotated by their EXIF data.
        this.options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    public UserInfo getCurrentUserInfo() {
        return BaseApplication.getLoginUser();
    }

    @Override
    public void displayImage(String imgUrl, ImageView iv) {

        imageLoader.displayImage(imgUrl, iv, options, animateFirstListener);
    }

    public void displayImageStyle(String imgUrl, ImageView iv, int style) {
        // Setting the style as the tag replaces any earlier tag on this view; the style tag is set
        // before the load starts.
        iv.setTag(style);
        displayImage(imgUrl, iv);
    }

    public Bitmap getImage(String imgUrl) {
        // loadImageSync blocks the calling thread until the bitmap is loaded or fails.
        return imageLoader.loadImageSync(imgUrl);
    }
}
