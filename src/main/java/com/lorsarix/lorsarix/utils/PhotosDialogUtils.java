/*
 * Shows a dialog anchored to the bottom of the screen with two image-source rows and a cancel
 * button, and launches the gallery picker, camera or crop activities, whose results reach the
 * calling activity's onActivityResult under request code 1, 2, 3 or a code the caller chooses. A
 * single static Dialog field holds the dialog shown last; each show method replaces it and
 * closeDialog dismisses it, so only the most recent dialog can be closed through this class. The
 * camera and crop intents all use the static imageUri as their output, so callers read the
 * captured or cropped image from there once the result comes back.
 */
package com.lorsarix.lorsarix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;

import java.io.File;
import java.util.Date;

public class PhotosDialogUtils
{
    /**
     * Holds only the dialog created last; after another show call replaces it, closeDialog can no
     * longer reach the earlier one.
     */
    private static Dialog dialog;

    public final static String tempPhotoPath = "mnt/sdcard/temp.jpg";

    private final static String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file
    /**
     * Both camera handlers and both crop methods put this in EXTRA_OUTPUT, so each capture or crop
     * is written to the same location as the one before.
     */
    public static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    private static void initDialog(Context context)
    {
        // Builds a new dialog on each call, as showDialog does, so it never belongs to an activity
        // that has finished.
        dialog = new Dialog(context, R.style.Translucent_NoTitleee);
    }

    /**
     * Leaves what the two text rows do to the caller. One listener receives clicks from both, so
     * it must tell them apart by view id: get_photo_gallery carries topText and get_photo_camera
     * carries bottomText. Cancel only dismisses.
     */
    public static void showDialogAndSetclick(Context context, String topText, String bottomText,
            android.view.View.OnClickListener onClickListener)
    {
        initDialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.all_pictrue_dialog_layout, null);
        dialog.setContentView(view);

        Button all_cancel = (Button) view.findViewById(R.id.get_photo_cancal);
        TextView topTextView = (TextView) view.findViewById(R.id.get_photo_gallery);
        topTextView.setText(topText);
        TextView bottomTextView = (TextView) view.findViewById(R.id.get_photo_camera);
        bottomTextView.setText(bottomText);

        topTextView.setOnClickListener(onClickListener);
        bottomTextView.setOnClickListener(onClickListener);

        all_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                closeDialog();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Gravity.BOTTOM in the window attributes places the dialog at the bottom edge;
        // setAttributes applies the changed params to the window.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.show();
    }

    /**
     * 弹出选择图片来源（相册或拍照）的dialog
     * 
     * @param context
     */

    public static void showDialog(final Activity context)
    {
        dialog = new Dialog(context, R.style.Translucent_NoTitleee);

        View view = LayoutInflater.from(context).inflate(R.layout.all_pictrue_dialog_layout, null);
        dialog.setContentView(view);

        Button all_cancel = (Button) view.findViewById(R.id.get_photo_cancal);
        TextView getfrompaizhao = (TextView) view.findViewById(R.id.get_photo_camera);
        TextView getfromxiangce = (TextView) view.findViewById(R.id.get_photo_gallery);
        System.out.println("--------))))))))------------------");
        getfromxiangce.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Dismisses before launching, so the dialog is already gone when the picker
                // returns.
                closeDialog();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                context.startActivityForResult(intent, 1);
            }
        });

        all_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                System.out.println("--------------))))))))))))))");
                closeDialog();
            }
        });
        getfrompaizhao.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                System.out.println("--(((((((------------))))))))))))))");
                closeDialog();

                // 拍摄图像
                long times = new java.util.Date().getTime();
                // The name is the current time in milliseconds, so a time of 1234567 gives
                // "mnt/sdcard/1234567.jpg".
                String path = "mnt/sdcard/" + times + ".jpg";
                // 创建图像文件
                File f2 = new File(path);
                if (f2 != null && f2.exists()) f2.delete();

                File image = new File(path);
                // Creates the parent directory when it is missing; if the first mkdir fails, a
                // second one is tried and its result is ignored.
                File dir = image.getParentFile();
                if (!dir.exists())
                {
                    if (!dir.mkdir())
                    {
                        dir.mkdir();
                    }
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to the shared imageUri, not to path; path travels only as the
                // extra "path" for whatever reads this Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra("path", path);
                // Request code 2 marks a camera result in onActivityResult; with EXTRA_OUTPUT set,
                // the photo is read from imageUri rather than from the result Intent.
                context.startActivityForResult(intent, 2);
            }
        });
        

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.show();
    }

    /**
     * 弹出选择图片来源（相册或拍照）的dialog，取消时将图片的tag置为0
     * 
     * @param context
     */
    public static void showDialog(final Activity context,final ImageView iamgeview)
    {
        // Same flow as the one-argument showDialog, except that cancel also sets the ImageView's
        // tag to 0 and the camera intent carries no "path" extra.
        dialog = new Dialog(context, R.style.Translucent_NoTitleee);

        View view = LayoutInflater.from(context).inflate(R.layout.all_pictrue_dialog_layout, null);
        dialog.setContentView(view);

        Button all_cancel = (Button) view.findViewById(R.id.get_photo_cancal);
        TextView getfrompaizhao = (TextView) view.findViewById(R.id.get_photo_camera);
        TextView getfromxiangce = (TextView) view.findViewById(R.id.get_photo_gallery);
        System.out.println("--------))))))))------------------");
        getfromxiangce.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                closeDialog();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                context.startActivityForResult(intent, 1);
            }
        });

        all_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // setTag(0) autoboxes to Integer 0, so a caller checking the tag must compare it
                // as an Integer.
                iamgeview.setTag(0);
                closeDialog();
            }
        });
        getfrompaizhao.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                System.out.println("--(((((((------------))))))))))))))");
                closeDialog();

                // 拍摄图像
                long times = new java.util.Date().getTime();
                String path = "mnt/sdcard/" + times + ".jpg";
                // 创建图像文件
                File f2 = new File(path);
                if (f2 != null && f2.exists()) f2.delete();

                File image = new File(path);
                File dir = image.getParentFile();
                if (!dir.exists())
                {
                    if (!dir.mkdir())
                    {
                        dir.mkdir();
                    }
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                context.startActivityForResult(intent, 2);
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.show();
    }

    /**
     * Starts the activity itself rather than returning an Intent: ACTION_GET_CONTENT for any
     * image, with crop extras asking for a 1:1 crop scaled to 200x200 px and saved as JPEG at
     * imageUri, under request code 3. The extras take effect only in picker apps that read them.
     */
    public static void getPhotoPickIntent(final Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // With return-data false the bitmap is not placed in the result Intent, so the result must
        // be read from imageUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // save cache file in temp.jpg
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        context.startActivityForResult(intent, 3);
    }
    
    
    /**
     * Crops the image already at imageUri and writes the 200x200 result back to that same
     * imageUri, so the source is replaced; a capture to imageUri must come first. requestCode lets
     * the caller route the crop result.
     */
    public static void cropImageUri(final Activity context,int requestCode) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false); // save cache file in temp.jpg
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        context.startActivityForResult(intent, requestCode);
       
    }

    /**
     * 关闭该dialog
     */
    public static void closeDialog()
    {
        // The null check covers calls made before any dialog was shown; isShowing skips a dialog
        // that is already dismissed, for example by the back key.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

}
