/*
 * Shows a product's attributes as a vertical list that slides in, reading them from a static list
 * held by ProductDetailActivity. onCreate inflates the layout. initUI then finds the RecyclerView
 * and sets its animation, and only after that does initCatList attach a ProductDetailListAdapter,
 * so the view must exist before the list step runs.
 */
package com.zenrovik.sohateb.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Attribute;

import java.util.List;

public class ProductDetailListActivity extends Activity {

    RecyclerView recyclerView;
    ProductDetailListAdapter adapter;
    /**
     * Read once, when the activity object is built, so later changes to the static field are not
     * seen here; a null there makes size() below throw.
     */
    List<Attribute> arrayData=ProductDetailActivity.arrayDataAttrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_detail);
        initUI();
        initCatList();
    }

    private void initUI() {
        recyclerView = findViewById(R.id.recycler_comment);
        Context context = getApplicationContext();
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(animation);
    }

    private void initCatList() {
        // With an empty list no layout manager or adapter is set, and the RecyclerView stays
        // blank.
        if (arrayData.size() > 0) {

            LinearLayoutManager LinearManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(LinearManager);
            adapter = new ProductDetailListAdapter(getApplicationContext(), arrayData);
            recyclerView.setLayoutManager(LinearManager);
            recyclerView.setAdapter(adapter);

        }
    }
}
