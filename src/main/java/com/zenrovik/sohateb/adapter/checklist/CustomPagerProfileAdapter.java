/*
 * Shows one form question per page in a RecyclerView and records the user's answers, reading every
 * question from parallel lists held as statics in FormProfileQuestionSubmitActivity, all indexed
 * by page position. Binding chooses the answer widget from the question's mode string: checkboxes,
 * a spinner, text, image upload, a date, HTML, video, an image or a map image. Each listener
 * writes into the shared lists answers and listallcheckboxhistory at the question's index, where
 * "-1" means unanswered. The submit listener checks those lists, then getTrackingCode posts them
 * as a multipart map through Retrofit. Bound holders are kept by position so the spinner of
 * question 75 can be filled from the choice made in question 74.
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
import android.media.MediaPlayer;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.FormProfileQuestionSubmitActivity;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerAnswerAdapter;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.model.Questions;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.MyCheckBox;
import com.zenrovik.sohateb.view.MyEditText;
import com.zenrovik.sohateb.view.MyTextView;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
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

public class CustomPagerProfileAdapter extends RecyclerView.Adapter<CustomPagerProfileAdapter.PhoneHolder> implements MediaPlayer.OnPreparedListener {
    Context mContext;
    Activity mActivity;
    /**
     * Static so releasePlayer and the activity can reach it. A new instance is created on each tap
     * on a video cover in initVideo.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector;
    /**
     * The same list object as in the activity, so writes here are what the activity sees. Each
     * entry is "-1" when unanswered, or else comma-joined checkbox ids, a spinner answer id, a
     * date, typed text, or (for mode 4) a value that getTrackingCode reads as a file path.
     */
    public static ArrayList<String> listallcheckboxhistory = FormProfileQuestionSubmitActivity.listallcheckboxhistory;
    public static ArrayList<List<Questions>> listallQuestionConnections = FormProfileQuestionSubmitActivity.listallQuestionConnections;
    /**
     * Set by the submit listener to the index, as a string, of the first entry still "-1".
     */
    static String last = "";
    /**
     * Per question: the summed checkbox score, a spinner score, a date or typed text; "-1" when
     * unanswered.
     */
    public static ArrayList<String> answers = FormProfileQuestionSubmitActivity.answers;
    public static Integer q_answered_count = 0;
    /**
     * Per question: 1 once answered; the spinner and checkbox listeners set it by index.
     */
    public static ArrayList<Integer> listCountOfQuestionAnswered = new ArrayList<>();
    public RoundedImageView mCoverPhoto;
    public SimpleExoPlayerView mVideo;
    public ProgressBar mLoadingVideo;
    String Sick_name = "";
    public BandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    public ExtractorsFactory extractorsFactory;
    public DefaultBandwidthMeter defaultBandwidthMeter;
    public TrackSelection.Factory trackSelectionFactory;
    Dialog dialog;
    Dialog infoDialog;
    ArrayList<String> allQuestionIDOfProgram = new ArrayList<>();
    ArrayList<String> ansArray = new ArrayList<>();
    ChangeToShamsi changeDate = new ChangeToShamsi();
    /**
     * These lists are parallel: the entry at position i in each one describes question i, and
     * binding reads all of them with the same index.
     */
    public ArrayList<String> listallQuestionsName = FormProfileQuestionSubmitActivity.listallQuestionsName;
    public ArrayList<String> listallQuestionsMode = FormProfileQuestionSubmitActivity.listallQuestionsMode;
    public ArrayList<String> listallQuestionsScore = FormProfileQuestionSubmitActivity.listallQuestionsScore;
    public ArrayList<String> listallQuestionsImages = FormProfileQuestionSubmitActivity.listallQuestionsImages;
    public ArrayList<String> listallQuestionsDesc = FormProfileQuestionSubmitActivity.listallQuestionsDesc;
    public ArrayList<String> listallQuestionsForce = FormProfileQuestionSubmitActivity.listallQuestionsForce;
    public ArrayList<String> listallQuestionsLat = FormProfileQuestionSubmitActivity.listallQuestionsLat;
    public ArrayList<String> listallQuestionsLng = FormProfileQuestionSubmitActivity.listallQuestionsLng;
    public ArrayList<String> listallQuestionsVideo = FormProfileQuestionSubmitActivity.listallQuestionsVideo;
    public ArrayList<String> listallAnswersScore = FormProfileQuestionSubmitActivity.listallAnswersScore;
    public ArrayList<String> listallAnswersName = FormProfileQuestionSubmitActivity.listallAnswersName;
    public ArrayList<String> listallAnswersWebId = FormProfileQuestionSubmitActivity.listallAnswersWebId;
    public ArrayList<String> listallAnswersImages = FormProfileQuestionSubmitActivity.listallAnswersImages;
    public ArrayList<String> listallAnswersIsSelect = FormProfileQuestionSubmitActivity.listallAnswersIsSelect;
    public ArrayList<String> listallEachProgramsQuestionNum = FormProfileQuestionSubmitActivity.listallEachProgramsQuestionNum;
    public ArrayList<Integer> listallFormSTitlesIDS = new ArrayList<>();
    Double notImportantAnswer = 0.0;
    public ArrayList<String> listallHistoryWEBID = new ArrayList<>();
    public Integer TitleCount = FormProfileQuestionSubmitActivity.TitleCount;
    /**
     * Only ever set from "0" to "1", by the submit listener once every question is answered;
     * nothing in this class sets it back.
     */
    String flag_completeOrNot = "0";
    protected ViewPager viewPager;
    public String EstandardBoolean = FormProfileQuestionSubmitActivity.QuestionBoolean;
    LayoutInflater inflater;
    public ArrayList<String> answersID = new ArrayList<>();
    String type = "";
    String currentQuestionID;
    public static Integer depQuestionIndex;
    String sendNewPlaceOrNot = "0";
    private Dialog loadDialog;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    /**
     * Maps a position to the holder last bound there; getViewByPosition reads it.
     */
    HashMap<Integer, PhoneHolder> holderlist;



    /**
     * Reads the "type" preference and picks the matching sub-key; for any value other than home,
     * org or city, type stays "". loadDialog is built once here and reused by every submit.
     */
    public CustomPagerProfileAdapter(Context mContext, Activity mActivity) {
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        this.mActivity = mActivity;
        loadDialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        switch (mShared.getString("type","")) {
            case "home":
                type = mShared.getString("home_type","");
                break;
            case "org":
                type = mShared.getString("org_type","");
                break;
            case "city":
                type = mShared.getString("city_type","");
                break;
        }

        holderlist = new HashMap<Integer, PhoneHolder>();

    }


    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_form_question_item, viewGroup, false);
        return new PhoneHolder(view);
    }

    @Override
    public int getItemCount() {
        // The page count comes from the question names; every other parallel list must be at least
        // this long or a get(i) throws.
        return listallQuestionsName.size();
    }

    /**
     * Returns the holder last bound at pos, or null if that position has not been bound.
     */
    public  PhoneHolder  getViewByPosition(int pos) {
        return holderlist.get(pos);
    }

    @Override
    public void onBindViewHolder(PhoneHolder holder, int i) {

        // The holder last bound at a position is kept. getViewByPosition returns null for
        // positions not yet bound.
        holderlist.put(i, holder);

        // Equals holder.itemView, since the holder was just stored under i; the text watcher
        // searches this view for its edit field.
        View answerView =getViewByPosition(i).itemView;
        // A reused holder still holds the title and answer views of the page it showed before.
        holder.ll.removeAllViews();
        holder.ll2.removeAllViews();
        holder.ll_answer_int.removeAllViews();
        try {
            // An image string containing "empty" means the question has no image, and the view is
            // hidden.
            if (!listallQuestionsImages.get(i).contains("empty")) {
                holder.imageQuestion.setVisibility(View.VISIBLE);
                Picasso.Builder builder = new Picasso.Builder(mContext);
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    }
                }).build().load(listallQuestionsImages.get(i)).error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageQuestion);

            } else {
                holder.imageQuestion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }

        // Only the last position sets the submit button's visibility, from the activity's showBtn
        // flag.
        if (i == listallQuestionsName.size() - 1) {
            if(FormProfileQuestionSubmitActivity.showBtn)
            {
                holder.mButtonSubmit.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mButtonSubmit.setVisibility(View.GONE);
            }
        }
        // history of answers checkboxes
        for (int a = 0; a < listallQuestionsName.size(); a++) {
            // Each bind appends one zero per question, so the list keeps growing; the listeners
            // only set indices below the question count, so the first entries are the ones read.
            listCountOfQuestionAnswered.add(0);
        }

        holder.mTextViewQuestionTitle.setVisibility(View.GONE);
        holder.mTextViewQuestionStandard.setVisibility(View.GONE);

        // Position 2 of 10 questions shows "3/10".
        holder.mTextViewPageNumber.setText((i + 1) + "/" + listallQuestionsName.size());
        // Overwritten on every bind, so it is correct only for code that runs during this bind;
        // listeners created below capture i instead.
        currentQuestionID = FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(i);
        holder.mTextViewQuestionMethod.setVisibility(View.GONE);
        LayoutInflater linflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customTextView = linflater.inflate(R.layout.customtext, null);
        MyTextView tv = customTextView.findViewById(R.id.customtext);
        // Mode 7 shows the raw title; other modes prefix the number and add " *" for forced
        // questions, so position 0 with force "1" shows "1. Name *". Html.fromHtml lets titles
        // carry markup.
        if (listallQuestionsMode.get(i).equals("7")) {
            tv.setText(Html.fromHtml(listallQuestionsName.get(i)));
        }else{
            if(listallQuestionsForce.get(i).equals("1"))
                             tv.setText(Html.fromHtml((i + 1)+". "+listallQuestionsName.get(i)+" *"));
            else             tv.setText(Html.fromHtml((i + 1)+". "+listallQuestionsName.get(i)));
        }
        tv.setTextSize(12);
        holder.ll2.addView(tv);
        // descriptions
        if (listallQuestionsMode.get(i).equals("5")) {
            // An empty description adds no link; otherwise the link opens showAlert with this
            // question's title and description.
            if (listallQuestionsDesc.get(i).length() > 0) {
                LayoutInflater linflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customTextView2 = linflater2.inflate(R.layout.customtext, null);
                MyTextView tv_desc = customTextView2.findViewById(R.id.customtext);
                tv_desc.setText(Html.fromHtml("<font color='#0000FF'><u>مشاهده توضیحات</u></font>"));
                tv_desc.setTextSize(13);
                tv_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlert(listallQuestionsName.get(i), listallQuestionsDesc.get(i));
                    }
                });
                holder.ll2.addView(tv_desc);
            }
        }
        // spinner
        if (listallQuestionsMode.get(i).equals("2")) {

            View linearLayoutInside = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customspinner, null);
            Spinner spinner = linearLayoutInside
                    .findViewById(R.id.Spinner);
            Log.e("currentQuestionID",currentQuestionID);

            // The tag is the question id plus "**"; the 74/75 pairing finds spinners by exactly
            // this tag.
            spinner.setTag(currentQuestionID.toString()+"**");

            // Ids and images split on "*", names on any "," or ";" character. The loop counts id
            // tokens and pulls one name and one image per id, so a shorter name or image list
            // throws NoSuchElementException.
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(i), "*");
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(i), ",;");
            StringTokenizer st_image = new StringTokenizer(listallAnswersImages.get(i), "*");

            int anssLength = st_id.countTokens();
            List<String> arrayDataTitle = new ArrayList<String>();
            List<String> arrayDataId = new ArrayList<String>();
            List<String> arrayDataScore = new ArrayList<String>();
            List<String> arrayDataImage = new ArrayList<String>();
            arrayDataTitle.clear();
            arrayDataId.clear();
            arrayDataScore.clear();
            arrayDataImage.clear();
            // add first item
            arrayDataTitle.add("انتخاب کنید");
            arrayDataId.add("-1");
            arrayDataScore.add("0");
            arrayDataImage.add("empty");

            // For question 75 only the placeholder is added here; its real options come from
            // question 74's listener.
            if(!currentQuestionID.equals("75")) {
                for (int j = 0; j < anssLength; j++) {
                    arrayDataTitle.add(st_name.nextToken());
                    arrayDataImage.add(st_image.nextToken());
                    arrayDataId.add(st_id.nextToken());
                    // Every spinner option scores "0", so a spinner answer puts "0" into answers
                    // and the answer id into the history.
                    arrayDataScore.add("0");

                }
            }
            SpinnerAnswerAdapter customAdapter = new SpinnerAnswerAdapter(mContext, R.layout.spinner_layout, arrayDataImage, arrayDataTitle);

            spinner.setAdapter(customAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // Choosing the placeholder does nothing, so an earlier answer stays recorded.
                    if (!arrayDataId.get(position).equals("-1")) {

                        Log.e("spinner_p","click");
                        listCountOfQuestionAnswered.set(i ,1);
                        answers.set(i, arrayDataScore.get(position));
                        listallcheckboxhistory.set(i, arrayDataId.get(position));
                        if(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(i).equals("74")){
                            Log.e("spinner_p","74");
                            //find mix spinner
                            PhoneHolder mixHolder = getViewByPosition(i+1);
                            // The tag set at bind time, question id plus "**", is how the
                            // dependent spinner of question 75 is found. Until position i+1 is
                            // bound there is none; binding it calls this listener again.
                            Spinner mixSpinner = mixHolder == null ? null : (Spinner) mixHolder.itemView.findViewWithTag("75**");
                            if (mixSpinner == null) {
                                return;
                            }

                            // The options are rebuilt from question i+1's raw answer lists, not
                            // from what its spinner currently shows.
                            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(i+1), "*");
                            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(i+1), ",;");
                            int anssLength = st_id.countTokens();

                            List<String> mixTitles = new ArrayList<String>();
                            List<String> mixIds = new ArrayList<String>();
                            List<String> mixScores = new ArrayList<String>();
                            mixTitles.clear();
                            mixIds.clear();
                            mixScores.clear();
                            // add first item
                            mixTitles.add("انتخاب کنید");
                            mixIds.add("-1");
                            mixScores.add("0");
                            // keep only the answers that belong to the selected parent item
                            for (int j = 0; j < anssLength; j++) {
                                String s=st_name.nextToken();
                                String s_id=st_id.nextToken();
                                // Keeps only children whose name contains the chosen parent title
                                // and strips the "parent-" prefix: with parent "A", child "A-x" is
                                // shown as "x".
                                if (s.contains(arrayDataTitle.get(position))) {
                                    mixTitles.add(s.replace(arrayDataTitle.get(position) + "-", ""));
                                    mixIds.add(s_id);
                                    mixScores.add("0");
                                }

                            }

                            // add adapter for answers
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mixTitles) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                                    TextView view = (TextView) super.getView(position, convertView, parent);
                                    view.setTypeface(myTypeface);
                                    view.setTextSize(12);
                                    return view;
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {

                                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                                    TextView view = (TextView) super.getView(position, convertView, parent);
                                    view.setTypeface(myTypeface);
                                    view.setTextSize(12);
                                    return view;
                                }
                            };
                            // Drop down layout style
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // A new adapter replaces the previous options each time question 74
                            // changes, so the child list always follows the current parent.
                            mixSpinner.setAdapter(dataAdapter);
                            mixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                    // Same placeholder rule as above; a real choice is written at
                                    // i+1, the position of question 75.
                                    if (!mixIds.get(position).equals("-1")) {

                                        Log.e("spinner_p", "click");
                                        listCountOfQuestionAnswered.set(i+1, 1);
                                        answers.set(i+1, mixScores.get(position));
                                        listallcheckboxhistory.set(i+1, mixIds.get(position));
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
            // The spinner, not its inflated parent layout, is added to the page.
            holder.ll.addView(spinner);
            // Question 74 may have been answered before this page was bound; its choice fills this list.
            PhoneHolder holder74 = currentQuestionID.equals("75") ? getViewByPosition(i - 1) : null;
            Spinner spinner74 = holder74 == null ? null : (Spinner) holder74.itemView.findViewWithTag("74**");
            if (spinner74 != null && spinner74.getSelectedItemPosition() > 0) {
                // Calls question 74's listener directly with its current selection, so the fill
                // above runs against this newly bound spinner for question 75.
                spinner74.getOnItemSelectedListener().onItemSelected(spinner74, spinner74.getSelectedView(),
                        spinner74.getSelectedItemPosition(), spinner74.getSelectedItemId());
            }
        } else if (listallQuestionsMode.get(i).equals("1")) {
            // checkboxes
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(i), ",;");
            StringTokenizer st_score = new StringTokenizer(listallAnswersScore.get(i), "*");
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(i), "*");
            StringTokenizer st_image = new StringTokenizer(listallAnswersImages.get(i), "*");
            StringTokenizer st_select = new StringTokenizer(listallAnswersIsSelect.get(i), "*");
            int anssLength = st_name.countTokens();

            for (int j = 0; j < anssLength; j++) {
                LayoutInflater linflater3 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customCheckboxView = linflater3.inflate(R.layout.customcheckbox, null);
                MyCheckBox cb = customCheckboxView.findViewById(R.id.MyCheckBox);
                // bayad false bashe
                cb.setSaveEnabled(false);
                // The checkbox id is the answer's web id parsed as an int; the click handler reads
                // it back as the answer id. A non-numeric id throws NumberFormatException out of
                // the bind.
                cb.setId(Integer.parseInt(st_id.nextToken()));
                cb.setOnClickListener(getOnClickDoSomething(cb, i));
                System.out.println(cb.getId());
                cb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                Integer j_checkBox_id = cb.getId();

                // Every stream is advanced for each answer, even where the value goes unused, so
                // all five stay on the same answer.
                Boolean j_checkBox_isSelect = Boolean.parseBoolean(st_select.nextToken());
                String currentImageAddress = st_image.nextToken();
                String currentScore = st_score.nextToken();

                // The label ends in the score in parentheses, e.g. "Good (2)"; the click handler
                // parses the score from the text after the last "(".
                String s = st_name.nextToken()+" </font>("+currentScore+")";
                s="<font color='#787878'>" + s;
                cb.setText(Html.fromHtml(s));
                try {
                    if (!currentImageAddress.contains("empty")) {

                        // The loaded bitmap becomes the checkbox's top drawable.
                        Picasso.with(mContext).load(currentImageAddress).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                cb.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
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
                        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.WRAP_CONTENT
                        );

                        // A 10-pixel bottom margin is added only to checkboxes that carry an
                        // image.
                        lp.setMargins(0, 0, 0, 10);
                        cb.setLayoutParams(lp);
                    }

                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }

                holder.ll.addView(cb);
            }

        } else if (listallQuestionsMode.get(i).equals("5")) {
            // emtiazi
            StringTokenizer st_name = new StringTokenizer(listallAnswersName.get(i), ",;");
            StringTokenizer st_score = new StringTokenizer(listallAnswersScore.get(i), "*");
            StringTokenizer st_id = new StringTokenizer(listallAnswersWebId.get(i), "*");
            StringTokenizer st_image = new StringTokenizer(listallAnswersImages.get(i), "*");
            StringTokenizer st_select = new StringTokenizer(listallAnswersIsSelect.get(i), "*");
            int anssLength = st_name.countTokens();

            for (int j = 0; j < anssLength; j++) {
                LayoutInflater linflater3 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customCheckboxView = linflater3.inflate(R.layout.customcheckbox, null);
                MyCheckBox cb = customCheckboxView.findViewById(R.id.MyCheckBox);
                cb.setSaveEnabled(false);
                cb.setId(Integer.parseInt(st_id.nextToken()));
                cb.setOnClickListener(getOnClickDoSomething(cb, i));
                System.out.println(cb.getId());
                cb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                Integer j_checkBox_id = cb.getId();

                Boolean j_checkBox_isSelect = Boolean.parseBoolean(st_select.nextToken());
                String currentImageAddress = st_image.nextToken();
                String currentScore = st_score.nextToken();

                String s = st_name.nextToken()+" </font>("+currentScore+")";
                s="<font color='#787878'>" + s;
                cb.setText(Html.fromHtml(s));
                try {
                    if (!currentImageAddress.contains("empty")) {

                        Picasso.with(mContext).load(currentImageAddress).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                cb.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), bitmap), null, null);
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
                        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.WRAP_CONTENT
                        );

                        lp.setMargins(0, 0, 0, 10);
                        cb.setLayoutParams(lp);
                    }

                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }

                holder.ll.addView(cb);

            }
        } else if (listallQuestionsMode.get(i).equals("3")) {
            MyEditText medt;
            // short answer (integer)
            holder.ll_answer_int.setVisibility(View.VISIBLE);
            String intCurrentAnswer = answers.get(i);
            if (!intCurrentAnswer.equals("-1")) {
                StringTokenizer source = new StringTokenizer(intCurrentAnswer, "@@");
            }
            LayoutInflater linflater4 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View customEditTextInteger = linflater4.inflate(R.layout.customedittext, null);
            medt = customEditTextInteger.findViewById(R.id.customedittext);
            medt.setSaveEnabled(false);
            // The field's id is the question id parsed as an int; a non-numeric id throws here.
            medt.setId(Integer.parseInt(currentQuestionID));
            // The watcher copies each edit into answers and listallcheckboxhistory at i.
            medt.addTextChangedListener(new addListenerOnTextChange(mContext, medt, i, answerView));
            medt.setTextSize(12);
            holder.ll_answer_int.addView(medt);
        } else if (listallQuestionsMode.get(i).equals("4")) {
            // answer mode image upload
            TextView txt_img = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custoimageupload, null)
                    .findViewById(R.id.custumImage);
            // A fixed width of 300 pixels.
            txt_img.setLayoutParams(new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));

            txt_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity's addImage gets the view and the index; getTrackingCode later
                    // reads the history entry at i as a file path.
                    FormProfileQuestionSubmitActivity.addImage(mActivity, mContext, txt_img, i);
                }
            });
            holder.ll.addView(txt_img);
        } else if (listallQuestionsMode.get(i).equals("6")) {
            // date
            LayoutInflater linflaterdate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View customDateView = linflaterdate.inflate(R.layout.customedittext_date, null);
            MyTextView edt_datePicker = customDateView.findViewById(R.id.customtextDate);
            edt_datePicker.setSaveEnabled(false);
            edt_datePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersianCalendar now = new PersianCalendar();
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    // Picker months start at zero, so one is added: monthOfYear 0
                                    // is stored as month "1". The same "year/month/day" string
                                    // goes to the label, answers and history.
                                    edt_datePicker.setText(year
                                            + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                    answers.set(i, year
                                            + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                    listallcheckboxhistory.set(i, year
                                            + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                }
                            },
                            now.getPersianYear(),
                            now.getPersianMonth(),
                            now.getPersianDay()
                    );
                    // Limits the picker to Persian years 1300 through 1500.
                    datePickerDialog.setYearRange(1300, 1500);
                    datePickerDialog.show(mActivity.getFragmentManager(), "tpd");
                }
            });
            holder.ll.addView(edt_datePicker);
        } else if (listallQuestionsMode.get(i).equals("7")) {
            // format text
            LayoutInflater linflaterformat = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View customFormatView = linflaterformat.inflate(R.layout.custom_webview, null);
            WebView wv = customFormatView.findViewById(R.id.webView);
            wv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            String mimeType = "text/html";
            String encoding = "UTF-8";
            String currentTextContent = listallQuestionsDesc.get(i);

            // The description is loaded as UTF-8 HTML with an empty base URL.
            wv.loadDataWithBaseURL("", currentTextContent, mimeType, encoding, "");
            holder.ll.addView(wv);
        } else if (listallQuestionsMode.get(i).equals("10")) {
            // map

            try {
                if (!listallQuestionsImages.get(i).contains("empty")) {
                    holder.imageQuestion.setVisibility(View.VISIBLE);
                    Picasso.Builder builder = new Picasso.Builder(mContext);
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        }
                    }).build().load(listallQuestionsImages.get(i)).error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .into(holder.imageQuestion);

                } else {
                    holder.imageQuestion.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }



            // A tap opens WebViewActivity2 on a maps query built from this question's "lat,lng".
            holder.imageQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebViewActivity2.class);
                    // NEW_TASK is set because the activity is started from a Context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "http://maps.google.com/maps?q=" + listallQuestionsLat.get(i) + "," + listallQuestionsLng.get(i));
                    intent.putExtra("title", "");
                    mContext.startActivity(intent);
                }
            });
        } else if (listallQuestionsMode.get(i).equals("9")) {
            // image
            try {
                if (!listallQuestionsImages.get(i).contains("empty")) {
                    holder.imageQuestion.setVisibility(View.VISIBLE);
                    Picasso.Builder builder = new Picasso.Builder(mContext);
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        }
                    }).build().load(listallQuestionsImages.get(i)).error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .into(holder.imageQuestion);

                } else {
                    holder.imageQuestion.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        } else if (listallQuestionsMode.get(i).equals("8")) {
            // video
            holder.imageQuestion.setVisibility(View.GONE);
            View customVideoView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_video, null);
            // These fields are overwritten on each video bind, so they refer to the last video
            // page bound; onPrepared uses mLoadingVideo.
            mCoverPhoto = customVideoView.findViewById(R.id.img_appbook_video_detail);
            mVideo = customVideoView.findViewById(R.id.video_detail_videoview);
            mLoadingVideo = customVideoView.findViewById(R.id.progress_detail_video);
            initVideo(listallQuestionsVideo.get(i), listallQuestionsImages.get(i), mCoverPhoto, mLoadingVideo, mVideo);
            holder.ll.addView(customVideoView);
        }
        // Every page gets the submit listener; visibility alone decides which page shows the
        // button.
        holder.mButtonSubmit.setOnClickListener(listener);
        holder.shenavarLayout.setVisibility(View.GONE);

    }

    /**
     * Shows the cover at once and creates the player only when the cover is tapped. If the Picasso
     * call throws, for example on an empty URL, the built-in cover drawable is loaded instead.
     */
    public void initVideo(String Video_Url, String VideoCoverUrl, ImageView mCoverPhoto, ProgressBar mProgress, SimpleExoPlayerView mPlayer) {
        try {
            Picasso
                    .with(mContext)
                    .load(VideoCoverUrl)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        } catch (Exception exc) {
            Picasso
                    .with(mContext)
                    .load(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }
        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoverPhoto.setVisibility(View.INVISIBLE);
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                // Each tap builds a new player and stores it in the static field, replacing the
                // earlier reference.
                player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
                mPlayer.requestFocus();
                // Measures bandwidth during playback.
                bandwidthMeter = new DefaultBandwidthMeter();
                extractorsFactory = new DefaultExtractorsFactory();
                // Produces DataSource instances through which media data is loaded.
                dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "mediaPlayerSample"), defaultBandwidthMeter);
                // This is the MediaSource representing the media to be played.
                ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(Video_Url), dataSourceFactory, extractorsFactory, null, null);
                // Prepare the player with the source.
                mPlayer.setPlayer(player);
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);
                // The activity gets the player too.
                FormProfileQuestionSubmitActivity.setPlayer(player);

            }
        });
    }


    /**
     * Builds the click handler for one checkbox of the question at position: it updates that
     * question's score sum and its comma-joined list of chosen ids.
     */
    View.OnClickListener getOnClickDoSomething(final MyCheckBox cb, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String ansScore = "";
                    String cbTitle = cb.getText().toString();
                    Integer cb_id = cb.getId();

                    // If the id is already in the history it is removed. With "5,7,9", clicking 7
                    // builds "5,9," and trims the comma to "5,9"; a history with no comma is reset
                    // to "-1".
                    if (Arrays.asList(listallcheckboxhistory.get(position).split(",")).contains("" + cb_id)) {
                        String history = listallcheckboxhistory.get(position);
                        if (history.contains(",")){
                        String[] historyArray = history.split(",");
                        String outcome = "";
                        for (int s = 0; s < historyArray.length; s++) {
                            String out = historyArray[s];
                            if (!out.equals("" + cb_id)) {
                                outcome += out + ",";
                            }
                        }
                        if (outcome.substring(outcome.length() - 1).equals(",")) {
                            outcome = outcome.substring(0, outcome.length() - 1);
                        }
                        listallcheckboxhistory.set(position, outcome);
                        } else {

                            listallcheckboxhistory.set(position, "-1");
                        }
                    }
                    // the score is written in parentheses at the end of the checkbox text
                    String score = cbTitle.substring(cbTitle.lastIndexOf("(") + 1);
                    score = score.replace(" ", "");
                    score = score.replace("(", "");
                    score = score.replace(")", "");

                    if (cb.isChecked()) {
                        ansScore = answers.get(position);
                        // "-1" counts as zero, so the first checked box with score 2 gives "2.0",
                        // and a second with score 3 gives "5.0".
                        if (ansScore.equals("-1")) {
                            ansScore = "0";
                        }
                        answers.set(position, String.valueOf(Double.parseDouble(score) + Double.parseDouble(ansScore)))
                        ;
                        listCountOfQuestionAnswered.set(position,1);

                        String updateHistory = listallcheckboxhistory.get(position);
                        // Dropping "-1" first means an unanswered history turns into just the id,
                        // e.g. "7", rather than "-1,7".
                        updateHistory = updateHistory.replace("-1","");
                        if (updateHistory.length() == 0) {
                            listallcheckboxhistory.set(position, updateHistory + cb.getId());
                        } else {
                            listallcheckboxhistory.set(position, updateHistory + "," + cb.getId());
                        }
                    } else {
                        // Unchecking subtracts the score: "5.0" minus 3 gives "2.0", and minus 2
                        // more gives "0.0", which is stored as "-1". The count flag for the
                        // question is set to 0.
                        answers.set(position, String.valueOf(Double.parseDouble(answers.get(position)) - Double.parseDouble(score)));
                        if (answers.get(position).equals("0.0")) {
                            answers.set(position, "-1");
                        }
                        listCountOfQuestionAnswered.set(position,0);
                     }

                    newChanges(mContext);
                    System.out.println(answers.get(position));
                } catch (Exception exc) {
                    System.out.println("Error " + exc.getMessage());
                    Toast.makeText(mContext, exc.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    // submit button: checks the answers and sends them
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The count is rebuilt from the history on every click.
                q_answered_count = 0;
                Boolean flag = false;
                // last gets the index of the first unanswered question, and q_answered_count counts
                // every entry that is not "-1".
                for (int o = 0; o < listallcheckboxhistory.size(); o++) {
                    if (listallcheckboxhistory.get(o).equals("-1") && flag == false) {
                        flag = true;
                        last = String.valueOf(o);
                    }
                    if (!listallcheckboxhistory.get(o).equals("-1")) {
                        q_answered_count++;
                    }
                }
                // A full count marks the form complete and is clamped to the question count.
                if (q_answered_count >=FormProfileQuestionSubmitActivity.listallQuestionsWebId.size()) {
                    // all questions answered completely
                    flag_completeOrNot = "1";
                    q_answered_count=FormProfileQuestionSubmitActivity.listallQuestionsWebId.size();
                }
                Log.e("checkbox_pp", listallcheckboxhistory.toString());
                Boolean force_flag=false;
                // Any forced question (force "1") still at "-1" blocks sending.
                for(int index = 0; index< listallcheckboxhistory.size(); index++){
                    if(listallQuestionsForce.get(index).equals("1")&&listallcheckboxhistory.get(index).equals("-1")){
                        force_flag=true;
                    }
                }

                // The checks run in order: nothing answered at all, then a missing forced answer,
                // and only then the upload.
                if (flag_completeOrNot.equals("0") && q_answered_count == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.answerAtLeastOne), Toast.LENGTH_LONG).show();
                } else if(force_flag){
                    Toast.makeText(mContext, "لطفا تمامی سوالات ستاره دار را پر نمایید", Toast.LENGTH_LONG).show();
                }
                else {
                    getTrackingCode();
                }
            }catch (Exception exc){
                System.out.println("Error "+exc.getMessage());
            }
        }
    };

    /**
     * Builds the request from the shared lists and posts it; the result is handled in the
     * callback.
     */
    private void getTrackingCode() {

        // Joined with "#" only for the log.
        String historyCheck = "";
        for (int x = 0; x < listallcheckboxhistory.size(); x++) {
            historyCheck += listallcheckboxhistory.get(x) + "#";
        }

        Log.e("historyCheck", historyCheck);

        Utility.MyTokenParam myTokenParam = Utility.newToken(mActivity);
        // The load dialog stays up until the response or failure callback dismisses it.
        Utility.showLoadDialog(loadDialog, mActivity);

        Map<String, RequestBody> map = new HashMap<>();
        map.put("exam_id",toRequestBody(FormProfileQuestionSubmitActivity.exam_id));
        // Keys use the question's position, so skipped questions leave gaps: answers to positions
        // 0 and 2 are sent as answers[0] and answers[2].
        for (int i = 0; i < listallQuestionsName.size(); i++) {
            if (!listallcheckboxhistory.get(i).equals("-1")) {
                Log.e("t1",FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(i));
                Log.e("t1",FormProfileQuestionSubmitActivity.listallQuestionsMode.get(i));
                Log.e("t1",FormProfileQuestionSubmitActivity.listallcheckboxhistory.get(i));
                map.put("answers["+i+"][question_id]", toRequestBody(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(i)));
                map.put("answers["+i+"][type]", toRequestBody(listallQuestionsMode.get(i)));

                // Modes 1, 2, 3, 5 and 6 send the history string itself: ids, an answer id, text
                // or a date.
                if (listallQuestionsMode.get(i).equals("1")||listallQuestionsMode.get(i).equals("2")||listallQuestionsMode.get(i).equals("3")||
                        listallQuestionsMode.get(i).equals("6")||listallQuestionsMode.get(i).equals("5")){
                    map.put("answers["+i+"][value]", toRequestBody(listallcheckboxhistory.get(i)));
                }else if (listallQuestionsMode.get(i).equals("4")){
                    File file = new File(listallcheckboxhistory.get(i));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                    // The key closes the part name and adds a filename attribute to the
                    // Content-Disposition header that Retrofit builds from the map key, so the
                    // server receives a file part. Other modes send only the question id and type.
                    map.put("answers["+i+"][value]\"; filename=\"some_file_name.jpg\"", requestFile);
                }
               }
        }
        Log.e("map",map.toString());
        RetrofitClientInstance.getClient()
                .create(ApiInterfaceService.class)
                .postProfileExam(myTokenParam.getToken(), myTokenParam.getNonce(),map,FormProfileQuestionSubmitActivity.exam_id)
                .enqueue(new Callback<PostFeedback>() {
                             @Override
                             public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                                 Log.e("result_post_exam", String.valueOf(response.code()));
                                 if (response.isSuccessful()) {
                                     loadDialog.dismiss();
                                     try {
                                         // With code 200 the returned token is saved, a toast is
                                         // shown and the activity closes. Any other code also
                                         // saves the token but shows the server's message and
                                         // stays open.
                                         if (response.body().getCode() == 200) {

                                                 mShared.edit()
                                                         .putString("accessToken", response.body().getToken())
                                                         .commit();
                                                 Utility.showToastMessage("با موفقیت ثبت شد.", mActivity);
                                                 mActivity.finish();

                                         } else {
                                             mShared.edit()
                                                     .putString("accessToken", response.body().getToken())
                                                     .commit();
                                             Utility.showToastMessage(response.body().getMessage().toString(), mActivity);
                                         }
                                     } catch (Exception e) {
                                         // Exceptions while reading the body are caught; only a
                                         // message containing "Not a valid API request" sends the
                                         // user to login.
                                         if (response.body() != null && response.body().getMessage() != null
                                                 && response.body().getMessage().contains("Not a valid API request")) {
                                             Utility.loginRequest(mActivity);
                                             Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                                         }
                                     }
                                 } else {
                                     // A non-2xx HTTP status.
                                     Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                                     loadDialog.dismiss();
                                 }
                             }

                             @Override
                             public void onFailure(Call<PostFeedback> call, Throwable t) {
                                 // Network or conversion failure; the dialog is closed so the user
                                 // can try again.
                                 Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", mActivity);
                                 loadDialog.dismiss();
                             }
                         }

                );

    }

    /**
     * Wraps a string as a text/plain multipart part.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
    /**
     * A text watcher for a field in mitemView found by the resource identifier named by answer_id;
     * any non-empty text sets answers at position to "0".
     */
    public class addListenerOnTextChange_Connection implements TextWatcher {
        private Context mContext;
        EditText mEdittextview;
        View mitemView;
        int position;
        String question_id, answer_id, s_program_id;

        public addListenerOnTextChange_Connection(Context context, EditText edittext, View viewItem, String q_id, String a_id, String program_id, int i) {
            mContext = context;
            mEdittextview = edittext;
            mitemView = viewItem;
            question_id = q_id;
            answer_id = a_id;
            s_program_id = program_id;
            position = i;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int linearId = mContext.getResources().getIdentifier(answer_id, "id", mContext.getPackageName());
                MyEditText inputEdit = mitemView.findViewById(linearId);
                if (!inputEdit.getText().toString().equals("")) {
                    answers.set(position, "0");
                }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }
    /**
     * Copies the field's text into both shared lists at mPosition on every edit.
     */
    public class addListenerOnTextChange implements TextWatcher {
        private Context mContext;
        int mPosition;
        EditText mEdittextview;
        View mitemView;

        public addListenerOnTextChange(Context context, EditText edittext, int position, View viewItem) {
            mContext = context;
            mEdittextview = edittext;
            mPosition = position;
            mitemView = viewItem;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field is found by looking up a resource identifier named by the question's web
            // id inside the page view.
            int linearId = mContext.getResources().getIdentifier(FormProfileQuestionSubmitActivity.listallQuestionsWebId.get(mPosition)
                    , "id", mContext.getPackageName());
            MyEditText inputEdit = mitemView.findViewById(linearId);
            String newValue = inputEdit.getText().toString();
           // Clearing the field stores "-1", which marks the question unanswered again.
           if(newValue.equals(""))
            newValue="-1";

            answers.set(mPosition, newValue);
            listallcheckboxhistory.set(mPosition, newValue);
            newChanges(mContext);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * Shows a full-screen, dimmed dialog with an HTML title and description.
     */
    public void showAlert(String title, String description) {
        // The dialog is built once and reused; later calls only replace its texts and show it.
        if (infoDialog == null) {
            infoDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info2);
            infoDialog.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Older platforms get the fullscreen window flag; newer ones hide the status bar
            // through the decor view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = infoDialog.getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);

            }
        }
        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);

        txtDesc.setText(Html.fromHtml(description));
        txtTitle.setText(Html.fromHtml(title));
        txtClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();

    }

    public static void newChanges(Context context) {
    }
    /**
     * The views of one page. Binding fills this holder's own layouts.
     */
    public static class PhoneHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewQuestionTitle,tt;
        TextView mTextViewReason;
        TextView mTextViewQuestionStandard;
        TextView mTextViewQuestionMethod;
        TextView mTextViewPageNumber;
        TextView mImageSubmit;
        ImageView imageQuestion;
        TextView mTextViewQuestionResult;
        Button mButtonSubmit;
        LinearLayout ll_horizontal;
        LinearLayout ll_answer_int, ll_answers;
        public LinearLayout ll;
        public LinearLayout myLayout,shenavarLayout;
        public LinearLayout ll2;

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
            imageQuestion=itemView.findViewById(R.id.imageQuestion);
            tt=itemView.findViewById(R.id.tt);
            shenavarLayout=itemView.findViewById(R.id.linear_shenavar);
            // myLayout and ll refer to the same layout; ll holds the answer widgets and ll2 the
            // title and description link.
            myLayout=itemView.findViewById(R.id.questionAnswerUniqeLayout);
            ll=itemView.findViewById(R.id.questionAnswerUniqeLayout);
            ll2=itemView.findViewById(R.id.ll);
            mTextViewQuestionResult = itemView.findViewById(R.id.txtView_result);
            mButtonSubmit=itemView.findViewById(R.id.questionSubmit);
        }
    }

    /**
     * Stops and frees the static player and clears it, so the next cover tap builds a new one; a
     * second call does nothing.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
            trackSelector = null;

        }
    }

    /**
     * Hides the loading bar of the last video page bound.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mLoadingVideo.setVisibility(View.GONE);
    }


}
