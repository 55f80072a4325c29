/*
 * Records video as back-to-back fifteen-second clips from the camera into a dated folder and sends
 * an SMS alert to the saved contacts. Once the preview surface exists, initRecorder opens the
 * camera, starts a clip and its on-screen countdown, and queues the clip's path in videosToSent.
 * When each clip ends, a delayed Handler task restarts the recorder and, with a server id and a
 * network, runs VideoUploadTask. That task uploads the oldest queued clip, keeps the returned URL,
 * then looks up the location and sends the SMS. Back press stops recording and uploads the last
 * clip or texts at once; pausing only stops and finishes. The bRunHandler flag, cleared by
 * shutdown, stops the clip cycle.
 */
package com.ralbebex.damini;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbebex.damini.beans.ContactDetails;
import com.ralbebex.damini.beans.UserContent;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MediaRecorderActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private Handler handler;
	/**
	 * Static, so clip numbering carries on across instances of this activity within the same
	 * process.
	 */
	private static int count = 1;
	/**
	 * Checked by the pending end-of-clip task; shutdown clears it so a clip that was stopped is
	 * not restarted.
	 */
	private boolean bRunHandler = true;
	/**
	 * Set once the first clip starts, so a later surfaceCreated call does not open a second
	 * recording.
	 */
	private boolean mInitSuccesful;
	/**
	 * Synchronized because the upload thread reads and removes paths while the UI thread adds
	 * them; index 0 is the next clip to upload.
	 */
	private List<String> videosToSent = Collections.synchronizedList(new ArrayList<String>());
	private SurfaceView mSurfaceView;
	private GPSTracker gps;
	/**
	 * Link returned by the upload server; sendSms appends it to the message only when it is
	 * non-null.
	 */
	private String mServerVideoUrl;
	private SurfaceHolder mHolder;
	private File videoFile;
	private File dir;
	private TextView timerText;
	private boolean sdcardExists;
	private MediaRecorder mMediaRecorder;
	private Camera mCamera;
	private String manufacture;
	private MyCounter timer;
	/**
	 * Sets both the countdown length and the Handler delay, so the countdown ends as each clip is
	 * rolled over.
	 */
	private static final int VIDEO_TIME_SEC = 15; // time in Seconds
	/**
	 * Lets GPSLocation skip its progress dialog once the user has left with the back key.
	 */
	private boolean backPressed = false;

	/**
	 * Enum containing constants for the recording quality.
	 */
	enum InternalCameraQuality {
		LOW, MEDIUM, HIGH
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.media_recorder_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		timerText = (TextView) findViewById(R.id.timer_text);
		timerText.setVisibility(View.VISIBLE);
		manufacture = Build.MANUFACTURER;

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		// Older platform versions need this type for a camera preview surface; later ones ignore
		// it.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		String currentDate = DateFormat.getDateInstance().format(new Date());

		// One folder per day, such as damini/<formatted date>, on external storage when present,
		// otherwise under app-private files; mkdirs is a no-op when it already exists.
		if (Utility.hasStorage(true)) {
			sdcardExists = true;
			File sdCard = Environment.getExternalStorageDirectory();
			dir = new File(sdCard.getAbsolutePath() + "/damini/"
					+ currentDate);
			dir.mkdirs();
		} else {
			sdcardExists = false;
			dir = new File(getFilesDir() + "/damini/" + currentDate);
			dir.mkdirs();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Leaving the screen ends recording and finishes without sending any SMS; only the back
		// key triggers the alert.
		closeActivity();
	}

	/***
	 * Initializes the media recorder on the given surface and starts recording
	 * the next video clip.
	 */
	private boolean initRecorder(Surface mSurface) throws IOException {
		boolean result = false;
		// Set back to true because restartRecorder may have called shutdown, which clears it.
		bRunHandler = true;

		try {
			// Opened only once and kept open across clips, except when shutdown releases it and
			// sets it to null.
			if (mCamera == null) {
				mCamera = Camera.open();
				mCamera.getParameters().set("cam_mode", 1);
			}

			// MediaRecorder cannot use the camera until this process unlocks it.
			mCamera.unlock();

		} catch (Exception e) {
			showAlertDialog(e.toString());
			return result;
		}

		// On non-Samsung devices the stopped recorder is reused; after stop it is back in its
		// initial state and can be configured again.
		if (mMediaRecorder == null)
			mMediaRecorder = new MediaRecorder();

		// MediaRecorder requires this order: camera and sources, then output format, then
		// encoders, then output file, then prepare and start.
		mMediaRecorder.setPreviewDisplay(mSurface);
		mMediaRecorder.setCamera(mCamera);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		// Devices whose maker string matches take the default video encoder; all others get H.264.
		if (manufacture.equalsIgnoreCase("samsung")
				|| manufacture.contains("samsung")) {
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
		} else {
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		}

		// createTempFile inserts random digits between prefix and suffix, so the second clip
		// becomes something like VID_2<digits>.3gpp in dir.
		String filename = "VID_" + String.valueOf(count);
		try {
			videoFile = File.createTempFile(filename,
					".3gpp", dir);
			// Queued as soon as the file exists, before any data is written; the upload task skips
			// files that are still empty.
			videosToSent.add(videoFile.getAbsolutePath()); 
		} catch (Exception e) {
			e.printStackTrace();
			showAlertDialog(getString(R.string.no_space_on_device));

			return result;
		}
		String videoPath = videoFile.getAbsolutePath();
		mMediaRecorder.setOutputFile(videoPath);

		// An IOException here is not caught locally and reaches the caller, which shows it in an
		// alert.
		mMediaRecorder.prepare();
		try {
			// Counts down 15000 ms in 1000 ms ticks to drive the timer label.
			timer = new MyCounter((VIDEO_TIME_SEC * 1000), 1000);
			timer.start();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			showAlertDialog(e.toString());
			return result;
		} catch (Exception e) {

			e.printStackTrace();
			showAlertDialog(e.toString());
			return result;
		}

		// When a clip ends, cancel the countdown, start the next clip, then upload the oldest
		// queued clip if a server id exists and a network is up.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (bRunHandler) {
					timer.cancel();

					// Restarting stops the clip that ended before its upload reads it.
					restartRecorder();

					if (Utility.getServerId() != null) {
						if (NetworkUtil.hasDataConnection(getApplicationContext()) || NetworkUtil.isOnWifi(getApplicationContext())) {
							new VideoUploadTask().execute();
						} else {
							Toast.makeText(getApplicationContext(), "No Internet Connection Available. Video stored on card.\nCannot share video due to the internet connection problem.", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}, (VIDEO_TIME_SEC * 1000));

		// set flag to true if successfully initialized all parameter for media
		// recorder.
		mInitSuccesful = true;
		return true;
	}

	/**
	 * Method is used to restart media recorder to record the next clip.
	 **/
	public boolean restartRecorder() {

		// Bumped first, so the next file prefix uses the new number.
		count++;
		System.out.println(count);

		// Samsung devices release the recorder and camera entirely and reopen them; others stop
		// the clip and take the camera lock back before reconfiguring.
		if (manufacture.equalsIgnoreCase("samsung")
				|| manufacture.contains("samsung")) {
			shutdown();
		} else {
			mMediaRecorder.stop();
			mCamera.lock();
		}

		try {
			// Starts the next clip and schedules its own end-of-clip task, keeping the cycle
			// going.
			if (!initRecorder(mHolder.getSurface()))
				return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			showAlertDialog(e1.toString());
			return false;
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Guards against a second initialization when the surface is recreated.
			if (!mInitSuccesful)
				initRecorder(mHolder.getSurface());
		} catch (IOException e) {
			e.printStackTrace();
			showAlertDialog(e.toString());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Do nothing here.Need to override.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Releases the camera as soon as the preview surface goes away, since the recorder can no
		// longer draw to it.
		shutdown();
	}

	@Override
	public void onBackPressed() {
		// Set before closing so the location task's dialog logic sees it.
		backPressed = true;
		closeActivityAndSendSms();
	}

	/** Method is used to shutdown the resources */
	private void shutdown() {
		// Stops the pending end-of-clip task from restarting recording.
		bRunHandler = false;

		// Release MediaRecorder and especially the Camera as it's a shared
		// object that can be used by other applications

		if (mMediaRecorder != null) {
			// Repeat calls are harmless: each resource is nulled after release and guarded by a
			// null check, as happens when back press is followed by onPause.
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}

		if (mCamera != null) {

			// Takes the camera back from the recorder before stopping the preview and releasing
			// it.
			mCamera.lock();
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Method is used to close the activity */
	public void closeActivity() {
		bRunHandler = false;
		shutdown();
		finish();
	}

	/** Uploads the last video if possible, then closes the activity */
	public void closeActivityAndSendSms() {
		bRunHandler = false;
		// The recording stops before the last clip is uploaded.
		shutdown();

		// No clip has been created if recording never started, so nothing is queued or uploaded.
		// The last clip goes first in the queue, so it is the one uploaded; with no server id or
		// no network, the alert goes without a video link.
		if (videoFile != null) {
			videosToSent.add(0, videoFile.getAbsolutePath());

			if (Utility.getServerId() != null && (NetworkUtil.hasDataConnection(getApplicationContext()) || NetworkUtil.isOnWifi(getApplicationContext()))) {
				new VideoUploadTask().execute();
			} else {
				sendSms();
			}
		}

		// Finishes immediately; the upload task started above keeps running and sends the SMS when
		// it completes.
		finish();
	}

	public void sendVideoToServer() {

		File file = new File("path/to/your/file.txt");
		try {
			HttpClient client = new DefaultHttpClient();
			String postURL = "http://someposturl.com";
			HttpPost post = new HttpPost(postURL);

			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("myFile", bin);
			post.setEntity(reqEntity);
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				Log.i("RESPONSE", EntityUtils.toString(resEntity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Gets the video to be sent. */
	public List<String> getVideosToSent() {
		// Returns the live synchronized list itself, so callers see and affect the queue.
		return videosToSent;
	}

	/** Sets the videos to be sent */
	public void setVideosToSent(List<String> videosToSent) {
		this.videosToSent = videosToSent;
	}

	/**
	 * Sends the alert message, with the video link if available, as an sms to
	 * every contact in the list.
	 */
	public void sendSms() {
		// Falls back to a fixed text when Utility holds no message, for example before any
		// location was found.
		StringBuffer videoMessageText = new StringBuffer();
		if (Utility.getMessage() != null) {
			videoMessageText.append(Utility.getMessage());
		} else {
			videoMessageText.append("I am in trouble");
		}
		if (mServerVideoUrl != null) {
			videoMessageText.append(" Video: ");
			videoMessageText.append(mServerVideoUrl);
		}

		String vStr = videoMessageText.toString();
		if (vStr != null) {
			// Keeps at most 159 characters, so with a 200-character text, characters 0 to 158 are
			// sent and the tail, often the video link, is cut.
			if (vStr.length() > 159) {
				vStr = vStr.substring(0, 159);
			}
			SmsManager smsManager = SmsManager.getDefault();

			// Nothing is sent and no toast appears when there is no SIM.
			if (Utility.isSimExists()) {
				for (ContactDetails contact : DaminiApplication.mContactDetailsList) {

					smsManager.sendTextMessage(contact.getPhNo(), null, vStr,
							null, null);
				}
				Toast.makeText(getApplicationContext(),
						"Sms sent to the group.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean fileExistsInSD() {
		File file = new File(mServerVideoUrl);
		return file.exists();
	}

	public UserContent uploadFile(File file) throws Exception {

		UserContent contents = null;
		try {
			HttpClient client = new DefaultHttpClient();
			// The server id is appended directly to the upload URL.
			String url = Utility.getUploadUrl() + Utility.getServerId();

			HttpPost post = new HttpPost(url);

			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The clip goes as a multipart part named file.
			reqEntity.addPart("file", bin);
			post.setEntity(reqEntity);
			HttpResponse response = client.execute(post);

			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				String responseBody = EntityUtils.toString(resEntity);
				// The response body is parsed into UserContent, whose URL becomes the link in the
				// SMS.
				contents = JacksonUtilConversion.getUserContents(responseBody);
			}
			// Runs whenever execute returns without throwing, whatever the status code; on an
			// exception the path stays at the queue head and is retried after the next clip.
			videosToSent.remove(file.getAbsolutePath()); // After success
		} catch (Exception e) {
			e.printStackTrace();
			contents = null;
		}
		return contents;
	}

	public void showAlertDialog(String alertMessage) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(alertMessage);
		builder1.setCancelable(true);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Both the OK button and the back key close the activity, so any recording
						// error ends the screen.
						closeActivity();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
		alert11.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					closeActivity();
					return true;
				}
				return false;
			}
		});

	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("GPS is settings");
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						displaySettingsActivity();
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	public void displaySettingsActivity() {
		// Opens the system location settings screen; nothing here checks the result on return.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Returns 0 when the location was found, 1 when location is not enabled
	 * and 2 when no location could be found.
	 */
	public int getCurrentLocation(Context context) {
		GPSTracker gps = new GPSTracker(context);
		int bRetValue = 0;
		if (gps != null) {

			if (gps.canGetLocation()) {
				// Clears the message first, so each lookup rebuilds it from the map URL instead of
				// appending again.
				Utility.resetMessage();

				// Coordinates with both values non-zero count as found, in any hemisphere; zero, the
				// tracker's value when it has no location, returns 2.
				if (gps.getLatitude() != 0D && gps.getLongitude() != 0D) {
					Utility.setLatLong(gps.getLatitude(), gps.getLongitude());

					// Uses the coordinates just stored by setLatLong.
					Utility.appendMessage(Utility.getMapUrl());
					Utility.appendMessage(" ");
					// The address lookup runs asynchronously and this method returns without
					// waiting, so an SMS sent right after may not include the address yet.
					if (NetworkUtil.hasDataConnection(context) || NetworkUtil.isOnWifi(context)) {
						new GetAddress(MediaRecorderActivity.this,
								Utility.mLatitude, Utility.mLongitude)
								.execute();
					}
				} else {
					bRetValue = 2;
				}
			} else {
				// can't get location
				// GPS or Network is not enabled
				bRetValue = 1;
			}
		} else {
			bRetValue = 1;
		}
		return bRetValue;
	}

	/**
	 * Runs the location lookup off the UI thread with a spinner, then shows the settings prompt
	 * for 1 or sends the SMS for 0 and 2.
	 */
	public class GPSLocation extends AsyncTask<Void, Void, Integer> {

		Context mContext;
		ProgressDialog progressDialog = null;

		GPSLocation(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!backPressed) {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Getting GPS Location...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setProgress(1);
				progressDialog.show();
			}
			gps = new GPSTracker(mContext);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Integer result) {
			if (!backPressed) {
				// After a back press no dialog was created, so this check also avoids touching a
				// null dialog.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			if (result == 1) {
				showSettingsAlert();
			} else if (result == 2) {
				Toast.makeText(mContext, "Cannot find location!",
						Toast.LENGTH_LONG).show();
				sendSms();
			} else {
				sendSms();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return getCurrentLocation(MediaRecorderActivity.this);
		}
	}

	/**
	 * Uploads only the queue head per run and, whether or not the upload worked, goes on to the
	 * location lookup and the SMS.
	 */
	class VideoUploadTask extends AsyncTask<Void, Void, UserContent> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected UserContent doInBackground(Void... unsued) {
			UserContent contents = null;
			try {
				// An empty queue or an empty file yields null, which is handled like a server
				// failure.
				if (videosToSent.size() > 0) {
					if (videosToSent.get(0) != null) {
						File vFile = new File(videosToSent.get(0));
						Log.v("VideoUpload", vFile.getAbsolutePath());
						if (vFile.length() > 0) {
							contents = uploadFile(vFile);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				contents = null;
			}
			return contents;
		}

		@Override
		protected void onPostExecute(UserContent sResponse) {

			if (sResponse != null) {
				// Stored so the following sendSms call appends it.
				mServerVideoUrl = sResponse.getUrl();
			} else {
				Log.v("VideoUpload", "Cannot share video");

				Toast.makeText(getApplicationContext(), "Video stored on card.\nCannot share video due to the server problem.", Toast.LENGTH_LONG)
						.show();
			}

			// Runs on the UI thread after the upload; result 0 and 2 both lead to an SMS, and 2
			// also shows a toast.
			int result = getCurrentLocation(MediaRecorderActivity.this);
			// A closed screen cannot show the settings dialog, so the SMS goes without a location.
			if (result == 1 && !isFinishing()) {
				showSettingsAlert();
			} else if (result == 2) {
				Toast.makeText(MediaRecorderActivity.this,
						"Cannot find location!", Toast.LENGTH_LONG).show();
				sendSms();
			} else {
				sendSms();
			}
		}
	}

	/**
	 * Reverse-geocodes the current coordinates and appends a readable address to the shared alert
	 * message.
	 */
	public class GetAddress extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialog = null;
		double latitude, longitude;
		StringBuffer addressBuffer = new StringBuffer();
		Context context;

		GetAddress(Context con, double lat, double lng) {
			this.context = con;
			this.latitude = lat;
			this.longitude = lng;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
			try {
				// Asks for one result only; when none come back, the message is left without an
				// address.
				List<Address> addresses = geoCoder.getFromLocation(
						Utility.mLatitude, Utility.mLongitude, 1);
				if (addresses.size() > 0) {
					String addr = addresses.get(0).getAddressLine(0);
					String city = addresses.get(0).getAddressLine(1);
					String country = addresses.get(0).getAddressLine(2);
					String str = addresses.get(0).getSubLocality();
					if (str != null) {
						addressBuffer.append(" ");
						addressBuffer.append(str);
					}
					str = addresses.get(0).getLocality();
					if (str != null) {
						addressBuffer.append(" ");
						addressBuffer.append(str);
					}
					str = addresses.get(0).getAdminArea();
					if (str != null) {
						addressBuffer.append(" ");
						addressBuffer.append(str);
					}

					if (city != null) {
						addressBuffer.append(" ");
						addressBuffer.append(city);
					}
					if (addr != null) {
						addressBuffer.append(" ");
						addressBuffer.append(addr);
					}
					if (country != null) {
						addressBuffer.append(" ");
						addressBuffer.append(country);
					}

					// Appends only when at least one part was found, so no empty Address label is
					// written.
					if (addressBuffer.length() > 0) {
						Utility.message.append(" Address: ");
						Utility.message.append(addressBuffer.toString().trim());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A geocoder I/O failure returns null and leaves the message as it was.
				return null;
			}
			return addressBuffer.toString();
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Drives the on-screen countdown label for the current clip.
	 */
	public class MyCounter extends CountDownTimer {

		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			String secStr = "0.0";
			timerText.setText(secStr);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 9500 ms left becomes 9 and the label shows
			// 0.9.
			long sec = millisUntilFinished / 1000;

			String secStr = "0.";

			timerText.setText(secStr + sec);

		}
	}
}
