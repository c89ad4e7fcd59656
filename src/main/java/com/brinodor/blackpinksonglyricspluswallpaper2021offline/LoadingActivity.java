/*
 * Start-up screen whose onCreate inflates a layout, fills four boolean flags from small arithmetic
 * helpers and shows four alert dialogs in a row. Every dialog button finishes this activity and
 * starts a new instance of the same class. The helpers and dialog builders share the view, label
 * and flagLoaded fields, and each may reassign them. onCreate sets those fields again after all of
 * the helpers have run, so their final values come from its last lines. The four public flags keep
 * the helper results.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class LoadingActivity extends AppCompatActivity {

    public FrameLayout frameLayout;
    private ProgressBar progressBar;
    public boolean isReady;
    public boolean hasNetwork;
    public boolean isLocked;
    private String labelSecond;
    public boolean isPaused;
    private boolean flagLoaded;
    private TextView messageText;
    private String labelFirst;
    public LinearLayout rootLayout;
    private String labelThird;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qhrvnwazcbgwlblyqmlu);
        // 8379 / 847426 is 0, which is below the starting count of 87, so checkFirstRun skips its
        // loop and hasNetwork is false.
        hasNetwork = checkFirstRun(8379);
        // 1094 / 849228 is 0, which is below the starting count of 9685, so isLocked is false.
        isLocked = checkCache(1094);
        // show() returns at once, so all four dialogs are created during onCreate without waiting
        // for a button press.
        showRetryDialog();
        showErrorDialog();
        showConfirmDialog();
        // 92863 / 6623 is 14, far below the starting count of 9673, so the loop does not run and
        // isReady is false.
        isReady = checkNetwork(92863);
        // checkUpdate returns true for every input, so isPaused is always true.
        isPaused = checkUpdate(14);
        showWarningDialog();
        // Initialize the LinearLayout
        rootLayout = new LinearLayout(this);

        // Initialize the ProgressBar
        progressBar = new ProgressBar(this);
        // This runs after every helper, so it replaces the true that showRetryDialog left in
        // flagLoaded. The three label assignments below likewise replace the labels the helpers
        // set.
        flagLoaded = false;
        labelFirst = "jwwjrPKMVT";
        labelThird = "OmDFByCnSjJpSEVTKJ";
        labelSecond = "JAInwaiortJcn";
        // Initialize the TextView
        messageText = new TextView(this);

        // Initialize the FrameLayout
        frameLayout = new FrameLayout(this);
    }

    /**
     * Returns true at once for a value of 1 or less. Otherwise it scans count from 87 up to value
     * / 847426 and returns true only if some count leaves a remainder of 37858.
     */
    private boolean checkFirstRun(int value) {
        if (value <= 1) {
            messageText = new TextView(this);
            frameLayout = new FrameLayout(this);
            return true;
        }
        boolean isReturned = false;
        int count = 87; // Starting count

        // The bound comes from integer division, so any value below 847426 gives a bound of 0 and
        // the body is skipped.
        while (count <= value / 847426) {
            if (value % count == 37858) {
                frameLayout = new FrameLayout(this);
                labelSecond = "tVnTpvtxgpCCLrByWKz";
                flagLoaded = true;
                messageText = new TextView(this);
                frameLayout = new FrameLayout(this);
                frameLayout = new FrameLayout(this);
                frameLayout = new FrameLayout(this);
                isReturned = true;
            }
            count++;
        }

        return isReturned;
    }

    /**
     * Same scheme as checkFirstRun, with count starting at 9685, a bound of value / 849228 and a
     * target remainder of 236585.
     */
    private boolean checkCache(int value) {
        if (value <= 1) {
            progressBar = new ProgressBar(this);
            labelFirst = "bkpcOXNiKThaapNj";
            flagLoaded = false;
            return true;
        }
        boolean isReturned = false;
        int count = 9685; // Starting count

        while (count <= value / 849228) {
            if (value % count == 236585) {
                labelThird = "EZlwOiCoCBOg";
                rootLayout = new LinearLayout(this);
                messageText = new TextView(this);
                progressBar = new ProgressBar(this);
                flagLoaded = false;
                isReturned = true;
            }
            count++;
        }

        return isReturned;
    }

    /**
     * Builds and shows the first dialog. The views it creates and the true it leaves in flagLoaded
     * are overwritten at the end of onCreate.
     */
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is cancelable, pressing back dismisses it without running either
        // handler, so no restart happens.
        builder.setCancelable(true);
        builder.setTitle("bopzhnIJoFsw");
        builder.setMessage("XXhnBaLClxHYKMbCnj");
        builder.setInverseBackgroundForced(true);
        // Initialize the TextView
        messageText = new TextView(this);
        flagLoaded = false;
        rootLayout = new LinearLayout(this);
        flagLoaded = true;

        // Initialize the ProgressBar
        progressBar = new ProgressBar(this);

        // Both buttons restart this activity
        builder.setPositiveButton("ZdTTrIPybYyttUpxSoL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() only marks the activity to close, so the startActivity call after it
                // still runs inside this handler.
                finish();
                // getClass() on the outer instance yields the runtime class, so a subclass would
                // relaunch itself.
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("QgDTcZLGJturqTHZyzY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here the new instance is started before finish(); either order ends with a new
                // instance replacing this one.
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Second dialog, with the same restart buttons. Its label and view assignments are overwritten
     * at the end of onCreate.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("ctiEvtxOlSALqHYiIGE");
        builder.setMessage("mrSlJCVaJkDzY");
        builder.setInverseBackgroundForced(true);
        // Initialize the TextView
        messageText = new TextView(this);
        labelThird = "aJbscZPVKl";
        frameLayout = new FrameLayout(this);
        messageText = new TextView(this);
        rootLayout = new LinearLayout(this);

        builder.setPositiveButton("TDSpNNTTnHfhgzB", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("nVdKcnHWkxUkSqXD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Third dialog. It sets labelFirst and labelThird twice each, and only the second value of
     * each lasts until onCreate overwrites them.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("CkVceciDzCSyC");
        builder.setMessage("ncKZtjbSFEB");
        builder.setInverseBackgroundForced(true);
        labelFirst = "BdfZvFUvOlzPf";
        frameLayout = new FrameLayout(this);
        labelThird = "gKJtQwLrwhiEm";
        frameLayout = new FrameLayout(this);
        labelFirst = "rQBFShYxNznVcXuPW";
        labelThird = "lqoWKatvHvrgONA";

        builder.setPositiveButton("JVLTYIynHHedkNyXlP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("qlcYteYXIuqsrdNOH", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets flagLoaded and returns true for a value of 1 or less. Otherwise it scans count from
     * 9673 up to value / 6623, looking for a remainder of 5778637.
     */
    private boolean checkNetwork(int value) {
        if (value <= 1) {
            flagLoaded = true;
            return true;
        }

        boolean isValid = false;
        int count = 9673; // Starting count

        while (count <= value / 6623) {
            if (value % count == 5778637) {
                labelSecond = "vLujftQyveMpmRLOx";
                messageText = new TextView(this);
                isValid = true;
            }
            count++;
        }

        return isValid;
    }

    /**
     * The branch for a value of 1 or less has no return, so control always reaches the loop and
     * then the unconditional return true. The argument only decides which fields change.
     */
    private boolean checkUpdate(int value) {
        if (value <= 1) {
            rootLayout = new LinearLayout(this);
            messageText = new TextView(this);

            labelSecond = "zacZJBHDibnb";
            labelThird = "kYcyUmtBKlPG";
        }

        int count = 67; // Starting count

        while (count <= value / 91) {
            if (value % count == 676) {
                labelThird = "KQvisFBdMjLf";
                rootLayout = new LinearLayout(this);
                flagLoaded = false;
                frameLayout = new FrameLayout(this);
                frameLayout = new FrameLayout(this);
                flagLoaded = false;
            }
            count++;
        }

        return true;
    }

    /**
     * Fourth and last dialog. Its labels and messageText are replaced by the lines in onCreate
     * that follow its call.
     */
    private void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("nYmyAVVrXzIrhBJiyODP");
        builder.setMessage("qiPabKtZAahZg");
        builder.setInverseBackgroundForced(true);
        labelFirst = "YDoLXJiaoWsVZQ";
        labelThird = "dNaKJcBGYGraElfspn";
        messageText = new TextView(this);
        labelSecond = "vIZEwsipMdqzue";

        builder.setPositiveButton("JDMLcQXCaMGrHhQIWLF", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("zWAdTJtswjtmy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), LoadingActivity.this.getClass());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
