package com.lanveria.application.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Json字符串工具类
 * 可处理 基本类型数据 实现Map接口类 自定义类
 */
public class JsonWriter {
    private static String TAG = "JsonUtil";
    private Map<String, Object> data;
    private int type;

    public JsonWriter() {
        data = new HashMap<String, Object>();
    }

    public JsonWriter(Map<String, Object> m, int type) {
        data = m;
        this.type = type;
    }

    @Override
    public String toString() {
        if (data.isEmpty()) {
            return "{}";
        }
        String json = "{";
        Set<String> keys = data.keySet();
        for (String key : keys) {
            Object val = data.get(key);
            if (val != null) {
                String vs = val.toString();
                String str = "\"" + escape(key) + "\":";
                if (val instanceof JsonWriter) {
                    json += str + vs;
                } else if (val instanceof Map) {
                    JsonWriter jw = new JsonWriter((Map<String, Object>) val, type);
                    json += str + jw.toString();
                } else if (val instanceof byte[]) {
                    // 字节数组输出为空字符串
                    json += str + "\"" + "" + "\"";
                } else if (val instanceof int[]) {
                    int[] tmp = (int[]) val;
                    StringBuilder sb = new StringBuilder("[");
                    for (int i : tmp) {
                        sb.append(i + ",");
                    }
                    // The last comma becomes the closing bracket; an empty array keeps its "[".
                    sb.replace(sb.length() - 1, sb.length(), tmp.length > 0 ? "]" : "[]");
                    json += str + sb.toString();
                } else if (val instanceof String[]) {
                    String[] tmpstr = (String[]) val;
                    StringBuilder sb = new StringBuilder("[");
                    for (String s : tmpstr) {
                        sb.append("\"" + escape(s) + "\",");
                    }
                    sb.replace(sb.length() - 1, sb.length(), tmpstr.length > 0 ? "]" : "[]");
                    json += str + sb.toString();
                } else if (val instanceof String[][]) {
                    String[][] tmpstr = (String[][]) val;
                    StringBuilder sb = new StringBuilder("[");
                    for (String[] tmp : tmpstr) {
                        sb.append("[");
                        for (String s : tmp) {
                            sb.append("\"" + escape(s) + "\",");
                        }
                        sb.replace(sb.length() - 1, sb.length(), tmp.length > 0 ? "]" : "[]");
                        sb.append(",");
                    }
                    sb.replace(sb.length() - 1, sb.length(), tmpstr.length > 0 ? "]" : "[]");
                    json += str + sb.toString();
                } else {
                    json += str + "\"" + escape(vs) + "\"";
                }
                json += ",";
            }
        }
        // A null value writes no member, so the last character is a comma or the opening brace.
        json = (json.endsWith(",") ? json.substring(0, json.length() - 1) : json) + "}";
        return json;
    }

    private String escape(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (char c1 : s.toCharArray()) {
            switch (c1) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // 控制字符或 type 为 1 时输出 \\uXXXX 形式
                    if ((c1 >= '\u0000' && c1 <= '\u001F') || type == 1) {
                        String ss = Integer.toHexString(c1);
                        sb.append("\\u");
                        for (int k = 0; k < 4 - ss.length(); k++) {
                            sb.append('0');
                        }
                        sb.append(ss.toUpperCase());
                    } else {
                        sb.append(c1);
                    }
            }
        }
        return sb.toString();
    }
}
