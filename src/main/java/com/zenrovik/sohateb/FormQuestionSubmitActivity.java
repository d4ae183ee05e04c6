/*
 * Loads one question set from the server using the "variety_id" extra, flattens each question into
 * parallel static lists with its answers packed into delimited strings, and shows them in a
 * RecyclerView through CustomPagerAdapter. getDetail sends the request asynchronously, and only a
 * successful callback with code 200 calls setUpPage, which clears and refills the lists before
 * attaching the adapter. Static helpers let adapter code edit multi-item answers; they rebuild an
 * "@"-joined answer string in CustomPagerAdapter.answers. For attachments, addImage records the
 * target row and view first, then a permission check and picker dialog start a picker activity;
 * onActivityResult hands each result to an addFile overload, which checks the extension and stores
 * the path for that row. Most state is static, so it is shared with the adapters and outlives any
 * single instance of the screen.
 */
package com.zenrovik.sohateb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.checklist.AdapterListViewAnswers;
import com.zenrovik.sohateb.adapter.checklist.AdapterListViewMessages;
import com.zenrovik.sohateb.adapter.checklist.CustomPagerAdapter;
import com.zenrovik.sohateb.api_model.get_question_list.Answer;
import com.zenrovik.sohateb.api_model.get_question_list.GetQuestionList;
import com.zenrovik.sohateb.api_model.get_question_list.Question;
import com.zenrovik.sohateb.api_model.get_question_list.Question_;
import com.zenrovik.sohateb.model.Questions;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.CountUpTimer;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapters read and write many of these static fields directly, so setUpPage clears them before
 * each rebuild to keep indexes starting at zero.
 */
public class FormQuestionSubmitActivity extends Activity {


    TextView txtTimer;

    CountUpTimer timer;
    static AdapterListViewMessages AnswerAdapter;
    public static AdapterListViewAnswers AnswerAdapterNew;
    /**
     * The extension lists are matched exactly, including the leading dot and letter case, so
     * ".JPEG" and ".jpeg" pass while ".JPG" or ".PNG" do not.
     */
    private static String[] Doc_formats = {".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt", ".xls", ".xlsx", ".accdb"};
    private static String[] Image_formats = {".jpg", ".gif", ".JPEG", ".jpeg", ".png"};
    private static String[] Video_formats = {".mp4", ".WMV", ".wmv"};
    private static String[] Audio_formats = {".mp3"};
    /**
     * Set to true after the first grant and never reset here, so later addImage calls open the
     * picker dialog directly for the life of the process.
     */
    private static Boolean flag_permission = false;
    public static Boolean flag_firstOrScroll = false;
    SharedPreferences mShared;
    /**
     * deleteItem and changeItem with a question number edit this list and then rebuild that
     * question's answer from it.
     */
    public static ArrayList<String> modelItemAnswer = new ArrayList<String>(); //برای ذخیره گدام موارد تیک خورده
    /**
     * setUpPage fills this with System.currentTimeMillis() once the list is attached.
     */
    public static double startTime = 0; //زمان شروع ارزیابی
    public static int recordTime;
    public static int playTime;
    /**
     * These lists run in parallel: setUpPage appends to each of them once per question in the same
     * loop, so index i in every list refers to the same question.
     */
    public static ArrayList<String> listallQuestionsName = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsForce = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsWebId = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsDesc = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsMode = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsScore = new ArrayList<String>();
    public static ArrayList<String> listallQuestionsImages = new ArrayList<String>();
    /**
     * Each entry packs all answers of one question into a single string: titles are separated by
     * ",;" and scores, ids, images and correctness flags by "*".
     */
    public static ArrayList<String> listallAnswersScore = new ArrayList<String>();
    public static ArrayList<String> listallAnswersName = new ArrayList<String>();
    public static ArrayList<String> listallAnswersWebId = new ArrayList<String>();
    public static ArrayList<String> listallAnswersImages = new ArrayList<String>();
    public static ArrayList<String> listallAnswersIsSelect = new ArrayList<String>();
    /**
     * Receives one entry per successful load, holding the number of questions in that load.
     */
    public static ArrayList<String> listallEachProgramsQuestionNum = new ArrayList<String>();
    /**
     * setUpPage adds a null for each question so this list keeps the same size as the others.
     */
    public static ArrayList<List<Questions>> listallQuestionConnections = new ArrayList<List<Questions>>();
    /**
     * Starts with "-1" for each question; addFile writes picked paths into CustomPagerAdapter's
     * list of the same name, not into this one.
     */
    public static ArrayList<String> listallcheckboxhistory = new ArrayList<String>();
    ArrayList<String> allDepQuestionIDOfProgram = new ArrayList<String>();


