/*
 * Previews a picked photo, sends it to a remote cartoon service in one of six styles, and shows
 * the result in a before/after slider with save and close controls. Each style button calls
 * requestStyle, which builds a multipart request and hands the reply to a PhotoResponseCallback
 * built on the view model. The observer on viewModel.imageResponse then either swaps the preview
 * and style list for the slider and save view, or clears currentStyle and shows a toast when the
 * value is null. Before any result exists the slider is sized to the photo's ratio, at once for
 * landscape or square photos or after layout for portrait ones. currentStyle, imageWidth and
 * imageHeight are shared by requestStyle, the observer and that sizing code. A banner ad loads
 * only when the network is available.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.CartoonFinisher;
import app.callbacks.CartoonResultChecker;
import app.callbacks.PhotoResponseCallback;
import app.callbacks.PhotoViewModel;
import app.editor.LoadingDialog;
import app.editor.PhotoSaver;
import app.editor.ProcessingDialogFragment;

import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView;
import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.model.AiphotoService;
import com.dalnotro.editor.image.enhancer.model.ImageResponse;
import com.dalnotro.editor.image.enhancer.model.SizeImage;
import com.dalnotro.editor.image.enhancer.view.ImageBeforeAfterSlider;
import com.dalnotro.editor.image.enhancer.view.ViewAIToolSave;

import common.EventLogger;
import common.PreviewHolder;

import app.ads.InterstitialAds;

import listeners.AdLoadListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressLint("WrongConstant")
public class CartoonActivity extends AppCompatActivity {
    public ImageView style10Button;
    public ImageView style11Button;
    public ImageView style12Button;
    public ImageView style5Button;
    public ImageView style6Button;
    public ImageView style8Button;
    /**
     * Obtained through ViewModelProvider, so the same instance and its imageResponse are kept
     * across configuration changes of this activity.
     */
    public PhotoViewModel viewModel;

    public HorizontalScrollView styleListScroll;
    public FrameLayout previewLayout;
    public ImageBeforeAfterSlider beforeAfterSlider;
    public RelativeLayout backLayout;

    public LoadingDialog loadingDialog;
    public ImageView previewImage;
    public ViewAIToolSave aiToolSave;
    public String imageUri = "";
    /**
     * imageWidth and imageHeight are boxed and stay null until a sizing branch below sets them,
     * and they stay null if no image size can be found. The observer passes them to the slider as
     * they are.
     */
    public Integer imageWidth;
    public Integer imageHeight;
    /**
     * Holds the style last requested. It is reset to an empty string when a reply comes back null,
     * so any style can be requested again.
     */
    public String currentStyle = "";
    public ProcessingDialogFragment progressDialog;

    /**
     * It binds to the main looper because the activity is created on the main thread, so the
     * posted checker runs on the UI thread.
     */
    public Handler handler = new Handler();
    public Runnable pendingTask;

    @Override
    public void onCreate(Bundle bundle) {
        InterstitialAds.setLocale(getSharedPreferences("language_change", MODE_PRIVATE).getString("check_language", ""), this);

        super.onCreate(bundle);
        viewModel = new ViewModelProvider(this).get(PhotoViewModel.class);

        setContentView(R.layout.activity_cartoon);
        EventLogger.logEvent(this, "CartoonActivity", new Bundle());
        // Without a network, the bottom frame holding the banner is hidden and no ad load is
        // attempted.
        FrameLayout relativeBottom = (FrameLayout) findViewById(R.id.relative_bottom1);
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

        this.previewLayout = (FrameLayout) findViewById(R.id.flCartoonPreview);
        this.styleListScroll = (HorizontalScrollView) findViewById(R.id.hsvListStyle);
        this.beforeAfterSlider = (ImageBeforeAfterSlider) findViewById(R.id.ibasCartoonPreview);
        this.backLayout = (RelativeLayout) findViewById(R.id.imgBack);
        this.previewImage = (ImageView) findViewById(R.id.imgCartoonPreview);
        this.style10Button = (ImageView) findViewById(R.id.imgStyle10);
        this.style11Button = (ImageView) findViewById(R.id.imgStyle11);
        this.style12Button = (ImageView) findViewById(R.id.imgStyle12);
        this.style5Button = (ImageView) findViewById(R.id.imgStyle5);
        this.style6Button = (ImageView) findViewById(R.id.imgStyle6);
        this.style8Button = (ImageView) findViewById(R.id.imgStyle8);
        this.aiToolSave = (ViewAIToolSave) findViewById(R.id.llAiToolSave);
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.loadingDialog = new LoadingDialog(this);
        this.progressDialog = new ProcessingDialogFragment();

        this.imageUri = getIntent().getStringExtra("image_uri");
        // These locals shadow the fields of the same names. The fields are set only inside the
        // sizing branches below.
        Integer imageWidth = getIntent().getIntExtra("image_width", 0);
        Integer imageHeight = getIntent().getIntExtra("image_height", 0);

        // Shows whatever bitmap the static PreviewHolder.bitmap field holds. If it is null, the
        // preview stays empty.
        this.previewImage.setImageBitmap(PreviewHolder.bitmap);
            SizeImage sizeImage = new SizeImage(imageWidth, imageHeight);
            // No size passed in: read it from the image itself
            if (imageWidth.intValue() == 0 && imageHeight.intValue() == 0) {
                sizeImage = PhotoSaver.getImageSize(CartoonActivity.this, Uri.parse(this.imageUri));
            }
            // When no size can be found, the slider keeps its XML layout and is not loaded here.
            if (sizeImage != null) {

                // The >= sends square images down this branch. For example, a 3000x2000 photo on a
                // 1080 px screen gives a height of 1080 * 2000 / 3000 = 720.
                if (sizeImage.getWidth().intValue() >= sizeImage.getHeight().intValue()) {
                    this.imageWidth = displayMetrics.widthPixels;
                    this.imageHeight = (displayMetrics.widthPixels * sizeImage.getHeight().intValue()) / sizeImage.getWidth().intValue();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.imageWidth.intValue(), this.imageHeight.intValue());
                    layoutParams.gravity = Gravity.CENTER;
                    this.beforeAfterSlider.setLayoutParams(layoutParams);
                    // The slider is loaded with a null URL and the computed size before any result
                    // exists. The observer calls loadImage again with the result URL and the same
                    // fields.
                    this.beforeAfterSlider.loadImage(null, loadingDialog, null, "cartoon", this.imageWidth, this.imageHeight);

                } else {
                    // The copy is effectively final, so the Runnable can capture it. sizeImage
                    // itself may be reassigned above, so it cannot be captured directly.
                    SizeImage finalSizeImage = sizeImage;

                    // Posting to previewLayout defers this until after a layout pass, when
                    // previewImage has a measured height. For example, a measured 1600 with a
                    // 2000x3000 photo gives a width of 1600 * 2000 / 3000 = 1066 after integer
                    // division.
                    this.previewLayout.post(new Runnable() {
                        public void run() {
                            CartoonActivity.this.imageHeight = previewImage.getMeasuredHeight();
                            CartoonActivity.this.imageWidth = (CartoonActivity.this.imageHeight * finalSizeImage.getWidth().intValue()) / finalSizeImage.getHeight().intValue();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CartoonActivity.this.imageWidth, CartoonActivity.this.imageHeight);
                            layoutParams.gravity = Gravity.CENTER;
                            CartoonActivity.this.beforeAfterSlider.setLayoutParams(layoutParams);
                            CartoonActivity.this.beforeAfterSlider.loadImage(null, CartoonActivity.this.loadingDialog, null, "cartoon", CartoonActivity.this.imageWidth, CartoonActivity.this.imageHeight);
                        }
                    });
                }
            }

        this.viewModel.imageResponse.observe(this, new Observer<ImageResponse>() {
            @Override
            public void onChanged(ImageResponse imageResponse) {
                // The progress dialog is dismissed on every new value, success or failure.
                CartoonActivity.this.progressDialog.dismiss();
                if (imageResponse != null) {
                    // On success, the slider and save view replace the preview and style list. The
                    // style list is hidden, so further style changes can no longer be picked from
                    // it.
                    CartoonActivity.this.beforeAfterSlider.setVisibility(View.VISIBLE);
                    CartoonActivity.this.styleListScroll.setVisibility(View.GONE);
                    CartoonActivity.this.previewImage.setVisibility(View.GONE);
                    CartoonActivity.this.beforeAfterSlider.loadImage(imageResponse.getUrl(), CartoonActivity.this.loadingDialog, null, "cartoon", CartoonActivity.this.imageWidth, CartoonActivity.this.imageHeight);
                    CartoonActivity.this.aiToolSave.setVisibility(View.VISIBLE);
                    // The save view gets the result URL with zero sizes and no capture layout,
                    // unlike the blur screen, which passes a frame to capture.
                    CartoonActivity.this.aiToolSave.setup(imageResponse.getUrl(), 0, 0, "cartoon", null, "a03_Cartoon_Page");
                } else {
                    CartoonActivity cartoonActivity = CartoonActivity.this;
                    // Clearing currentStyle lets the same style be retried after a failure.
                    cartoonActivity.currentStyle = "";
                    Toast.makeText(cartoonActivity, cartoonActivity.getString(R.string.process_image_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.aiToolSave.setOnClickViewListener(new ViewAIToolSave.OnClickViewListener() {
            @Override
            public void onClose() {
                CartoonActivity.this.finish();
            }

            @Override
            public void onSave() {
                // The finisher runs on a new thread. The checker is posted with no delay to the
                // main-thread handler and kept in pendingTask.
                new Thread(new CartoonFinisher(CartoonActivity.this)).start();
                CartoonActivity.this.pendingTask = new CartoonResultChecker(CartoonActivity.this);
                CartoonActivity.this.handler.postDelayed(CartoonActivity.this.pendingTask, 0);
            }
        });
        this.style5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style5Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                // Each button sends its style id unchanged as the style part of the request. The
                // last two ids carry a _full suffix.
                CartoonActivity.requestStyle(CartoonActivity.this, "5");
            }
        });

        this.style6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style6Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                CartoonActivity.requestStyle(CartoonActivity.this, "6");
            }
        });
        this.style8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style8Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                CartoonActivity.requestStyle(CartoonActivity.this, "8");
            }
        });

        this.style10Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style10Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                CartoonActivity.requestStyle(CartoonActivity.this, "10");
            }
        });
        this.style11Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style11Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                // This is one of the two style ids with the _full suffix.
                CartoonActivity.requestStyle(CartoonActivity.this, "11_full");
            }
        });
        this.style12Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.style12Button.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                CartoonActivity.requestStyle(CartoonActivity.this, "12_full");
            }
        });

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CartoonActivity.this.backLayout.startAnimation(AnimationUtils.loadAnimation(CartoonActivity.this, R.anim.button_pressed));
                CartoonActivity.this.finish();
            }
        });
    }

    // Sends the image to the cartoon service with the chosen style, unless that style is already applied
    public static void requestStyle(CartoonActivity cartoonActivity, String str) {
        if (!str.equals(cartoonActivity.currentStyle)) {
            // The blocking dialog appears only while no result has arrived. Once one exists, a
            // style change sends without it.
            if (cartoonActivity.viewModel.imageResponse.getValue() == null) {
                cartoonActivity.progressDialog.show(cartoonActivity.getSupportFragmentManager(), CartoonActivity.class.getName());
            }
            // currentStyle is updated before the call is made, so choosing the same style again
            // sends nothing; a failed reply clears it, so the style can be tried again.
            cartoonActivity.currentStyle = str;
            PhotoViewModel photoViewModel = cartoonActivity.viewModel;
            String str2 = cartoonActivity.imageUri;
            RequestBody create;
            MultipartBody.Part filePart;
            // Remote images are sent by URL, local ones are uploaded as a file
            if (str2.contains("http://") || str2.contains("https://")) {
                // A remote image goes as a text/plain part holding the URL, and no file part is
                // sent.
                create = RequestBody.create(MediaType.parse("text/plain"), str2);
                filePart = null;
            } else {
                File file = new File(str2.replace("file://", ""));
                filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                create = null;
            }

            // Exactly one of filePart and create is non-null. The service name cartoon and the
            // style id go as text/plain parts, and the two nulls and the 0 fill the remaining
            // arguments. The reply goes to a PhotoResponseCallback holding the view model whose
            // imageResponse the observer above watches.
            AiphotoService.getService("cartoon").processPhoto(filePart, create, null, null,
                    RequestBody.create(MediaType.parse("text/plain"), "cartoon"), RequestBody.create(MediaType.parse("text/plain"), str), 0)
                    .enqueue(new PhotoResponseCallback(photoViewModel));
        }
    }
}
