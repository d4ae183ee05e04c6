/*
 * Collects feedback on an order as two checkable grids, one of good points and one of bad points,
 * and sends the ticked ones. initList rebuilds the static Feedback lists from the two label arrays
 * and gives each list to its adapter. changeNumber recounts the ticks across both lists and
 * updates the static counter label. On send, getSelectedIds turns the ticks into numeric ids, and
 * sendFeedback posts them with order_id, closing the screen only on code 200. Because the lists
 * and the label are static, they belong to whichever instance last ran onCreate.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.adapter.FeedbackNAdapter;
import com.zenrovik.sohateb.adapter.FeedbackPAdapter;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.model.Feedback;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback on a finished order: the user ticks positive and negative points and sends them with
 * postFeedback. The extra order_id is what the callers put there (the row's variety id).
 */
public class ActivityFeedback extends AppCompatActivity {

    /**
     * The options of the two lists. A point's id is its place in the positive list and then in
     * the negative one, counted from 1: positives 1 to 5, negatives 6 to 10.
     */
    private static final String[] POSITIVE = {"وقت شناسی", "برخورد محترمانه", "مهارت و تسلط کافی",
            "رعایت بهداشت", "توضیحات کامل و دقیق"};
    /**
     * Negative ids are offset by the size of the positive list, so adding a positive label shifts
     * every negative id.
     */
    private static final String[] NEGATIVE = {"تاخیر در حضور", "برخورد نامناسب", "مهارت ناکافی",
            "عدم رعایت بهداشت", "توضیحات ناکافی"};

    /**
     * Static, because the adapters call the static changeNumber after each toggle.
     */
    private static List<Feedback> arrayDataP = new ArrayList<>();
    private static List<Feedback> arrayDataN = new ArrayList<>();
    /**
     * Static as well, so that changeNumber can reach it; it is set in initUI.
     */
    private static TextView txtNumber;

    private SharedPreferences mShared;
    private Dialog loadDialog;
    /**
     * Sent as a plain string body together with the chosen ids.
     */
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        order_id = getIntent().getExtras().getString("order_id");
        initUI();
        // The lists must exist before changeNumber first counts them.
        initList();
        changeNumber();
    }

    private void initUI() {
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        txtNumber = findViewById(R.id.txtNumber);
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> feedback = getSelectedIds();
                // An empty selection is refused locally, and no request is made.
                if (feedback.size() == 0)
                    Utility.showToastMessage("لطفا حداقل یک مورد را انتخاب نمایید.", ActivityFeedback.this);
                else
                    sendFeedback(feedback);
            }
        });
    }

    private void initList() {
        // Fresh lists replace any left in the static fields by an earlier instance.
        arrayDataP = new ArrayList<>();
        for (String name : POSITIVE)
            arrayDataP.add(new Feedback(name));
        arrayDataN = new ArrayList<>();
        for (String name : NEGATIVE)
            arrayDataN.add(new Feedback(name));

        RecyclerView recyclerP = findViewById(R.id.recyclerP);
        // Two columns per grid.
        recyclerP.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerP.setAdapter(new FeedbackPAdapter(this, arrayDataP));
        recyclerP.setNestedScrollingEnabled(false);

        RecyclerView recyclerN = findViewById(R.id.recyclerN);
        recyclerN.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerN.setAdapter(new FeedbackNAdapter(this, arrayDataN));
        recyclerN.setNestedScrollingEnabled(false);
    }

    /**
     * Shows how many points of both lists are ticked.
     */
    public static void changeNumber() {
        // For example, two ticked positives and one ticked negative give 3, shown in Persian
        // digits before the label text.
        int number = 0;
        for (Feedback feedback : arrayDataP)
            if (feedback.isSelected())
                number++;
        for (Feedback feedback : arrayDataN)
            if (feedback.isSelected())
                number++;
        // txtNumber is null only until some instance has run initUI.
        if (txtNumber != null)
            txtNumber.setText(FormatHelper.toPersianNumber(number + "") + " مورد انتخاب شده");
    }

    /**
     * Positive item i gets id i + 1; negative item i gets the positive count plus i + 1. With five
     * positives, ticking the first and third positives and the second negative gives [1, 3, 7].
     */
    private ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < arrayDataP.size(); i++)
            if (arrayDataP.get(i).isSelected())
                ids.add(i + 1);
        for (int i = 0; i < arrayDataN.size(); i++)
            if (arrayDataN.get(i).isSelected())
                ids.add(arrayDataP.size() + i + 1);
        return ids;
    }

    private void sendFeedback(ArrayList<Integer> feedback) {
        Utility.showLoadDialog(loadDialog, this);
        // A new token and nonce for this request.
        Utility.MyTokenParam myTokenParam = Utility.newToken(this);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        apiService.postFeedback(myTokenParam.getToken(), myTokenParam.getNonce(), Utility.createFromString(order_id), feedback)
                .enqueue(new Callback<PostFeedback>() {
                    @Override
                    public void onResponse(@NonNull Call<PostFeedback> call, @NonNull Response<PostFeedback> response) {
                        if (response.isSuccessful()) {
                            loadDialog.dismiss();
                            try {
                                // The token is saved before the code is checked, so it is kept
                                // whatever the outcome.
                                mShared.edit().putString("accessToken", response.body().getToken()).commit();
                                if (response.body().getCode() == 200) {
                                    Utility.showToastMessage("نظر شما با موفقیت ثبت شد.", ActivityFeedback.this);
                                    // The screen closes only on success, so after an error the
                                    // ticks stay in place for another send.
                                    finish();
                                } else {
                                    Utility.showToastMessage(response.body().getMessage(), ActivityFeedback.this);
                                }
                            } catch (Exception e) {
                                // Reached when handling the body throws; only the invalid-request
                                // message leads to the login flow.
                                if (response.body().getMessage().contains("Not a valid API request")) {
                                    Utility.loginRequest(ActivityFeedback.this);
                                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                                }
                            }
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PostFeedback> call, @NonNull Throwable t) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityFeedback.this);
                        loadDialog.dismiss();
                    }
                });
    }
}
