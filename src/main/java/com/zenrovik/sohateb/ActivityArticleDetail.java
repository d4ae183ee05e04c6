/*
 * Fills a single article screen from the launching intent's extras: the title and date go in as
 * plain text, the description is parsed as HTML, and the image is fetched through PicassoTrustAll.
 */
package com.zenrovik.sohateb;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.view.PicassoTrustAll;

/**
 * Shows one article with the fields FragmentArticles passes: title, date, desc (HTML) and image.
 */
public class ActivityArticleDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initUI();
    }

    private void initUI() {
        Bundle extras = getIntent().getExtras();

        TextView txtName = findViewById(R.id.txtName);
        TextView txtDate = findViewById(R.id.txtDate);
        TextView txtDesc = findViewById(R.id.txtDesc);
        ImageView image = findViewById(R.id.image);

        txtName.setText(extras.getString("title"));
        txtDate.setText(extras.getString("date"));
        // Set only when desc exists; otherwise the view keeps whatever text the layout gives it.
        if (extras.getString("desc") != null)
            txtDesc.setText(Html.fromHtml(extras.getString("desc")));

        // The placeholder shows while loading and after a failed download; if building the request
        // itself throws, the placeholder resource is loaded directly and the message is printed.
        try {
            PicassoTrustAll.getInstance(getApplicationContext()).load(extras.getString("image")).error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(image);
            System.out.println("Error " + e.getMessage());
        }
    }
}
