/*
 * Shows the after image on top of a blurred copy of the before image, lets the user change the
 * blur radius and saves the result. The intent supplies both image URLs and the original width and
 * height. Glide draws the blurred background, while Picasso loads the after image under a loading
 * dialog. The object view and the capture frame are sized to the photo's aspect ratio, at once for
 * landscape photos or after layout otherwise. Only then is the save view set up with that pixel
 * size. A banner ad loads only when the network is available, and saving starts a thread and posts
 * a checker to the shared handler.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.BlurBgFinisher;
import app.callbacks.BlurBgResultChecker;
import app.editor.LoadingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView;
import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.model.SizeImage;
import com.dalnotro.editor.image.enhancer.view.ViewAIToolSave;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import common.EventLogger;

import app.ads.InterstitialAds;

import listeners.AdLoadListener;

import jp.wasabeef.glide.transformations.BlurTransformation;

@SuppressLint("WrongConstant")
public class BlurBgActivity extends AppCompatActivity {

    public ImageView blurBackgroundView;
    public ViewAIToolSave aiToolSave;

    /**
     * Holds the checker most recently posted by onSave. Each save replaces it.
     */
    public Runnable pendingTask;
    public ImageView flipBackView;
    public RelativeLayout backLayout;
    public LoadingDialog loadingDialog;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so tasks posted to it run on the UI thread.
     */
    public Handler handler = new Handler();
    public ImageView blurObjectView;
    public FrameLayout captureLayout;
    public String imageAfterUrl = "";
    public String imageBeforeUrl = "";

    public SeekBar seekBar;
    /**
     * imageHeight and imageWidth hold the pixel size shared with aiToolSave. In the portrait
     * branch both stay 0 until the posted task has run.
     */
    public int imageHeight = 0;
    public int imageWidth = 0;


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        // This runs ahead of super.onCreate and setContentView, with the string stored under
        // check_language, or an empty string when none is stored.
        InterstitialAds.setLocale(getSharedPreferences("language_change", MODE_PRIVATE).getString("check_language", ""), this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_blur_bg);
        EventLogger.logEvent(this, "BlurBgActivity", new Bundle());

        FrameLayout relativeBottom = (FrameLayout) findViewById(R.id.relative_bottom1);
        // Without a network the bottom frame holding the banner is hidden and no ad load is
        // attempted.
        if (InterstitialAds.isNetworkAvailable(this)) {
            if ("ca-app-pub-0000000000000000/0000000000" != "") {
                ((BannerAdView) findViewById(R.id.bannerView))
                        .loadBannerAd(this, "ca-app-pub-0000000000000000/0000000000", new AdLoadListener() {
                    @Override
                    public void onAdFailed() {
                    }
                });
            } else {
                relativeBottom.setVisibility(View.GONE);
            }
        } else {
            relativeBottom.setVisibility(View.GONE);
        }

        this.backLayout = (RelativeLayout) findViewById(R.id.imgBack);
        this.blurBackgroundView = (ImageView) findViewById(R.id.imgBlurBackground);
        this.blurObjectView = (ImageView) findViewById(R.id.imgBlurObject);
        this.flipBackView = (ImageView) findViewById(R.id.imgFlipback);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.aiToolSave = (ViewAIToolSave) findViewById(R.id.viewAiToolSave);
        this.captureLayout = (FrameLayout) findViewById(R.id.viewCapture);
       // System display metrics describe the whole screen rather than this window, so widthPixels
       // is the full screen width.
       final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        this.loadingDialog = new LoadingDialog(this);
        this.imageAfterUrl = getIntent().getStringExtra("image_after");
        this.imageBeforeUrl = getIntent().getStringExtra("image_before");
        // Missing size extras default to 0.
        final SizeImage size = new SizeImage(getIntent().getIntExtra("image_width",0), getIntent().getIntExtra("image_height",0));
        // The blur radius slider runs from 1 to 25 and starts at 10, the same radius the first
        // Glide load below uses. Progress is set before max while the default max is still above
        // 10.
        this.seekBar.setProgress(10);
        this.seekBar.setMax(25);
        this.seekBar.setMin(1);
        // BlurTransformation(10, 3) first shrinks the image by a sampling factor of 3, then blurs
        // it with radius 10.
        Glide.with(this).load(this.imageBeforeUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(10,3))).into(this.blurBackgroundView);

        // Both Picasso callbacks dismiss the dialog, so it also closes when loading fails.
        loadingDialog.show();
        Picasso.get().load(imageAfterUrl).into(blurObjectView , new Callback() {
            @Override
            public void onError(Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
            }
        });
        // Strictly wider images fit the screen width, with the height taken from the ratio. For
        // example, 4000x3000 on a 1080 px screen gives 1080 * 3000 / 4000 = 810. Square images
        // take the else branch.
        if (size.getWidth().intValue() > size.getHeight().intValue()) {
            this.imageWidth = displayMetrics.widthPixels;
            this.imageHeight = (imageWidth * size.getHeight().intValue()) / size.getWidth().intValue();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.imageWidth, this.imageHeight);
            layoutParams.gravity = Gravity.CENTER;
            blurBackgroundView.setLayoutParams(layoutParams);

            blurObjectView.setLayoutParams(layoutParams);
            captureLayout.setLayoutParams(layoutParams);
            this.aiToolSave.setup(this.imageAfterUrl, this.imageWidth, this.imageHeight, "blurbg", this.captureLayout, "a11_blurbg_page");
        } else {
            // Portrait images: size the views from the measured height once layout has run
            blurBackgroundView.post(new Runnable() {
                public void run() {
                    // Here the height comes from the background view's measured size, and that
                    // view keeps its own layout params. Only the object view and capture frame are
                    // resized. For example, a measured 1500 with a 3000x4000 photo gives a width
                    // of 1500 * 3000 / 4000 = 1125.
                    BlurBgActivity.this.imageHeight = blurBackgroundView.getMeasuredHeight();
                    BlurBgActivity.this.imageWidth = (BlurBgActivity.this.imageHeight * size.getWidth().intValue()) / size.getHeight().intValue();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BlurBgActivity.this.imageWidth, BlurBgActivity.this.imageHeight);
                    layoutParams.gravity = Gravity.CENTER;

                    BlurBgActivity.this.blurObjectView.setLayoutParams(layoutParams);
                    BlurBgActivity.this.captureLayout.setLayoutParams(layoutParams);
                    BlurBgActivity.this.aiToolSave.setup(BlurBgActivity.this.imageAfterUrl, BlurBgActivity.this.imageWidth, BlurBgActivity.this.imageHeight, "blurbg", BlurBgActivity.this.captureLayout, "a11_blurbg_page");
                }
            });
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The background reloads only when the thumb is released, using the new progress
                // as the radius, so dragging does not start a load on every step.
                Glide.with(BlurBgActivity.this).load(imageBeforeUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(seekBar.getProgress(),3)))
                        .into(BlurBgActivity.this.blurBackgroundView);

            }
        });

        this.aiToolSave.setOnClickViewListener(new ViewAIToolSave.OnClickViewListener() {
            @Override
            public void onClose() {
                BlurBgActivity.this.finish();
            }

            @Override
            public void onSave() {
                // The finisher runs on a new thread. The checker is posted with no delay to the
                // main-thread handler and kept in pendingTask.
                new Thread(new BlurBgFinisher(BlurBgActivity.this)).start();
                BlurBgActivity.this.pendingTask = new BlurBgResultChecker(BlurBgActivity.this);
                BlurBgActivity.this.handler.postDelayed(BlurBgActivity.this.pendingTask, 0);
            }
        });

        // Holding the button shows the unblurred original, releasing restores the blur
        this.flipBackView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the DOWN event, which is needed for the UP event to
                // arrive here.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Release blurs again with the current slider radius, so the restored blur
                    // matches the slider rather than the starting 10.
                    Glide.with(BlurBgActivity.this).load(imageBeforeUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(seekBar.getProgress(),3)))
                            .into(BlurBgActivity.this.blurBackgroundView);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Glide.with(BlurBgActivity.this).load(imageBeforeUrl)
                            .into(BlurBgActivity.this.blurBackgroundView);
                }
                return true;
            }
        });

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurBgActivity.this.backLayout.startAnimation(AnimationUtils.loadAnimation(BlurBgActivity.this, R.anim.button_pressed));
                BlurBgActivity.this.finish();
            }
        });
    }
}
