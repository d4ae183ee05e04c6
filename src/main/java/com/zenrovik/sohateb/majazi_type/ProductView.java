package com.zenrovik.sohateb.majazi_type;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.zenrovik.sohateb.R;

import java.io.File;

public class ProductView extends Activity {
    int count = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_view);
        ProductShowCaseWebView web_view = findViewById(R.id.web_view);
        // The count takes the files of the folder alone, the downloaded zip among them.
        getFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics/");
        Log.e("count",""+count);
        String showCaseString = "";
        // Starts at 1 and stops before count, so the zip and 4 images give image1_1 to image1_4. An
        // empty or missing folder gives none.
        for (int i = 1;i < count ; i++){

            showCaseString += "<img src=\"file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics/image1_" + i +".jpg\"/>";
        }

        Log.d("",showCaseString);

        web_view.loadDataWithBaseURL("",showCaseString,"text/html" , "UTF-8",null);


    }

    // counts the files in dir; its folders and what they hold are not counted
    private void getFile(String dir) {

        File listFile[] = new File(dir).listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isFile()) {
                    count ++;
                }
            }
        }
    }

}
