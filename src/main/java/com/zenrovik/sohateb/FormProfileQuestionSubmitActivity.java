/*
 * Loads one profile exam's questions from the server and shows them as a vertical RecyclerView
 * list driven by CustomPagerProfileAdapter. onCreate reads the launch extras and wires the views,
 * then calls getDetail, which runs an asynchronous Retrofit request. On a code 200 reply,
 * getDetail stores the question list and calls setUpPage, which flattens each question and its
 * answers into parallel public static lists before attaching the adapter. Static helpers called
 * from outside edit typed answers and open a file picker. The picker result comes back through
 * onActivityResult and the addFile overloads, which rely on the imagePos and imageUpload statics
 * that addImage set earlier.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.checklist.AdapterListViewAnswers;
import com.zenrovik.sohateb.adapter.checklist.AdapterListViewMessages;
import com.zenrovik.sohateb.adapter.checklist.CustomPagerProfileAdapter;
import com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.Answer;
import com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.GetQuestionList;
import com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.Question;
import com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.Question_;
import com.zenrovik.sohateb.model.Questions;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.google.android.exoplayer2.SimpleExoPlayer;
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

public class FormProfileQuestionSubmitActivity extends Activity {


    public static EditText edt_list_item;
    CheckBox cb;
    static AdapterListViewMessages AnswerAdapter;

    public static AdapterListViewAnswers AnswerAdapterNew;
    /**
     * Uses the text "empty" as its no-file value, the same text setUpPage stores for missing
     * question and answer media.
     */
    public static String pictureImagePath1 = "empty";

    public static String QuestionBoolean;
    private String pictureImagePath = "";
    /**
     * Static, so it outlives an activity instance; onCreate clears it, and the position-based
     * deleteItem and changeItem edit it in place.
     */
    static ArrayList<String> messageItems = new ArrayList<>();
    Context mContext;
