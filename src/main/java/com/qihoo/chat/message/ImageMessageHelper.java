/*
 * Builds image chat messages, stores them through the IM client and gets them delivered, either
 * after uploading a local file or at once when a remote URL is present. sendImageMessage and
 * sendRemoteImageMessage fill a custom-message extras map and hand the built message to
 * uploadImage; resendMessage reloads a stored message by id and feeds it to the same path. Upload
 * progress and outcome are written back into the stored message's extras and reported to the
 * optional listener. getImageSource and isImageFailed read those extras back from the stored copy,
 * so the key names must match across all methods.
 */
package com.qihoo.chat.message;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.MessageBundles;
import com.misarex.callback.JsonCallback;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ImageMessageHelper {
	public static String sendImageMessage(final Activity activity , final String imName, String desc, String imagePath,
			final ImMessageHelper.SendProgressListener listener) {
		String resultId = null;
		// Continues only when the file exists and isAllowed(imName, true) returns false; otherwise
		// the method returns null and nothing is built or sent.
		if (FileUtils.isFileExists(imagePath) && !ChatSender.getInstance().isAllowed(imName, true)) {
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// allocates no pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			// "customType" set to "image" marks the message as an image; KEY_IMAGE_PATH lets
			// uploadImage find the file and lets getImageSource prefer the local copy for sent
			// messages.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("customType", "image");
			map.put("KEY_IMAGE_STATUS", "1");
			map.put("KEY_IMAGE_DESC", desc);
			map.put("KEY_IMAGE_WIDTH", String.valueOf(options.outWidth));
			map.put("KEY_IMAGE_HEIGHT", String.valueOf(options.outHeight));
			map.put("KEY_IMAGE_PATH", imagePath);
			map.put("KEY_MSG_PERSISTENT", "1");
			map.put("KEY_TEXT_TYPE", "custom");

			final QHMessage message = ImClientProvider.getClient().buildCustomTextMessage(imName, desc, map);
			uploadImage(activity, imName, message, listener);
			// The id is read right after uploadImage starts, so it is returned before the upload
			// callback reports an outcome; callers can match it against the ids the listener
			// receives.
			resultId = String.valueOf(message.getId());
		}
		return resultId;
	}

	public static String sendRemoteImageMessage(final Activity activity, final String imName, String desc,
			String url, String width, String height, final ImMessageHelper.SendProgressListener listener) {
		String resultId = null;
		// Same allow check as sendImageMessage, but only a non-empty URL is needed and no local
		// file is read.
		if (!TextUtils.isEmpty(url) && !ChatSender.getInstance().isAllowed(imName, true)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("customType", "image");
			map.put("KEY_IMAGE_STATUS", "1");
			map.put("KEY_IMAGE_DESC", desc);
			map.put("KEY_IMAGE_WIDTH", width);
			map.put("KEY_IMAGE_HEIGHT", height);
			map.put("KEY_MSG_PERSISTENT", "1");
			map.put("KEY_TEXT_TYPE", "custom");
			map.put("KEY_IMAGE_URL", url);
			// This second put replaces the "1" set above, so the stored status is "2".
			map.put("KEY_IMAGE_STATUS", "2");

			final QHMessage message = ImClientProvider.getClient().buildCustomTextMessage(imName, desc, map);
			// Because a URL is present, uploadImage sends at once without uploading when it begins
			// with "http".
			uploadImage(activity, imName, message, listener);
			resultId = String.valueOf(message.getId());
		}
		return resultId;
	}

	// Sends directly when the image already has a remote URL, otherwise uploads the local file first.
	// Image status values: "1" uploading, "2" uploaded, "-1" failed.
	private static void uploadImage(final Activity activity, final String imName, final QHMessage message,
			final ImMessageHelper.SendProgressListener listener) {
		// Null messages and messages without CustomMessage content are ignored, and no listener
		// callback fires for them.
		if (message != null && message.getContent() instanceof CustomMessage) {
			final CustomMessage customMessage = (CustomMessage) message.getContent();
			String url = customMessage.getStringExtra("KEY_IMAGE_URL");
			// Any URL starting with "http", including "https", counts as already uploaded.
			if(url != null && url.startsWith("http")) {
				MessageBundles.sendMessage(imName, message, listener);
			}else {
				String imagePath = customMessage.getStringExtra("KEY_IMAGE_PATH");
				// Status is set to "1" and saved before the upload, so resending a message whose
				// status was "-1" shows it as uploading again.
				customMessage.putStringExtra("KEY_IMAGE_STATUS", "1");
				ImClientProvider.getClient().updateCustomMessage(imName, message, customMessage, QHContentType.custom);
				// Uploads the file as the form part "img" to the upload endpoint; the callback
				// below handles each outcome.
				HttpClientProvider.getHttpClient().uploadFile(activity,DataFactory.withParams(DataFactory.uploadImageUrl()),"img", new File(imagePath), new JsonCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// The failure is persisted as "-1", which isImageFailed checks later; the
						// message is not sent.
						customMessage.putStringExtra("KEY_IMAGE_STATUS", "-1");
						ImClientProvider.getClient().updateCustomMessage(imName, message, customMessage, QHContentType.custom);
						if (listener != null) {
							listener.onSendResult(imName, String.valueOf(message.getId()), false);
						}
					}

					@Override
					public void onProgress(float progress, long total, int id) {
						if (listener != null) {
							listener.onProgress(imName, String.valueOf(message.getId()), progress);
						}
					}

					@Override
					public void onResponse(JSONObject json, int id) {
						// The response's "data" field holds the remote URL; a missing or empty
						// value is treated like a network error.
						String url = json.optString("data");
						if (TextUtils.isEmpty(url)) {
							customMessage.putStringExtra("KEY_IMAGE_STATUS", "-1");
							ImClientProvider.getClient().updateCustomMessage(imName, message, customMessage, QHContentType.custom);
							if (listener != null) {
								listener.onSendResult(imName, String.valueOf(message.getId()), false);
							}
						} else {
							// The URL is stored before sending so the sent message carries it, and
							// getImageSource falls back to it when no local file applies.
							customMessage.putStringExtra("KEY_IMAGE_URL", url);
							customMessage.putStringExtra("KEY_IMAGE_STATUS", "2");
							ImClientProvider.getClient().updateCustomMessage(imName, message, customMessage, QHContentType.custom);
							MessageBundles.sendMessage(imName, message, listener);
						}
					}
				});
			}
		}
	}

	public static void resendMessage(final Activity activity, QHMessage message, final ImMessageHelper.SendProgressListener listener) {
		if (message != null) {
			// The target info must be a QHUserInfo; its im_name keys the stored conversation.
			String imName = ((QHUserInfo) message.getTargetInfo()).im_name;
			// Reloads the stored copy so uploadImage sees the latest extras; a URL saved by an
			// earlier successful upload skips re-uploading.
			message = ImClientProvider.getClient().getMessage(imName, String.valueOf(message.getId()));
			if (!ChatSender.getInstance().isAllowed(imName, true)) {
				uploadImage(activity,imName, message, listener);
			}
		}
	}

	/**
	 * Returns the local path for sent messages whose file still exists, otherwise the
	 * KEY_IMAGE_URL extra, which may be null; returns "" when the stored message is missing or not
	 * custom.
	 */
	public static String getImageSource(String imName , QHMessage qhMessage) {
		String result = "";

		QHMessage message = ImClientProvider.getClient().getMessage(imName, String.valueOf(qhMessage.getId()));
		if (message != null && message.getContent() instanceof CustomMessage) {
			CustomMessage customMessage = (CustomMessage) message.getContent();
			String imagePath = customMessage.getStringExtra("KEY_IMAGE_PATH");
			if (message.getDirect() == QHMessageDirect.send && FileUtils.isFileExists(imagePath)) {
				result = imagePath;
			} else {
				result = customMessage.getStringExtra("KEY_IMAGE_URL");
			}
		}

		return result;
	}

	/**
	 * True only when the stored status is exactly "-1"; missing or non-custom messages count as
	 * not failed.
	 */
	public static boolean isImageFailed(String imName, QHMessage qhMessage) {
		QHMessage message = ImClientProvider.getClient().getMessage(imName, String.valueOf(qhMessage.getId()));
		if (message != null && message.getContent() instanceof CustomMessage) {
			CustomMessage customMessage = (CustomMessage) message.getContent();
			String status = customMessage.getStringExtra("KEY_IMAGE_STATUS");
			return TextUtils.equals(status, "-1");
		}

		return false;
	}
}
