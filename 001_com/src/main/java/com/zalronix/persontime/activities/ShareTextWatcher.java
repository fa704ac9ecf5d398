/*
 * Shows the share screen's send button only while the text box holds at least one character, so
 * clearing the text hides it. The before-change and on-change callbacks are empty.
 */
package com.zalronix.persontime.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ShareTextWatcher implements TextWatcher {
    final ShareMomentActivity activity;

    ShareTextWatcher(ShareMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // One character, even a space, is enough to show the button.
        if (s.length() > 0) {
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before,
            int count) {
    }
}
