/*
 * Shows the price options of one product for one person and sends the chosen option on to
 * ActivityDateTime. onCreate reads the person and product ids from the launching intent, builds an
 * empty price list, then asks the server for the product detail; the Retrofit callback turns each
 * variety's JSON into a ListPrice row and refreshes the adapter. Tapping a row of type "1" or "3"
 * starts ActivityDateTime at once, while a row of type "2" first opens a dialog of providers and
 * starts it from the tapped provider. Both paths store the chosen price under "base_price" before
 * starting. Pulling to refresh repeats the request.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.MadadkarAdapter;
import com.zenrovik.sohateb.adapter.PriceListAdapter;
import com.zenrovik.sohateb.api_model.product_detail.GetProductDetail;
import com.zenrovik.sohateb.model.ListPrice;
import com.zenrovik.sohateb.model.Madadkar;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductShowPrice extends Activity implements View.OnClickListener {

	/**
	 * Preferences file "key": read for "lang_name" and written with "accessToken" and
	 * "base_price"; mEditor is taken once in onCreate and reused by both tap handlers.
	 */
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;

	private RecyclerView recyclerList;
	private RecyclerView recyclerMadadList;
	private TextView txtSickName;
	/**
	 * Built on the first provider tap and reused afterwards, so its window setup runs once while
	 * its list is refilled on each showing.
	 */
	private Dialog madadkarDialog = null;
	private Dialog loadDialog;
	/**
	 * Rows shown by adapterList; this same list object is cleared and refilled by each response,
	 * and tap positions index into it, so it must stay in step with what the adapter shows.
	 */
	private List<ListPrice> arrayDataList;
	private MadadkarAdapter adapter;
	/** The provider list's tap listener for the row last shown, replaced on each showing. */
	private RecyclerItemClickListener madadkarClick;
	private PriceListAdapter adapterList;
	/**
	 * Set from the intent extras in initUI; sick_id is passed on as "user_id" and product_id
	 * selects the product requested in getDetail.
	 */
	private String sick_id = "";
	private String sick_name = "";
	private String product_id = "";
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initUI sets product_id, loadDialog and swipeRefreshLayout, and
		// initListPrice creates arrayDataList and adapterList, all of which getDetail and its
		// callback use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_madadkar_list);
		mShared = getSharedPreferences("key", Context.MODE_PRIVATE);// 0 - for
																	// private
																	// mode
		mEditor = mShared.edit();
		initUI();
		initListPrice();
		getDetail();
	}

	/**
	 * Opens the provider dialog for row i of arrayDataList; i must be a valid row whose provider
	 * list came from a type "2" variety.
	 */
	private void alertMadadkarList(final int i) {
		if (madadkarDialog == null) {// check if dialog is already created.
			madadkarDialog = new Dialog(ActivityProductShowPrice.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			madadkarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			madadkarDialog.setContentView(R.layout.dialog_madadkar_list);
			madadkarDialog.getWindow().getAttributes().dimAmount = 0.7f;
			madadkarDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Below Jelly Bean full screen is set with a window flag; from Jelly Bean on it is
			// requested through the decor view's system UI visibility.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				madadkarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				View decorView = madadkarDialog.getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(uiOptions);
			}
		}

		recyclerMadadList = madadkarDialog.findViewById(R.id.recycler);
		// A new adapter is made on every showing, so the two-column grid always holds the
		// providers of row i rather than those of an earlier row.
		adapter = new MadadkarAdapter(getApplicationContext(), arrayDataList.get(i).getArrayData());
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		recyclerMadadList.setLayoutManager(layoutManager);
		recyclerMadadList.setAdapter(adapter);
		recyclerMadadList.setHasFixedSize(true);
		recyclerMadadList.setNestedScrollingEnabled(false);
		recyclerMadadList.setDrawingCacheEnabled(true);
		recyclerMadadList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

		// The dialog and its recycler are reused, so the listener from the previous showing is
		// removed before the new one is added; otherwise a tap would also run the handler captured
		// for an earlier row i and launch with its data.
		recyclerMadadList.removeOnItemTouchListener(madadkarClick);
		recyclerMadadList.addOnItemTouchListener(madadkarClick =
				new RecyclerItemClickListener(getApplicationContext(), recyclerMadadList, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The tapped provider's own price becomes "base_price"; commit writes it
						// synchronously so it is stored before the next activity starts.
						mEditor.putString("base_price", arrayDataList.get(i).getArrayData().get(position).getPrice())
								.commit();
						Intent mIntent = new Intent(getApplicationContext(), ActivityDateTime.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Every extra is made a string by concatenating with "", so a null field
						// arrives as the text "null".
						mIntent.putExtra("variety_id", "" + arrayDataList.get(i).getVariety_id());
						mIntent.putExtra("date_range", "" + arrayDataList.get(i).getDate_range());
						mIntent.putExtra("count_ability", "" + arrayDataList.get(i).getCount_ability());
						mIntent.putExtra("minimum", "" + arrayDataList.get(i).getMinimum());
						mIntent.putExtra("maximum", "" + arrayDataList.get(i).getMaximum());
						mIntent.putExtra("unit_id", "" + arrayDataList.get(i).getUnit_id());
						mIntent.putExtra("unit_title", "" + arrayDataList.get(i).getUnit_title());
						mIntent.putExtra("user_id", sick_id);
						// Only this path passes a provider id; the row-level path sends an empty
						// one.
						mIntent.putExtra("provider_id", "" + arrayDataList.get(i).getArrayData().get(position).getProvider_id());
						mIntent.putExtra("sick_name", sick_name);
						startActivity(mIntent);
					}

					@Override
					public void onLongItemClick(View view, int position) {
					}
				}));
		madadkarDialog.show();

	}

	/**
	 * Sets up the vertical price list with an empty list and a tap handler; rows appear only once
	 * getDetail's response fills arrayDataList.
	 */
	private void initListPrice() {
		recyclerList = findViewById(R.id.recyclerPriceList);
		arrayDataList = new ArrayList<>();
		arrayDataList.clear();
		adapterList = new PriceListAdapter(getApplicationContext(), arrayDataList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
				false);
		recyclerList.setLayoutManager(layoutManager);
		recyclerList.setAdapter(adapterList);
		recyclerList.setHasFixedSize(true);
		recyclerList.setNestedScrollingEnabled(false);
		recyclerList.setDrawingCacheEnabled(true);
		recyclerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

		recyclerList.addOnItemTouchListener(
				new RecyclerItemClickListener(getApplicationContext(), recyclerList, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, final int position) {
						// Type "2" rows carry no single price, only a list of providers, so they
						// go through the dialog; other rows use the row's own price.
						if (arrayDataList.get(position).getType().equals("2")) {
							alertMadadkarList(position);
						} else {
							mEditor.putString("base_price", arrayDataList.get(position).getPrice()).commit();
							Intent mIntent = new Intent(getApplicationContext(), ActivityDateTime.class);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIntent.putExtra("variety_id", "" + arrayDataList.get(position).getVariety_id());
							mIntent.putExtra("date_range", "" + arrayDataList.get(position).getDate_range());
							mIntent.putExtra("count_ability", "" + arrayDataList.get(position).getCount_ability());
							mIntent.putExtra("minimum", "" + arrayDataList.get(position).getMinimum());
							mIntent.putExtra("maximum", "" + arrayDataList.get(position).getMaximum());
							mIntent.putExtra("unit_id", "" + arrayDataList.get(position).getUnit_id());
							mIntent.putExtra("unit_title", "" + arrayDataList.get(position).getUnit_title());
							mIntent.putExtra("user_id", sick_id);
							mIntent.putExtra("provider_id", "");
							mIntent.putExtra("sick_name", sick_name);
							startActivity(mIntent);
						}
					}

					@Override
					public void onLongItemClick(View view, int position) {

					}
				}));
	}

	private void getDetail() {
		// Shows the load dialog, builds a fresh token and nonce, and requests the product detail
		// in the stored language, defaulting to "fa".
		Utility.showLoadDialog(loadDialog, ActivityProductShowPrice.this);
		Utility.MyTokenParam param = Utility.newToken(ActivityProductShowPrice.this);
		RequestBody language = Utility.createFromString(mShared.getString("lang_name", "fa"));
		Log.e("product_id", product_id);
		RetrofitClientInstance.getClient().create(ApiInterfaceService.class)
				.getProductDetail(param.getToken(), param.getNonce(), product_id, language)
				.enqueue(new Callback<GetProductDetail>() {
					@Override
					public void onResponse(Call<GetProductDetail> call, Response<GetProductDetail> response) {
						Log.e("wallet_result" + "kjfgkl" + "j", new Gson().toJson(response.body()));
						// Both callbacks stop the pull-to-refresh spinner, since the request may
						// have been started by onRefresh.
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						if (response.isSuccessful()) {
							loadDialog.dismiss();
							try {
								// Code 200 means success; any other code still carries a fresh
								// token, which is saved before the server's message is shown. Both
								// branches return, so the generic message below is reached only
								// when an exception escapes here, for example when the body is
								// null.
								if (response.body().getCode() == 200) {
									// Success
									String mToken = response.body().getToken().toString();
									mShared.edit().putString("accessToken", mToken).commit();

									JSONArray arrVariety = null;
									try {
										// The varieties arrive as a Gson value; it is reparsed
										// through its text into a Gson JsonArray and then an
										// org.json JSONArray so the loop can read fields by name.
										JsonArray jarry = new JsonParser().parse(response.body().getData().getVarieties().toString())
												.getAsJsonArray();
										arrVariety = new JSONArray(jarry.toString());

										// Rows from an earlier load or refresh are dropped before
										// the new ones are added.
										arrayDataList.clear();

										for (int j = 0; j < arrVariety.length(); j++) {
											JSONObject object = arrVariety.getJSONObject(j);
											JSONObject mData = object.getJSONObject("price");
											// The numeric type is read as an int and turned to
											// text, so 3 becomes "3"; a type other than 1, 2 or 3
											// adds no row.
											String mType = mData.getInt("type") + "";
											recyclerList.setVisibility(View.VISIBLE);
											if (mType.equals("1")) {
												// Type 1: price.price is a plain value and the
												// discount fields are left empty. Every row uses the
												// first product picture.
												ListPrice item = new ListPrice(object.getString("id"), mData.getString("price"),
														object.getString("name"), response.body().getData().getPictures().get(0)
																.getMediaUrl(),
														"", "", "", "", "1", object.getString("date_range"),
														object.getString("count_ability"), object.getString("minimum"),
														object.getString("maximum"), object.getJSONObject("unit").getString("id"),
														object.getJSONObject("unit").getString("title"), new ArrayList<Madadkar>());
												arrayDataList.add(item);
											} else if (mType.equals("3")) {
												// Type 3: price.price is an object holding the
												// price, original price, discount, top amount and
												// franshis values.
												ListPrice item = new ListPrice(object.getString("id"),
														mData.getJSONObject("price").getString("price"), object.getString("name"),
														response.body().getData().getPictures().get(0).getMediaUrl(),
														mData.getJSONObject("price").getString("original_price"),
														mData.getJSONObject("price").getString("discount"),
														mData.getJSONObject("price").getString("top_amount"),
														mData.getJSONObject("price").getString("franshis"), "3",
														object.getString("date_range"), object.getString("count_ability"),
														object.getString("minimum"), object.getString("maximum"),
														object.getJSONObject("unit").getString("id"),
														object.getJSONObject("unit").getString("title"),
														new ArrayList<Madadkar>());
												arrayDataList.add(item);
											} else if (mType.equals("2")) {
												// Type 2: price.price is an array with one entry per
												// provider, each made into a Madadkar with its own
												// price; the row itself gets an empty price.
												List<Madadkar> mArrayList = new ArrayList<>();
												mArrayList.clear();
												JSONArray array = mData.getJSONArray("price");
												for (int i = 0; i < array.length(); i++) {
													JSONObject data = array.getJSONObject(i);
													String pr = "";
													// Picture and phone are optional: a missing provider
													// object or key leaves "" instead of failing, while
													// first and last name are required and a missing one
													// throws JSONException.
													try {
														pr = data.getJSONObject("provider").getString("picture");
													} catch (Exception e) {
														pr = "";
													}

													String pt = "";
													try {
														pt = data.getJSONObject("provider").getString("phone");
													} catch (Exception e) {
														pt = "";
													}

													Madadkar mMadadkar = new Madadkar(data.getString("provider_id"), data.getString("variety_id"),
															data.getJSONObject("provider").getString("first_name"),
															data.getJSONObject("provider").getString("last_name"), pr,
															data.getString("price"), pt);
													mArrayList.add(mMadadkar);
												}
												ListPrice item = new ListPrice(object.getString("id"), "", object.getString("name"),
														response.body().getData().getPictures().get(0).getMediaUrl(), "", "", "",
														"", "2", object.getString("date_range"), object.getString("count_ability"),
														object.getString("minimum"), object.getString("maximum"),
														object.getJSONObject("unit").getString("id"),
														object.getJSONObject("unit").getString("title"), mArrayList);
												arrayDataList.add(item);
											}
											// Runs after each variety is added, so with three
											// varieties the adapter is updated three times.
											adapterList.update(arrayDataList);
										}
									} catch (JSONException e) {
										// A malformed variety stops the loop here; rows added
										// before it stay in the list.
										e.printStackTrace();
									}
									return;
								} else {
									String mToken = response.body().getToken().toString();
									mShared.edit().putString("accessToken", mToken).commit();
									Utility.showToastMessage(response.body().getMessage(), ActivityProductShowPrice.this);
									return;
								}
							} catch (Exception e) {
								// any other failure falls through to the session check and the message below
							}

							// When the body's message contains "Not a valid API request" the
							// session is treated as invalid and Utility.loginRequest is called
							// before the generic message is shown.
							if (response.body() != null && String.valueOf(response.body().getMessage()).contains("Not a valid API request")) {
								Utility.loginRequest(ActivityProductShowPrice.this);
							}
							Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",
									ActivityProductShowPrice.this);

						} else {
							// Non-successful HTTP status; the trailing "1" here and "2" in
							// onFailure tell these messages apart from the one above.
							Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1",
									ActivityProductShowPrice.this);
							loadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Call<GetProductDetail> call, Throwable t) {
						// Runs when no response arrives, such as on a network error; the list
						// keeps whatever it held before.
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2",
								ActivityProductShowPrice.this);
						loadDialog.dismiss();
					}
				});
	}

	/**
	 * Formats a numeric string with grouping and no decimals using the default locale's symbols;
	 * in an English locale "1234567" gives "1,234,567" and "12.6" rounds to "13". Text that does
	 * not parse, such as "abc", is returned unchanged, and null comes back as null.
	 */
	public String formatNumber(String num) {
		String n = "";
		try {
			DecimalFormat formatter = new DecimalFormat("#,###");
			n = formatter.format(Double.parseDouble(num));
		} catch (Exception e) {
			n = num;
		}
		return n;
	}

	private void initUI() {
		// Precondition: the launching intent must carry extras, since getExtras returns null
		// otherwise and the first getString then throws. The load dialog is created here once and
		// reused by every getDetail call.
		txtSickName = findViewById(R.id.txtSickName);
		Bundle mBundle = getIntent().getExtras();
		sick_id = mBundle.getString("sick_id");
		sick_name = mBundle.getString("sick_name");
		product_id = mBundle.getString("product_id");
		txtSickName.setText(sick_name);
		loadDialog = new Dialog(ActivityProductShowPrice.this, R.style.CustomDialogTheme);
		swipeRefreshLayout = findViewById(R.id.swipe);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh reruns the whole request, which clears and rebuilds the list
				// on success.
				getDetail();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}
}
