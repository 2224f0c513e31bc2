/*
 * Records a short camera clip to shipin.mp4 under Constant.SDCARD with a visible countdown, and
 * hands back result code 19 when done. initDatas creates the recorder, surfaceChanged opens the
 * camera, a 100 ms timer calls prepareRecordVedio, and the button starts the recorder and the
 * counting thread. Recording stops either from the button, once enough time has passed, or from
 * the thread when the count reaches zero. The static VideoFrameRate chooses between the low and
 * high camcorder profiles.
 */
package com.lorsarix.lorsarix.community.randomshot.activity;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.common.Constant;

import java.io.File;
import java.io.IOException;

public class CommunityVedioRecordActivity extends BaseObjectActivity implements SurfaceHolder.Callback,MediaRecorder.OnInfoListener,MediaRecorder.OnErrorListener {
	private SurfaceView sv_vedio_preview;
	private SurfaceHolder mSurfaceHolder;
	private boolean canRecord;
	private MediaRecorder mediaRecorder;
	private File dir;
	private Thread thread;
	private int time_count;
	private TextView tv_count_time;
	private ImageView iv_start_record;
	private Camera mCamera;
	/**
	 * Written by the publish screen before this activity starts. 1 selects QUALITY_LOW with
	 * THREE_GPP output, and every other value selects QUALITY_HIGH with DEFAULT output.
	 */
	public static int VideoFrameRate=1;
	private boolean isRecording;
	/**
	 * Runs on the main thread, so the counting thread posts here instead of touching the TextView
	 * itself.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_count_time.setText(""+time_count);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉顶部通知栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vedio_record_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		sv_vedio_preview = (SurfaceView)findViewById(R.id.sv_vedio_preview);//SurfaceView  
	    mSurfaceHolder = sv_vedio_preview.getHolder();// 获得句柄  
	    mSurfaceHolder.addCallback(this);// 添加回调  
		sv_vedio_preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 设置分辨率
		sv_vedio_preview.getHolder().setFixedSize(660, 480);
		// SURFACE_TYPE_PUSH_BUFFERS表明该Surface不包含原生数据，Surface用到的数据由其他对象提 供，在Camera图像预览中就使用该类型的  
		// Surface，有Camera负责提供给预览Surface数据，这样图像预览会比较流畅。  
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		String path = Constant.SDCARD;
		dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		mediaRecorder = new MediaRecorder();
		canRecord=true;
		// The countdown starts at 9 and drops by one each second, so the thread stops recording
		// about nine seconds after start.
		time_count=9;
		isRecording=false;
	}

	@Override
	protected void initViews() {
		tv_count_time=(TextView)findViewById(R.id.tv_time_count);
		iv_start_record=(ImageView)findViewById(R.id.iv_start_record);
	}

	@Override
	protected void initListeners() {
		iv_start_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRecording){
					//录制满3秒后才允许停止
					if(time_count<7){
						// Clearing canRecord ends the counting thread's loop, so it will not try
						// to stop an already released recorder.
						canRecord=false;
						sv_vedio_preview=null;
						mSurfaceHolder=null;
						if(mediaRecorder!=null){
							mediaRecorder.stop();
							mediaRecorder.release();
							mediaRecorder=null;
						}
						setResult(19);
						finish();
					}
				}else{
					// The recorder is null after prepareRecordVedio failed or the surface was
					// destroyed, and mCamera is null if the camera never opened; recording cannot
					// start in either case.
					if(mediaRecorder==null||mCamera==null){
						showToastMsg("已取消录制视频，请重新录制。");
						return;
					}
					isRecording=true;
					iv_start_record.setImageResource(R.drawable.stop_record_vedio);
					// prepareRecordVedio ends by locking the camera again for preview, so it has
					// to be unlocked here before the recorder can start.
					mCamera.unlock();
					mediaRecorder.start();
					// A Thread can be started only once; this branch runs only on the first press,
					// because isRecording stays true afterwards.
					thread.start();
				}
			}
		});
		// initDatas already created a recorder, so surfaceChanged skips preparing on first
		// display. This delayed call does the first preparation, using the camera that
		// surfaceChanged opened.
		new CountDownTimer(100,100) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				prepareRecordVedio();
			}
		}.start();
		 thread=new Thread(){
			@Override
			public void run() {
				super.run();
				// Wakes each second: it decrements and publishes the count, and at zero stops and
				// releases the recorder, sets result 19 and finishes.
				while(canRecord){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(time_count!=0){
						time_count--;
						mHandler.sendEmptyMessage(1);
					}else{
						canRecord=false;
						sv_vedio_preview=null;
						mSurfaceHolder=null;
						if(mediaRecorder!=null){
							mediaRecorder.stop();
							mediaRecorder.release();
							mediaRecorder=null;
						}
						setResult(19);
						finish();
						break;
					}
					
				}
			}
		};
		
	}
	/** SurfaceHolder.Callback start **/
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceHolder = holder;
		// 打开摄像头
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			// A recorder exists here only if surfaceDestroyed has not yet released it. On a
			// recreated surface this branch builds and prepares a new recorder.
			if (mediaRecorder == null && !isRecording) {
				sv_vedio_preview = (SurfaceView)findViewById(R.id.sv_vedio_preview);
				mediaRecorder = new MediaRecorder();
				prepareRecordVedio();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the recorder and the camera whenever the preview surface goes away, and leaves
		// both fields null so the later checks see them as gone.
		sv_vedio_preview=null;
		mSurfaceHolder = null;
		if (mediaRecorder != null){
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mCamera != null)
		mCamera.release();  
        mCamera = null; 
	}
	
