package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The crop step in its plainest form, as the host has no crop app: copies the image given as
 * data to the output file and answers OK with the output as data; an image it cannot copy
 * cancels.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the data URI and EXTRA_OUTPUT are used by their path only, as file paths.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            // REPLACE_EXISTING is needed because the output file may already exist; without it the
            // copy throws and the crop cancels.
            Files.copy(new File(getIntent().getData().getPath()).toPath(), new File(output.getPath()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        // The activity finishes in onCreate either way, so the result returns with no user input.
        finish();
    }
}
