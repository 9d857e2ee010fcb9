/*
 * Runs a shake-to-recognize screen that returns a recognized channel to the screen that opened it.
 * The accelerometer drives onSensorChanged. A strong enough shake sets isShake, vibrates, plays a
 * sound, starts two animations and starts the ad recognizer. The recognizer answers through
 * onRecognizeResults. It parses the JSON reply and, on success, returns the mapped channel id
 * through setResult and finishes. Either way it plays a result sound and calls stopAnim, which
 * clears isShake so another shake can trigger. onResume registers the sensor listener, and onPause
 * stops the animations, the recognizer and the listener.
 */
package com.solvirix.tds.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivex.adsdk2.ADRecognizer;
import com.obvivex.adsdk2.iter.IADRecognitionListener;
import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.entitys.SharkeResult;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.MyChannelIDUtil;
import com.solvirix.tds.util.ToastUtil;

public class SharkItOffActivity extends BaseActivity implements SensorEventListener, IADRecognitionListener {

	/**
	 * Result code passed to setResult when recognition succeeds, so the calling screen can tell
	 * this result apart.
	 */
	public static final int RESULTCODE = 561;

	// 识别的持续时间
	private static final int RECOGNIZE_TIME = 10 * 1000;

	private Context context;

	// 返回
	private RelativeLayout shake_back_rl;

	// 摇头的控件
	private ImageView shake_off_phone_shake_img;
	private ImageView shake_off_outer_img;
	// 未进行摇动时的手机图片
	private ImageView shake_off_phone_img;

	private RotateAnimation animation;

	/**
	 * Both handlers are created lazily in startAnim because stopAnim and onDestroy set them back
	 * to null.
	 */
	private Handler handler = null;
	// 识别结果超时时间
	private Handler handlerRecgnizes = null;
	private Animation shake;

	private SensorManager mSensorManager;
	// 手机震动
	private Vibrator vibrator;
	// 摇动手机播放的音效
	private MediaPlayer mp;
	// 广告识别器
	private ADRecognizer adrecognizer;
	// 是否进行摇动操作
	private boolean isShake = false;

