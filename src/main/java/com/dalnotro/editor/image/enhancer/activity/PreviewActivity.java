/*
 * Shows a picked photo before an AI edit and sends it for processing when the user taps download.
 * The click builds a multipart request that carries either a URL or an uploaded file, and enqueues
 * it with a callback that writes into the shared EnhanceViewModel. Two LiveData observers then
 * react. A result starts Picasso loading its URL into the preview, and that load's success
 * callback calls openResult. A non-zero progress value dismisses the loading dialog and shows a
 * retry toast. openResult hands the result URL, the original URI, the feature and the size to the
 * next screen and closes this one.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView;
import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.model.AiphotoService;
import com.dalnotro.editor.image.enhancer.model.ImageResponse;
import com.squareup.picasso.Picasso;

import app.ads.InterstitialAds;
import app.callbacks.EnhanceViewModel;
import app.callbacks.PhotoRequestCallback;
import app.editor.ProcessingDialogFragment;

import common.EventLogger;
import common.PreviewHolder;

import listeners.AdLoadListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressLint("WrongConstant")
public class PreviewActivity extends AppCompatActivity {
    /**
     * Feature key from the launching intent; it picks the title, the service and, in openResult,
     * the next screen.
     */
    public String feature;
    public TextView cancelButton;
    public ImageView previewImage;
    public RelativeLayout previewBack;
    public TextView downloadButton;
    public TextView titleView;
    public String imageUri;
    /**
     * Created once in onCreate and shared by the download click, which shows it, and by openResult
     * and the progress observer, which dismiss it.
     */
    public ProcessingDialogFragment loadingDialog;
    public EnhanceViewModel viewModel;
    public String featureTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved language choice is read and passed on before super.onCreate and setContentView
        // run.
        SharedPreferences sh = getSharedPreferences("language_change",      this.MODE_PRIVATE);
        String language = sh.getString("check_language","");
        InterstitialAds.setLocale(language, PreviewActivity.this);
        super.onCreate(savedInstanceState);
        // Obtained through ViewModelProvider, so the same instance outlives a configuration change
        // and keeps a reply that arrives while the activity is recreated.
        viewModel= new ViewModelProvider(PreviewActivity.this).get(EnhanceViewModel.class);
        setContentView(R.layout.activity_preview);
        EventLogger.logEvent(PreviewActivity.this, "PreviewActivity", new Bundle());
        FrameLayout relativeBottom=(FrameLayout)findViewById(R.id.relative_bottom1);
        // The banner is only requested when a network is available; otherwise its bottom container
        // is hidden.
        if (InterstitialAds.isNetworkAvailable(PreviewActivity.this))
        {
            String bannerID=  "YOUR_ADMOB_BANNER_AD_UNIT_ID";
            if(bannerID!="")
            {
                BannerAdView bannerAdView=(BannerAdView)findViewById(R.id.bannerView);
                bannerAdView.loadBannerAd(PreviewActivity.this,bannerID, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
            else
                relativeBottom.setVisibility(View.GONE);
        } else
            relativeBottom.setVisibility(View.GONE);
        cancelButton = findViewById(R.id.cancel);
        downloadButton = findViewById(R.id.download);
        previewImage = findViewById(R.id.imgPreview);
        previewBack = findViewById(R.id.imgPreviewBack);
        titleView = findViewById(R.id.tvPreviewTitle);

        feature = getIntent().getStringExtra("feature");
        imageUri = getIntent().getStringExtra("image_uri");
        loadingDialog = new ProcessingDialogFragment();

        // The preview shows the bitmap held in PreviewHolder, not one decoded from imageUri.
        previewImage.setImageBitmap(PreviewHolder.bitmap);

        // Maps the feature key to its localized title; a key not listed here leaves featureTitle
        // unset.
        switch (feature) {
            case "enhance":
                featureTitle = getString(R.string.al_enhancer);
                break;
            case "colorize":
                featureTitle = getString(R.string.colorize);
                break;
            case "descratch":
                featureTitle = getString(R.string.descratch);
                break;
            case "removebg":
                featureTitle = getString(R.string.removebg);
                break;
            case "brighten":
                featureTitle = getString(R.string.brighten);
                break;
            case "dehaze":
                featureTitle = getString(R.string.dehaze);
                break;
            case "blurbg":
                featureTitle = getString(R.string.lens_blur);
                break;
        }
        titleView.setText(featureTitle);

        previewBack.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.button_pressed);
            previewBack.startAnimation(animation);
            finish();
        });
        cancelButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.button_pressed);
            cancelButton.startAnimation(animation);
            finish();
        });
        downloadButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.button_pressed);
            downloadButton.startAnimation(animation);
            // Remote images are sent by URL, local ones are uploaded as a file part
            RequestBody urlBody;
            MultipartBody.Part filePart;
            // The check uses contains, so any string holding either scheme anywhere counts as
            // remote.
            if (imageUri.contains("http://") || imageUri.contains("https://")) {
                urlBody = RequestBody.create(MediaType.parse("text/plain"), imageUri);
                filePart = null;
            } else {
                File file = new File(imageUri.replace("file://", ""));
                filePart = MultipartBody.Part.createFormData("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
                urlBody = null;
            }
            // Exactly one of filePart and urlBody is non-null; the feature key selects the service
            // and is also sent as a plain-text part.
            AiphotoService.getService(feature)
                    .processPhoto(filePart, urlBody, null, null,
                            RequestBody.create(MediaType.parse("text/plain"), feature), null, 2)
                    .enqueue(new PhotoRequestCallback(viewModel, feature));
            ImageResponse value = viewModel.result.getValue();
            if (value == null) {
                // The dialog is shown only while no result is present yet, at once, so that a reply
                // observed after this click always finds it added.
                loadingDialog.showNow(getSupportFragmentManager(), PreviewActivity.class.getName());
            }
        });

        // Observers tied to this activity only fire while it is started and are removed when it is
        // destroyed; each result starts a Picasso load, and only a successful load moves on
        // through PreviewResultCallback.
        viewModel.result.observe(PreviewActivity.this, (value)->{
            Picasso.get().load(value.getUrl())
                    .into(previewImage, new PreviewResultCallback(PreviewActivity.this,value));
        });
        viewModel.progress.observe(PreviewActivity.this, (value)->
        {
            // Null and zero both mean no failure; any other value ends the wait with a retry
            // message and leaves the user on this screen.
            if(value!=null&&value!=0)
            {
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this,getResources().getString(R.string.tryagain),Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Called by PreviewResultCallback once the result image has loaded into the preview.
     */
    public void openResult(ImageResponse response) {
        loadingDialog.dismiss();
        Intent resultIntent = new Intent(PreviewActivity.this, ResultActivity.class);

        // Only the blurbg feature goes to BlurBgActivity; every other feature goes to
        // ResultActivity.
        if (feature.equals("blurbg"))
            resultIntent = new Intent(PreviewActivity.this, BlurBgActivity.class);
        resultIntent.putExtra("image_after", response.getUrl());
        resultIntent.putExtra("image_before", imageUri);
        resultIntent.putExtra("feature", feature);
        // The width and height come from the server response; ResultActivity uses them to size its
        // slider before the image loads.
        resultIntent.putExtra("image_width", response.getSize().getWidth());
        resultIntent.putExtra("image_height", response.getSize().getHeight());
        startActivity(resultIntent);
        // Finishing removes the preview from the back stack, so going back from the result screen
        // does not return here.
        finish();
    }
}
