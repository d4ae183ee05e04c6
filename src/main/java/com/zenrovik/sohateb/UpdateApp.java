/*
 * Downloads a file in the background into the app's files directory as SohaTeb.apk and reports
 * percent progress in a dialog supplied by the caller. The URL is the first argument to execute.
 * onPreExecute takes a partial wake lock and shows the dialog, doInBackground streams the bytes,
 * and onPostExecute releases the lock and dismisses the dialog. doInBackground returns null on
 * success, which calls the listener, or an error text that is shown in a long toast.
 */
package com.zenrovik.sohateb;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp extends AsyncTask<String, Integer, String> {

    private String _FinalDledFileName;
    private Context context;
    private PowerManager.WakeLock mWakeLock;
    private ProgressDialog mProgressDialog;
    private DownloadTaskFinalListener listener;

    public UpdateApp(Context context,ProgressDialog progressDialog,String dl_remote_file_name,DownloadTaskFinalListener listener) {
        // On releases after Gingerbread, this relaxes the thread policy of whichever thread
        // constructs the task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        this.context = context;
        this.mProgressDialog = progressDialog;
        set_FinalDledFileName(dl_remote_file_name);
        this.listener = listener;
    }

    public interface DownloadTaskFinalListener
    {
        void onDataDownloaded();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection c = null;
        try {
            Log.e("url",sUrl[0]);
            URL url = new URL(sUrl[0]);
            c = (HttpURLConnection) url.openConnection();
            c.setDoInput(true);
            c.setDoOutput(false);


            // A non-200 status ends the download with a message built from the code and the reason
            // text; the finally block still disconnects.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + c.getResponseCode()
                        + " " + c.getResponseMessage();
            }

            // Returns -1 when the server sends no length; in that case no progress is published
            // and the dialog keeps its initial state.
            int fileLength = c.getContentLength();
            input = c.getInputStream();


            File apkFile = new File(context.getFilesDir().toString()+"/SohaTeb.apk");
            Log.e("_dlfolder", apkFile.getAbsolutePath());
            // FileOutputStream truncates any earlier file at this path, so each run replaces the
            // previous download.
            output = new FileOutputStream(apkFile.getAbsolutePath());

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            Log.e("content-lehght",String.valueOf(fileLength));
            while ((count = input.read(data)) != -1) {
                // Checked before each chunk of up to 4096 bytes is written, so a cancel stops the
                // copy within one read.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, becomes its toString text, which
            // onPostExecute shows as the error.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (c != null)
                c.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is tagged with this
        // class name and released in onPostExecute.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The first progress value switches the dialog to determinate mode with a range of 0 to
        // 100.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        mProgressDialog.dismiss();
        if (result != null){
            Toast.makeText(context,"خطای دانلود: "+result, Toast.LENGTH_LONG).show();
        }
        else{
            if(listener != null){
                listener.onDataDownloaded();
            }
        }
    }

    public String get_FinalDledFileName() {
        return _FinalDledFileName;
    }

    public void set_FinalDledFileName(String _FinalDledFileName) {
        this._FinalDledFileName = _FinalDledFileName;
    }
}