    /**
     * Starts with "-1" for each question, the same marker the three-argument deleteItem writes
     * back when a question's last item is removed.
     */
    public static ArrayList<String> answers = new ArrayList<String>();
    /**
     * setUpPage resets these three counters; StandardCount ends equal to the number of questions
     * and TitleCount goes up by one per load.
     */
    public static Integer NumberOfQuestion = 0;
    public static Integer StandardCount = 0;
    public static Integer TitleCount = 0;
    Button btn_addItems;


    Button btn_attach1, btn_attach2, btn_attach3;
    /**
     * Cleared in onCreate because it is static; deleteItem(int) and changeItem with three
     * arguments edit it and refresh AnswerAdapter.
     */
    static ArrayList<String> messageItems = new ArrayList<String>();
    CheckBox cb;
    EditText edt_list;
    public static EditText edt_list_item;


    private Dialog loadDialog;
    private static Dialog dialog;
    /**
     * The string "empty" acts as the no-value marker, the same fallback setUpPage uses for a
     * missing image id.
     */
    public static String pictureImagePath1 = "empty";
    public static String pictureImagePath2 = "empty";
    public static String pictureImagePath3 = "empty";
    public static String reporter = "empty";
    public static String voicerecordPath = "empty";
    public static String QuestionBoolean;
    private String pictureImagePath = "";
    private File attach_file;

    public static int SForm_id = 0;

    public static int stitle_id = 0;

    public static String scrollState;
    public static String LastIndex = "0";

    /**
     * var_id is sent with the question request; exam_id is taken from the first data entry of a
     * successful response.
     */
    public static String var_id = "", provider_id = "", user_id = "", exam_id = "";


    /**
     * Replaced by the questions of the response's first data entry before setUpPage reads it.
     */
    public static List<Question> arrayData = new ArrayList<>();


    /**
     * Both are static so static methods can reach them; addImage sets imageUpload to the view of
     * the row whose attachment is being picked.
     */
    public static RecyclerView recycler;
    public static TextView imageUpload;
    CustomPagerAdapter mAdapter;
    Context mContext;


    public String sick_name = "";

    ImageView img1, img2, img3;
    ImageView imgRecord;
    ImageView img_showTimer;
    Button mButtonSabt;
    int timer_second;

    /**
     * Index of the question whose attachment is being picked; addImage sets it and every addFile
     * overload writes the picked path at this index.
     */
    public static int imagePos;

    public static Boolean isRecording;
    public static MediaPlayer mPlayer;
    public static MediaRecorder mRecorder;
    MediaPlayer mediaPlayer;

    SharedPreferences.Editor mEditor;

    Boolean flagPauseRec = false;
    Boolean flagJustFirstTime = true;
    int image_Num = 0;


