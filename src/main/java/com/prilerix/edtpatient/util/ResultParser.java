package com.prilerix.edtpatient.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写的 JSON 结果：依次取 ws 中每个词的第一个候选 cw[0].w 拼成文本。
 */
public class ResultParser {

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
