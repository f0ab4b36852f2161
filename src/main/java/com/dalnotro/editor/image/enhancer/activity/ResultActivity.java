/*
 * Shows a processed image in a before-and-after slider sized to the image's aspect ratio, and
 * offers the save tool for the result. The result URL, the source image, the size and the feature
 * arrive as intent extras from the preview screen. Once the slider's size is known, it loads the
 * result URL using the loading dialog. The save tool's process action starts a loader on a new
 * thread and posts a continue runnable, which onDestroy removes.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView;
import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.model.SizeImage;
import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;
import com.dalnotro.editor.image.enhancer.view.ViewAIToolSave;

import app.ads.InterstitialAds;
import app.callbacks.ResultContinueRunnable;
import app.callbacks.ResultLoaderRunnable;
import app.editor.LoadingDialog;

import common.EventLogger;

import listeners.AdLoadListener;

@SuppressLint("WrongConstant")
public class ResultActivity extends AppCompatActivity {

    public String beforeImageUrl;
    public String afterImageUrl;

    public FrameLayout previewContainer;
    public ImageBeforeAfterSlider beforeAfterSlider;
    public RelativeLayout backButton;
    public ViewAIToolSave aiToolSave;

    public Integer imageWidth;
    public Integer imageHeight;
    public SizeImage imageSize;
    public LoadingDialog loadingDialog;
    public Runnable pollTask;
    public Handler handler = new Handler();
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String finalImagePath;
    public String feature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sh = getSharedPreferences("language_change",      this.MODE_PRIVATE);
        String language = sh.getString("check_language","");
        InterstitialAds.setLocale(language, ResultActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        EventLogger.logEvent(ResultActivity.this, "ResultActivity", new Bundle());
        FrameLayout relativeBottom = (FrameLayout)findViewById(R.id.relative_bottom1);
        if (InterstitialAds.isNetworkAvailable(ResultActivity.this))
        {
            String bannerID=  "YOUR_ADMOB_BANNER_AD_UNIT_ID";
            if(bannerID!="")
            {
                BannerAdView bannerAdView=(BannerAdView)findViewById(R.id.bannerView);
                bannerAdView.loadBannerAd(ResultActivity.this,bannerID, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
            else
                relativeBottom.setVisibility(View.GONE);
        } else
            relativeBottom.setVisibility(View.GONE);
        previewContainer = findViewById(R.id.flPreview);
        beforeAfterSlider = findViewById(R.id.ibasPreview);
        backButton = findViewById(R.id.imgBack);
        aiToolSave= findViewById(R.id.llAiToolSave);

        beforeAfterSlider.setSize("large");
        loadingDialog = new LoadingDialog(ResultActivity.this);
        afterImageUrl = getIntent().getStringExtra("image_after");
        beforeImageUrl = getIntent().getStringExtra("image_before");
        // The sizes come from the server response passed on by the preview screen and default to
        // zero when missing.
        imageWidth = getIntent().getIntExtra("image_width",0);
        imageHeight = getIntent().getIntExtra("image_height",0);
        feature = getIntent().getStringExtra("feature");
        imageSize = new SizeImage(imageWidth,imageHeight);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        if (imageSize!=null) {
            // Wide or square results take the full screen width with a scaled height: 1920x1080 on
            // a 1080-pixel screen gives 1080*1080/1920 = 607, as integer division drops the .5.
            if (imageSize.getWidth() >= imageSize.getHeight()) {
                Integer width = displayMetrics.widthPixels;
                Integer height = imageSize.getHeight() * displayMetrics.widthPixels / imageSize.getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
                params.gravity = Gravity.CENTER;
                beforeAfterSlider.setLayoutParams(params);
                // The slider receives the computed size along with the result URL, the feature and
                // the loading dialog.
                beforeAfterSlider.load(afterImageUrl, loadingDialog, null, feature, width, height);
            }
            else {
                SizeImage size = imageSize;
                // Tall results fit the container's measured height, known only after layout, hence
                // the post: 1080x1920 in a 1500-pixel container gives 1080*1500/1920 = 843 wide,
                // with the fraction dropped.
                previewContainer.post(()-> {
                    Integer height = previewContainer.getMeasuredHeight();
                    Integer width = size.getWidth() * height / size.getHeight();
                    FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(width,height);
                    params.gravity = Gravity.CENTER;
                    beforeAfterSlider.setLayoutParams(params);
                    beforeAfterSlider.load(afterImageUrl, loadingDialog, null, feature, width, height);
                });
            }
        }

        // The save tool gets the result URL and the original size, and is set up before its
        // listener is attached.
        aiToolSave.setup(afterImageUrl, imageWidth,imageHeight, feature, null,"a08_Result_Page");
        aiToolSave.setOnClickViewListener(new ViewAIToolSave.OnClickViewListener() {
            @Override
            public void onProcess() {
                // The loader runs on its own thread, while the continue runnable is posted at once
                // to the main-thread handler and kept in pollTask for removal.
                new Thread(new ResultLoaderRunnable(ResultActivity.this)).start();
                pollTask = new ResultContinueRunnable(ResultActivity.this);
                handler.postDelayed(pollTask, 0);
            }
            @Override
            public void onBack() {
                finish();
            }
        });

        backButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(ResultActivity.this, R.anim.button_pressed);
            backButton.startAnimation(animation);
            finish();
        });
    }
    @Override
    public void onDestroy() {
        // Stops a queued continue runnable from running once the activity is destroyed.
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }
}
