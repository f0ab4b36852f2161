// Stand-in for the Toasty custom toast (the library is not available here): a Toast whose view shows the
// text, and the icon when asked, on a rounded background of the tint colour.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private Toasty() {}

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
                               int textColor, int duration, boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        // Without shouldTint the layout has no background, whereas Toasty still draws its default
        // frame.
        if (shouldTint) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(tintColor);
            background.setCornerRadius(24 * density);
            layout.setBackground(background);
        }

        if (withIcon && icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(padding / 2);
            layout.addView(iconView, params);
        }

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(textColor);
        layout.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
