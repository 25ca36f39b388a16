/*
 * A dialog-style activity downloads a zipped audio pack from the entry's URL into a cache file,
 * unzips it into a storage directory and reports back through result codes. onCreate resolves the
 * zip path into des before it starts DownloadFile, which needs that path. The background task
 * updates total and fileLength, and onProgressUpdate reads both on the UI thread to draw progress
 * in MB. Success returns Def.RST_CODE_OK; an empty URL, or an error the user has acknowledged,
 * returns RESULT_FIRST_USER.
 */
package com.jalnotia.learningchinese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UnZipTask;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAudioActivity extends Activity {
	String des;
	DownloadFile download;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLanguage.updateLanguage(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_download_audio);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setLayout(UtilFunction.getSreenWidth(this, 0.9), LayoutParams.WRAP_CONTENT);
		// Touches outside the dialog don't close it, and back is ignored, so the not-now button or
		// the end of the task is the only way out.
		setFinishOnTouchOutside(false);
		generalEntry = (GeneralEntry) getIntent().getSerializableExtra("EXTRA_GENERAL_ENTRY");
		mp3Folder = getIntent().getStringExtra("EXTRA_MP3_FOLDER");
		mp3FolderListen = getIntent().getStringExtra("EXTRA_MP3_FOLDER");
		// With no audio URL, nothing is downloaded and the caller gets RESULT_FIRST_USER at once.
		if (generalEntry.getUrlAudio() == null || generalEntry.getUrlAudio().equals("")) {
			setResult(RESULT_FIRST_USER);
			finish();
		} else {
			// The size argument is 3 * 1024 * 1024 = 3,145,728 bytes.
			File f = UtilStorage.createCacheFile(this, 3 * 1024 * 1024L, "jalnotia.learningchinese",
					mp3Folder, "audio.zip", false);
			// If no cache file can be made, the activity closes without setting a result, so the
			// caller sees RESULT_CANCELED.
			if (f == null) {
				finish();
				return;
			}
			des = f.getAbsolutePath();
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			txtDownloadStatus = (TextView) findViewById(R.id.txtDownloadStatus);

			findViewById(R.id.tv_not_now).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling is seen inside the copy loop and before the unzip. The partial
					// zip is then deleted in doInBackground.
					download.cancel(true);
					finish();
				}
			});

			download = new DownloadFile();
			download.execute();
		}

	}

	@Override
	public void onBackPressed() {
		// back is ignored while the download dialog is shown
	}

	GeneralEntry generalEntry = new GeneralEntry();
	ProgressBar progressBar;
	TextView txtDownloadStatus;
	/**
	 * This counts the bytes copied so far. It is written on the background thread and read in
	 * onProgressUpdate.
	 */
	long total = 0;
	/**
	 * This comes from the Content-Length header, which URLConnection reports as -1 when the server
	 * sends none.
	 */
	int fileLength;
	String mp3Folder = "mp3";
	String mp3FolderListen = "listening";

	/**
	 * Returns null on success or a localized error message, which onPostExecute uses to pick the
	 * result code.
	 */
	private class DownloadFile extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String error = null;
			File file = new File(des);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			InputStream input = null;

			try {
				// The length is read from one connection, and the bytes come from a second one
				// that openStream opens.
				URL url = new URL(generalEntry.getUrlAudio());
				URLConnection connection = url.openConnection();
				connection.connect();
				fileLength = connection.getContentLength();
				input = new BufferedInputStream(url.openStream());
			} catch (Exception e) {
				error = getString(R.string.error_downloading);
			}
			if (input != null) {
				OutputStream output = null;
				try {
					output = new FileOutputStream(des);

					byte data[] = new byte[8192];
					int count;
					while ((count = input.read(data)) != -1) {
						if (isCancelled()) {
							break;
						}
						total += count;
						// Multiplying before dividing keeps the integer percent exact: 4,194,304
						// of 8,388,608 bytes gives 50. Since total is a long, the product doesn't
						// overflow.
						publishProgress((int) (total * 100 / fileLength));
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
					// The unzip target is jalnotia.learningchinese/<mp3Folder> on a storage root
					// with at least 5 MB free.
					File dir = UtilStorage.getStorageDirByMinFreeSpace(DownloadAudioActivity.this, "jalnotia.learningchinese" + File.separator + mp3Folder, 5 * 1024 * 1024L, true);
					UnZipTask task = new UnZipTask(DownloadAudioActivity.this, des, dir.getAbsolutePath());
					// A cancelled task skips the unzip, but in both cases the zip is deleted after
					// this.
					if (!isCancelled())
						task.doUnzip();
					File f = new File(des);
					f.delete();
				} catch (Exception e) {
					error = getString(R.string.error_downloading);
					try {
						input.close();
						if (output != null)
							output.close();
					} catch (Exception ignored) {
					}
				}

			}

			// This removes a partial or leftover zip after an error or a cancel.
			if (error != null || isCancelled()) {
				File f = new File(des);
				f.delete();
			}
			return error;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result, or an activity that is already closing, ends with the OK code and
			// shows no dialog.
			if (result == null || isFinishing()) {
				setResult(Def.RST_CODE_OK);
				finish();
			} else {
				// The error dialog can't be cancelled, so the user must press OK, which sets
				// RESULT_FIRST_USER and closes the activity.
				new AlertDialog.Builder(DownloadAudioActivity.this).setTitle(R.string.error_title)
						.setMessage(result)
						.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								setResult(RESULT_FIRST_USER);
								finish();
							}
						})
						.setCancelable(false)
						.show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			progressBar.setProgress(progress[0]);
			String status;

			// For example, 1,572,864 of 3,145,728 bytes reads "1.50MB / 3.00MB".
			float bytesPerMb = 1024 * 1024;
			float size = total / bytesPerMb;
			String sizeStr = String.format("%.2f", size);
			float sizeMax = fileLength / bytesPerMb;
			String sizeMaxStr = String.format("%.2f", sizeMax);
			status = sizeStr + "MB / " + sizeMaxStr + "MB";
			// Once every byte is counted, the label switches to extracting and the not-now button
			// is hidden. Once the unzip starts, cancelling no longer stops anything.
			if (total == fileLength && txtDownloadStatus != null) {
				txtDownloadStatus.setText(R.string.extracting);
				findViewById(R.id.tv_not_now).setVisibility(View.INVISIBLE);
			} else if (status != null && txtDownloadStatus != null)
				txtDownloadStatus.setText(status);
		}
	}

}
