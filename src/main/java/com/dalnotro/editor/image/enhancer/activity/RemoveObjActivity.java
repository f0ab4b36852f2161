/*
 * Lets the user paint over parts of a photo and sends the painted strokes as a mask to the
 * removeobj service. The DoodleCanvas is sized to the image's aspect ratio so the mask matches it.
 * Save renders the canvas to a PNG and uploads it with the image, which goes by URL once a result
 * exists. The request is enqueued with a callback that writes into the ImageViewModel. The images
 * observer then shows the result, records its URL so further edits build on it, and moves the
 * strokes into the undo list. The save tool's process action starts a background runnable and
 * posts a navigate runnable, which onDestroy cancels.
 */
package com.dalnotro.editor.image.enhancer.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lordatia.doodlecanvaslibrary.DoodleCanvas;
import com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds.BannerAdView;
import com.dalnotro.editor.image.enhancer.R;
import com.dalnotro.editor.image.enhancer.model.AiphotoService;
import com.dalnotro.editor.image.enhancer.model.SizeImage;
import com.dalnotro.editor.image.enhancer.view.ViewAIToolSave;
import com.squareup.picasso.Picasso;

import app.ads.InterstitialAds;
import app.callbacks.EnhanceResponseCallback;
import app.callbacks.ImageViewModel;
import app.callbacks.RemoveObjNavigateRunnable;
import app.callbacks.RemoveObjStartRunnable;
import app.editor.LoadingDialog;
import app.editor.PhotoSaver;

import common.EventLogger;
import common.PreviewHolder;

import listeners.AdLoadListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressLint("WrongConstant")
public class RemoveObjActivity extends AppCompatActivity {
    public RelativeLayout backButton;
    public ImageView flipButton;
    public ImageView originalImage;
    public ImageView previewImage;
    public ImageView undoButton;
    public ImageView refreshButton;
    public SeekBar strokeSeekBar;
    public TextView saveButton;

    public DoodleCanvas doodleCanvas;
    public ImageViewModel viewModel;
    /**
     * Canvas size in pixels; it stays zero until onCreate or the posted layout task sets it, and
     * save does nothing while either value is zero.
     */
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public LoadingDialog loadingDialog;
    /**
     * The last navigate runnable posted to handler, kept so onDestroy can remove it.
     */
    public Runnable pollTask;
    /**
     * Created on the main thread along with the activity, so the runnables posted to it run on the
     * main thread.
     */
    public Handler handler = new Handler();
    public ViewAIToolSave aiToolSave;
    public LinearLayout viewRemoveObjTool;
    public String tempFilePath = "";
    /**
     * URL sent instead of a file upload; null means the local image still has to be uploaded.
     */
    public String resultUri = null;
    public String imageUri = "";
    /**
     * Initial brush width, used both for the seek bar position and for the canvas stroke.
     */
    public int defaultStrokeWidth = 40;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sh = getSharedPreferences("language_change",      this.MODE_PRIVATE);
        String language = sh.getString("check_language","");
        InterstitialAds.setLocale(language, RemoveObjActivity.this);
        super.onCreate(savedInstanceState);
        viewModel= new ViewModelProvider(RemoveObjActivity.this).get(ImageViewModel.class);
        setContentView(R.layout.activity_remove_obj);
        EventLogger.logEvent(RemoveObjActivity.this, "RemoveObjActivity", new Bundle());
        FrameLayout relativeBottom = (FrameLayout)findViewById(R.id.relative_bottom1);
        if (InterstitialAds.isNetworkAvailable(RemoveObjActivity.this))
        {
            String bannerID=  "YOUR_ADMOB_BANNER_AD_UNIT_ID";
            if(bannerID!="")
            {
                BannerAdView bannerAdView=(BannerAdView)findViewById(R.id.bannerView);
                bannerAdView.loadBannerAd(RemoveObjActivity.this,bannerID, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
            }
            else
                relativeBottom.setVisibility(View.GONE);
        } else
            relativeBottom.setVisibility(View.GONE);
        doodleCanvas = findViewById(R.id.canvasDraw);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.imgBack);
        flipButton = findViewById(R.id.imgFlipback);
        originalImage = findViewById(R.id.imgOriginal);
        previewImage = findViewById(R.id.imgPreview);
        refreshButton = findViewById(R.id.imgRefresh);
        undoButton = findViewById(R.id.imgUndo);
        strokeSeekBar =  findViewById(R.id.seekBar);
        aiToolSave= findViewById(R.id.viewAiToolSave);
        viewRemoveObjTool = findViewById(R.id.viewRemoveObjTool);
        // The system display metrics give the full screen width used to size the canvas.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        loadingDialog = new LoadingDialog(RemoveObjActivity.this);
        imageUri = getIntent().getStringExtra("image_uri");
        // A remote image is sent by URL from the first save on, so no local file is needed.
        if (imageUri.contains("http://") || imageUri.contains("https://"))
            resultUri = imageUri;