    // Converts Arabic-Indic and Persian digits to ASCII digits
    private static String arabicToDecimal(String number) {
        // Each digit keeps its offset inside its Unicode block: 0x0663 - 0x0660 = 3, plus '0'
        // gives '3'. Every other character is copied unchanged, so the result has the same length
        // as the input.
        char[] result = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) >= 0x0660 && number.charAt(i) <= 0x0669)
                result[i] = (char) (number.charAt(i) - 0x0660 + '0');
            else if (number.charAt(i) >= 0x06f0 && number.charAt(i) <= 0x06F9)
                result[i] = (char) (number.charAt(i) - 0x06f0 + '0');
            else
                result[i] = number.charAt(i);
        }
        return new String(result);

    }


    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }





        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_form_question);
        // messageItems is static, so items left by an earlier instance are dropped here.
        messageItems.clear();
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        // The loading dialog must exist before getDetail shows it.
        loadDialog = new Dialog(FormQuestionSubmitActivity.this, R.style.CustomDialogTheme);


        // The launching intent must carry extras; getExtras returns null otherwise and the next
        // line would throw.
        Bundle bundle = getIntent().getExtras();

        var_id = bundle.getString("variety_id");
        user_id = bundle.getString("user_id");
        provider_id = bundle.getString("provider_id");
        sick_name = bundle.getString("sick_name");
        // These fields are static and declared further down; adapter code can read them after this
        // point.
        date = bundle.getString("date");
        info = bundle.getString("info");
        time1 = bundle.getString("time1");
        time2 = bundle.getString("time2");
        count = bundle.getString("count");
        unit_id = bundle.getString("unit_id");
        date_range= bundle.getString("date_range");

        handleBack();
        mContext=getApplicationContext();


        imgRecord = findViewById(R.id.img_record);
        txtTimer = findViewById(R.id.txt_timer);

        mButtonSabt = findViewById(R.id.questionSubmit);
        img_showTimer = findViewById(R.id.img_showTimer);

        swipeRefreshLayout=findViewById(R.id.swipe);
        // The refresh gesture only turns the spinner off again; the question list is fetched only
        // by getDetail.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        img_showTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timerShown is a 0/1 toggle for the timer text: 0 means hidden, and the next tap shows
                // it.
                if (timerShown == 0) {
                    txtTimer.setVisibility(View.VISIBLE);
                    timerShown = 1;
                } else {
                    txtTimer.setVisibility(View.GONE);
                    timerShown = 0;
                }

            }
        });

        // The request is asynchronous, so the recycler gets its adapter only later, when the
        // success callback runs setUpPage.
        getDetail();
    }


    /**
     * Instance field initialised to 0 before onCreate runs, so the first tap on img_showTimer
     * shows the timer.
     */
    int timerShown = 0;


    /**
     * Builds a token and nonce, shows the loading dialog and enqueues the question request;
     * Retrofit on Android runs these callbacks on the main thread, so they can touch views
     * directly.
     */
    private void getDetail() {

        final Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);
        Log.e("var_id", var_id);

        RetrofitClientInstance.getClient()
                .create(ApiInterfaceService.class)
                .getQuestionList(myTokenParam.getToken(), myTokenParam.getNonce(), var_id)
                .enqueue(new Callback<GetQuestionList>() {
                    @Override
                    public void onResponse(Call<GetQuestionList> call, Response<GetQuestionList> response) {
                        // The spinner is stopped in every outcome, success or failure.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {
                            loadDialog.dismiss();

                            try {

                                // The HTTP call can succeed while the body still reports an
                                // application code other than 200, which is handled by the else
                                // branch.
                                if (response.body().getCode() == 200) {

                                    String token = response.body().getToken();
                                    // Each response carries a new access token, stored on both
                                    // branches; commit writes it synchronously before the next
                                    // request can read it.
                                    mShared.edit().putString("accessToken", token).commit();

                                    // Only the first data entry is used; an empty data list throws
                                    // here and is caught below.
                                    exam_id=response.body().getData().get(0).getId()+"";

                                    arrayData = response.body().getData().get(0).getQuestions();

                                    setUpPage();

                                }
                                else {
                                    String token = response.body().getToken();
                                    mShared.edit().putString("accessToken", token).commit();
                                    Utility.showToastMessage(response.body().getMessage(), FormQuestionSubmitActivity.this);

                                }

                            } catch (Exception ex) {

                                // A null body, empty data or any other exception from the block
                                // above ends here; only a message containing "Not a valid API
                                // request" leads to a new login and a toast, and for anything else
                                // nothing more is shown.
                                if (response.body() != null && response.body().getMessage() != null
                                        && response.body().getMessage().contains("Not a valid API request")) {
                                    Utility.loginRequest(FormQuestionSubmitActivity.this);
                                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1", FormQuestionSubmitActivity.this);
                                }

                            }
                        } else {
                            // Non-2xx HTTP status: shows an error and closes the loading dialog.
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", FormQuestionSubmitActivity.this);
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetQuestionList> call, Throwable t) {
                        // Network or conversion failure: same cleanup as an unsuccessful response.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3", FormQuestionSubmitActivity.this);
                        loadDialog.dismiss();
                    }
                });

    }

    /**
     * Rebuilds every parallel list from arrayData, then creates the adapter that reads them and
     * records the start time.
     */
    private void setUpPage() {

        mButtonSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // All lists are emptied first so that appending in the loop below gives index i to
        // question i in every list.
        listallQuestionsName.clear();
        listallQuestionsForce.clear();
        listallQuestionsWebId.clear();
        listallQuestionsDesc.clear();

        listallQuestionsMode.clear();
        listallQuestionsScore.clear();
        listallQuestionsImages.clear();

        listallAnswersScore.clear();
        listallAnswersName.clear();
        listallAnswersName.removeAll(listallAnswersName);

        listallEachProgramsQuestionNum.clear();

        listallAnswersWebId.clear();
        listallAnswersImages.clear();

        listallAnswersIsSelect.clear();
        listallcheckboxhistory.clear();
        listallQuestionConnections.clear();

        answers.clear();
        StandardCount = 0;
        NumberOfQuestion = 0;
        TitleCount = 0;


        // Counts questions in this load; it ends equal to arrayData.size().
        int questionCount = 0;
        for (int i = 0; i < arrayData.size(); i++) {

            Question_ question=arrayData.get(i).getQuestion();

            String answerTitles="",answerScores="",answerIds="",answerImages="",answerIsRight="";


            // For answers "Yes" (score 2, id 10, no image, right 1) and "No" (no score, id 11,
            // image 5, right 0) this gives titles "Yes,;No,;", scores "2*0*", ids "10*11*", images
            // "empty*5*" and flags "1*0*"; each piece keeps its trailing separator.
            for (Answer answer : question.getAnswers()) {

                answerTitles=answerTitles+answer.getTitle()+",;";
                answerScores=answerScores+ (answer.getScore()!=null?answer.getScore().toString():"0")+"*";
                answerIds=answerIds+answer.getId()+"*";
                answerImages=answerImages+(answer.getImageId()!=null?answer.getImageId().toString():"empty")+"*";
                answerIsRight=answerIsRight+answer.getIsRight()+"*";
            }


            // For type "3" the question's own title is added as one more answer with score, id and
            // flag "0"; no image piece is added, so its image string has one piece fewer than the
            // other strings.
            if (question.getTypeId().equals("3")) {

                answerTitles=answerTitles+question.getTitle()+",;";
                answerScores=answerScores+"0"+"*";
                answerIds=answerIds+"0"+"*";
                answerIsRight=answerIsRight+"0"+"*";
            }

            // is_force and the type id are stored as returned, without a fallback.
            listallQuestionsName.add(question.getTitle());
            listallQuestionsForce.add(question.getIs_force());
            // A null score becomes "0" and a null image id becomes "empty", matching the
            // per-answer fallbacks above.
            listallQuestionsScore.add((question.getScore()!=null? question.getScore().toString():"0"));
            listallQuestionsImages.add((question.getImageId()!=null?question.getImageId().toString():"empty"));
            listallQuestionsMode.add(question.getTypeId());
            // Concatenating with "" turns the value into a string; a null description becomes the
            // text "null".
            listallQuestionsWebId.add(question.getId()+"");
            listallQuestionsDesc.add(question.getDescription()+"");
            // Placeholder that keeps listallQuestionConnections aligned with the other lists.
            listallQuestionConnections.add(null);

            listallAnswersScore.add(answerScores);
            listallAnswersName.add(answerTitles);
            listallAnswersWebId.add(answerIds);
            listallAnswersImages.add(answerImages);
            listallAnswersIsSelect.add(answerIsRight);

            // "-1" marks the question as not yet answered.
            answers.add("-1");
            listallcheckboxhistory.add("-1");

            StandardCount++;
            questionCount++;
        }

        // One entry for this load, holding its question count.
        listallEachProgramsQuestionNum.add(String.valueOf(questionCount));
        TitleCount++;


        // In "yyyy_MM_dd  HH:mm:ss" the year sits at indexes 0 to 3, the month at 5 to 6 and the
        // day at 8 to 9; two spaces follow, so substring(11) begins with one space before the
        // time. Locale.US keeps the digits ASCII so parseInt can read them.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd  HH:mm:ss", Locale.US).format(new Date());
        String year = timeStamp.substring(0, 4);
        String month = timeStamp.substring(5, 7);
        String day = timeStamp.substring(8, 10);
        // Turns today's Gregorian date into the Persian calendar inside changeDate.
        changeDate.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

        arabicToDecimal(changeDate.toString() + timeStamp.substring(11));

        recycler = findViewById(R.id.recycler);
        // The adapter receives this activity and the patient name and reads the static lists
        // filled above.
        mAdapter = new CustomPagerAdapter(this, this,sick_name);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(manager);

        recycler.setAdapter(mAdapter);
        // The list runs inside a parent that scrolls, so its own nested scrolling is turned off.
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);


        // Keeps up to 50 item views that have scrolled off screen so they are reused without being
        // bound again.
        recycler.setItemViewCacheSize(50);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Start of the assessment in milliseconds since the epoch, taken only after the questions
        // are shown.
        startTime = System.currentTimeMillis();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen at once; returning true stops default handling from
        // running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Expects AnswerAdapter to have been set by other code and pos to be a valid index of
     * messageItems.
     */
    public static void deleteItem(int pos) {
        messageItems.remove(pos);
        AnswerAdapter.notifyDataSetChanged();
    }

    /**
     * Besides refreshing the list, this tells CustomPagerAdapter that something changed.
     */
    public static void changeItem(int pos, String str, Context context) {
        messageItems.set(pos, str);
        AnswerAdapter.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(context);
    }


    /**
     * Rebuilds the question's answer from the remaining items: with ["a","b"], removing index 0
     * gives "b@" and an answered flag of 1; removing the only item gives "-1" and 0.
     */
    public static void deleteItem(int pos, int currentNumber, Context context) {
        modelItemAnswer.remove(pos);

        if (modelItemAnswer.size() == 0) {
            CustomPagerAdapter.answers.set(currentNumber, "-1");
            CustomPagerAdapter.listCountOfQuestionAnswered.set(currentNumber, 0);
        } else {
            String answer = "";

            for (int i = 0; i < modelItemAnswer.size(); i++) {
                answer = answer + modelItemAnswer.get(i) + "@";
            }

            CustomPagerAdapter.answers.set(currentNumber, answer);
            CustomPagerAdapter.listCountOfQuestionAnswered.set(currentNumber, 1);
        }
        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(context);
    }

    /**
     * Replaces one item and rebuilds the answer: ["a","b"] with index 1 set to "c" gives "a@c@"
     * and marks the question answered. AnswerAdapterNew must already be set.
     */
    public static void changeItem(int pos, String str, int currentNumber, Context context) {
        modelItemAnswer.set(pos, str);

        String answer = "";
        for (int i = 0; i < modelItemAnswer.size(); i++) {
            answer = answer + modelItemAnswer.get(i) + "@";
        }
        CustomPagerAdapter.answers.set(currentNumber, answer);
        CustomPagerAdapter.listCountOfQuestionAnswered.set(currentNumber, 1);

        AnswerAdapterNew.notifyDataSetChanged();
        CustomPagerAdapter.newChanges(context);
    }


    private void handleBack() {


    }

    /**
     * Filled from the intent extras in onCreate.
     */
    public static String time1 = "", time2 = "", date = "";
    public static String info = "";
    public static String count = "";
    public static String date_range = "";
    public static String unit_id = "";

    /**
     * setUpPage converts today's Gregorian date with this converter.
     */
    ChangeToShamsi changeDate = new ChangeToShamsi();

    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * The row index and its view are saved statically before the picker opens, because the result
     * comes back later in onActivityResult, which has no other way to know the row.
     */
    public static void addImage(Activity mActivity, Context mContext, TextView view, int page) {
        imagePos = page;
        imageUpload = view;
        if (flag_permission) {
            AlertFilePicker(mContext, mActivity);
        } else {
            checkPermission(mActivity, mContext);
        }
    }


    /**
     * Asks for storage and camera access; only the grant is handled, so after a denial
     * flag_permission stays false and the next addImage asks again.
     */
    private static void checkPermission(final Activity mActivity, final Context mContext) {


        Permissions.check(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                AlertFilePicker(mContext, mActivity);

            }
        });
    }


    /**
     * Each call builds a new dialog and stores it in the static field, which the click handlers
     * below close before starting a picker.
     */
    public static void AlertFilePicker(final Context context, final Activity mActivity) {
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_file_picker);
        // Dims the screen behind the dialog by 70 percent.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView uploadImage = dialog.findViewById(R.id.uploadImage);
        ImageView uploadVideo = dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio = dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile = dialog.findViewById(R.id.uploadFile);


        dialog.show();

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                // Request codes 256, 512, 768 and 1024 pick images, videos, audio and documents,
                // and onActivityResult matches them; MaxNumber 1 limits each pick to a single
                // file.
                mActivity.startActivityForResult(intent, 256);

            }
        });
        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, VideoPickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                mActivity.startActivityForResult(intent, 512);

            }
        });
        uploadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, AudioPickActivity.class);
                // The audio picker is offered with a recorder instead of a camera.
                intent.putExtra("IsNeedRecorder", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                mActivity.startActivityForResult(intent, 768);

            }
        });

        uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, NormalFilePickActivity.class);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);

                // The picker filters by these suffixes, but addFile checks the extension again
                // against its own lists, so a file must pass both filters.
                String[] suffix = new String[]{"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"};
                intent.putExtra("Suffix", suffix);
                mActivity.startActivityForResult(intent, 1024);

            }
        });

    }

    /**
     * Dispatches by request code, and only for RESULT_OK; each picker returns its list under its
     * own extra key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1024:
                if (resultCode == RESULT_OK) {
                    // Each picked file in the returned list goes to addFile with the matching
                    // type.
                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");

                    StringBuilder sb = new StringBuilder();
                    for (NormalFile file : list) {

                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }

                }
                break;
            case 256:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");

                    StringBuilder sb = new StringBuilder();
                    for (ImageFile file : list) {

                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }

                }
                break;
            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");

                    StringBuilder sb = new StringBuilder();
                    for (VideoFile file : list) {

                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }
                }
                break;
            case 768:
                if (resultCode == RESULT_OK) {
                    ArrayList<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");

                    StringBuilder sb = new StringBuilder();
                    for (AudioFile file : list) {

                        sb.append(file.getPath() + "\n");
                        addFile(file);
                    }
                }
                break;
        }
    }


    /**
     * The extension is taken from the last "."; a path with no dot makes lastIndexOf return -1 and
     * substring throw.
     */
    public void addFile(ImageFile file) {

        String fileType = file.getPath().substring(file.getPath().lastIndexOf("."));
        // A file is accepted if its extension is in any of the four lists, whatever picker
        // returned it.
        if (Arrays.asList(Doc_formats).contains(fileType) || Arrays.asList(Image_formats).contains(fileType)
                || Arrays.asList(Video_formats).contains(fileType) || Arrays.asList(Audio_formats).contains(fileType)) {

            Log.e("file.getPath()", file.getPath());

            // Marks the row's attachment view as uploaded.
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            // Saves the path at the row chosen in addImage, so addImage must have run before this
            // result arrives.
            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, file.getPath());

        } else {
            // Rejected extension: only a toast is shown and no state changes.
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Audio results follow the same rules as the image overload: extension check, uploaded view,
     * path saved at imagePos.
     */
    public void addFile(AudioFile file) {

        String fileType = file.getPath().substring(file.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(fileType) || Arrays.asList(Image_formats).contains(fileType)
                || Arrays.asList(Video_formats).contains(fileType) || Arrays.asList(Audio_formats).contains(fileType)) {

            Log.e("file.getPath()", file.getPath());

            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, file.getPath());

        } else {
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Document results follow the same steps and fail the same way on a path without a dot.
     */
    public void addFile(NormalFile file) {

        String fileType = file.getPath().substring(file.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(fileType) || Arrays.asList(Image_formats).contains(fileType)
                || Arrays.asList(Video_formats).contains(fileType) || Arrays.asList(Audio_formats).contains(fileType)) {

            Log.e("file.getPath()", file.getPath());

            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, file.getPath());

        } else {
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Video results follow the same steps, writing the path into
     * CustomPagerAdapter.listallcheckboxhistory at imagePos.
     */
    public void addFile(VideoFile file) {

        String fileType = file.getPath().substring(file.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(fileType) || Arrays.asList(Image_formats).contains(fileType)
                || Arrays.asList(Video_formats).contains(fileType) || Arrays.asList(Audio_formats).contains(fileType)) {

            Log.e("file.getPath()", file.getPath());

            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerAdapter.listallcheckboxhistory.set(imagePos, file.getPath());

        } else {
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();

        }
    }

    // The back key is handled in onKeyDown
    @Override
    public void onBackPressed() {
    }


}