	/** SurfaceHolder.Callback end **/
	
	/** MediaRecorder.OnErrorListener&&OnInfoListener start */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		
	}
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		
	}
	/** MediaRecorder.OnErrorListener&&OnInfoListener end **/
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showToastMsg("已取消录制视频，请重新录制。");
	}
	/**
	 * MediaRecorder must be configured in order: sources, then output format, then encoders, size
	 * and output file, then prepare. Any exception releases the recorder and nulls it, which the
	 * start button then reports with a toast.
	 */
	private void prepareRecordVedio(){
		try {
			mediaRecorder.reset();
			// 把摄像头旋转90度
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setRotation(90);
			mCamera.setParameters(parameters);
			// The camera must be unlocked before it is handed to setCamera.
			mCamera.unlock();
			mediaRecorder.setCamera(mCamera);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
			// 设置音频录入源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			System.out.println("sYSON-VEDIOFAMERETE+++++"+VideoFrameRate);
			if(VideoFrameRate==1){
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
				mediaRecorder.setVideoFrameRate(CamcorderProfile.get(
						CamcorderProfile.QUALITY_LOW).videoFrameRate);// 帧数
				mediaRecorder.setVideoEncodingBitRate(CamcorderProfile.get(
						CamcorderProfile.QUALITY_LOW).videoBitRate);// 比特率
			}else{
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
				mediaRecorder.setVideoFrameRate(CamcorderProfile.get(
						CamcorderProfile.QUALITY_HIGH).videoFrameRate);// 帧数
				mediaRecorder.setVideoEncodingBitRate(CamcorderProfile.get(
						CamcorderProfile.QUALITY_HIGH).videoBitRate);// 比特率
			}
			
			// 设置录制视频文件的分辨率640*480
			mediaRecorder.setVideoSize(640, 480);
			// 设置音频编码
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// The output file is set and prepare is called only while external storage is mounted.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				File dir = new File(Constant.SDCARD);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File videoFile = new File(Constant.SDCARD,
						"shipin.mp4");
				mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
				mediaRecorder
						.setPreviewDisplay(sv_vedio_preview.getHolder()
								.getSurface());
				mediaRecorder.prepare();
				
				// The camera is locked again so the app can restart the preview; the start button
				// unlocks it once more before recording.
				mCamera.lock();  
				try {
		            mCamera.setPreviewDisplay(mSurfaceHolder);  
		            mCamera.startPreview(); 
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
			}
		} catch (Exception e) {
			/** 如果出现异常,就要释放资源*/
			e.printStackTrace();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	
	}
}