	private String channelName;
	// 所属频道ID
	private String channelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shark_it_off_main);
		context = this;
		// Passing this as the listener routes recognition results to onRecognizeResults.
		adrecognizer = new ADRecognizer(context, this);
		// onResume calls initSensorManager again, so the listener is registered again after each
		// pause; the null check limits service lookups to the first call.
		initSensorManager();
		init();
		setOnSharkItOffClickLsn();
	}

	private void init() {
		shake_back_rl = (RelativeLayout) findViewById(R.id.shake_back_rl);
		shake_off_outer_img = (ImageView) findViewById(R.id.shake_off_outer_img);
		shake_off_phone_img = (ImageView) findViewById(R.id.shake_off_phone_img);
		shake_off_phone_shake_img = (ImageView) findViewById(R.id.shake_off_phone_shake_img);
	}

	private void setOnSharkItOffClickLsn() {
		OnSharkItOffClickLsn onSharkItOffClickLsn = new OnSharkItOffClickLsn();
		shake_back_rl.setOnClickListener(onSharkItOffClickLsn);
	}

	class OnSharkItOffClickLsn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shake_back_rl:
				finish();
				break;
			default:
				break;
			}
		}

	}

	private void initSensorManager() {
		// 加速传感器服务
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// The fastest delivery rate is requested so short, sharp shakes show up as single events
		// above the threshold in onSensorChanged.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * 启动动画
	 */
	public void startAnim() {
		animation = new RotateAnimation(-12, 12, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);// 以自身右下角为中心，在-12°与12°之间往复旋转
		animation.setDuration(300);
		// With 100 repeats the swing plays 101 times at 300 ms each, about 30 s, unless stopAnim
		// clears it first; REVERSE makes every other run swing back.
		animation.setRepeatCount(100);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setFillAfter(true);
		shake_off_phone_shake_img.startAnimation(animation);
		shake = AnimationUtils.loadAnimation(context, R.anim.rotate_demo);
		// The freshly loaded outer animation is reset and kept at its end state once it finishes,
		// like the phone swing above.
		shake.reset();
		shake.setFillAfter(true);
		shake_off_outer_img.startAnimation(shake);
		// 启动广告识别，结果回调 onRecognizeResults
		adrecognizer.start();
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(animDaly, RECOGNIZE_TIME / 5);
		if (handlerRecgnizes == null) {
			handlerRecgnizes = new Handler();
		}
		handlerRecgnizes.postDelayed(recgnizeDaly, RECOGNIZE_TIME);
	}

	// 计时器
	Runnable recgnizeDaly = new Runnable() {
		@Override
		public void run() {
			handlerRecgnizes.removeCallbacks(recgnizeDaly);
			handlerRecgnizes.postDelayed(animDaly, RECOGNIZE_TIME);
		}
	};
	Runnable animDaly = new Runnable() {

		@Override
		public void run() {
			if (handler != null) {
				handler.removeCallbacks(animDaly);
			}
		}
	};
	// 关闭动画
	private void stopAnim() {
		// Clearing isShake re-arms shake detection in onSensorChanged.
		isShake = false;
		if (handler != null) {
			handler.removeCallbacks(animDaly);
			handler = null;
		}
		if (handlerRecgnizes != null) {
			handlerRecgnizes.removeCallbacks(recgnizeDaly);
			handlerRecgnizes = null;
		}
		if (adrecognizer != null) {
			// Cancelling the recognizer here covers both a finished recognition and a pause, so no
			// later result starts a new flow.
			adrecognizer.cancel();
		}
		if (shake_off_phone_shake_img != null) {
			shake_off_phone_shake_img.clearAnimation();
		}
		if (shake_off_outer_img != null) {
			shake_off_outer_img.clearAnimation();
		}
		if (animation != null) {
			animation.cancel();
		}
		if (shake != null) {
			shake.cancel();
		}
	}

	// 关闭传感器
	private void stopSensorManager() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onRecognizeResults(String result) {
		isShake = false;
		Logger.i("hello", "摇到的结果为" + result);
		// The reply is parsed into SharkeResult, and only a status message equal to "Success"
		// counts as a match.
		SharkeResult response = JsonUtils.fromJSON(result, SharkeResult.class);
		boolean isSuccess = "Success".equals(response.getStatus().getMsg());
		if (isSuccess) {
			// Only the first stream's channel id is used. It is mapped through MyChannelIDUtil and
			// returned with "isChannelTab" set to true.
			String streamid = response.getMetadata().getStreams().get(0).getChannel_id();
			streamid = MyChannelIDUtil.getChannelId(streamid);
			Intent intent = new Intent();
			intent.putExtra("isChannelTab", true);
			intent.putExtra("childChannelID", streamid);
			setResult(RESULTCODE, intent);
			finish();
		} else {
			ToastUtil.showShort(context, "识别失败");
		}
		// finish() does not end the method, so the success sound and the cleanup below still run
		// after a match.
		resultSound(isSuccess);
		stopAnim();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if (!isShake) {
				// Both X and Z must exceed 14 m/s² in the same reading. For example, x = 15 and z
				// = -16 triggers, but x = 20 and z = 10 does not, and a device at rest never does
				// because of the abs checks.
				if ((Math.abs(values[0]) > 14 && Math.abs(values[2]) > 14)) {
					isShake = true;
					// Pattern: no initial delay, vibrate 1000 ms, then a zero-length pause and a
					// zero-length vibration; repeat index -1 plays it once.
					long[] pattern = { 0, 1000, 0, 0 };
					vibrator.vibrate(pattern, -1);// 震动
					// 播放摇一摇音效
					shakeSound();
					startAnim();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 摇晃手机效果
	 */
	private void shakeSound() {
		// Any earlier player is released before a new one is created, so at most one sound plays
		// at a time.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		mp = MediaPlayer.create(context, R.raw.shake);
		mp.start();
	}

	/**
	 * Plays the result sound on success and the failure sound otherwise, each time replacing the
	 * previous player.
	 */
	private void resultSound(boolean isResultOK) {
		if (isResultOK) {
			if (mp != null) {
				mp.release();
				mp = null;
			}
			mp = MediaPlayer.create(context, R.raw.result);
			mp.start();
		} else {
			if (mp != null) {
				mp.release();
				mp = null;
			}
			mp = MediaPlayer.create(context, R.raw.failed);
			mp.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the accelerometer listener that onPause unregistered.
		initSensorManager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(animDaly);
			handler = null;
		}
		if (handlerRecgnizes != null) {
			handlerRecgnizes.removeCallbacks(recgnizeDaly);
			handlerRecgnizes = null;
		}
		// Releases the player from the last sound, which is never released after it finishes
		// playing.
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handlerRecgnizes != null) {
			handlerRecgnizes.removeCallbacks(recgnizeDaly);
		}
		// Pausing ends any running shake flow and stops sensor events, so a background shake
		// cannot start recognition.
		stopAnim();
		stopSensorManager();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// The back key is consumed and finishes without setResult, so the caller gets no channel
		// result.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
