/*
 * Wraps an ACRCloud client to run remote recognitions and pass each result string to a listener.
 * start() configures and initialises the client once, then begins a recognition unless one is
 * already running. The mProcessing flag guards against overlapping recognitions. cancel(),
 * recognizeRelease() and onResult() clear it, and onResult() also forwards the result to the
 * listener.
 */
package com.obvivex.adsdk2;

import android.content.Context;
import android.widget.Toast;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.obvivex.adsdk2.iter.IADRecognitionListener;

public class ADRecognizer implements IACRCloudListener {

	private static ADRecognizer instance = null;
	private String recognizeResults;
	private ACRCloudClient mClient;
	private ACRCloudConfig mConfig;
	private boolean mProcessing = false;
	private boolean initState = false;
	private int channelId;
	/**
	 * Static, so each new instance replaces the context that every instance uses for its toasts.
	 */
	private static Context context;
	private IADRecognitionListener listener;

	public ADRecognizer(Context context, IADRecognitionListener listener) {
		ADRecognizer.context = context;
		this.listener = listener;
	}

	public void start() {
		if (!this.initState) {
			this.mConfig = new ACRCloudConfig();
			this.mConfig.acrcloudListener = this;

			this.mConfig.host = "cn-north-1.api.acrcloud.com";
			this.mConfig.accessKey = "YOUR_ACCESS_KEY";
			this.mConfig.accessSecret = "YOUR_ACCESS_SECRET";
			this.mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;

			this.mClient = new ACRCloudClient();
			// If initialisation fails, initState stays false, so the next start() rebuilds the
			// configuration from scratch.
			this.initState = this.mClient.initWithConfig(this.mConfig);
			if (!this.initState) {
				Toast.makeText(context, "识别初始化失败", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (!this.mProcessing) {
			// Cleared again below if startRecognize reports failure, so the next start() retries.
			this.mProcessing = true;
			if (!this.mClient.startRecognize()) {
				this.mProcessing = false;

				Toast.makeText(context, "启动识别失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void cancel() {
		if (this.mProcessing) {
			this.mClient.stop();
		}
		this.mProcessing = false;
	}

	public void recognizeRelease() {
		if (this.mClient != null) {
			this.mClient.release();
			this.mClient = null;
			// A later start() initialises a new client and begins a new recognition.
			this.initState = false;
			this.mProcessing = false;
		}
	}

	@Override
	public void onResult(String result) {
		// The recognition has ended, so the next start() begins a new one.
		this.mProcessing = false;
		if (this.listener != null) {
			this.listener.onRecognizeResults(result);
		}
	}

	@Override
	public void onVolumeChanged(double volume) {
	}

}
