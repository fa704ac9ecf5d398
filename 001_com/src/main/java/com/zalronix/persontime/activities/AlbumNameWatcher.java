/*
 * Keeps the save button of AddAlbumActivity in step with the album name field: it is shown while
 * the text is non-empty and removed when the field is empty.
 */
package com.zalronix.persontime.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AlbumNameWatcher implements TextWatcher {
    final AddAlbumActivity activity;

    AlbumNameWatcher(AddAlbumActivity paramAddAlbumActivity) {
        this.activity = paramAddAlbumActivity;
    }

    public final void afterTextChanged(Editable paramEditable) {
        if (paramEditable.length() > 0) {
            this.activity.saveButton.setVisibility(View.VISIBLE);
            return;
        }
        // GONE rather than INVISIBLE, so the button takes no layout space while the name is empty.
        this.activity.saveButton.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
