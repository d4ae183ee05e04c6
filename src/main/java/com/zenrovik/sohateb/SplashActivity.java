/*
 * Launches the app by playing a bundled intro video, then either opens the tabbed main screen or
 * first gets an access token. Language defaults are written to the "key" preferences on every
 * create. When the video ends, a stored "register" flag picks the path: if it is set,
 * MainActivityTabbar opens at once; if not, registerRequest runs. registerRequest sends a freshly
 * generated device id together with the push id, and falls back to loginRequest when a successful
 * reply has no readable token. Any failed call shows a network panel whose refresh button reruns
 * the same choice after a delay.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenrovik.sohateb.api_model.login.Login;
import com.zenrovik.sohateb.api_model.register.Register;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.pushpole.sdk.PushPole;

import java.security.SecureRandom;
import java.util.Random;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Delay in milliseconds used only by the refresh button before it repeats the register check;
     * the first check waits for the video to end instead.
     */
    private int SPLASH_TIME_OUT = 2000;
    private Boolean flag_permission = false;
    VideoView videoView;
    private LinearLayout parentSplashNetwork, parentSplashError;
    private TextView btn_refreshSplash;
    /**
     * Alphabet for randomString, which picks indices with nextInt(36), so this string must keep
     * exactly 36 characters or lookups go out of range or leave characters unused.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // The generated device id serves as the login credential
    public Random RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // Each commit writes synchronously, and these three keys are overwritten on every launch,
        // so the requests below send lang_id "1".
        mEditor.putString("lang_id", "1").commit();
        mEditor.putString("lang_title", "فارسی").commit();
        mEditor.putString("lang_name", "fa").commit();
        initView();
    }

    private void initView() {
        parentSplashNetwork = findViewById(R.id.parentSplashNetwork);
        parentSplashError = findViewById(R.id.parentSplashError);
        btn_refreshSplash = findViewById(R.id.btn_refreshSplash);
        btn_refreshSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel first keeps it from being tapped again during the wait; a
                // second failure makes it visible again.
                parentSplashNetwork.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the completion listener's decision; in this class the flag is
                        // set only by a successful registerRequest.
                        if (mShared.getBoolean("register", false)) {
                            Intent main_intent = new Intent(SplashActivity.this, MainActivityTabbar.class);
                            main_intent.putExtra("fromNotification", "0");
                            startActivity(main_intent);
                            finish();
                        } else {
                            registerRequest();
                        }
                    }
                }, SPLASH_TIME_OUT);

            }
        });

        videoView = findViewById(R.id.videoView);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
        videoView.setVideoURI(uri);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion can arrive after finish() has begun; returning here avoids launching
                // another main screen or a registration request from a closing activity.
                if (isFinishing()) {
                    return;
                }
                if (mShared.getBoolean("register", false)) {
                    Log.e("splash","1");
                    Intent main_intent = new Intent(SplashActivity.this, MainActivityTabbar.class);
                    main_intent.putExtra("fromNotification", "0");
                    startActivity(main_intent);
                    finish();
                } else {
                    Log.e("splash","2");
                    registerRequest();
                }
            }
        });
        videoView.start();
    }

    public void registerRequest() {
        Log.e("splash","5");
        // The push library is initialized before its id is read, since that id is sent to the
        // server as the push object id.
        PushPole.initialize(this, true);
        String mObjectId = PushPole.getId(this);
        // A new 20-character id is made on every call and is stored only after the server answers
        // with a success code, so a failed attempt leaves device_id unchanged.
        String new_device_id = randomString(20);
        RequestBody _android_device_id = Utility.createFromString(new_device_id);
        RequestBody _lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody _push_object_id = Utility.createFromString(mObjectId);

        Log.e("getDeviceId()",mShared.getString("lang_id", ""));
        Log.e("getDeviceId()",mObjectId);
        ApiInterfaceService api = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        api.register(_android_device_id,_lang_id,_push_object_id).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                Log.e("result_register", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    try {
                        // Throws when the body or its token is null, and the catch then switches
                        // to login instead of opening the main screen.
                        String accessToken = response.body().getToken().toString();
                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putString("accessToken",accessToken).commit();
                        editor.putString("device_id",new_device_id).commit();
                        editor.putBoolean("register",true).commit();
                        Intent main_intent = new Intent(SplashActivity.this, MainActivityTabbar.class);
                        main_intent.putExtra("fromNotification","0");
                        startActivity(main_intent);
                        finish();
                    } catch (Exception ex){
                        // loginRequest reads device_id from preferences, so the new id must be
                        // committed before the call or login would send the previous or empty
                        // value.
                        mShared.edit().putString("device_id",new_device_id).commit();
                        loginRequest();

                    }
                } else {
                    // Non-2xx replies and transport failures both end with the retry panel shown;
                    // no preference is changed.
                    parentSplashNetwork.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                parentSplashNetwork.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Builds len characters, each drawn from DATA by the shared SecureRandom; for example index 10
     * appends 'A' and index 3 appends '3', so len 20 gives 36^20 possible ids.
     */
    public String randomString( int len ){
        StringBuilder sb = new StringBuilder( len );
        for(int i = 0; i<len; i++) {
            sb.append(DATA.charAt(RANDOM.nextInt(36)));
        }
        return sb.toString();
    }
    /**
     * Second step after a registration reply with a success code but no readable token: resends
     * the stored device_id with the language and push id, and on success only replaces accessToken
     * before opening the main screen.
     */
    public void loginRequest(){
        PushPole.initialize(this, true);
        String mObjectId = PushPole.getId(this);
        RequestBody _android_device_id = Utility.createFromString(mShared.getString("device_id", ""));
        RequestBody _lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody _push_object_id = Utility.createFromString(mObjectId);
        ApiInterfaceService api = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        api.login(_android_device_id,_lang_id,_push_object_id).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Log.e("result_login", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    try {
                        String accessToken = response.body().getToken().toString();
                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putString("accessToken",accessToken).commit();
                        Intent main_intent = new Intent(SplashActivity.this, MainActivityTabbar.class);
                        main_intent.putExtra("fromNotification","0");
                        startActivity(main_intent);
                        finish();
                    } catch (Exception ex){
                        // A success code without a readable token is handled like a network
                        // failure, leaving the user on the retry panel.
                        parentSplashNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    parentSplashNetwork.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                parentSplashNetwork.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * Acts only while playing: it rewinds and then stops, so a later start in onRestart or
     * onResume plays from the beginning; a finished or paused player is left as it is.
     */
    public void releasePlayer() {
        if (videoView.isPlaying()) {
            videoView.seekTo(0);
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a stopped state replays the intro from the start, so the completion
        // listener runs the register check again.
        videoView.seekTo(0);
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a pause released the player: open the intro again
        videoView.resume();
        videoView.seekTo(0);
        videoView.start();
    }
}
