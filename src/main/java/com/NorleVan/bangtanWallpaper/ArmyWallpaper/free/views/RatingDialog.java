/*
 * Shows a rating dialog that is set up entirely through its Builder. build passes the builder to
 * the private constructor, and onCreate, which runs at first show, copies the builder's icon,
 * texts and colors onto the views of dialog_rating. A rating change then either opens the store
 * link or swaps the rating panel for a feedback form, and onClick routes the four buttons by id.
 * Each path that settles the question for good calls saveRateApp, which stores rate_app as true in
 * the Contanst.PRE_ANIMEWALLPAPER preferences file.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.R;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Contanst;
import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Functions;

/**
 * Asks for a rating. At or above the threshold it opens the store page; below it, it turns into a
 * feedback form. Rating, sending feedback and "Never" set rate_app, so the dialog is not asked
 * for again on back press.
 */
public class RatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private Builder builder;
    /**
     * These are the two panels that a below-threshold rating swaps: the rating panel is hidden and
     * the form is shown.
     */
    private View lnlRating, lnlForm;
    private EditText edtFeedback;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features that are
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);

        lnlRating = findViewById(R.id.lnlRating);
        lnlForm = findViewById(R.id.lnlForm);
        edtFeedback = findViewById(R.id.edtFeedback);

        ((ImageView) findViewById(R.id.imgDialogIcon)).setImageDrawable(builder.icon);
        TextView tvDialogTitle = findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(builder.title);
        // Each color from the builder is a color resource id resolved with ContextCompat.getColor,
        // so all four color setters need a valid id; a color that is never set stays 0 and cannot
        // be resolved.
        tvDialogTitle.setTextColor(ContextCompat.getColor(getContext(), builder.titleTextColor));

        RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener(this);

        setButton(R.id.btnPositive, builder.positiveButtonText, builder.positiveButtonTextColor);
        setButton(R.id.btnNegative, builder.negativeButtonText, builder.negativeButtonTextColor);
        ((TextView) findViewById(R.id.tvFormTitle)).setText(builder.formTitle);
        edtFeedback.setHint(builder.formHint);
        // The form's buttons reuse the rating panel's colors: submit gets the positive color and
        // cancel gets the negative one.
        setButton(R.id.btnFormSubmit, builder.formSubmitText, builder.positiveButtonTextColor);
        setButton(R.id.btnFormCancel, builder.formCancelText, builder.negativeButtonTextColor);
    }

    private void setButton(int id, String text, int textColor) {
        Button button = findViewById(id);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(getContext(), textColor));
        button.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is not checked, so a rating set from code takes the same path as a touch. With
        // a threshold of 3, a rating of 3 or 3.5 opens the store and 2.5 shows the form; a
        // threshold left at 0 sends every rating to the store.
        if (rating >= builder.threshold) {
            // If no app can open the link, the failure is only printed; rate_app is still saved
            // and the dialog still closes.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            saveRateApp();
            dismiss();
        } else {
            // Nothing is saved below the threshold, so the form can still be cancelled and the
            // dialog can be offered again.
            lnlRating.setVisibility(View.GONE);
            lnlForm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative:
                saveRateApp();
                dismiss();
                break;
            case R.id.btnFormSubmit:
                // The feedback is trimmed, so input of spaces alone counts as empty. That case
                // shows the hint as an error and returns with the dialog still open and rate_app
                // untouched.
                String feedback = edtFeedback.getText().toString().trim();
                if (feedback.isEmpty()) {
                    edtFeedback.setError(builder.formHint);
                    return;
                }
                // The listener is optional; the feedback still counts as given, and rate_app is
                // saved, when no listener is set.
                if (builder.ratingDialogFormListener != null) {
                    builder.ratingDialogFormListener.onFormSubmitted(feedback);
                }
                saveRateApp();
                dismiss();
                break;
            default: // btnPositive, btnFormCancel
                // These buttons close without saving, so the question stays open for later.
                dismiss();
                break;
        }
    }

    /**
     * Calls Functions.saveBoolean with the value true, the Contanst.PRE_ANIMEWALLPAPER preferences
     * and the key Contanst.RATE_APP.
     */
    private void saveRateApp() {
        new Functions(getContext()).saveBoolean(true,
                getContext().getSharedPreferences(Contanst.PRE_ANIMEWALLPAPER, Context.MODE_PRIVATE), Contanst.RATE_APP);
    }

    /**
     * Collects settings through chained setters that each return the same builder. None of the
     * values is checked, and the dialog that build creates keeps this builder by reference.
     */
    public static class Builder {
        private Context context;
        private Drawable icon;
        private float threshold;
        private String title, positiveButtonText, negativeButtonText, playstoreUrl;
        private String formTitle, formHint, formSubmitText, formCancelText;
        private int titleTextColor, positiveButtonTextColor, negativeButtonTextColor, ratingBarColor;
        private RatingDialogFormListener ratingDialogFormListener;

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder negativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveButtonTextColor) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeButtonTextColor) {
            this.negativeButtonTextColor = negativeButtonTextColor;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder formSubmitText(String formSubmitText) {
            this.formSubmitText = formSubmitText;
            return this;
        }

        public Builder formCancelText(String formCancelText) {
            this.formCancelText = formCancelText;
            return this;
        }

        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        /**
         * Sets the callback that receives the trimmed, non-empty feedback when the form is
         * submitted.
         */
        public Builder onRatingBarFormSumbit(RatingDialogFormListener ratingDialogFormListener) {
            this.ratingDialogFormListener = ratingDialogFormListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
