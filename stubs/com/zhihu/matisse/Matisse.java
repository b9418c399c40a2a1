// Stands in for Matisse of com.zhihu.android:matisse (not served): reads the picked images from the picker's result Intent.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Matisse {

    /** The picker returns the picked images' Uris here ... */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /** ... and their file paths here, in the same order. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? Collections.<Uri>emptyList() : uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? Collections.<String>emptyList() : paths;
    }
}
