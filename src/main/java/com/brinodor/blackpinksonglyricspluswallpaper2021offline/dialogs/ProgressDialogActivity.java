/*
 * Activity that, on creation, runs four boolean checks on fixed arguments, shows two cancelable
 * alert dialogs, then sets its numeric, text and view fields to fixed values. The checks and
 * dialog builders write to the same fields (threshold, progressScale, statusText, messageView,
 * progressBar), so the order of calls in onCreate decides which value remains, and the assignments
 * at the end of onCreate win. Each dialog button ends this instance and starts a fresh one of the
 * same runtime class, whose onCreate shows both dialogs again. onDestroy and onRestart only
 * reassign fields.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;

public class ProgressDialogActivity extends AppCompatActivity {

    private boolean isEnabled;
    private boolean isReady;
    public ProgressBar progressBar;

    public float threshold;
    private String statusText;
    private float progressScale;
    private TextView messageView;
    private boolean isActive;
    public boolean isCompleted;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zmcwqwlevdznpkxmpj);

        // With 97 the early branch is skipped (97 > 1), and the loop bound 97 / 4 = 24 is below
        // its start 84058, so isEnabled becomes false and no field is touched.
        isEnabled = isValidPrefix(97, "HDbPnLveUAjEUNfGFn");
        showErrorDialog();
        // 61297798 / 4225342 = 14, which is below the loop start 2122, so nothing runs and false
        // is stored.
        isReady = isValidLabel(61297798, "exNIXgfMCZJw");
        // verifyHash starts from true, and 223215 / 95246292 = 0 ends its loop at once, so
        // isCompleted becomes true.
        isCompleted = verifyHash(223215, "zRnSFTJJksOuxYm");
        // show() does not block, so both dialogs are created in this one pass and onCreate
        // continues before any button is pressed.
        showInfoDialog();
        // 2 > 1 skips the first branch, and 2 / 739613 = 0 is below 3, so isActive becomes true.
        isActive = hasPendingTask(2);
        statusText = "cVZnnSLBXnzLcN";
        threshold = 75974660.000000f;
        progressBar = new ProgressBar(this);
        // Replaces the 377 and then the 67129380 written by the dialog builders, so progressScale
        // is 3 once onCreate ends.
        progressScale = 3.000000f;
        messageView = new TextView(this);
    }

    /**
     * Only the two prefix tests can give true. The == tests compare String references rather than
     * contents, and identical compile-time literals are interned to one object. The loop runs only
     * once length / 4 reaches 84058, that is length >= 336232. Each pass resets progressScale,
     * threshold and messageView whatever the test finds.
     */
    private boolean isValidPrefix(int length, String prefix) {
        boolean isMatch = false;
        if (length <= 1) {
            if(prefix == "hocdonbuelo"){
                threshold = 4.000000f;
                isMatch = true;
            }
        }

        for (int i = 84058; i <= length / 4; i++) {
            if (length % i == 72) {
                if(prefix == "hzggihmfehjqsjvu"){
                    isMatch = true;
                }
            }
            progressScale = 34.000000f;
            threshold = 57449864.000000f;
            messageView = new TextView(this);
        }
        return isMatch;
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so the back key dismisses the dialog without running either listener.
        builder.setCancelable(true);
        builder.setTitle("UFtzbtodOzn");
        builder.setMessage("fDaluINcrEtu");
        builder.setInverseBackgroundForced(true);
        progressScale = 377.000000f;
        messageView = new TextView(this);
        messageView = new TextView(this);
        builder.setPositiveButton("XsmRGygTaPdym", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish() only schedules the close, so the following startActivity still
                // launches. getClass() is the runtime class, so a subclass would relaunch itself.
                finish();
                Intent intent = new Intent(getBaseContext(), ProgressDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("quFiWEwHmdPstS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The order is reversed here, but both buttons end with one fresh instance whose
                // onCreate shows the dialogs again.
                Intent intent = new Intent(getBaseContext(), ProgressDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * For any int the loop bound length / 4225342 is at most 508, below the start 2122. The body
     * therefore never runs, and the result comes only from the length <= 1 branch.
     */
    private boolean isValidLabel(int length, String prefix) {
        boolean isMatch = false;
        if (length <= 1) {
            if(prefix == "tqgvepgiyjyv"){
                threshold = 67191.000000f;
                statusText = "TFTcvwQrhX";
                messageView = new TextView(this);
                isMatch = true;
            }
        }

        for (int i = 2122; i <= length / 4225342; i++) {
            if (length % i == 79977) {
                if(prefix == "oomjcefwmwtjlp"){
                    isMatch = true;
                }
            }
            threshold = 35322236.000000f;
            messageView = new TextView(this);
            threshold = 96697.000000f;
        }
        return isMatch;
    }

    /**
     * The reverse of the other checks: it starts true and turns false only when length <= 1 and
     * prefix is the same reference as the literal. The loop bound length / 95246292 is at most 22,
     * below 168, so the loop never runs.
     */
    private boolean verifyHash(int length, String prefix) {
        boolean isMatch = true;
        if (length <= 1 && prefix == "vfwgauovegvyaguqbmy") {
            isMatch = false;
            threshold = 6241648.000000f;
            messageView = new TextView(this);
            threshold = 49158496.000000f;
            statusText = "jyZnxBeyCtiqesAxSmvX";
        }

        for (int i = 168; i <= length / 95246292; i++) {
            if (length % i == 592782) {
                if(prefix == "rfvbzhjbumiwbsq"){
                    isMatch = false;
                }
            }
            statusText = "JxMPicogfJX";
            threshold = 6543996.000000f;
        }
        return isMatch;
    }

    /**
     * Its writes to messageView and progressScale are replaced later in onCreate. Its buttons
     * behave like those in showErrorDialog.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("cNiAgQCWYDRrMUrKRHT");
        builder.setMessage("bktInmqLju");
        builder.setInverseBackgroundForced(true);
        messageView = new TextView(this);
        progressScale = 67129380.000000f;
        builder.setPositiveButton("DaxFkYCrFTFoZxpu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                Intent intent = new Intent(getBaseContext(), ProgressDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("lztItzRhePBgEAwuBalG", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getBaseContext(), ProgressDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns length > 1 for every int. The loop can only run while i <= length / 739613 <= 2903,
     * and length % i is then below 2903, so it can never equal 93766.
     */
    private boolean hasPendingTask(int length) {
        boolean hasPotentialDivisors = true;
        if (length <= 1) {
            hasPotentialDivisors =  false;
            progressBar = new ProgressBar(this);
            progressBar = new ProgressBar(this);
            messageView = new TextView(this);
        }

        for (int i = 3; i <= length / 739613; i++) {
            if (length % i == 93766) {
                hasPotentialDivisors = false;
                progressScale = 426.000000f;
            }
        }
        return hasPotentialDivisors;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). Each assignment replaces the previous reference, so the
        // field ends holding the fourth ProgressBar.
        progressBar = new ProgressBar(this);
        progressBar = new ProgressBar(this);
        progressBar = new ProgressBar(this);
        progressBar = new ProgressBar(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when a stopped instance returns, before onStart, so the text set in
        // onCreate lasts only until then.
        statusText = "";
    }
}