//Audio Record
    public static MediaPlayer mPlayer;
    public static MediaRecorder mRecorder;
    public static Boolean isRecording;
    public static int recordTime = 0;
    public static int playTime = 0;
    MediaPlayer mediaPlayer;
    TextView txtTimer;
    ImageView imgRecord;
    public static String voicerecordPath = "empty";
    Button mButtonSabt;
    /**
     * Holds the picker dialog that AlertFilePicker built most recently; each call replaces it, and
     * every button in it dismisses it before starting a picker.
     */
    private static Dialog dialog;
    /**
     * addFile matches a path's extension against all four arrays together, including the leading
     * dot and with exact case, so ".jpg" and ".JPEG" pass but ".JPG" or ".mp3x" do not.
     */
    private static String[] Doc_formats = {".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt", ".xls", ".xlsx",".accdb"};
    private static String[] Image_formats = {".jpg", ".gif", ".JPEG", ".jpeg", ".png"};
    private static String[] Video_formats = {".mp4", ".WMV", ".wmv"};
    private static String[] Audio_formats = {".mp3"};
    /**
     * Static, so once permission is granted, later addImage calls in the same process skip the
     * request and open the picker directly.
     */
    private static Boolean flag_permission = false;


    /**
     * These parallel lists share one index, the position of the question in arrayData; setUpPage
     * clears and refills them on every successful load.
     */
    public static ArrayList<String> listallQuestionsName = new ArrayList<>();
    public static ArrayList<String> listallQuestionsForce = new ArrayList<>();
    public static ArrayList<String> listallQuestionsWebId = new ArrayList<>();
    public static ArrayList<String> listallQuestionsDesc = new ArrayList<>();
    public static ArrayList<String> listallQuestionsMode = new ArrayList<>();
    public static ArrayList<String> listallQuestionsScore = new ArrayList<>();
    public static ArrayList<String> listallQuestionsImages = new ArrayList<>();
    public static ArrayList<String> listallQuestionsLat = new ArrayList<>();
    public static ArrayList<String> listallQuestionsLng = new ArrayList<>();
    public static ArrayList<String> listallQuestionsVideo = new ArrayList<>();
    public static ArrayList<String> listallAnswersScore = new ArrayList<>();
    public static ArrayList<String> listallAnswersName = new ArrayList<>();
    public static ArrayList<String> listallAnswersWebId = new ArrayList<>();
    public static ArrayList<String> listallAnswersImages = new ArrayList<>();
    public static ArrayList<String> listallAnswersIsSelect = new ArrayList<>();
    /**
     * Gets one entry per load: the total number of questions that setUpPage walked.
     */
    public static ArrayList<String> listallEachProgramsQuestionNum = new ArrayList<>();
    /**
     * Filled with one null per question, which keeps its size equal to the other per-question
     * lists.
     */
    public static ArrayList<List<Questions>> listallQuestionConnections = new ArrayList<>();

    /**
     * Starts at "-1" for each question, the same value used in answers to mean unanswered.
     */
    public static ArrayList<String> listallcheckboxhistory = new ArrayList<>();
    public static ArrayList<String> answers = new ArrayList<>();
    /**
     * These counters are reset to zero at the start of setUpPage and rebuilt there.
     */
    public static Integer NumberOfQuestion = 0;
    public static Integer StandardCount = 0;
    public static Integer TitleCount = 0;


    public static Boolean flag_firstOrScroll=false;


    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog loadDialog;

    ImageView img_showTimer;

    public static RecyclerView recycler;
    CustomPagerProfileAdapter mAdapter;

    Button btn_addItems;
    EditText edt_list;

    ImageView img1, img2, img3;
    /**
     * Set by addImage and read by addFile, so a picker result always lands in the view and
     * question index chosen by the most recent addImage call.
     */
    public static TextView imageUpload;
    public static int imagePos;

    Button btn_attach1, btn_attach2, btn_attach3;
    public static String pictureImagePath2 = "empty";
    public static String pictureImagePath3 = "empty";
    private File attach_file;

    ArrayList<String> allDepQuestionIDOfProgram = new ArrayList<>();

    public static String reporter = "empty";
    Boolean flagJustFirstTime = true;

    int image_Num = 0;
    ChangeToShamsi changeDate = new ChangeToShamsi();

    public static String scrollState;

    public static int SForm_id = 0;
    public static int stitle_id = 0;
    public static String LastIndex = "0";
    /**
     * Holds the question list from the latest successful reply; setUpPage reads only this field,
     * so it must be assigned before that call.
     */
    public static List<Question> arrayData = new ArrayList<>();
    /**
     * Milliseconds since the epoch, recorded at the end of setUpPage once the list is on screen.
     */
    public static double startTime = 0;
    /**
     * Starts as the id passed in the launch extras and is replaced by the id the server returns.
     */
    public static String exam_id = "";
    /**
     * Copied from the "showBtn" extra; Bundle.getBoolean gives false when the key is absent.
     */
    public static Boolean showBtn=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets disk and network work run on the main thread without StrictMode penalties for this
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.layout_form_question);

        LinearLayout linear_step = findViewById(R.id.linear_step);
        linear_step.setVisibility(View.GONE);
        // The list is static, so entries from an earlier instance would otherwise still be there.
        messageItems.clear();

        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);


        // The launching Intent must carry extras: getExtras returns null otherwise, and the next
        // line would throw.
        Bundle bundle = getIntent().getExtras();
        exam_id = bundle.getString("exam_id");
        boolean btnFlag = bundle.getBoolean("showBtn");
        showBtn=btnFlag;

        String name = bundle.getString("name");
        final TextView txt = findViewById(R.id.txt);
        txt.setText(name);
        handleBack();
        mContext = getApplicationContext();



        imgRecord = findViewById(R.id.img_record);
        txtTimer = findViewById(R.id.txt_timer);
        mButtonSabt = findViewById(R.id.questionSubmit);
        img_showTimer = findViewById(R.id.img_showTimer);

        swipeRefreshLayout = findViewById(R.id.swipe);
        // Pulling to refresh only stops the spinner; it does not call getDetail again.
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
                // timerShown toggles between 0 and 1 to show or hide the timer on each tap.
                if(timerShown==0){
                    txtTimer.setVisibility(View.VISIBLE);
                    timerShown=1;
                }else{
                    txtTimer.setVisibility(View.GONE);
                    timerShown=0;
                }
            }
        });

        // Everything that depends on server data waits for this request's callback; onCreate ends
        // with an empty list.
        getDetail();

    }


    int timerShown=0;
    /**
     * Shows the load dialog, builds a fresh token and nonce pair, and queues the request; Retrofit
     * delivers the callbacks on the main thread, so they can touch views directly.
     */
    private void getDetail() {


        Utility.MyTokenParam myToken=Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetQuestionList> call = service.getProfileExamList(
                myToken.getToken(),
                myToken.getNonce(),
                exam_id
                );
        call.enqueue(new Callback<GetQuestionList>() {
            @Override
            public void onResponse(Call<GetQuestionList> call, Response<GetQuestionList> response) {
                // Each callback branch stops the pull-to-refresh spinner first, whatever the
                // outcome.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    // On a successful HTTP reply the dialog is dismissed here, before the body is
                    // read; the other branches dismiss it after showing their message.
                    loadDialog.dismiss();

                    try{
                        // A null body or a null data field throws inside this try and is handled
                        // by the catch below.
                        if (response.body().getCode() == 200) {
                            String token=response.body().getToken();
                            // The token from the reply replaces the stored "accessToken" in both
                            // the 200 and the non-200 branches; commit writes it synchronously.
                            mShared.edit().putString("accessToken",token).commit();
                            exam_id=""+response.body().getData().getId();
                            FormProfileQuestionSubmitActivity.arrayData = response.body().getData().getQuestions();
                            setUpPage();
                        } else {

                            String token=response.body().getToken();
                            mShared.edit().putString("accessToken",token).commit();
                            Utility.showToastMessage(response.body().getMessage(), FormProfileQuestionSubmitActivity.this);

                        }
                    }catch (Exception e){
                        // Only a reply whose message contains this text triggers a new login and a
                        // toast; any other exception in the try ends the callback with no message.
                        if(response.body() != null && response.body().getMessage() != null
                                && response.body().getMessage().contains("Not a valid API request")){

                            Utility.loginRequest(FormProfileQuestionSubmitActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);

                        }}

                } else {
                    // A non-2xx HTTP status shows the fixed message and closes the load dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);
                    loadDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<GetQuestionList> call, Throwable t) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", FormProfileQuestionSubmitActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    private void setUpPage() {

        mButtonSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The lists are static and are appended to below, so without clearing, a second load would
        // stack onto the first and shift every index.
        listallQuestionsName.clear();
        listallQuestionsForce.clear();
        listallQuestionsWebId.clear();
        listallQuestionsDesc.clear();
        listallQuestionsMode.clear();
        listallQuestionsScore.clear();
        listallQuestionsImages.clear();
        listallQuestionsVideo.clear();
        listallQuestionsLat.clear();
        listallQuestionsLng.clear();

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

        NumberOfQuestion = 0;
        StandardCount = 0;
        TitleCount = 0;

        // Per-question answer data, joined with ",;" (titles) and "*" (other fields)
        String titles = "";
        String scores = "";
        String ids = "";
        String rights = "";
        String images = "";

        int countOfProgramQuestions = 0;
        for (int i = 0; i < arrayData.size(); i++) {


            Question_ dataArray = arrayData.get(i).getQuestion();


            // Example: answers A (score 2, id 7, no image) and B (no score, id 8, image 5) give
            // titles "A,;B,;", scores "2*0*", ids "7*8*" and images "empty*5*"; rights gets each
            // isRight value followed by "*".
            for (Answer answer:dataArray.getAnswers()) {

                titles += answer.getTitle() + ",;";

                if(answer.getScore()!=null){
                    scores += (answer.getScore()+ "*");
                }else {
                    scores += ("0*");
                }
                ids += (answer.getId()+"*");
                if(answer.getImageId()!=null){
                    images += (answer.getImageId()+"*");
                }else {
                    images += ("empty*");
                }
                rights += (answer.getIsRight() + "*");


            }


            // For type "3" the question's own title is appended as one more answer entry with zero
            // score, id and right; images gets no entry here, so its item count can be one less
            // than the others.
            if (dataArray.getTypeId().equals("3")) {
                titles += dataArray.getTitle() + ",;";
                scores += ("0*");
                ids += ("0*");
                rights += ("0*");

            }


            // Null question-level values become "0" for the score and "empty" for the image,
            // video, latitude and longitude, so every list gains exactly one entry per question.
            listallQuestionsName.add(dataArray.getTitle());
            listallQuestionsForce.add(dataArray.getIsForce());

            if(dataArray.getScore()!=null){
                listallQuestionsScore.add(dataArray.getScore() + "");
            }
            else{
                listallQuestionsScore.add("0");
            }

            if(dataArray.getImageId()!=null){
                listallQuestionsImages.add(dataArray.getImageId() + "");
            }else {
                listallQuestionsImages.add("empty");
            }

            if(dataArray.getVideoId()!=null){
                listallQuestionsVideo.add(dataArray.getVideoId() + "");
            }else {
                listallQuestionsVideo.add("empty");
            }

            if(dataArray.getLat()!=null){
                listallQuestionsLat.add(dataArray.getLat() + "");
            }else {
                listallQuestionsLat.add("empty");
            }
            if(dataArray.getLan()!=null){
                listallQuestionsLng.add(dataArray.getLan() + "");
            }else {
                listallQuestionsLng.add("empty");
            }

            listallQuestionsMode.add(dataArray.getTypeId());
            listallQuestionsWebId.add(dataArray.getId() +"");
            // String concatenation turns a null description into the text "null", not "empty".
            listallQuestionsDesc.add(dataArray.getDescription() + "");
            listallQuestionConnections.add(null);
            listallAnswersScore.add(scores);
            listallAnswersName.add(titles);
            listallAnswersWebId.add(ids);
            listallAnswersImages.add(images);
            listallAnswersIsSelect.add(rights);
            // "-1" marks each question as unanswered until an answer is stored.
            answers.add("-1");
            listallcheckboxhistory.add("-1");
            titles = "";
            scores = "";
            ids = "";
            rights = "";
            images = "";
            StandardCount += 1;
            countOfProgramQuestions += 1;
        }
        // Added once, after the loop, so it equals arrayData.size().
        listallEachProgramsQuestionNum.add(String.valueOf(countOfProgramQuestions));

        TitleCount += 1;


        // Locale.US keeps the digits ASCII so parseInt works. With this pattern the year is at 0
        // to 4, the month at 5 to 7 and the day at 8 to 10, and substring(11) starts with the
        // second space before the hour.
        SimpleDateFormat cal = new SimpleDateFormat("yyyy_MM_dd  HH:mm:ss", Locale.US);
        String all_date = cal.format(new Date());
        String year = all_date.substring(0, 4);
        String month = all_date.substring(5, 7);
        String day = all_date.substring(8, 10);
        changeDate.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        // The Persian date text from ChangeToShamsi, followed by the time part, is passed through
        // arabicToDecimal.
        arabicToDecimal(changeDate.toString() + all_date.substring(11));


        // The adapter reads the static lists filled above, so it is created and attached only
        // after they are complete.
        recycler = findViewById(R.id.recycler);
        mAdapter = new CustomPagerProfileAdapter(FormProfileQuestionSubmitActivity.this, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(mAdapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        // Keeps up to 50 off-screen item views bound, so scrolling back to a question does not
        // rebind it.
        recycler.setItemViewCacheSize(50);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        startTime=System.currentTimeMillis();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and finishes the activity, so onBackPressed is not reached
        // through the hardware key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * AnswerAdapter must already be set by other code, and position must be a valid index, or
     * remove throws.
     */
    public static void deleteItem(int position) {
        messageItems.remove(position);
        AnswerAdapter.notifyDataSetChanged();



    }

    /**
     * Replaces one entry, refreshes the list, and reports the change through
     * CustomPagerProfileAdapter.newChanges.
     */
    public static void changeItem(int position, String value,Context mContext) {
        messageItems.set(position, value);
        AnswerAdapter.notifyDataSetChanged();

        CustomPagerProfileAdapter.newChanges(mContext);

    }


    /**
     * Rebuilds the question's answer by joining the remaining entries with a trailing "@". For
     * example, ["a","b"] gives "a@b@" with an answered count of 1, and an empty list resets the
     * answer to "-1" with a count of 0.
     */
    public static void deleteItem(int position,int question_index,Context context) {
        modelItemAnswer.remove(position);
        if(modelItemAnswer.size()==0) {
            CustomPagerProfileAdapter.answers.set(question_index, "-1");
            CustomPagerProfileAdapter.listCountOfQuestionAnswered.set(question_index, 0);
        }else{
            String all_answer = "";
            for (int i = 0; i < modelItemAnswer.size(); i++) {
                all_answer += modelItemAnswer.get(i) + "@";
            }
            CustomPagerProfileAdapter.answers.set(question_index, all_answer);
            CustomPagerProfileAdapter.listCountOfQuestionAnswered.set(question_index, 1);
        }
        AnswerAdapterNew.notifyDataSetChanged();



        CustomPagerProfileAdapter.newChanges(context);

    }

    /**
     * Same joining as the deleteItem overload above, but after a replacement the list is never
     * empty, so the question is always marked as answered with 1.
     */
    public static void changeItem(int position, String value, int question_index, Context context) {
        modelItemAnswer.set(position, value);
        String all_answer = "";
        for (int i = 0; i < modelItemAnswer.size(); i++) {
            all_answer += modelItemAnswer.get(i) + "@";
        }

        CustomPagerProfileAdapter.answers.set(question_index, all_answer);
        CustomPagerProfileAdapter.listCountOfQuestionAnswered.set(question_index, 1);
        AnswerAdapterNew.notifyDataSetChanged();




        CustomPagerProfileAdapter.newChanges(context);

    }

    /**
     * Formats whole seconds as minutes and seconds, with two digits each: 125 gives "02:05".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    /**
     * Holds the answer entries that the question_index overloads of deleteItem and changeItem edit
     * and join.
     */
    public static ArrayList<String> modelItemAnswer = new ArrayList<>();


    /**
     * Stores the target view and the question index in statics before anything else, because the
     * picker result is handled later in a separate callback that reads them.
     */
    public static void addImage(Activity activity, Context context, TextView img, int imgNum) {
        imagePos=imgNum;
        imageUpload=img;
        if(flag_permission)
        {AlertFilePicker(context, activity);}
        else{checkPermission(activity,context);}
    }


    // Converts Arabic-Indic and Persian digits to ASCII digits
    private static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669) {
                ch -= 0x0660 - '0';
            } else if (ch >= 0x06f0 && ch <= 0x06F9) {
                ch -= 0x06f0 - '0';
            }
            chars[i] = ch;
        }
        return new String(chars);
    }


    /**
     * Only onGranted is overridden, so nothing in this code runs on denial; the flag stays false
     * and the next addImage call asks again.
     */
    private static void checkPermission(final Activity mActivity, final Context mContext) {


        Permissions.check(mContext, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, null,null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission=true;
                AlertFilePicker(mContext,mActivity);



            }
        });
    }




    /**
     * Each button opens a single-selection picker with its own request code (image 256, video 512,
     * audio 768, file 1024); the result goes to mActivity's onActivityResult, which is handled
     * here only when mActivity is this activity.
     */
    public static void AlertFilePicker(final Context context,final Activity mActivity) {
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_file_picker);
        // Dims the screen behind the dialog to 70 percent.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        ImageView uploadImage= dialog.findViewById(R.id.uploadImage);
        ImageView uploadVideo= dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio= dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile= dialog.findViewById(R.id.uploadFile);


        dialog.show();

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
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
                intent.putExtra("Suffix", new String[] {"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"});
                mActivity.startActivityForResult(intent, 1024);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Each request code reads its own result key and file type, and passes every returned file
        // to the matching addFile overload; a cancelled pick does nothing.
        switch (requestCode) {
            case 256:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list = imageReturnedIntent.getParcelableArrayListExtra("ResultPickImage");
                    StringBuilder sb = new StringBuilder();
                    for (ImageFile f : list)
                    {
                        sb.append(f.getPath() + "\n");
                        addFile(f);
                    }



                }
                break;

            case 768:
                if (resultCode == RESULT_OK) {
                    ArrayList<AudioFile> list = imageReturnedIntent.getParcelableArrayListExtra("ResultPickAudio");
                    StringBuilder sb = new StringBuilder();
                    for (AudioFile f : list)
                    {
                        sb.append(f.getPath() + "\n");
                        addFile(f);
                    }

                }
                break;

            case 512:
                if (resultCode == RESULT_OK) {
                    ArrayList<VideoFile> list = imageReturnedIntent.getParcelableArrayListExtra("ResultPickVideo");
                    StringBuilder sb = new StringBuilder();
                    for (VideoFile f : list)
                    {
                        sb.append(f.getPath() + "\n");
                        addFile(f);
                    }

                }
                break;

            case 1024:
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list = imageReturnedIntent.getParcelableArrayListExtra("ResultPickFILE");
                    StringBuilder sb = new StringBuilder();
                    for (NormalFile f : list)
                    {
                        sb.append(f.getPath() + "\n");
                        addFile(f);
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * The extension is everything from the last dot, so a path with no dot makes lastIndexOf
     * return -1 and substring throw. Any listed extension is accepted whatever the picker type; a
     * match marks the view as uploaded and stores the path at imagePos in
     * CustomPagerProfileAdapter.listallcheckboxhistory.
     */
    public void addFile(ImageFile f) {

        String fileType=f.getPath().substring(f.getPath().lastIndexOf("."));
        if(Arrays.asList(Doc_formats).contains(fileType)||Arrays.asList(Image_formats).contains(fileType)||Arrays.asList(Video_formats).contains(fileType)||Arrays.asList(Audio_formats).contains(fileType)){

            Log.e("file.getPath()",f.getPath());
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos,f.getPath());

        }else{
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same extension check and effect as the ImageFile overload, for files from the audio picker.
     */
    public void addFile(AudioFile f) {

        String fileType=f.getPath().substring(f.getPath().lastIndexOf("."));
        if(Arrays.asList(Doc_formats).contains(fileType)||Arrays.asList(Image_formats).contains(fileType)||Arrays.asList(Video_formats).contains(fileType)||Arrays.asList(Audio_formats).contains(fileType)){

            Log.e("file.getPath()",f.getPath());
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos,f.getPath());

        }else{
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same extension check and effect as the ImageFile overload, for files from the general file
     * picker.
     */
    public void addFile(NormalFile f) {

        String fileType=f.getPath().substring(f.getPath().lastIndexOf("."));
        if(Arrays.asList(Doc_formats).contains(fileType)||Arrays.asList(Image_formats).contains(fileType)||Arrays.asList(Video_formats).contains(fileType)||Arrays.asList(Audio_formats).contains(fileType)){

            Log.e("file.getPath()",f.getPath());
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos,f.getPath());

        }else{
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same extension check and effect as the ImageFile overload, for files from the video picker.
     */
    public void addFile(VideoFile f) {

        String fileType=f.getPath().substring(f.getPath().lastIndexOf("."));
        if(Arrays.asList(Doc_formats).contains(fileType)||Arrays.asList(Image_formats).contains(fileType)||Arrays.asList(Video_formats).contains(fileType)||Arrays.asList(Audio_formats).contains(fileType)){

            Log.e("file.getPath()",f.getPath());
            imageUpload.setText("");
            imageUpload.setBackgroundResource(R.drawable.uploaded_bg);
            CustomPagerProfileAdapter.listallcheckboxhistory.set(imagePos,f.getPath());

        }else{
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Only the player set most recently is tracked, so releasePlayer acts on that one alone.
     */
    public static void setPlayer(SimpleExoPlayer newPlayer){
        player=newPlayer;
    }

    @Override
    public void onDestroy() {
        // A showing load dialog is cancelled so it does not outlive the activity's window; the
        // same is done in onStop and onPause.
        super.onDestroy();
        if(loadDialog!=null)if(loadDialog.isShowing())loadDialog.cancel();
        releasePlayer();


    }

    @Override
    public void onStop() {
        super.onStop();
        if(loadDialog!=null)if(loadDialog.isShowing())loadDialog.cancel();
        releasePlayer();

    }
    @Override
    public void onPause() {
        // Releasing the player here stops playback as soon as the activity leaves the foreground,
        // not only when it is destroyed.
        super.onPause();
        if(loadDialog!=null)if(loadDialog.isShowing())loadDialog.cancel();
        releasePlayer();

    }

    public static SimpleExoPlayer player;
    /**
     * The field is set to null after release, so when onPause, onStop and onDestroy run in turn,
     * only the first call does any work.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
        }
    }
    private void handleBack() {
    }
    /**
     * Left empty; the back key itself is handled in onKeyDown, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }


}
