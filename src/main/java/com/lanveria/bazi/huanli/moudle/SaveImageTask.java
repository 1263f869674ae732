/*
 * Downloads an image on a background thread and shows it as an ImageView background.
 * doInBackground fetches and decodes the URL into the bitmap field, records the name under
 * "login_huangli" and has the SplashPresenter write the image to disk. onPostExecute then reads
 * that same field on the UI thread, since the File result is always null.
 */
package com.lanveria.bazi.huanli.moudle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanveria.bazi.huanli.moudle.util.LoginInfoStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SaveImageTask extends AsyncTask<Object, Object, Object> {

    Bitmap bitmap = null;
    ImageView imageView;
    final SplashPresenter presenter;
    private final Activity activity;

    public SaveImageTask(SplashPresenter presenter, Activity activity,
                         ImageView iv) {
        this.presenter = presenter;
        this.activity = activity;
        this.imageView = iv;
    }

    @Override
    protected File doInBackground(Object... params) {
        // execute passes its String array itself as the varargs array, so the cast holds; index 0
        // is the URL and index 1 the image name.
        return downloadAndSave((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBackground((File) result);
    }

    protected File downloadAndSave(String... params) {
        String urlStr = params[0];
        String imageName = params[1];
        try {
            URL url = new URL(urlStr);
            InputStream is = url.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            LoginInfoStore.getInstance().putString("login_huangli", imageName);
            if (bitmap != null) {
                presenter.saveBitmap(bitmap, imageName);
            }
        } catch (IOException e) {
            // With no bitmap, showBackground leaves the view unchanged.
            bitmap = null;
            e.printStackTrace();
        }
        return null;
    }

    protected void showBackground(File file) {
        // setBackground exists only from API 16.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && bitmap != null) {
            imageView.setBackground(new BitmapDrawable(activity.getResources(),
                    bitmap));
        }
    }
}
