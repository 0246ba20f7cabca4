/*
 * Starts the system image picker or camera from the given Activity, using ALBUM or CAMERA as the
 * request code so that Activity's onActivityResult can tell the two results apart.
 */
package com.torbeto.parentsapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtil {
	public static final int ALBUM = 0;
	public static final int CAMERA = 1;

	private Activity mContext;

	public PhotoUtil(Activity mContext) {
		this.mContext = mContext;
	}

	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mContext.startActivityForResult(intent, ALBUM);
	}

	public Uri photoUri;

	public void openCamera() {
		// No EXTRA_OUTPUT Uri is put on the intent, so the camera returns only a thumbnail in the
		// result; photoUri is never set here.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	
		mContext.startActivityForResult(i, CAMERA);
	}

}
