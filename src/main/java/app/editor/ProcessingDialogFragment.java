/*
 * Full-screen processing dialog that shows a preview image from PreviewHolder and a simulated
 * progress percentage driven by a Handler loop. onCreateView builds the view and starts an update
 * task that keeps reposting itself. onDestroy removes that task so it stops posting. The back
 * button finishes the host Activity. onStart sizes the window to the whole screen and applies
 * immersive system UI flags.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.editor.image.enhancer.R;

import androidx.fragment.app.DialogFragment;
import common.PreviewHolder;

public class ProcessingDialogFragment extends DialogFragment {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * update task reposts itself on it.
     */
    public Handler handler = new Handler();
    public TextView loadingText;
    public TextView percentText;
    /**
     * Kept so onDestroy can remove exactly this runnable from the handler queue.
     */
    public Runnable updateTask;

    /**
     * Skips the dismiss when the fragment has no Activity or the Activity is finishing. Any
     * exception is swallowed.
     */
    public void dismiss() {
        try {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                super.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run before the dialog is created, which happens after onCreate, for the
        // FullScreenDialog theme to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.dialog_processing, viewGroup, false);
        this.percentText = (TextView) view.findViewById(R.id.tvPercent);
        this.loadingText = (TextView) view.findViewById(R.id.tvLoading);
        ImageView imageView = (ImageView) view.findViewById(R.id.prog_image);
        // PreviewHolder.bitmap is a static field shared across the app. Without a bitmap, a square
        // placeholder drawable is shown.
        Bitmap preview = PreviewHolder.bitmap;
        if (preview != null) {
            imageView.setImageBitmap(preview);
        } else {
            imageView.setImageResource(R.drawable.square_128);
        }

        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProcessingDialogFragment.this.getActivity().finish();
                // finish() has already run, so isFinishing() is true here and the guarded dismiss
                // skips super.dismiss.
                ProcessingDialogFragment.this.dismiss();
            }
        });
        // One-element arrays let the anonymous Runnable change these counters, because captured
        // locals must be effectively final. Progress starts at 10 and dots at one.
        final Integer[] progress = {Integer.valueOf(10)};
        final String[] dots = {"."};
        // Advances the shown percentage and the trailing dots, slowing down as it goes.
        this.updateTask = new Runnable() {
            public void run() {
                Integer[] current = progress;
                current[0] = Integer.valueOf(current[0].intValue() + 1);
                // Trace from 10 with ".": 15 gives "..", 20 gives "...", 21 resets to "", and 25
                // gives ".". The string then cycles through lengths 0 to 3.
                if (dots[0].length() >= 3) {
                    dots[0] = "";
                } else if (progress[0].intValue() % 5 == 0) {
                    dots[0] = dots[0] + ".";
                }
                // The counter keeps climbing past 98, but the label stays at 98%.
                if (progress[0].intValue() <= 98) {
                    ProcessingDialogFragment.this.percentText.setText(new StringBuilder("").append(progress[0]).append("%").toString());
                }
                ProcessingDialogFragment.this.loadingText.setText(ProcessingDialogFragment.this.getString(R.string.processing) + " " + dots[0]);
                // The delay grows with progress: 11 gives 122 ms and 98 gives 296 ms. Nothing here
                // ends the loop except removing the callback.
                ProcessingDialogFragment.this.handler.postDelayed(this, ((long) (progress[0].intValue() * 2)) + 100);
            }
        };
        // A delay of 0 queues the first tick right away. From then on each tick schedules the next
        // one.
        this.handler.postDelayed(this.updateTask, 0);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the queued runnable would keep calling setText on the old views
        // and keep the fragment reachable.
        this.handler.removeCallbacks(this.updateTask);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // FLAG_NOT_FOCUSABLE keeps this window from ever taking key input focus.
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // FLAG_FULLSCREEN is cleared after the system UI flags are applied to the decor
                // view.
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception ignored) {
            }
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
