/*
 * Shows picked photos, decoding each row straight from the local file path in ShopPhoto.image,
 * with a delete icon on every row. Tapping delete opens a confirm dialog. Confirming removes that
 * position from the base adapter's group and refreshes the list, and once the group is empty it
 * sends message 0 to the given handler. Rows are inflated fresh on each getView, so every delete
 * listener captures the current position.
 */
package com.lorsarix.lorsarix.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopPhoto;

/**
 *
 * <p>
 * Title: PhotosGalleryAdapter.java
 * </p>
 * <p>
 * Description: 展示所选图片
 * </p>
 */
public class PhotosGalleryAdapter extends BaseImgGroupAdapter<ShopPhoto> {
	private Handler mHandler;
	private Context mContext;
	private int mWidth;
	private int mHeight;
    /**
     * The handler is only used to report that the last photo was removed.
     */
    public PhotosGalleryAdapter(Context context,Handler handler) {
        super(context);
        mHandler = handler;
        mContext  = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_image_layout, null);
        ImageView image_delete = (ImageView) view.findViewById(R.id.iv_delete_pic);
        ImageView iv_src_pic = (ImageView) view.findViewById(R.id.iv_src_pic);
        ShopPhoto shopPhoto = (ShopPhoto)getItem(position);
        if(shopPhoto != null){      //加载到的是图片路径
            String image = shopPhoto.getImage();
            String type = shopPhoto.getType();
            String name = shopPhoto.getName();
            String pice = shopPhoto.getPice();
            TextUtils.isEmpty(type);
            // decodeFile returns null for a missing or undecodable file, and passing null clears
            // the image view.
            Bitmap photo = BitmapFactory.decodeFile(image);
            iv_src_pic.setImageBitmap(photo);
        }
        image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });
        return view;
    }

    protected void showDeleteDialog(final int position) {
        // Each tap builds a new dialog, and position is final so both button listeners see the row
        // that was tapped.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitleee);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_layout, null);
        Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
        Button button_confirm = (Button) view.findViewById(R.id.button_confirm);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Removing an item shifts later items down by one. notifyDataSetChanged then
                // rebuilds the rows, so their delete listeners capture the new positions.
                group.remove(position);
                notifyDataSetChanged();
                // The size is checked after removal, so deleting the only photo gives size 0 and
                // sends the message.
                if(group.size() == 0){       //所有的都删完了，通知外部
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
}
