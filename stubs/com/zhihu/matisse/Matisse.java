// Stands in for Matisse of com.zhihu.android:matisse (not served): reads the picked images from the picker's result Intent.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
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
        return uris == null ? pickedBySystem(data) : uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths != null) return paths;
        List<String> fromUris = new ArrayList<>();
        for (Uri uri : pickedBySystem(data)) fromUris.add(uri.toString());
        return fromUris;
    }

    /** The images a system picker (ACTION_GET_CONTENT) returned, when the app's picker did not answer. */
    private static List<Uri> pickedBySystem(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
