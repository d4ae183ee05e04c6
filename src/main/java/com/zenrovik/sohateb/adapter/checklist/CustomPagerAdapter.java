/*
 * Builds one RecyclerView item per question, labelled "n/total", and posts the collected answers
 * to the server. Each item's answer widgets are chosen by the question's mode, and all question
 * data comes from parallel lists in FormQuestionSubmitActivity, indexed by adapter position. Every
 * widget writes its result into the shared lists answers and listallcheckboxhistory at that
 * position, where "-1" means unanswered, so both lists need one entry per question before binding.
 * The submit button on the last item checks how many questions are answered and whether required
 * ones are filled. It then calls getTrackingCode, which turns the history list into a multipart
 * map, sends it through Retrofit and opens ActivityAddress on success.
 */
package com.zenrovik.sohateb.adapter.checklist;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.ActivityAddress;
import com.zenrovik.sohateb.FormQuestionSubmitActivity;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerAnswerAdapter;
import com.zenrovik.sohateb.api_model.post_question.PostQuestion;
import com.zenrovik.sohateb.model.Questions;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.MyCheckBox;
import com.zenrovik.sohateb.view.MyEditText;
import com.zenrovik.sohateb.view.MyTextView;
import com.google.gson.Gson;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter whose position is the question index into every parallel list below. Holders are
 * remembered per position so the widgets of one question can drive those of another.
 */
public class CustomPagerAdapter extends RecyclerView.Adapter<CustomPagerAdapter.PhoneHolder> {

    Context mContext;
    Activity mActivity;
    LayoutInflater inflater;
    public static Integer depQuestionIndex;
    ArrayList<String> allQuestionIDOfProgram = new ArrayList<>();
    /**
     * Static initializers run once, when the class is first loaded, so these static fields hold
     * whatever list the activity field referenced at that moment. Per question, the history entry
     * holds "-1", a comma-joined list of checked answer ids, a spinner answer id, a date or text
     * string, or, for mode 4, the path that getTrackingCode opens as a file.
     */
    static public ArrayList<String> listallcheckboxhistory = FormQuestionSubmitActivity.listallcheckboxhistory;
    static public ArrayList<List<Questions>> listallQuestionConnections = FormQuestionSubmitActivity.listallQuestionConnections;


    /**
     * Index of the first unanswered question, as a string, written by the submit listener.
     */
    static String last = "";
    /**
     * Per question score or value: summed checkbox scores as double strings, "0" for spinner
     * choices, the typed text, the date string, or "-1" when empty.
     */
    static public ArrayList<String> answers = FormQuestionSubmitActivity.answers;
    /**
     * Reset and recounted on each submit click from the history list.
     */
    static public Integer q_answered_count = 0;
    ArrayList<String> ansArray = new ArrayList<>();
    ChangeToShamsi changeDate = new ChangeToShamsi();
    /**
     * Parallel lists indexed by position. Options are packed into one string per question: ids,
     * scores, images and selection flags are split on "*", names on "," or ";".
     */
    public ArrayList<String> listallQuestionsName = FormQuestionSubmitActivity.listallQuestionsName;
    public ArrayList<String> listallQuestionsMode = FormQuestionSubmitActivity.listallQuestionsMode;
    public ArrayList<String> listallQuestionsScore = FormQuestionSubmitActivity.listallQuestionsScore;
    public ArrayList<String> listallQuestionsImages = FormQuestionSubmitActivity.listallQuestionsImages;
    public ArrayList<String> listallQuestionsDesc = FormQuestionSubmitActivity.listallQuestionsDesc;
    public ArrayList<String> listallQuestionsForce = FormQuestionSubmitActivity.listallQuestionsForce;
    public ArrayList<String> listallAnswersScore = FormQuestionSubmitActivity.listallAnswersScore;
    public ArrayList<String> listallAnswersName = FormQuestionSubmitActivity.listallAnswersName;
    public ArrayList<String> listallAnswersWebId = FormQuestionSubmitActivity.listallAnswersWebId;
    public ArrayList<String> listallAnswersImages = FormQuestionSubmitActivity.listallAnswersImages;
    public ArrayList<String> listallAnswersIsSelect = FormQuestionSubmitActivity.listallAnswersIsSelect;
    public ArrayList<String> listallEachProgramsQuestionNum = FormQuestionSubmitActivity.listallEachProgramsQuestionNum;
    public ArrayList<Integer> listallFormSTitlesIDS = new ArrayList<>();
    Double notImportantAnswer = 0.0;
    /**
     * Overwritten on every bind, so listeners read the question id again from the list by their
     * captured position rather than from this field.
     */
    String currentQuestionID;
    protected ViewPager viewPager;
    Dialog dialog;
    public ArrayList<String> listallHistoryWEBID = new ArrayList<>();
    public Integer TitleCount = FormQuestionSubmitActivity.TitleCount;
    /**
     * Set to "1" once every question has a history entry. No shown code sets it back to "0".
     */
    String flag_completeOrNot = "0";
    public String EstandardBoolean = FormQuestionSubmitActivity.QuestionBoolean;
    public ArrayList<String> answersID = new ArrayList<>();
    /**
     * Chosen in the constructor from the shared preference named by "type".
     */
    String type = "";
    String sendNewPlaceOrNot = "0";
    /**
     * Per question flag, 1 when a spinner choice or a checked box has been recorded and 0 after a
     * box is unchecked.
     */
    public static ArrayList<Integer> listCountOfQuestionAnswered = new ArrayList<>();
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    /**
     * Built on the first showAlert call and reused afterwards.
     */
    private Dialog infoDialog;
    /**
     * Maps each position to the holder it was last bound with. Entries are never removed, so a
     * recycled holder may also still sit under an older position, which is why lookups confirm
     * they found the right view by its tag.
     */
    HashMap<Integer, PhoneHolder> holderlist;
    /**
     * Shown while the exam is posted; every Retrofit callback path dismisses it.
     */
    private Dialog loadDialog;
    /**
     * Passed on to ActivityAddress as the "sick_name" extra.
     */
    String Sick_name="";

