package com.qihoo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.qihoo.utils.channel.ApkChannelReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelConfig {
	public static boolean enabled = false;
	private static boolean forceEnabled = false;
	private static volatile Properties properties;
	private static String channel = "-1";
	
	public static boolean isLocal(Context context) {
        return forceEnabled ? forceEnabled : "t".equalsIgnoreCase(getConfig(context, "l"));
	}

	public static boolean isServer(Context context) {
        return "t".equalsIgnoreCase(getConfig(context, "server"));
    }
	
	public static boolean isBeta(Context context) {
		return "beta".equalsIgnoreCase(getConfig(context, "ver"));
	}
	
	public static String getChannel(Context context) {
        return resolveChannel(context);
    }

	private static String resolveChannel(Context context) {
		String channelId = null;
		if (!"-1".equals(channel)) {
			channelId = channel;
		} else {
			try {
				channelId = ApkChannelReader.readChannel(context.getPackageCodePath());
				if (channelId == null || !channelId.matches("\\d+")) {
					if (channelId != null && channelId.startsWith("err")) {
						channelId = null;
					}

					if (channelId != null && channelId.startsWith("qch_np_")) {
						channelId = channelId.substring("qch_np_".length());
					}

					if (channelId != null && channelId.startsWith("qch_")) {
						channelId = channelId.substring("qch_".length());
					}

					if (!TextUtils.isEmpty(channelId)) {
						int index = channelId.indexOf("_gs");
						if (index >= 0) {
							channelId = channelId.substring(0, index);
						}

						if (!TextUtils.isEmpty(channelId)) {
							String[] items = channelId.split("_");
							if (items.length >= 3) {
								if ("hb".equals(items[1])) {
									channelId = items[0];
								} else if ("sjzs2".equals(items[0])) {
									channelId = items[1];
								}
							}
						}

						if (channelId != null && !channelId.matches("\\d+")) {
							throw new AndroidRuntimeException("无效的渠道号");
						}
					}
				}
			} catch (Throwable localThrowable) {
				channelId = null;
			}

			if (TextUtils.isEmpty(channelId)) {
				channelId = getConfig(context, "cid");
			}

			if (!TextUtils.isEmpty(channelId) && channelId.contains("\u0000")) {
				channelId = channelId.replace("\u0000", "");
			}

			channel = channelId;
		}
		return channelId;
	}
	
	private static String getConfig(Context context, String key) {
		if (properties == null) {
			synchronized (ChannelConfig.class) {
				if (properties == null) {
					properties = loadProperties(context, "conf");
				}
			}
		}
		return properties.getProperty(key, "");
	}
	
	private static Properties loadProperties(Context context, String fileName) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(fileName);
			properties.load(in);
		} catch (Exception | Error e) {
			if (Logger.isDebug()) {
                Logger.error(ChannelConfig.class.getSimpleName(), "getProperties", e);
            }
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					
				}
			}
		}
		return properties;
	}
}
