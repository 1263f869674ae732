/*
 * Picks the current solar term for the splash background and keeps one image per term cached on
 * external storage. updateJieqi builds a request, asks EightTrigrams for this year's term times,
 * finds the term now in force and calls applyBackground. That method shows the cached image when
 * the stored name matches the term and otherwise calls downloadBackground, which removes the
 * previous term's file and starts a SaveImageTask. The task later calls saveBitmap, which writes a
 * JPEG of about 100 KB at most. jieqiIndex is the state these steps share, and it stays -1 until a
 * term is found.
 */
package com.lanveria.bazi.huanli.moudle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import com.lanveria.application.util.JsonWriter;
import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.util.LoginInfoStore;
import com.lanveria.eightTrigrams.EightTrigrams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashPresenter {

    /**
     * -1 means no term has been found; otherwise the value is 0 to 23, and it also serves as the
     * cached file name and as the image number minus 100.
     */
    private int jieqiIndex = -1;
    private String[] jieqiNames;
    public SplashActivity activity;
    /*
     * 服务器路径
     */
    public static String baseUrl = "http://calendar-api.example/";

    public SplashPresenter(SplashActivity act) {
        activity = act;
        jieqiNames = act.getResources().getStringArray(R.array.jieqi_name);
        LoginInfoStore.init(act);
    }

    /**
     * 获取节气相关数据
     */
    public void updateJieqi() {
        List<Long> timelist = new ArrayList<Long>();
        EightTrigrams et = new EightTrigrams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter.format(new Date());
        String year = dateStr.split("-")[0];
        Map<String, Object> data = new TreeMap<String, Object>();
        data.put("callback", "iosCB1234");
        data.put("mkey", "");
        data.put("mod", "icalendar");
        data.put("act", "getSolarMonthsGanZhiJieQiByYear");
        data.put("year", year);
        JsonWriter jw = new JsonWriter(data, 0);
        String ret = et.getData(jw.toString());
        try {
            JSONArray json = new JSONArray(ret);
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                if (obj == null) continue;
                JSONArray arrytu = obj.getJSONArray("jieqi");
                for (int j = 0; j < arrytu.length(); j++) {
                    JSONObject json2 = arrytu.getJSONObject(j);
                    // Missing parts get defaults, so a bare entry reads "1971-1-1 12:00:00";
                    // single-digit fields still parse.
                    String time = json2.optString("sy", "1971") + "-"
                            + json2.optString("sm", "1") + "-"
                            + json2.optString("sd", "1") + " "
                            + json2.optString("jiehore", "12") + ":"
                            + json2.optString("jiemin", "00") + ":"
                            + json2.optString("jiesec", "00");
                    timelist.add(toUnixTime(time));
                }
            }
            // Seconds, matching toUnixTime. Example: if now falls between the fifth and sixth
            // times, the loop stops at i = 5 and jieqiIndex becomes 4.
            Long nowTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < timelist.size(); i++) {
                // Entries are taken as chronological. The first one still in the future ends the
                // current term, so the current index is the one before it, wrapping to 23 when the
                // very first entry is in the future.
                if (nowTime - timelist.get(i) < 0) {
                    if (i == 0) {
                        jieqiIndex = 23;
                    } else {
                        jieqiIndex = i - 1;
                    }
                    Log.v("111111", "当前节气：" + jieqiNames[jieqiIndex] + "jieqizhi="
                            + jieqiIndex);
                    applyBackground();
                    return;
                }
            }
            // No entry still in the future: 冬至, the year's last term, is current.
            jieqiIndex = 23;
            applyBackground();
        } catch (Exception e) {
            // A failure before a term is picked leaves jieqiIndex at -1, and no background is set.
            e.printStackTrace();
        }
    }

    // 时间转时间戳
    public Long toUnixTime(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // A date that fails to parse yields 0, which reads as a time long past.
        Long timeStamp = 0l;
        try {
            Date d = formatter.parse(strDate);
            timeStamp = d.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 当图片已存在，则不再进行网络访问下载该图片 如果没有，就需要创建AsyncTask来执行下载任务
     */
    public void applyBackground() {
        String imgUri = LoginInfoStore.getInstance().getString("login_huangli",
                "");
        // The stored name is the index of the last image saved, so a match means the cached file
        // should be this term's image.
        if (imgUri.equals(String.valueOf(jieqiIndex))) {
            // 从存储中读取并添加为背景
            Bitmap disBitmap = loadCachedBitmap(imgUri);
            if (disBitmap != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // 添加
                    activity.logoView.setBackground(new BitmapDrawable(
                            activity.getResources(), disBitmap));
                }
            } else {
                // 重新下载
                downloadBackground();
            }
        } else {
            // 重新下载
            downloadBackground();
        }

    }

    public Bitmap loadCachedBitmap(String sdname) {
        String state = Environment.getExternalStorageState();
        Bitmap bitmap = null;
        // If storage is not mounted or no such file exists, null is returned and the caller
        // downloads again.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = getImageDirectory() + sdname + ".jpg";
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        return bitmap;
    }

    /**
     * 图片缓存路径
     */
    public String getImageDirectory() {
        // The path ends in a slash, so callers append the file name straight after it.
        return Environment.getExternalStorageDirectory() + File.separator
                + "/bazihuangli/";
    }

    /**
     * 删除上一个节气的图片，创建一个新的异步任务执行下载并缓存
     */
    public void downloadBackground() {
        if (jieqiIndex != -1) {
            // Example: term 4 loads "res/jieqi/104.jpg" and deletes the cached "3.jpg", while term
            // 0 deletes "23.jpg".
            String url = baseUrl + "res/jieqi/" + (jieqiIndex + 100) + ".jpg";
            int index = 0;
            if (jieqiIndex == 0) {
                index = 23;
            } else {
                index = jieqiIndex - 1;
            }
            String str = getImageDirectory() + String.valueOf(index) + ".jpg";
            File file = new File(str);
            file.delete();
            String[] strArray = new String[2];
            strArray[0] = url;
            strArray[1] = String.valueOf(jieqiIndex);
            SaveImageTask task = new SaveImageTask(this, activity,
                    activity.logoView);
            task.execute(strArray);
        }
    }

    boolean ensureDirectory(String path) {
        File ofile = new File(path);
        // mkdir makes only the last directory level; true means the directory is there.
        return ofile.exists() || ofile.mkdir();
    }

    /**
     * 存储bitmap
     *
     * @param mBitmap
     * @param sdname
     */
    public void saveBitmap(Bitmap mBitmap, String sdname) {
        ensureDirectory(getImageDirectory());
        File ofile = new File(getImageDirectory() + sdname + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int option = 100;
        // Integer division lets anything under 102,400 bytes pass. Example: an image of 250 KB at
        // quality 100, 130 KB at 90 and 80 KB at 80 is written at 80. At quality 0 the loop ends
        // whatever the size.
        while (baos.toByteArray().length / 1024 > 100) {
            // 重置baos即清空baos
            baos.reset();
            option -= 10;
            // 每次都减少10
            if (option < 0) {
                option = 0;
            }
            mBitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
            if (option == 0) {
                break;
            }
        }
        // 尽量只存放100kb以下的图片在本地
        // A write failure is logged, and the partial file is removed so that no start reads it.
        try (FileOutputStream out = new FileOutputStream(ofile)) {
            out.write(baos.toByteArray());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ofile.delete();
        }
    }

}