    public static void newChanges(Context mContext) {
    }

    /**
     * The dialog is built on the activity because a Dialog needs an activity window. The stored
     * "type" value picks which preference fills the type field: "city" reads "city_type", "org"
     * reads "org_type", "home" reads "home_type", and any other value leaves it "".
     */
    public CustomPagerAdapter(Context baseContext, Activity activity, String sick_name) {
        Sick_name=sick_name;
        inflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = baseContext;
        mActivity = activity;
        loadDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        String t = mShared.getString("type", "");
        switch (t) {
            case "city":
                type = mShared.getString("city_type", "");
                break;
            case "org":
                type = mShared.getString("org_type", "");
                break;
            case "home":
                type = mShared.getString("home_type", "");
                break;
        }
        holderlist = new HashMap<>();
    }


    /**
     * Every question uses the same layout; viewType is not consulted, and the mode-specific
     * widgets are added later during binding.
     */
    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_form_question_item, parent, false);
        return new PhoneHolder(v);
    }


    /**
     * The names list sets the item count, so every other parallel list and both answer lists must
     * be at least this long, or the get and set calls in binding throw.
     */
    @Override
    public int getItemCount() {
        return listallQuestionsName.size();
    }

    /**
     * Returns null for a position that has not been bound yet.
     */
    public PhoneHolder getViewByPosition(int position) {
        return holderlist.get(position);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, final int position) {
        // The holder last bound to a position is kept. getViewByPosition uses it to reach
        // another page's views, as question 74 does for question 75.
        holderlist.put(position, holder);
        // Same view as holder.itemView, since the holder was just stored. It is handed to the text
        // watcher, which searches for its field inside this item.
        final View itemView = getViewByPosition(position).itemView;
        // A reused holder still holds the title and answer views of the page it showed before.
        holder.ll.removeAllViews();
        holder.ll2.removeAllViews();
        holder.ll_answer_int.removeAllViews();
        // An image entry containing "empty" hides the question image. Otherwise the image loads
        // asynchronously with the placeholder shown while loading and on error; any exception here
        // is only printed.
        try {

            if (listallQuestionsImages.get(position).contains("empty")) {
                holder.imageQuestion.setVisibility(View.GONE);
            } else {
                holder.imageQuestion.setVisibility(View.VISIBLE);
                Picasso picasso = new Picasso.Builder(mContext).listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {

                    }
                }).build();
                picasso.load(listallQuestionsImages.get(position)).error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder).into(holder.imageQuestion);
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }

        // Only the last question's item shows the submit button, whose click runs listener.
        if (position == listallQuestionsName.size() - 1) {
            holder.mButtonSubmit.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < listallQuestionsName.size(); i++) {
            listCountOfQuestionAnswered.add(0);
        }

        // These views stay hidden; the visible title is the text view that is added to ll2 below.
        holder.mTextViewQuestionTitle.setVisibility(View.GONE);
        holder.mTextViewQuestionStandard.setVisibility(View.GONE);

        // For example, position 2 of 10 questions shows "3/10".
        holder.mTextViewPageNumber.setText((position + 1) + "/" + listallQuestionsName.size());
        currentQuestionID = FormQuestionSubmitActivity.listallQuestionsWebId.get(position);

        holder.mTextViewQuestionMethod.setVisibility(View.GONE);

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.customtext, null);
        MyTextView customText = view.findViewById(R.id.customtext);


        // Mode 7 is an information item: its title has no number or star, and its content goes
        // into a WebView further down. For other modes, a required question at position 2 named
        // "Age" shows "3. Age *".
        if (listallQuestionsMode.get(position).equals("7")) {

            customText.setText(Html.fromHtml(listallQuestionsName.get(position)));

        } else {
            // "1" in the force list marks a required question; the submit listener refuses to post
            // while any such question still has "-1" in history.
            if (listallQuestionsForce.get(position).equals("1")) {
                customText.setText(Html.fromHtml((position + 1) + ". " + listallQuestionsName.get(position) + " *"));
            } else {
                customText.setText(Html.fromHtml((position + 1) + ". " + listallQuestionsName.get(position)));
            }
        }
        customText.setTextSize(12);
        holder.ll2.addView(customText);


        // A mode 5 question with a description gets an underlined blue link under its title.
        // Tapping it opens showAlert with the question name and that description.
        if (listallQuestionsMode.get(position).equals("5")) {
            if (listallQuestionsDesc.get(position).length()>0) {
                LayoutInflater vi2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view2 = vi2.inflate(R.layout.customtext, null);
                MyTextView customText2 = view2.findViewById(R.id.customtext);

                customText2.setText(Html.fromHtml("<font color='#0000FF'><u>"+"مشاهده توضیحات"+"</u></font>"));
                customText2.setTextSize(13);
                customText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlert(listallQuestionsName.get(position), listallQuestionsDesc.get(position));
                    }
                });
                holder.ll2.addView(customText2);

            }
        }


        // Mode 2 is a single-choice spinner. Its tag, the question id plus "**" (for example
        // "74**"), lets another item find it with findViewWithTag.
        if (listallQuestionsMode.get(position).equals("2")) {

            LayoutInflater vi3 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view3 = vi3.inflate(R.layout.customspinner, null);
            final Spinner spinner = view3.findViewById(R.id.Spinner);
            spinner.setTag(currentQuestionID+"**");
            // The option count comes from the id string, so the name and image strings must have
            // at least as many tokens or nextToken throws. For example, ids "11*12", names "A,B"
            // and images "empty*empty" give the entries A and B after the placeholder.
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(position), "*");
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(position), ",;");
            StringTokenizer images = new StringTokenizer(listallAnswersImages.get(position), "*");
            final int count = st_id.countTokens();
            final List<String> arrayDataTitle = new ArrayList<>();
            final List<String> arrayDataId = new ArrayList<>();
            final List<String> arrayDataScore = new ArrayList<>();
            final List<String> arrayDataImage = new ArrayList<>();
            arrayDataTitle.clear();
            arrayDataId.clear();
            arrayDataScore.clear();
            arrayDataImage.clear();

            // Index 0 is a placeholder with id "-1". The spinner starts on it and its selection
            // event is ignored, so nothing is recorded until a real option is picked.
            arrayDataTitle.add("انتخاب کنید");
            arrayDataId.add("-1");
            arrayDataScore.add("0");
            arrayDataImage.add("empty");
            // Question 75 starts with only the placeholder; its options are filled from the choice
            // made for question 74.
            if (!currentQuestionID.equals("75")) {
                for (int i = 0; i < count; i++) {
                    arrayDataTitle.add(st_name.nextToken());
                    arrayDataImage.add(images.nextToken());
                    arrayDataId.add(st_id.nextToken());
                    // Spinner options score "0", so a choice stores "0" in answers while its id
                    // goes into history.
                    arrayDataScore.add("0");
                }
            }
            SpinnerAnswerAdapter spinnerAnswerAdapter = new SpinnerAnswerAdapter(mContext,R.layout.spinner_layout,arrayDataImage ,arrayDataTitle);
            spinner.setAdapter(spinnerAnswerAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position captured here is this item's question, even if the holder is
                    // later reused for another one.
                    if (!arrayDataId.get(i).equals("-1")) {
                        Log.e("spinner_p", "click");
                        listCountOfQuestionAnswered.set(position, 1);

                        answers.set(position, arrayDataScore.get(i));
                        listallcheckboxhistory.set(position, arrayDataId.get(i));

                        // question 75's options are filtered by the answer picked for question 74
                        if (FormQuestionSubmitActivity.listallQuestionsWebId.get(position).equals("74")) {
                            Log.e("spinner_p", "74");

                            // Question 75 is at the next position. Until its page is bound there is
                            // no spinner to fill; binding it calls this listener again.
                            PhoneHolder holder2 = getViewByPosition(position + 1);
                            Spinner spinner2 = holder2 == null ? null : (Spinner) holder2.itemView.findViewWithTag("75**");
                            if (spinner2 == null) {
                                return;
                            }

                            // These are question 75's packed option strings, which sit at the next
                            // position.
                            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(position+1), "*");
                            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(position+1), ",;");
                            final int count = st_id.countTokens();
                            final List<String> arrayDataTitle2 = new ArrayList<>();
                            final List<String> arrayDataId2 = new ArrayList<>();
                            final List<String> arrayDataScore2 = new ArrayList<>();
                            arrayDataTitle2.clear();
                            arrayDataId2.clear();
                            arrayDataScore2.clear();

                            arrayDataTitle2.add("انتخاب کنید");
                            arrayDataId2.add("-1");
                            arrayDataScore2.add("0");
                            // Keeps only options whose name contains the title picked for question
                            // 74 and strips that title plus "-" for display. If "X" was picked,
                            // "X-Y" is shown as "Y" with its id kept, and "Z-Y" is dropped. The
                            // index i here is the outer listener's selected index, not the loop's
                            // i1.
                            for (int i1 = 0; i1 < count; i1++) {
                                String name = st_name.nextToken();
                                String id = st_id.nextToken();
                                if (name.contains(arrayDataTitle.get(i))) {
                                    arrayDataTitle2.add(name.replace(arrayDataTitle.get(i) + "-", ""));
                                    arrayDataId2.add(id);
                                    arrayDataScore2.add("0");
                                }
                            }

                            // Applies the bundled font at 12sp to every row; the font is loaded
                            // from assets on each call.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
                                    android.R.layout.simple_list_item_1, arrayDataTitle2) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                                            "fonts/iransans_fa_num_medium.ttf");
                                    TextView view = (TextView) super.getView(position, convertView, parent);
                                    view.setTypeface(myTypeface);
                                    view.setTextSize(12);
                                    return view;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
                                            "fonts/iransans_fa_num_medium.ttf");
                                    TextView view = (TextView) super.getView(position, convertView, parent);
                                    view.setTypeface(myTypeface);
                                    view.setTextSize(12);
                                    return view;
                                }
                            };

                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner2.setAdapter(dataAdapter);
                            // Records question 75's choice at position + 1 in the same way the
                            // outer listener records question 74.
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (!arrayDataId2.get(i).equals("-1")) {
                                        Log.e("spinner_p", "click");
                                        listCountOfQuestionAnswered.set(position+1, 1);

                                        answers.set(position+1, arrayDataScore2.get(i));
                                        listallcheckboxhistory.set(position+1, arrayDataId2.get(i));
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });





                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            holder.ll.addView(spinner);
            // Question 74 may have been answered before this page was bound; its choice fills this list.
            PhoneHolder holder74 = currentQuestionID.equals("75") ? getViewByPosition(position - 1) : null;
            Spinner spinner74 = holder74 == null ? null : (Spinner) holder74.itemView.findViewWithTag("74**");
            if (spinner74 != null && spinner74.getSelectedItemPosition() > 0) {
                spinner74.getOnItemSelectedListener().onItemSelected(spinner74, spinner74.getSelectedView(),
                        spinner74.getSelectedItemPosition(), spinner74.getSelectedItemId());
            }
        } else if (listallQuestionsMode.get(position).equals("1")) {

            // Mode 1 adds one checkbox per option. The count comes from the names, so the id,
            // score, image and selection strings need at least as many "*"-separated tokens.
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(position), ",;");
            StringTokenizer st_score = new StringTokenizer(listallAnswersScore.get(position), "*");
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(position), "*");
            StringTokenizer images = new StringTokenizer(listallAnswersImages.get(position), "*");
            StringTokenizer t_select = new StringTokenizer(listallAnswersIsSelect.get(position), "*");
            final int count = st_name.countTokens();
            for (int i = 0; i < count; i++) {

                LayoutInflater vi3 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view3 = vi3.inflate(R.layout.customcheckbox, null);
                final MyCheckBox c = view3.findViewById(R.id.MyCheckBox);
                // Saved state is turned off so that the framework does not restore check marks
                // keyed by these view ids.
                c.setSaveEnabled(false);
                // The view id is the option's numeric id, which the click handler records in
                // history. A non-integer id throws NumberFormatException here, outside the try
                // below.
                c.setId(Integer.parseInt(st_id.nextToken()));
                c.setOnClickListener(getOnClickDoSomething(c, position));
                System.out.println(c.getId());
                c.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                t_select.nextToken();
                String images_check = images.nextToken();
                String score = st_score.nextToken();
                // The label is "name (score)". The click handler reads the score back from the
                // last "(" of the displayed text, so option names must not end the label with
                // another parenthesis.
                c.setText(Html.fromHtml("<font color='#787878'>" + st_name.nextToken() + " </font>" + "(" + score + ")"));


                try {
                    if (!images_check.contains("empty")) {

                        // The option image loads asynchronously and is placed above the checkbox
                        // text when it arrives; failures are only logged.
                        Picasso.with(mContext)
                                .load(images_check)
                                .into(new Target() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        c.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        Log.d("TAG", "FAILED");
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        Log.d("TAG", "Prepare Load");
                                    }
                                });
                        // Checkboxes that have an image get a 10px bottom margin.
                        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 10);
                        c.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }


                holder.ll.addView(c);
            }


        } else if (listallQuestionsMode.get(position).equals("5")) {
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(position), ",;");
            StringTokenizer st_score = new StringTokenizer(listallAnswersScore.get(position), "*");
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(position), "*");
            StringTokenizer images = new StringTokenizer(listallAnswersImages.get(position), "*");
            StringTokenizer t_select = new StringTokenizer(listallAnswersIsSelect.get(position), "*");
            final int count = st_name.countTokens();
            for (int i = 0; i < count; i++) {

                LayoutInflater vi3 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view3 = vi3.inflate(R.layout.customcheckbox, null);
                final MyCheckBox c = view3.findViewById(R.id.MyCheckBox);
                c.setSaveEnabled(false);
                c.setId(Integer.parseInt(st_id.nextToken()));
                c.setOnClickListener(getOnClickDoSomething(c, position));
                System.out.println(c.getId());
                c.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                t_select.nextToken();
                String images_check = images.nextToken();
                String score = st_score.nextToken();
                c.setText(Html.fromHtml("<font color='#787878'>" + st_name.nextToken() + " </font>" + "(" + score + ")"));


                try {
                    if (!images_check.contains("empty")) {

                        Picasso.with(mContext)
                                .load(images_check)
                                .into(new Target() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        c.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        Log.d("TAG", "FAILED");
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        Log.d("TAG", "Prepare Load");
                                    }
                                });
                        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 10);
                        c.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }


                holder.ll.addView(c);
            }


        }else if (listallQuestionsMode.get(position).equals("3")) {
            // Mode 3 is free text, shown in its own layout, which is made visible here.
            holder.ll_answer_int.setVisibility(View.VISIBLE);

            String answers_mark = answers.get(position);
            if (!answers_mark.equals("-1")) {
                StringTokenizer st = new StringTokenizer(answers_mark, "@@");
            }
            LayoutInflater vi4 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view4 = vi4.inflate(R.layout.customedittext, null);
            final MyEditText edittextview = view4.findViewById(R.id.customedittext);
            edittextview.setSaveEnabled(false);
            // The field's id is the question id parsed as an integer, so a non-numeric question id
            // throws here.
            edittextview.setId(Integer.parseInt(currentQuestionID));

            // The watcher keeps this item's view and position to record each edit for this
            // question.
            edittextview.addTextChangedListener(new addListenerOnTextChange(mContext, edittextview,position,itemView));

            edittextview.setTextSize(12);
            holder.ll_answer_int.addView(edittextview);
        } else if (listallQuestionsMode.get(position).equals("4")) {

            LayoutInflater vi5 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Mode 4 is an image upload. Tapping passes this item's position to addImage;
            // getTrackingCode later reads the history entry at that position as a file path.
            View view5 = vi5.inflate(R.layout.custoimageupload, null);
            final TextView txt_img = view5.findViewById(R.id.custumImage);
            txt_img.setLayoutParams(new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));

            txt_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormQuestionSubmitActivity.addImage(mActivity,mContext,  txt_img, position);
                }
            });


            holder.ll.addView(txt_img);
        } else if (listallQuestionsMode.get(position).equals("6")) {

            LayoutInflater vi6 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view6 = vi6.inflate(R.layout.customedittext_date, null);
            // Mode 6 is a date field using a Persian-calendar picker that opens on today's date.
            final MyTextView edt_datePicker = view6.findViewById(R.id.customtextDate);
            edt_datePicker.setSaveEnabled(false);
            edt_datePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersianCalendar now = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                                    // monthOfYear is zero-based, hence the + 1. Picking the first
                                    // month of year Y on day d stores "Y/1/d" in both answers and
                                    // history.
                                    edt_datePicker.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                    answers.set(position, year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                    listallcheckboxhistory.set(position, year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                }
                            },
                            now.getPersianYear(),
                            now.getPersianMonth(),
                            now.getPersianDay()
                    );
                    // The picker offers years from 1300 to 1500 only.
                    datePickerDialog.setYearRange(1300, 1500);
                    datePickerDialog.show(mActivity.getFragmentManager(), "tpd");
                }
            });
            holder.ll.addView(edt_datePicker);

        } else if (listallQuestionsMode.get(position).equals("7")) {

            LayoutInflater vi6 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view6 = vi6.inflate(R.layout.custom_webview, null);
            // Mode 7 shows the description as HTML in a WebView. It records no answer, so its
            // history entry stays as it was.
            final WebView web_view = view6.findViewById(R.id.webView);
            web_view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            web_view.loadDataWithBaseURL("", listallQuestionsDesc.get(position), "text/html", "UTF-8", "");

            holder.ll.addView(web_view);

        }

        // Every item gets the same submit listener, but the button is only made visible on the
        // last item.
        holder.mButtonSubmit.setOnClickListener(listener);
        holder.shenavarLayout.setVisibility(View.GONE);


    }

    /**
     * Returns the click handler for one checkbox of a mode 1 or mode 5 question. A CompoundButton
     * toggles before its click listener runs, so isChecked reports the new state. The box's id is
     * recorded in the comma-joined history and its score is added to or subtracted from answers at
     * the same position.
     */
    View.OnClickListener getOnClickDoSomething(final MyCheckBox button, final int position) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String temp = button.getText().toString();
                    Integer id_question = button.getId();
                    // An id already in history is first removed. For example, "11,12,13" with id
                    // 12 becomes "11,13", and a lone "12" becomes "-1". When the box is now
                    // checked, the id is appended again below, so "11,12" clicked on 11 ends as
                    // "12,11".
                    if (Arrays.asList(listallcheckboxhistory.get(position).split(",")).contains(String.valueOf(id_question))) {
                        if (listallcheckboxhistory.get(position).contains(",")) {

                            String[] strArray = listallcheckboxhistory.get(position).split(",");
                            String tempString = "";
                            for (int k = 0; k < strArray.length; k++) {
                                String temp_st = strArray[k];
                                if (!temp_st.equals(String.valueOf(id_question))) {
                                    tempString = tempString + temp_st + ",";
                                }
                            }
                            // The loop leaves a trailing comma, which this removes.
                            String lastchar = tempString.substring(tempString.length() - 1);
                            if (lastchar.equals(",")) {
                                tempString = tempString.substring(0, tempString.length() - 1);
                            }
                            listallcheckboxhistory.set(position, tempString);

                        } else {
                            listallcheckboxhistory.set(position, "-1");
                        }
                    }
                    // the score is the number in the last parentheses of the label
                    String score_string = temp.substring(temp.lastIndexOf("(") + 1);
                    // With the label "Pain (2.5)", the text after the last "(" is "2.5)", and
                    // stripping spaces and parentheses leaves "2.5".
                    String NewChar_score = score_string.replace(" ", "");
                    String new_Score = NewChar_score.replace("(", "");
                    String score = new_Score.replace(")", "");

                    // A stored "-1" counts as 0 when adding. Starting from "-1", checking a
                    // 2-point box stores "2.0", and then a 1.5-point box stores "3.5".
                    if (button.isChecked()) {

                        String answer = answers.get(position);
                        if (answer.equals("-1")) {
                            answer = "0";
                        }
                        answers.set(position, String.valueOf((Double.parseDouble(score)) + Double.parseDouble(answer)));
                        listCountOfQuestionAnswered.set(position, 1);
                        // Dropping "-1" lets the first checked id replace the placeholder instead
                        // of being appended after it.
                        String temp_string = listallcheckboxhistory.get(position).replace("-1", "");
                        if (temp_string.length() == 0) {
                            listallcheckboxhistory.set(position, temp_string + button.getId());
                        } else {
                            listallcheckboxhistory.set(position, temp_string + "," + button.getId());
                        }

                    } else {
                        // Unchecking subtracts the score. For example, "3.5" minus 1.5 stores
                        // "2.0", while a result of exactly "0.0" goes back to "-1". The answered
                        // flag drops to 0 even if other boxes on the item remain checked.
                        answers.set(position, String.valueOf((Double.parseDouble(answers.get(position))) - Double.parseDouble(score)));
                        if (answers.get(position).equals("0.0")) {
                            answers.set(position, "-1");
                        }
                        listCountOfQuestionAnswered.set(position, 0);

                    }
                    newChanges(mContext);
                    System.out.println(answers.get(position));
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        };
    }

    /**
     * Records a mode 3 answer after every edit, writing the same value into answers and history.
     */
    public class addListenerOnTextChange implements TextWatcher {
        private Context mContext;
        EditText mEdittextview;
        int mPosition;
        View mitemView;

        public addListenerOnTextChange(Context context, EditText edittextview, int position, View itemView) {
            mContext = context;
            mEdittextview=edittextview;
            mPosition=position;
            mitemView= itemView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The question id is read by the position captured when the watcher was made. It is
            // resolved as a resource name to find the field inside the stored item view.
            String id = FormQuestionSubmitActivity.listallQuestionsWebId.get(mPosition);
            MyEditText editext2 = mitemView.findViewById(mContext.getResources().getIdentifier(id, "id", mContext.getPackageName()));
            String value = editext2.getText().toString();
            // Clearing the field sets "-1", so the question counts as unanswered again and is left
            // out of the post.
            if (value.equals("")) {
                value = "-1";
            }
            answers.set(mPosition, value);
            listallcheckboxhistory.set(mPosition, value);
            newChanges(mContext);
        }
    }

    /**
     * Watches one field and marks the question at position as answered with "0" once the field
     * identified by answer_id has text; emptying the field does not undo this.
     */
    public class addListenerOnTextChange_Connection implements TextWatcher {
        private Context mContext;
        EditText mEdittextview;
        String question_id;
        String s_program_id;
        String answer_id;
        View mitemView;
        int position;

        public addListenerOnTextChange_Connection(Context context, EditText edit_question_id, View itemView, String ques_id, String ansid, String sp_id, int position) {
            mContext = context;
            mEdittextview=edit_question_id;
            mitemView= itemView;
            question_id=ques_id;
            answer_id=ansid;
            s_program_id=sp_id;
            this.position=position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            MyEditText editext2 = mitemView.findViewById(mContext.getResources().getIdentifier(answer_id, "id", mContext.getPackageName()));
            String value = editext2.getText().toString();
            if (!value.equals("")) {
                answers.set(position, "0");

            }
        }
    }

    /**
     * Shows a title and an HTML description in a translucent full-screen dialog. The dialog is
     * built once; later calls only replace its texts and close handler. Below API 16 full screen
     * is set with a window flag, otherwise with a system UI flag on the decor view.
     */
    public void showAlert(final String title, final String desc){

        if (infoDialog == null) {
            infoDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info2);

            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                infoDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        }

        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);
        txtDesc.setText(Html.fromHtml(desc));
        txtTitle.setText(Html.fromHtml(title));
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();

    }

    /**
     * Submit handler. It counts non-"-1" history entries, remembers the first unanswered index in
     * last, and posts only when at least one answer exists (or the form is complete) and no
     * required question is empty. For example, history ["5","-1","-1"] gives a count of 1 and last
     * = "1".
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                q_answered_count = 0;
                Boolean isFirst = false;
                for (int i = 0; i < listallcheckboxhistory.size(); i++) {
                    if (listallcheckboxhistory.get(i).equals("-1")&&(!isFirst)){
                        isFirst=true;
                        last=String.valueOf(i);
                    }
                    if (!listallcheckboxhistory.get(i).equals("-1")) {
                        q_answered_count++;
                    }
                }

                // Caps the count at the number of questions and marks the form complete.
                if (q_answered_count>=FormQuestionSubmitActivity.listallQuestionsWebId.size()) {
                    flag_completeOrNot = "1";
                    q_answered_count=FormQuestionSubmitActivity.listallQuestionsWebId.size();
                }

                // a required (starred) question is still unanswered
                Boolean force_flag=false;
                // Loops over the history size while indexing the force list, so both lists must
                // have the same length.
                for (int i=0;i<listallcheckboxhistory.size();i++) {
                    if (listallQuestionsForce.get(i).equals("1")&&listallcheckboxhistory.get(i).equals("-1")) {
                        force_flag=true;
                    }
                }
                // With nothing answered, a toast asks for at least one answer and nothing is sent.
                if (flag_completeOrNot.equals("0") && q_answered_count == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.answerAtLeastOne), Toast.LENGTH_LONG).show();
                } else {



            // When a required question is empty, a toast is shown instead of posting.
            if (force_flag) {
                Toast.makeText(mContext, "لطفا تمامی سوالات ستاره دار را پر نمایید", Toast.LENGTH_LONG).show();

            } else {
                CustomPagerAdapter.this.getTrackingCode();
            }
    }
            } catch (Exception e) {
                // Errors during the check are only printed; no message is shown.
                System.out.println("Error " + e.getMessage());
            }
        }

    };

    /**
     * Builds the multipart request from the answer stores and posts it. The "#"-joined history
     * goes only to the log; for example, ["11,12","-1"] logs "11,12#-1#".
     */
    private void getTrackingCode() {
        String historyCheck = "";
        for (int i = 0; i < listallcheckboxhistory.size(); i++) {

            historyCheck = historyCheck + listallcheckboxhistory.get(i) + "#";

        }
        Log.e("historyCheck", historyCheck);

        //call api
        Utility.MyTokenParam myTokenParam = Utility.newToken(mActivity);
        Utility.showLoadDialog(loadDialog, mActivity);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("variety_id", toRequestBody(FormQuestionSubmitActivity.var_id));
        map.put("exam_id", toRequestBody(FormQuestionSubmitActivity.exam_id));

        // Only answered questions are sent, and keys use the question's position, so indices can
        // have gaps: with question 1 unanswered, answers[0] and answers[2] are sent. A question in
        // a mode not listed below sends its id and type without a value.
        for (int i = 0; i < listallQuestionsName.size(); i++) {
            if (!listallcheckboxhistory.get(i).equals("-1")) {
                Log.e("t1", FormQuestionSubmitActivity.listallQuestionsWebId.get(i));
                Log.e("t1", FormQuestionSubmitActivity.listallQuestionsMode.get(i));
                Log.e("t1", FormQuestionSubmitActivity.listallcheckboxhistory.get(i));
                map.put("answers[" + i + "][question_id]", toRequestBody(FormQuestionSubmitActivity.listallQuestionsWebId.get(i)));
                map.put("answers[" + i + "][type]", toRequestBody(listallQuestionsMode.get(i)));
                if (listallQuestionsMode.get(i).equals("1") || listallQuestionsMode.get(i).equals("2") || listallQuestionsMode.get(i).equals("5") || listallQuestionsMode.get(i).equals("6") || listallQuestionsMode.get(i).equals("3")) {
                    // For these modes the history string is the value: comma-joined answer ids, a
                    // spinner answer id, a date, or text.
                    map.put("answers[" + i + "][value]", toRequestBody(listallcheckboxhistory.get(i)));
                } else if (listallQuestionsMode.get(i).equals("4")) {
                    // the key carries the multipart filename for the image upload
                    File temp_file = new File(listallcheckboxhistory.get(i));
                    // The file is read when the request body is written, so the path must still
                    // exist when the call runs. Every image part uses the same filename and
                    // differs only by its indexed key.
                    RequestBody filePart = RequestBody.create(MediaType.parse("image/jpg"), temp_file);
                    map.put("answers[" + i + "][value]\"; filename=\"some_file_name.jpg\"", filePart);
                }
            }
        }
        map.put("user_id", toRequestBody(FormQuestionSubmitActivity.user_id));
        map.put("provider_id", toRequestBody(FormQuestionSubmitActivity.provider_id));
        map.put("count", toRequestBody(FormQuestionSubmitActivity.count));
        Log.e("map", map.toString());
        Log.e("map", FormQuestionSubmitActivity.provider_id);
        // var_id is sent both as a form field and as a separate argument of postExam.
        Call<PostQuestion> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).postExam(myTokenParam.getToken(), myTokenParam.getNonce(), map,FormQuestionSubmitActivity.var_id);
        call.enqueue(new Callback<PostQuestion>() {
            @Override
            public void onResponse(Call<PostQuestion> call, Response<PostQuestion> response) {
                Log.e("result_post_exam", String.valueOf(response.code()));
                // A non-2xx HTTP response shows an error toast and leaves the user on the form.
                if (!response.isSuccessful()) {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                    loadDialog.dismiss();
                } else {
                    loadDialog.dismiss();
                    try {
                        // Success is decided by the code field in the body, separate from the HTTP
                        // status. In both branches the returned token is saved as "accessToken".
                        if (response.body().getCode() == 200) {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();

                            Utility.showToastMessage("با موفقیت ثبت شد.", mActivity);
                            // The form activity is finished and ActivityAddress is opened with the
                            // new cart id, the sick name and the booking values held by
                            // FormQuestionSubmitActivity.
                            mActivity.finish();
                            Intent i = new Intent(mContext, ActivityAddress.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("cart_id", "" + response.body().getData().getCartId());
                            i.putExtra("sick_name",Sick_name);
                            i.putExtra("edit",false);
                            i.putExtra("date", FormQuestionSubmitActivity.date);
                            i.putExtra("info", FormQuestionSubmitActivity.info);
                            i.putExtra("time1", FormQuestionSubmitActivity.time1);
                            i.putExtra("time2", FormQuestionSubmitActivity.time2);
                            i.putExtra("count", FormQuestionSubmitActivity.count);
                            i.putExtra("unit_id", FormQuestionSubmitActivity.unit_id);
                            i.putExtra("date_range", FormQuestionSubmitActivity.date_range);
                            mActivity.startActivity(i);

                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            // For a non-200 body code, the server's message is shown and the form
                            // stays open for another try.
                            Utility.showToastMessage(response.body().getMessage().toString(), mActivity);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, for example a null body or missing
                        // data, lands here. Only a message containing "Not a valid API request"
                        // starts a new login and shows a toast; other exceptions pass without a
                        // message.
                        if (response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(mActivity);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PostQuestion> call, Throwable t) {
                // Network and conversion failures show the error toast and close the load dialog.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Wraps a string as a text/plain part; it is used for every non-file field of the post.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    /**
     * The views of one page. Binding fills this holder's own layouts.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        TextView mTextViewPageNumber;
        public TextView mTextViewQuestionTitle;
        TextView mTextViewReason;
        TextView mTextViewQuestionStandard;
        TextView mTextViewQuestionMethod;
        TextView mTextViewQuestionResult;
        TextView mImageSubmit;
        public TextView tt;
        ImageView imageQuestion;
        LinearLayout ll_answers, ll_answer_int, ll_horizontal;
        public LinearLayout shenavarLayout;
        public LinearLayout myLayout;
        /**
         * ll is the same layout as myLayout; binding fills it with each mode's answer widgets,
         * while ll2 holds the title and the description link.
         */
        public LinearLayout ll;
        public LinearLayout ll2;
        /**
         * Shown only on the last question's item, and wired to the submit listener on every bind.
         */
        Button mButtonSubmit;

        /**
         * Looks up every view once per holder, so binding only clears and refills the layouts.
         */
        public PhoneHolder(View itemView) {
            super(itemView);
            ll_answer_int = itemView.findViewById(R.id.ll_answer_int);
            ll_answers = itemView.findViewById(R.id.ll_answers);
            ll_horizontal = itemView.findViewById(R.id.ll_horizontal);
            mTextViewQuestionTitle = itemView.findViewById(R.id.txtView_title);
            mTextViewReason = itemView.findViewById(R.id.txtView_Activity);
            mTextViewQuestionStandard = itemView.findViewById(R.id.txtView_Standard);
            mTextViewQuestionMethod = itemView.findViewById(R.id.txtView_method);
            mTextViewPageNumber = itemView.findViewById(R.id.pageNumber);
            mImageSubmit = itemView.findViewById(R.id.img_sabt);
            imageQuestion = itemView.findViewById(R.id.imageQuestion);
            tt = itemView.findViewById(R.id.tt);
            shenavarLayout = itemView.findViewById(R.id.linear_shenavar);
            myLayout = itemView.findViewById(R.id.questionAnswerUniqeLayout);
            ll = itemView.findViewById(R.id.questionAnswerUniqeLayout);
            ll2 = itemView.findViewById(R.id.ll);
            mTextViewQuestionResult = itemView.findViewById(R.id.txtView_result);
            mButtonSubmit = itemView.findViewById(R.id.questionSubmit);
        }
    }
}
