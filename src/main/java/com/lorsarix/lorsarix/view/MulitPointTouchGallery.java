/*
 * A Gallery subclass whose three constructors pass their arguments straight to Gallery. It adds
 * fields for a touch mode, scale bounds, screen size and the previous touch's time and position,
 * plus a GestureDetector and a MulitPointTouchImageView reference.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.Gallery;

public class MulitPointTouchGallery extends Gallery  {
	private static final String TAG = "MulitPointTouchGallery";
	private GestureDetector gestureScanner;  
	/**
	 * NONE, MOVE and ZOOM are distinct int codes, 0, 1 and 2.
	 */
	private static final int NONE = 0;  
    private static final int MOVE = 1;  
    private static final int ZOOM = 2;  
    private int screenWidth;
    private int screenHeight;
    private int mCounter;
	private long mPrevTouchTime;
    private float mPrevTouchPosX;
    private float mPrevTouchPosY;
    /**
     * Default scale range runs from 1x up to 4x.
     */
    private float mMaxScale = 4.0f;
    private float mMinScale = 1.0f;
    private int mode;//同时触屏事件  
    private float baseValue; 
    /**
     * originalScale, currentScale and timeElapsed are static, so every instance of the gallery
     * shares one copy.
     */
    static float originalScale;  
    static float currentScale;  
    private static float timeElapsed;    
    private MulitPointTouchImageView mImageView;
    	
    public MulitPointTouchGallery(Context context) {
        super(context);
    }
    public MulitPointTouchGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MulitPointTouchGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); 
    }
}