        // Both sizes default to zero when the extras are absent; zero for both triggers a lookup
        // from the image itself below.
        Integer imageWidth = getIntent().getIntExtra("image_width", 0);
        Integer imageHeight = getIntent().getIntExtra("image_height",0);
        SizeImage imageSize = new SizeImage(imageWidth,imageHeight);

        loadingDialog.show();
        originalImage.setImageBitmap(PreviewHolder.bitmap);
        loadingDialog.dismiss();

        if (imageWidth==0&&imageHeight==0){
            // If this leaves imageSize null, the sizing below is skipped and the canvas keeps a
            // zero size, so save does nothing.
            imageSize = PhotoSaver.getImageSize(RemoveObjActivity.this, Uri.parse(imageUri));
        }

        if (imageSize!=null) {
            // Wide or square images fill the screen width and scale the height, multiplying before
            // dividing to keep integer precision: 2000x1000 on a 1080-pixel screen gives
            // 1000*1080/2000 = 540.
            if (imageSize.getWidth() >= imageSize.getHeight()) {
                canvasWidth = displayMetrics.widthPixels;
                canvasHeight = imageSize.getHeight() * canvasWidth / imageSize.getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(canvasWidth, canvasHeight);
                params.gravity = Gravity.CENTER;
                doodleCanvas.setLayoutParams(params);
            } else {
                SizeImage size = imageSize;
                // Tall images fit the measured height of originalImage, which is only known after
                // layout, hence the post: 1000x2000 with a 1600-pixel height gives 1000*1600/2000
                // = 800 wide.
                previewImage.post(()->{
                    canvasHeight = originalImage.getMeasuredHeight();
                    canvasWidth = size.getWidth() * canvasHeight / size.getHeight();
                    FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(canvasWidth,canvasHeight);
                    params.gravity = Gravity.CENTER;
                    doodleCanvas.setLayoutParams(params);
                });
            }
        }
        // Null values, which save sets before each new request, are skipped here.
        viewModel.images.observe(RemoveObjActivity.this,path -> {
            if (path!=null)
            {
                // Storing the result URL makes the next save edit the processed image instead of
                // the original.
                resultUri = path.getUrl();
                Picasso.get()
                        .load(path.getUrl())
                        .into(previewImage, new RemoveObjCallback(RemoveObjActivity.this));
                aiToolSave.setVisibility(View.VISIBLE);
                aiToolSave.setup(path.getUrl(), 0, 0,"removeobj", null,"a07_Removeobj_Page");
                // Keep the drawn strokes for undo, then clear the canvas
                doodleCanvas.undoneStrokes.clear();
                doodleCanvas.undoneStrokes.addAll(doodleCanvas.strokes);
                doodleCanvas.strokes.clear();
                doodleCanvas.invalidate();
                File file=new File(tempFilePath.replace("file://", ""));
                if (file.exists()) {
                    file.delete();
                }
            }
        });

        undoButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(RemoveObjActivity.this, R.anim.button_pressed);
            undoButton.startAnimation(animation);
            // Drop the last stroke, or bring back the cleared strokes when none are left
            if (doodleCanvas.strokes.size() > 0) {
                doodleCanvas.strokes.remove(doodleCanvas.strokes.size() - 1);
            } else {
                doodleCanvas.strokes.addAll(doodleCanvas.undoneStrokes);
            }
            doodleCanvas.invalidate();
        });
        refreshButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(RemoveObjActivity.this, R.anim.button_pressed);
            refreshButton.startAnimation(animation);
            // Refresh clears the canvas but keeps its strokes in undoneStrokes, so undo on an
            // empty canvas brings them back.
            doodleCanvas.undoneStrokes.clear();
            doodleCanvas.undoneStrokes.addAll(doodleCanvas.strokes);
            doodleCanvas.strokes.clear();
            doodleCanvas.invalidate();
        });

        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                doodleCanvas.setStrokeWidth(i);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // setProgress notifies the listener only when the value changes, so the width is also set
        // directly.
        strokeSeekBar.setProgress(defaultStrokeWidth);
        doodleCanvas.setStrokeWidth(defaultStrokeWidth);
        // ARGB colour, a partly transparent red, so the photo stays visible under the marks.
        doodleCanvas.setStrokeColor(0x8FFF0000);
        saveButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(RemoveObjActivity.this, R.anim.button_pressed);
            saveButton.startAnimation(animation);
            // Until the canvas has a size there is nothing to render, so the tap has no effect.
            if (canvasWidth > 0 && canvasHeight > 0) {
                // The bitmap matches the sized canvas so the mask lines up with the image shown
                // beneath it.
                Bitmap bmp = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);
                // The view is laid out at its current bounds and then drawn into the offscreen
                // canvas, turning the strokes into the mask bitmap.
                doodleCanvas.layout(doodleCanvas.getLeft(), doodleCanvas.getTop(), doodleCanvas.getRight(), doodleCanvas.getBottom());
                doodleCanvas.draw(c);
                String maskPath = PhotoSaver.saveBitmap(RemoveObjActivity.this, bmp, "png", "Temp_");
                // A mask that could not be written is not sent.
                if (maskPath == null) {
                    Toast.makeText(RemoveObjActivity.this, getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing the result first lets the check after enqueue show the loading dialog
                // for this request instead of seeing the previous result.
                viewModel.images.setValue(null);
                File file = new File(maskPath.replace("file://", ""));
                // A processed image is sent again by URL, the original one is uploaded as a file part
                RequestBody urlBody;
                MultipartBody.Part filePart;
                // Exactly one of filePart and urlBody is set, while the mask is always sent as its
                // own mask part.
                if (resultUri != null) {
                    urlBody = RequestBody.create(MediaType.parse("text/plain"), resultUri);
                    filePart = null;
                } else {
                    File imageFile = new File(imageUri.replace("file://", ""));
                    filePart = MultipartBody.Part.createFormData("file", imageFile.getName(),
                            RequestBody.create(MediaType.parse("image/*"), imageFile));
                    urlBody = null;
                }
                // The mask file is handed to EnhanceResponseCallback together with the view model
                // whose images value the observer above watches.
                AiphotoService.getService("removeobj")
                        .processPhoto(filePart, urlBody,
                                MultipartBody.Part.createFormData("mask", file.getName(),
                                        RequestBody.create(MediaType.parse("image/*"), file)), null,
                                RequestBody.create(MediaType.parse("text/plain"), "removeobj"), null, 0)
                        .enqueue(new EnhanceResponseCallback(viewModel, file));
                if (viewModel.images.getValue() == null)
                    loadingDialog.show();
            }
            else {
                Bundle params = new Bundle();
                params.putString("Page","RemoveObj");
                params.putString("imageUri",imageUri);
            }
        });
        backButton.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(RemoveObjActivity.this, R.anim.button_pressed);
            backButton.startAnimation(animation);
            finish();
        });
        aiToolSave.setOnClickViewListener(new ViewAIToolSave.OnClickViewListener() {
            @Override
            public void onProcess() {
                // The start runnable runs on a new thread, while the navigate runnable is posted
                // at once to the main-thread handler and kept in pollTask.
                new Thread(new RemoveObjStartRunnable(RemoveObjActivity.this)).start();
                pollTask = new RemoveObjNavigateRunnable(RemoveObjActivity.this);
                handler.postDelayed(pollTask, 0);
            }
            @Override
            public void onBack() {
                finish();
            }
        });
        // Holding the button hides the result so the original beneath shows, and lifting shows the
        // result again; returning true consumes the touch so the up event still arrives.
        flipButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                previewImage.setVisibility(View.VISIBLE);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                previewImage.setVisibility(View.GONE);
            }
            return true;
        });
    }
    @Override
    public void onDestroy() {
        // Removes a navigate runnable that is still queued so it does not run after the activity
        // is destroyed.
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }
}
