/*
 * Helpers for a chunked upload: countChunks gives how many chunks a file splits into,
 * encodeJsonBase64 turns a parameter map into JSON encoded with Base642, and sign builds a
 * lowercase signature from the sorted parameters plus a secret key.
 */
package com.bratenix.codec;

import cn.jpush.im.android.e.m;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传工具：分片计数、json转base64及签名
 *
 */
public class UploadUtils {
    private static final String errorMessage = "".intern();

    //根据文件大小和分片大小计算总共分片数
    public static int countChunks(File file, int chunkSize)
            throws Exception {
        // Chunk sizes under 100 KiB, 102400 bytes, are refused with an Exception.
        if (chunkSize < (100 * 1024)) {
            throw new Exception(errorMessage);
        }
        // Ceiling division: 250000 bytes at 102400 per chunk is 2 with a remainder, so 3; an empty
        // or missing file gives 0.
        long length = file.length();
        //有余数则加1
        int chunks = (int) (length % chunkSize != 0 ? length
                / chunkSize + 1
                : length / chunkSize);
        return chunks;
    }

    /**
     * json转base64字符串过程部分
     *
     * @param map 键值对映射关系的Map
     * @return json请求内容序列化
     */
    public static String encodeJsonBase64(final Map<String, Object> map) throws Exception {
        JSONObject jsonObject = new JSONObject(map);
        // The JSON text is converted with the platform default charset before encoding.
        String content = Base642.encodeString(jsonObject.toString());
        return content;
    }

    public static String sign(final Map<String, Object> map, String secretKey) {
        String signJson = "";
        Object[] keys = map.keySet().toArray();
        // Sorting fixes the order, so the same map always signs the same way; all keys must be
        // comparable with each other, for example all Strings.
        Arrays.sort(keys);
        StringBuffer sb = new StringBuffer(signJson);
        for (Object k :
                keys) {
            Object v = map.get(k);
            // Each key is followed by its value with no separator, and the secret goes last: {b=2,
            // a=1} with secret k gives a1b2k; a null value adds "null".
            sb.append(k).append(v);
        }
        signJson = sb.append(secretKey).toString();

        //签名
        String sign = m.b(signJson.getBytes());
        //大写转化小写
        sign = sign.toLowerCase();
        return sign;
    }
}
